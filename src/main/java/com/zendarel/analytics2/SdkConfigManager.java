/*
 * Fetches the SDK configuration from the config host, stores its configInfo object in
 * SharedPreferences with a local refreshTime stamp, and parses the stored copy into an in-memory
 * ConfigData. loadSdkConfig does the parsing. It also redirects the ServerUrls hosts when an
 * upload path is present and hands the fork rules to ForkRecordStore. fetchSdkConfig calls it
 * after each successful save. The two forbidden checks and isConfigValid read the parsed config
 * and return false until one has been loaded.
 */
package com.zendarel.analytics2;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrerex.analitics.common.DeviceInfo;
import com.valrerex.analitics.common.ServerUrls;
import com.valrerex.analitics.common.UploadManager;
import com.valrerex.analitics.domain.ConfigData;
import com.valrerex.analitics.domain.ServerAddress;
import com.valrerex.analitics.domain.UrlConfig;
import com.zendarel.analytics.LogUtil2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigManager
{
  private static SdkConfigManager instance;
  private Context context;
  private ConfigData config;

  public SdkConfigManager()
  {
    this.context = ContextHolder.getContext();
  }

  public static SdkConfigManager getInstance()
  {
    if (instance == null)
      instance = new SdkConfigManager();
    return instance;
  }

  /**
   * "_all" in the first slot matches any name, even null or empty. Otherwise only an exact match
   * counts, so {"a","_all"} matches only "a" and "_all", and an empty name never matches.
   */
  private static boolean containsItem(String name, String[] items)
  {
    if ((items != null) && (items.length > 0))
    {
      if (items[0].equals("_all"))
        return true;
      if ((name != null) && (name.length() > 0))
      {
        int i = items.length;
        for (int j = 0; j < i; j++)
        {
          String item = items[j];
          if (item.equals(name))
            return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns null for an absent key or an empty array, which containsItem treats as matching
   * nothing.
   */
  private static String[] parseStringArray(JSONObject json, String key)
    throws JSONException
  {
    if ((json != null) && (json.has(key)))
    {
      JSONArray array = json.getJSONArray(key);
      if ((array != null) && (array.length() > 0))
      {
        String[] values = new String[array.length()];
        for (int i = 0; i < array.length(); i++)
          values[i] = array.getString(i);
        return values;
      }
    }
    return null;
  }

  public boolean isQualityEventForbidden(String eventName)
  {
    // Quality events are checked against the list parsed from forbidden.qualityEvent.
    if ((this.config != null) && (this.config.getUrlConfig() != null) && (this.config.getUrlConfig().getPrimaryUrls() != null))
      return containsItem(eventName, this.config.getUrlConfig().getPrimaryUrls());
    return false;
  }

  public boolean fetchSdkConfig()
  {
    HttpURLConnection connection = null;
    try
    {
      String configUrl = ServerUrls.configHost + "configInfo/refresh?appkey=" + TokenHelper.getInstance().getSecret() + "&UDID=" + DeviceInfo.generateUdid(this.context);
      LogUtil2.logChunks("getSDKConfig.url: " + configUrl);
      connection = UploadManager.openGetConnection(new URL(configUrl));
      String response;
      if (connection.getResponseCode() == 200)
      {
        response = UploadManager.readResponse(connection, "SDKConfig");
        // Only a body that starts with "{" after trimming is parsed as JSON; anything else is
        // logged as a failure.
        if ((response != null) && (response.length() > 0) && (response.trim().startsWith("{")))
        {
          JSONObject json = new JSONObject(response);
          // A missing resultCode makes getString throw, and the catch below turns that into a
          // false result.
          if (json.getString("resultCode").equals("SUCCESS"))
          {
            LogUtil2.logChunks("获取SDK配置成功：" + response);
            JSONObject configInfo = json.getJSONObject("configInfo");
            if (configInfo != null)
            {
              // Stamped locally, so isConfigValid measures age from the time of this fetch.
              configInfo.put("refreshTime", new Date().getTime());
              SharedPreferences.Editor editor = this.context.getSharedPreferences("commonConfigure", Context.MODE_PRIVATE).edit();
              editor.putString("SP_COMMON_CONFIG_SDK_CONFIG", configInfo.toString());
              editor.commit();
              // Re-reading the saved copy right away updates the in-memory config and fork rules
              // in the same step.
              loadSdkConfig();
              return true;
            }
            return false;
          }
          else
          {
        	  response = "getSDKConfig failed resp=" + response;
          }
        }
        else
        {
        	response = "getSDKConfig failed resp=" + response;
        }
      }
      else
      {
    	  response = "getSDKConfig failed resp code=" + connection.getResponseCode();
      }
      // Only failure paths reach this line, since the success path has already returned.
      LogUtil2.logChunks(response);
    }
    catch (Exception e)
    {
      LogUtil2.logChunks("getSDKConfig exception: " + e.getMessage());
    }
    finally
    {
      if (connection != null)
        connection.disconnect();
    }
    return false;
  }

  public boolean isCustomEventForbidden(String eventName)
  {
    // Custom events are checked against the list parsed from forbidden.customEvent.
    if ((this.config != null) && (this.config.getUrlConfig() != null) && (this.config.getUrlConfig().getBackupUrls() != null))
      return containsItem(eventName, this.config.getUrlConfig().getBackupUrls());
    return false;
  }

  public void loadSdkConfig()
  {
    try
    {
      String stored = this.context.getSharedPreferences("commonConfigure", Context.MODE_PRIVATE).getString("SP_COMMON_CONFIG_SDK_CONFIG", "");
      if ((stored != null) && (stored.length() > 0))
      {
        JSONObject json = new JSONObject(stored);
        // The config is replaced only when a stored string exists. Once replaced here, a later
        // parse exception leaves it holding just the fields set before the failure.
        this.config = new ConfigData();
        String strUploadPath = json.getString("uploadPath");
        if ((strUploadPath != null) && (strUploadPath.length() > 0))
        {
          ServerUrls.crystalHost = "https://" + strUploadPath;
          ServerUrls.tokenUrl = ServerUrls.crystalHost + "aquireToken";
          ServerUrls.dataCollectionUrl = ServerUrls.crystalHost + "legacy/shm_video_interface/dataCollectionService";
        }
        this.config.setRefreshTime(json.getLong("refreshTime"));
        // validTime is read as seconds, since isConfigValid multiplies it by 1000.
        this.config.setValidTime(json.getLong("validTime"));
        this.config.setUploadPath(strUploadPath);
        if (json.has("forbidden"))
        {
          JSONObject forbidden = json.getJSONObject("forbidden");
          if (forbidden != null)
          {
            UrlConfig urlConfig = new UrlConfig();
            urlConfig.setPrimaryUrls(parseStringArray(forbidden, "qualityEvent"));
            urlConfig.setBackupUrls(parseStringArray(forbidden, "customEvent"));
            this.config.setUrlConfig(urlConfig);
          }
        }
        if (json.has("forkOn"))
          this.config.setForkOn(json.getInt("forkOn"));
        if (json.has("forkStreamConfig"))
        {
          JSONArray forkArray = json.getJSONArray("forkStreamConfig");
          ArrayList forkList = new ArrayList();
          if ((forkArray != null) && (forkArray.length() > 0))
          {
            for (int i = 0; i < forkArray.length(); i++)
            {
              JSONObject forkJson = forkArray.getJSONObject(i);
              ServerAddress server = new ServerAddress();
              server.setType(forkJson.getString("type"));
              server.setAddr(forkJson.getString("addr"));
              forkList.add(server);
            }
          }
          // An empty array gives an empty list, which refreshForkData treats as having no rules.
          this.config.setForkStreamConfig(forkList);
        }
        // Runs on every successful parse, so the fork rules always follow the stored config.
        ForkRecordStore.getInstance().refreshForkData(this.config);
        LogUtil2.logChunks("refreshSDKConfig result: " + this.config);
      }
      return;
    }
    catch (Exception e)
    {
      LogUtil2.logChunks("解析SDK配置失败，错误原因e : " + e.getMessage());
    }
  }

  public boolean isConfigValid()
  {
    if (this.config != null)
    {
      long age = new Date().getTime() - this.config.getRefreshTime();
      // With validTime 3600 and a refresh 10 minutes ago, age is 600000, which is below 3600000,
      // so the result is true. A refresh time in the future gives a negative age and a result of
      // false.
      if ((age > 0L) && (age < 1000L * this.config.getValidTime()))
        return true;
    }
    return false;
  }
}
