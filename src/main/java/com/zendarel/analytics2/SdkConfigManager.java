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

/**
 * Fetches the SDK configuration, stores it in preferences with a local fetch time, and answers
 * forbidden-event and validity checks from the loaded copy.
 */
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
   * "_all" as the first element matches any name, even null or empty; otherwise an exact match is
   * needed and an empty name never matches.
   */
  private static boolean containsItem(String paramString, String[] paramArrayOfString)
  {
    if ((paramArrayOfString != null) && (paramArrayOfString.length > 0))
    {
      if (paramArrayOfString[0].equals("_all"))
        return true;
      if ((paramString != null) && (paramString.length() > 0))
      {
        int i = paramArrayOfString.length;
        for (int j = 0; j < i; j++)
        {
          String str = paramArrayOfString[j];
          if (str.equals(paramString))
            return true;
        }
      }
    }
    return false;
  }

  /**
   * Gives null for a missing key or an empty array, never an empty array.
   */
  private static String[] parseStringArray(JSONObject paramJSONObject, String paramString)
    throws JSONException
  {
    if ((paramJSONObject != null) && (paramJSONObject.has(paramString)))
    {
      JSONArray localJSONArray = paramJSONObject.getJSONArray(paramString);
      if ((localJSONArray != null) && (localJSONArray.length() > 0))
      {
        String[] arrayOfString = new String[localJSONArray.length()];
        for (int i = 0; i < localJSONArray.length(); i++)
          arrayOfString[i] = localJSONArray.getString(i);
        return arrayOfString;
      }
    }
    return null;
  }

  /**
   * The list parsed from forbidden.qualityEvent is held as the primary URLs.
   */
  public boolean isQualityEventForbidden(String paramString)
  {
    if ((this.config != null) && (this.config.getUrlConfig() != null) && (this.config.getUrlConfig().getPrimaryUrls() != null))
      return containsItem(paramString, this.config.getUrlConfig().getPrimaryUrls());
    return false;
  }

  /**
   * True only when a SUCCESS response with configInfo was stored and reloaded; every other outcome
   * is logged and gives false.
   */
  public boolean fetchSdkConfig()
  {
    HttpURLConnection localHttpURLConnection = null;
    try
    {
      String str1 = ServerUrls.configHost + "configInfo/refresh?appkey=" + TokenHelper.getInstance().getSecret() + "&UDID=" + DeviceInfo.generateUdid(this.context);
      LogUtil2.logChunks("getSDKConfig.url: " + str1);
      localHttpURLConnection = UploadManager.openGetConnection(new URL(str1));
      String str2;
      if (localHttpURLConnection.getResponseCode() == 200)
      {
        str2 = UploadManager.readResponse(localHttpURLConnection, "SDKConfig");
        if ((str2 != null) && (str2.length() > 0) && (str2.trim().startsWith("{")))
        {
          JSONObject localJSONObject1 = new JSONObject(str2);
          if (localJSONObject1.getString("resultCode").equals("SUCCESS"))
          {
            LogUtil2.logChunks("获取SDK配置成功：" + str2);
            JSONObject localJSONObject2 = localJSONObject1.getJSONObject("configInfo");
            if (localJSONObject2 != null)
            {
              // The fetch time is stamped here on the device; isConfigValid measures the config's
              // age from it.
              localJSONObject2.put("refreshTime", new Date().getTime());
              SharedPreferences.Editor localEditor = this.context.getSharedPreferences("commonConfigure", Context.MODE_PRIVATE).edit();
              localEditor.putString("SP_COMMON_CONFIG_SDK_CONFIG", localJSONObject2.toString());
              localEditor.commit();
              // Reloading from the stored text makes the in-memory config and fork rules match
              // exactly what was persisted.
              loadSdkConfig();
              return true;
            }
            return false;
          }
          else
          {
        	  str2 = "getSDKConfig failed resp=" + str2;
          }
        }
        else
        {
        	str2 = "getSDKConfig failed resp=" + str2;
        }
      }
      else
      {
    	  str2 = "getSDKConfig failed resp code=" + localHttpURLConnection.getResponseCode();
      }
      LogUtil2.logChunks(str2);
    }
    catch (Exception localException)
    {
      LogUtil2.logChunks("getSDKConfig exception: " + localException.getMessage());
    }
    finally
    {
      if (localHttpURLConnection != null)
        localHttpURLConnection.disconnect();
    }
    return false;
  }

  /**
   * The list parsed from forbidden.customEvent is held as the backup URLs.
   */
  public boolean isCustomEventForbidden(String paramString)
  {
    if ((this.config != null) && (this.config.getUrlConfig() != null) && (this.config.getUrlConfig().getBackupUrls() != null))
      return containsItem(paramString, this.config.getUrlConfig().getBackupUrls());
    return false;
  }

  public void loadSdkConfig()
  {
    try
    {
      String str = this.context.getSharedPreferences("commonConfigure", Context.MODE_PRIVATE).getString("SP_COMMON_CONFIG_SDK_CONFIG", "");
      if ((str != null) && (str.length() > 0))
      {
        JSONObject localJSONObject1 = new JSONObject(str);
        // The new object is assigned before parsing, so a missing uploadPath, refreshTime,
        // validTime, or a fork entry lacking type or addr leaves a partly filled config, and fork
        // rules are not refreshed.
        this.config = new ConfigData();
        String strUploadPath = localJSONObject1.getString("uploadPath");
        if ((strUploadPath != null) && (strUploadPath.length() > 0))
        {
          ServerUrls.crystalHost = "https://" + strUploadPath;
          ServerUrls.tokenUrl = ServerUrls.crystalHost + "aquireToken";
          ServerUrls.dataCollectionUrl = ServerUrls.crystalHost + "legacy/shm_video_interface/dataCollectionService";
        }
        this.config.setRefreshTime(localJSONObject1.getLong("refreshTime"));
        this.config.setValidTime(localJSONObject1.getLong("validTime"));
        this.config.setUploadPath(strUploadPath);
        if (localJSONObject1.has("forbidden"))
        {
          JSONObject localJSONObject8 = localJSONObject1.getJSONObject("forbidden");
          if (localJSONObject8 != null)
          {
            UrlConfig localUrlConfig = new UrlConfig();
            localUrlConfig.setPrimaryUrls(parseStringArray(localJSONObject8, "qualityEvent"));
            localUrlConfig.setBackupUrls(parseStringArray(localJSONObject8, "customEvent"));
            this.config.setUrlConfig(localUrlConfig);
          }
        }
        if (localJSONObject1.has("forkOn"))
          this.config.setForkOn(localJSONObject1.getInt("forkOn"));
        if (localJSONObject1.has("forkStreamConfig"))
        {
          JSONArray localJSONArray = localJSONObject1.getJSONArray("forkStreamConfig");
          ArrayList localArrayList = new ArrayList();
          if ((localJSONArray != null) && (localJSONArray.length() > 0))
          {
            for (int i = 0; i < localJSONArray.length(); i++)
            {
              JSONObject localJSONObject7 = localJSONArray.getJSONObject(i);
              ServerAddress localServerAddress = new ServerAddress();
              localServerAddress.setType(localJSONObject7.getString("type"));
              localServerAddress.setAddr(localJSONObject7.getString("addr"));
              localArrayList.add(localServerAddress);
            }
          }
          this.config.setForkStreamConfig(localArrayList);
        }
        // Runs even without fork fields, which clears any earlier fork rules.
        ForkRecordStore.getInstance().refreshForkData(this.config);
        LogUtil2.logChunks("refreshSDKConfig result: " + this.config);
      }
      return;
    }
    catch (Exception localException)
    {
      LogUtil2.logChunks("解析SDK配置失败，错误原因e : " + localException.getMessage());
    }
  }

  /**
   * Valid only for validTime seconds after refreshTime, so 3600 means one hour; a refreshTime at
   * or after now counts as invalid.
   */
  public boolean isConfigValid()
  {
    if (this.config != null)
    {
      long l = new Date().getTime() - this.config.getRefreshTime();
      if ((l > 0L) && (l < 1000L * this.config.getValidTime()))
        return true;
    }
    return false;
  }
}
