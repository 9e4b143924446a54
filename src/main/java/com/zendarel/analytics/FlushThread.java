/*
 * Background thread that sweeps the AnalyticsCache's two in-memory maps, which are keyed by
 * millisecond timestamps, and passes every entry at least uploadIntervalMs old to UploadManager
 * before removing it from the cache. Plain log entries go through saveLog. Custom-event entries go
 * through saveCustomEvent together with the source URL the cache holds under the same key. The
 * finally block then sends empty message 0 to the cache's handler, even when the sweep throws, so
 * that step follows every run.
 */
package com.zendarel.analytics;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import com.valrerex.analitics.common.UploadManager;

final class FlushThread extends Thread
{
  final AnalyticsCache configManager;

  FlushThread(AnalyticsCache cache)
  {
    this.configManager = cache;
  }

  @Override
  public final void run()
  {
    super.run();
    try
    {
      LogUtil2.logChunks("start to do temp record data before upload size = " + this.configManager.getJsonCacheMap().size());
      // Read once, so both sweeps measure age against the same instant.
      Long now = Long.valueOf(new Date().getTime());
      // cached entries older than the upload interval are persisted and dropped from memory
      if (this.configManager.hasJsonCache())
      {
        Iterator jsonIterator = this.configManager.getJsonCacheMap().entrySet().iterator();
	    while (jsonIterator.hasNext())
	    {
	      Map.Entry entry = (Map.Entry)jsonIterator.next();
	      // With a 60000 ms interval, an entry stamped at now-30000 is 30000 old and stays, while
	      // one at now-60000 is exactly 60000 old and is saved and removed.
	      if (now.longValue() - ((Long)entry.getKey()).longValue() < this.configManager.uploadIntervalMs)
	        continue;
	      UploadManager.saveLog((JSONObject)entry.getValue());
	      this.configManager.removeJson((Long)entry.getKey());
	      LogUtil2.logChunks("remove temp record json >= 1 min before upload: " + entry.getKey());
	    }
      }
      
      LogUtil2.logChunks("start to do temp cus record data before upload size = " + this.configManager.getTempCacheMap().size());
      if (this.configManager.hasTempJson()) 
    	  for (Iterator tempIterator = this.configManager.getTempCacheMap().entrySet().iterator(); tempIterator.hasNext();)
	      {
	        Map.Entry entry = (Map.Entry)tempIterator.next();
	        if (now.longValue() - ((Long)entry.getKey()).longValue() < this.configManager.uploadIntervalMs)
	          continue;
	        // The URL is looked up by the timestamp key before removeTemp runs, because that key
	        // is the only link between the event and its URL.
	        UploadManager.saveCustomEvent((JSONObject)entry.getValue(), this.configManager.getSourceUrl((Long)entry.getKey()));
	        this.configManager.removeTemp((Long)entry.getKey());
	        LogUtil2.logChunks("remove temp cus record json >= 1 min before upload: " + entry.getKey());
	      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.configManager.handler.sendEmptyMessage(0);
    }
  }
}
