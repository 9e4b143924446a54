package com.zendarel.analytics;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import com.valrerex.analitics.common.UploadManager;

/**
 * Worker that persists in-memory records older than the upload interval and then asks the cache's
 * handler to start an upload.
 */
final class FlushThread extends Thread
{
  final AnalyticsCache configManager;

  FlushThread(AnalyticsCache paramAnalyticsCache)
  {
    this.configManager = paramAnalyticsCache;
  }

  @Override
  public final void run()
  {
    super.run();
    try
    {
      LogUtil2.logChunks("start to do temp record data before upload size = " + this.configManager.getJsonCacheMap().size());
      // One timestamp is taken for both passes, so both maps are judged against the same cutoff.
      Long localLong = Long.valueOf(new Date().getTime());
      // cached entries older than the upload interval are persisted and dropped from memory
      if (this.configManager.hasJsonCache())
      {
        Iterator localIterator2 = this.configManager.getJsonCacheMap().entrySet().iterator();
	    while (localIterator2.hasNext())
	    {
	      Map.Entry localEntry2 = (Map.Entry)localIterator2.next();
	      // Keys are creation times in milliseconds; an entry whose age equals uploadIntervalMs is
	      // already old enough to persist.
	      if (localLong.longValue() - ((Long)localEntry2.getKey()).longValue() < this.configManager.uploadIntervalMs)
	        continue;
	      UploadManager.saveLog((JSONObject)localEntry2.getValue());
	      this.configManager.removeJson((Long)localEntry2.getKey());
	      LogUtil2.logChunks("remove temp record json >= 1 min before upload: " + localEntry2.getKey());
	    }
      }
      
      LogUtil2.logChunks("start to do temp cus record data before upload size = " + this.configManager.getTempCacheMap().size());
      if (this.configManager.hasTempJson()) 
    	  for (Iterator localIterator1 = this.configManager.getTempCacheMap().entrySet().iterator(); localIterator1.hasNext();)
	      {
	        Map.Entry localEntry1 = (Map.Entry)localIterator1.next();
	        if (localLong.longValue() - ((Long)localEntry1.getKey()).longValue() < this.configManager.uploadIntervalMs)
	          continue;
	        // A custom event is saved together with the source URL recorded under the same key.
	        UploadManager.saveCustomEvent((JSONObject)localEntry1.getValue(), this.configManager.getSourceUrl((Long)localEntry1.getKey()));
	        this.configManager.removeTemp((Long)localEntry1.getKey());
	        LogUtil2.logChunks("remove temp cus record json >= 1 min before upload: " + localEntry1.getKey());
	      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      // Runs even after an exception, so every pass ends with an upload request.
      this.configManager.handler.sendEmptyMessage(0);
    }
  }
}
