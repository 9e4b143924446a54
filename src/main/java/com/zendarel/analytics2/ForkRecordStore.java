/*
 * Keeps a two-way mapping between fork upload addresses and keys, where each key is the MD5 of its
 * address. The mapping is persisted in SharedPreferences as comma-separated "address|key" pairs
 * and read into two static maps when an instance is built. getForkKey creates and appends mappings
 * on demand, and getForkAddr and getForkKeys read the reverse map. Separately, refreshForkData
 * loads rules from ConfigData into parallel lists, and findForkAddr matches an event against those
 * rules. The constructor reads ContextHolder's context, so that context must be set before
 * getInstance first runs.
 */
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

public class ForkRecordStore
{
  /**
   * forkKeyMap maps address to key and forkAddrMap maps key to address; both are static and so
   * shared by every instance.
   */
  private static Map<String, String> forkKeyMap = new HashMap();
  private static Map<String, String> forkAddrMap = new HashMap();
  private static ForkRecordStore instance;
  private Context context;
  /**
   * findForkAddr consults the rules only when this is exactly 1.
   */
  private int forkEnabled;
  /**
   * Parallel lists: the rule at index i goes with the address at index i, and refreshForkData
   * always adds to both together.
   */
  private List<String[]> forkRules;
  private List<String> forkAddrs;

  public ForkRecordStore()
  {
	this.forkEnabled = 0;
    this.forkRules = new ArrayList();
    this.forkAddrs = new ArrayList();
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
      SharedPreferences preferences = this.context.getSharedPreferences("SP_NAME_INFO", Context.MODE_PRIVATE);
      String record = preferences.getString("SP_INFO_FORK_PATH_KEY_RECORD", "");
      LogUtil2.logChunks("readRecord : " + record);
      // stored as comma-separated "address|key" pairs
      if ((record != null) && (record.length() > 0))
      {
        String[] entries = record.split(",");
        for (int i = 0; i < entries.length; i++)
        {
          // An entry without "|" makes pair[1] throw, and the catch below ends loading, so entries
          // after it are not read but earlier ones stay.
          String[] pair = entries[i].split("\\|");
          forkKeyMap.put(pair[0], pair[1]);
          forkAddrMap.put(pair[1], pair[0]);
        }
      }
    }
    catch (Exception e)
    {
      LogUtil2.logChunks("error when readRecord : " + e.getMessage());
    }
  }

  public String getForkKey(String addr)
  {
    String key = null;
    try
    {
      if (forkKeyMap.containsKey(addr))
      {
        key = forkKeyMap.get(addr);
        LogUtil2.logChunks("getForkKey from map: " + key);
      }
      // A stored but empty key counts as missing and is regenerated.
      if ((key == null) || (key.length() == 0))
      {
        key = DeviceInfo.md5(addr);
        forkKeyMap.put(addr, key);
        forkAddrMap.put(key, addr);
        try
        {
          SharedPreferences preferences = this.context.getSharedPreferences("SP_NAME_INFO", Context.MODE_PRIVATE);
          String record = preferences.getString("SP_INFO_FORK_PATH_KEY_RECORD", "");
          LogUtil2.logChunks("saveRecord before : " + record);
          // The comma is added only after existing content, so "" becomes "a|k1" and then
          // "a|k1,b|k2", the format loadRecords splits.
          if (record.length() > 0)
            record = record + ",";
          String newRecord = record + addr + "|" + key;
          preferences.edit().putString("SP_INFO_FORK_PATH_KEY_RECORD", newRecord).commit();
          LogUtil2.logChunks("saveRecord end : " + newRecord);
        }
        catch (Exception e)
        {
          LogUtil2.logChunks("error when saveRecord : " + e.getMessage());
        }
        LogUtil2.logChunks("getForkKey new and save: " + key);
      }
    }
    catch (Exception e)
    {
      LogUtil2.logChunks("error when getForkKey : " + e.getMessage());
    }
    return key;
  }

  public String findForkAddr(String event, Map<String, String> params)
  {
    String addr = null;
    try
    {
      LogUtil2.logChunks("judgeForkUpload start: " + event);
      if ((this.forkEnabled == 1) && (this.forkRules != null) && (this.forkRules.size() > 0))
      {
        // each rule is {event, parameter key, action type}
        for (int i = 0; i < this.forkRules.size(); i++)
        {
          String[] rule = this.forkRules.get(i);
          // The address is taken before the checks but returned only on a full match; a rule that
          // fails moves on to the next one.
          addr = this.forkAddrs.get(i);
          if ((!rule[0].equals(event)) || (!params.containsKey(rule[1])))
            continue;
          String action = params.get(rule[1]);
          if ((action == null) || (action.length() <= 0))
            continue;
          // The marker is the escaped text \"type\":\" with literal backslashes, so an action
          // containing {\"type\":\"play\"} gives k at the first backslash and a type of "play".
          int j = "\\\"type\\\":\\\"".length();
          int k = action.indexOf("\\\"type\\\":\\\"");
          if (k < 0)
            continue;
          // If no closing \" follows, indexOf returns -1 and substring throws; the catch then ends
          // the search, so later rules are not tried.
          String type = action.substring(k + j, action.indexOf("\\\"", k + j));
          LogUtil2.logChunks("judgeForkUpload get type from action: " + type);
          if (!rule[2].equals(type))
            continue;
          LogUtil2.logChunks("judgeForkUpload need fork: " + rule[0] + "  " + rule[1] + "  " + rule[2] + "   " + addr);
          return addr;
        }
      }
    }
    catch (Exception e)
    {
      LogUtil2.logChunks("error when judgeForkUpload : " + e.getMessage());
    }
    // Reached when forking is off, no rule matches or an exception occurs.
    return null;
  }

  public void refreshForkData(ConfigData config)
  {
    if (config == null)
      return;
    try
    {
      this.forkEnabled = config.getForkOn();
      // Cleared before the early return, so a config with no fork entries leaves no rules active.
      this.forkRules.clear();
      this.forkAddrs.clear();
      if ((config.getForkStreamConfig() == null) || (config.getForkStreamConfig().size() <= 0))
    	  return;
      
      for (int i = 0; i < config.getForkStreamConfig().size(); i++)
      {
        ServerAddress server = config.getForkStreamConfig().get(i);
        if ((server.getType() == null) || (server.getType().length() <= 0))
          continue;
        // A type such as "play#action#click" becomes event "play", parameter key "action" and
        // action type "click"; any other part count is skipped.
        String[] typeParts = server.getType().split("#");
        LogUtil2.logChunks("refreshForkData type: " + server.getType());
        if (typeParts.length != 3)
          continue;
        this.forkRules.add(typeParts);
        this.forkAddrs.add(server.getAddr());
      }
      
      return;
    }
    catch (Exception e)
    {
    	LogUtil2.logChunks("error when refreshForkData : " + e.getMessage());
    	e.printStackTrace();
    }
  }

  public String getForkAddr(String key)
  {
    try
    {
      if (forkAddrMap.containsKey(key))
      {
        return forkAddrMap.get(key);
      }
    }
    catch (Exception e)
    {
    	LogUtil2.logChunks("error when getForkAddr : " + e.getMessage());
    }
    // Unknown keys fall back to this default service path.
    return "legacy/shm_video_interface/dataEventService";
  }

  public String[] getForkKeys()
  {
    // Filled in the HashMap's key iteration order, which is not insertion order.
    String[] keys = new String[forkAddrMap.size()];
    int i = 0;
    Iterator iterator = forkAddrMap.keySet().iterator();
    while (iterator.hasNext())
    {
      keys[i] = ((String)iterator.next());
      i++;
    }
    return keys;
  }

  public String getCustomInfoFileName(String forkKey)
  {
    // For key "k1" this gives "customInfo_k1.log".
    return "customInfo_" + forkKey + ".log";
  }
}
