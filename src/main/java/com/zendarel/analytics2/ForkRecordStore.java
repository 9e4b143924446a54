package com.zendarel.analytics2;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrerex.analitics.common.DeviceInfo;
import com.valrerex.analitics.domain.ConfigData;
import com.valrerex.analitics.domain.ServerAddress;
import com.zendarel.analytics.LogUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds a two-way mapping between fork addresses and their keys, persisted in preferences, plus
 * the fork rules taken from the SDK config.
 */
public class ForkRecordStore
{
  /**
   * Static, so every instance shares one mapping: forkKeyMap goes from address to key, forkAddrMap
   * from key to address.
   */
  private static Map<String, String> forkKeyMap = new HashMap();
  private static Map<String, String> forkAddrMap = new HashMap();
  private static ForkRecordStore instance;
  private Context context;
  private int forkEnabled;
  private List<String[]> forkRules;
  private List<String> forkAddrs;

  public ForkRecordStore()
  {
	this.forkEnabled = 0;
    this.forkRules = new ArrayList();
    this.forkAddrs = new ArrayList();
    // If no context has been set yet, loadRecords fails inside its catch and the stored records
    // are not loaded.
    this.context = ContextHolder.getContext();
    loadRecords();
  }

  public static ForkRecordStore getInstance()
  {
    if (instance == null)
      instance = new ForkRecordStore();
    return instance;
  }

  private void loadRecords()
  {
    try
    {
      SharedPreferences localSharedPreferences = this.context.getSharedPreferences("SP_NAME_INFO", Context.MODE_PRIVATE);
      String str1 = localSharedPreferences.getString("SP_INFO_FORK_PATH_KEY_RECORD", "");
      LogUtil2.logChunks("readRecord : " + str1);
      // stored as comma-separated "address|key" pairs
      if ((str1 != null) && (str1.length() > 0))
      {
        // An entry without "|" throws at index 1; loading stops there and the remaining entries
        // are skipped, with only a log line.
        String[] arrayOfString = str1.split(",");
        for (int i = 0; i < arrayOfString.length; i++)
        {
          String[] arrayOfString2 = arrayOfString[i].split("\\|");
          forkKeyMap.put(arrayOfString2[0], arrayOfString2[1]);
          forkAddrMap.put(arrayOfString2[1], arrayOfString2[0]);
        }
      }
    }
    catch (Exception localException1)
    {
      LogUtil2.logChunks("error when readRecord : " + localException1.getMessage());
    }
  }

  /**
   * Returns the stored key for an address, or creates one as the MD5 of the address and appends
   * "address|key" to the stored record.
   */
  public String getForkKey(String paramString)
  {
    String str1 = null;
    try
    {
      if (forkKeyMap.containsKey(paramString))
      {
        str1 = (String)forkKeyMap.get(paramString);
        LogUtil2.logChunks("getForkKey from map: " + str1);
      }
      if ((str1 == null) || (str1.length() == 0))
      {
        str1 = DeviceInfo.md5(paramString);
        forkKeyMap.put(paramString, str1);
        forkAddrMap.put(str1, paramString);
        try
        {
          SharedPreferences localSharedPreferences = this.context.getSharedPreferences("SP_NAME_INFO", Context.MODE_PRIVATE);
          String str4 = localSharedPreferences.getString("SP_INFO_FORK_PATH_KEY_RECORD", "");
          LogUtil2.logChunks("saveRecord before : " + str4);
          // The comma goes only between entries, so the stored string never starts with one.
          if (str4.length() > 0)
            str4 = str4 + ",";
          String str3 = str4 + paramString + "|" + str1;
          localSharedPreferences.edit().putString("SP_INFO_FORK_PATH_KEY_RECORD", str3).commit();
          LogUtil2.logChunks("saveRecord end : " + str3);
        }
        catch (Exception localException2)
        {
          LogUtil2.logChunks("error when saveRecord : " + localException2.getMessage());
        }
        LogUtil2.logChunks("getForkKey new and save: " + str1);
      }
    }
    catch (Exception localException1)
    {
      LogUtil2.logChunks("error when getForkKey : " + localException1.getMessage());
    }
    return str1;
  }

  /**
   * Returns the address of the first rule whose event, parameter name and action type all match,
   * otherwise null.
   */
  public String findForkAddr(String paramString, Map<String, String> paramMap)
  {
    String str = null;
    try
    {
      LogUtil2.logChunks("judgeForkUpload start: " + paramString);
      if ((this.forkEnabled == 1) && (this.forkRules != null) && (this.forkRules.size() > 0))
      {
        // each rule is {event, parameter key, action type}
        for (int i = 0; i < this.forkRules.size(); i++)
        {
          String[] arrayOfString = (String[])this.forkRules.get(i);
          // forkAddrs is index-aligned with forkRules, as refreshForkData adds to both together.
          str = (String)this.forkAddrs.get(i);
          if ((!arrayOfString[0].equals(paramString)) || (!paramMap.containsKey(arrayOfString[1])))
            continue;
          String str2 = (String)paramMap.get(arrayOfString[1]);
          if ((str2 == null) || (str2.length() <= 0))
            continue;
          // The search string holds escaped quotes, so a value containing \"type\":\"play\" yields
          // play.
          int j = "\\\"type\\\":\\\"".length();
          int k = str2.indexOf("\\\"type\\\":\\\"");
          if (k < 0)
            continue;
          // With no closing escaped quote, substring throws; the catch returns null and later
          // rules are not checked.
          String str3 = str2.substring(k + j, str2.indexOf("\\\"", k + j));
          LogUtil2.logChunks("judgeForkUpload get type from action: " + str3);
          if (!arrayOfString[2].equals(str3))
            continue;
          LogUtil2.logChunks("judgeForkUpload need fork: " + arrayOfString[0] + "  " + arrayOfString[1] + "  " + arrayOfString[2] + "   " + str);
          return str;
        }
      }
    }
    catch (Exception localException)
    {
      LogUtil2.logChunks("error when judgeForkUpload : " + localException.getMessage());
    }
    return null;
  }

  /**
   * Rules are replaced wholesale; a null config keeps the previous ones.
   */
  public void refreshForkData(ConfigData paramConfigData)
  {
    if (paramConfigData == null)
      return;
    try
    {
      // The flag is updated and the lists cleared even when the new config has no fork entries,
      // which leaves no rules.
      this.forkEnabled = paramConfigData.getForkOn();
      this.forkRules.clear();
      this.forkAddrs.clear();
      if ((paramConfigData.getForkStreamConfig() == null) || (paramConfigData.getForkStreamConfig().size() <= 0))
    	  return;
      
      for (int i = 0; i < paramConfigData.getForkStreamConfig().size(); i++)
      {
        ServerAddress localServerAddress = (ServerAddress)paramConfigData.getForkStreamConfig().get(i);
        if ((localServerAddress.getType() == null) || (localServerAddress.getType().length() <= 0))
          continue;
        String[] arrayOfString = localServerAddress.getType().split("#");
        LogUtil2.logChunks("refreshForkData type: " + localServerAddress.getType());
        // Only types that split into exactly three parts, such as "a#b#c", become rules; others
        // are dropped.
        if (arrayOfString.length != 3)
          continue;
        this.forkRules.add(arrayOfString);
        this.forkAddrs.add(localServerAddress.getAddr());
      }
      
      return;
    }
    catch (Exception localException)
    {
    	LogUtil2.logChunks("error when refreshForkData : " + localException.getMessage());
    	localException.printStackTrace();
    }
  }

  public String getForkAddr(String paramString)
  {
    try
    {
      if (forkAddrMap.containsKey(paramString))
      {
        String str = (String)forkAddrMap.get(paramString);
        return str;
      }
    }
    catch (Exception localException)
    {
    	LogUtil2.logChunks("error when getForkAddr : " + localException.getMessage());
    }
    // Unknown keys fall back to the default data event path.
    return "legacy/shm_video_interface/dataEventService";
  }

  /**
   * Order follows HashMap iteration, not the order keys were added.
   */
  public String[] getForkKeys()
  {
    String[] arrayOfString = new String[forkAddrMap.size()];
    int i = 0;
    Iterator localIterator = forkAddrMap.keySet().iterator();
    while (localIterator.hasNext())
    {
      arrayOfString[i] = ((String)localIterator.next());
      i++;
    }
    return arrayOfString;
  }

  /**
   * For example, "abc" gives "customInfo_abc.log".
   */
  public String getCustomInfoFileName(String paramString)
  {
    return "customInfo_" + paramString + ".log";
  }
}
