/*
 * Collects analytics records for the SDK into one AnalyticsDataBuffer and drives their upload.
 * Callers get the singleton through getInstance, feed it session, device, client and event items
 * through the add methods, and later call checkAndUpload. If both JSON maps are empty,
 * checkAndUpload uploads at once; otherwise it starts a FlushThread with this instance. The buffer
 * turns its contents into JSON strings and hands them back through uploadJson or cusUpload, which
 * either send each payload through UploadManager or save it locally. Two Long-keyed maps hold
 * pending JSON objects, and a third keeps a source URL for each temporary entry.
 */
package com.zendarel.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valrerex.analitics.common.DeviceInfo;
import com.valrerex.analitics.common.UploadManager;
import com.valrerex.analitics.domain.AppSessionInfo;
import com.valrerex.analitics.domain.ClientInfoItem;
import com.valrerex.analitics.domain.DeviceInfoItem;
import com.valrerex.analitics.domain.MapData;
import com.valrerex.analitics.domain.PageLoadData;
import com.valrerex.analitics.domain.SdkSessionItem;
import com.valrerex.analitics.domain.SessionEndBean;
import com.valrerex.analitics.domain.SessionParamItem;
import com.valrerex.analitics.domain.TimeStayData;
import com.valrerex.analitics.sdk.MGAnalitics;
import com.zendarel.analytics2.SdkConfigManager;
import com.zendarel.listener.CustomEventUploadListener;
import com.zendarel.listener.UploadListener;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计数据缓存类，缓存待上报的信息并触发上报
 */
public class AnalyticsCache implements 
        UploadListener, CustomEventUploadListener
{
    /**
     * Lazily created singleton. recreateInstance replaces it, so references taken earlier keep
     * pointing at the old object.
     */
    private static AnalyticsCache instance;

    /**
     * Application context shared through the static field. getInstance overwrites it whenever a
     * non-null context is passed, and network lookups and uploads read it.
     */
    private static Context appContext;

    /**
     * Buffer that the add methods write into and that builds the upload JSON. It is created once
     * per instance in the constructor.
     */
    private AnalyticsDataBuffer store;

    private HashMap<String, TimeStayData> extraMap = new HashMap<>();

    /**
     * Pending JSON objects by Long key, written by putJson. checkAndUpload uploads directly only
     * when this map and tempJsonCache are both empty.
     */
    private HashMap<Long, JSONObject> jsonCache = new HashMap<>();
    /**
     * Filled only by putJsonWithSource. Each entry has a sourceUrls entry under the same key, and
     * removeTemp drops both together.
     */
    private HashMap<Long, JSONObject> tempJsonCache = new HashMap<>();
    private HashMap<Long, String> sourceUrls = new HashMap<>();

    /**
     * Static, so the value set through any instance is the one resetJsonData re-adds as the
     * backCount client item.
     */
    private static String backCount;

    int uploadIntervalMs = 60000;

    Handler handler = new com.zendarel.analytics.CallbackHandler2(this);

    // 初始化缓存
    @SuppressLint("NewApi")
    private AnalyticsCache(Context context)
    {
        // The buffer must exist and be emptied before initDeviceInfo, because initDeviceInfo
        // queues its items into it. Any exception is only printed, and the object is still built.
        try
        {
            store = new AnalyticsDataBuffer();
            store.reset();
            store.clearCustomEventBuffers();
            initDeviceInfo(context);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 单例服务
     *
     * @param context
     * @return
     */
    public static AnalyticsCache getInstance(Context context)
    {
        // A null context keeps the application context stored by an earlier call, so later calls
        // may pass null once one call has supplied a context.
        if(context != null)
            appContext = context.getApplicationContext();
        // Only the first call builds the instance. Later calls return it without re-running
        // initDeviceInfo.
        if (instance == null)
        {
            instance = new AnalyticsCache(appContext);
        }
        return instance;
    }

    /**
     * Exposes the shared buffer object itself.
     */
    public AnalyticsDataBuffer getStore()
    {
        return store;
    }

    /**
     * Returns null both for a missing key and for a key mapped to null.
     */
    public JSONObject getJson(Long key)
    {
        if (jsonCache.containsKey(key))
        {
            if (jsonCache.get(key) != null)
            {
                return jsonCache.get(key);
            }
        }
        return null;
    }

    /**
     * 存放下一个jsonObject到缓存
     *
     * @param key
     * @param jSonObject
     */
    public void putJson(Long key, JSONObject jSonObject)
    {
        jsonCache.put(key, jSonObject);
    }

    /**
     * 存放下一个jsonObject到缓存，并保存sourceUrl
     *
     * @param key
     * @param jSonObject
     */
    public void putJsonWithSource(Long key, JSONObject jSonObject, String sourceUrl)
    {
        // Writes into the temporary map, not jsonCache, and records the URL under the same key so
        // getSourceUrl can find it.
        tempJsonCache.put(key, jSonObject);
        sourceUrls.put(key, sourceUrl);
    }

    /**
     * 是否还有缓存信息
     *
     * @return
     */
    public boolean hasJsonCache()
    {
        return jsonCache.size() > 0;
    }

    /**
     * 是否还有缓存信息temp
     *
     * @return
     */
    public boolean hasTempJson()
    {
        return tempJsonCache.size() > 0;
    }

    /**
     * 添加事件数据，type 为 19 的数据满足条件时合并到 PageLoadData
     *
     * @param data
     */
    public void addMapData(MapData data)
    {
        try
        {
            // The network type is stamped before any filtering, so records passed to addCustomInfo
            // carry it. The merge branch strips the key again and sets the network type on
            // PageLoadData instead.
            data.put("networkType", getNetworkType2());
            if (null != data)
            {
                String type = data.get("type");
                // Only type "19" records get the load-time handling below. Every other type goes
                // straight to addCustomInfo.
                if (!TextUtils.isEmpty(type) && type.equals("19"))
                {
                    // 在内存中缓存picIP
                    if (null == DeviceInfo.unusedText || DeviceInfo.unusedText.length() == 0)
                    {
                        // The picIP is kept in DeviceInfo.unusedText and is not overwritten once a
                        // record has filled it.
                        DeviceInfo.unusedText = data.get("picIP");
                    }

                    String loadTime = data.get("loadTime");
                    String result = data.get("result");

                    // A record without loadTime cannot be merged, so it is stored whole.
                    if (TextUtils.isEmpty(loadTime))
                    {
                        //缺少loadTime字段
                        store.addCustomInfo(data);
                        return;
                    }

                    // A non-numeric loadTime throws NumberFormatException here. The outer catch
                    // prints it, and the record is neither merged nor stored.
                    long loadTimeLong = Long.valueOf(loadTime);
                    // 如果loadtime<5ms，丢弃该数据
                    if (loadTimeLong < 5)
                    {
                        return;
                    }

                    // 如果loadtime>=0&&<=3000，并且result为空或0，合并该条数据
                    if (0 <= loadTimeLong && loadTimeLong <= 3000
                            && (null == result || "0".equals(result) || "null".equals(result) || "".equals(result)))
                    {
                        //合并数据,只保存type, loadTime, number, timestamp 和picIP,programeUrl
                        Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
                        // Removes every key except the six listed. It edits the record's own map
                        // through the iterator, which avoids a ConcurrentModificationException.
                        while (iterator.hasNext())
                        {
                            String key = iterator.next().getKey();
                            if (key.equals("type") || key.equals("loadTime") || key.equals("number") || key.equals("timestamp")
                                    || key.equals("picIP") || key.equals("programeUrl"))
                            {

                            } else
                            {
                                iterator.remove();
                            }
                        }

                        // Merged samples accumulate in the shared PageLoadData: loadTime is
                        // summed, number counts the samples, and timestamp comes from the first
                        // sample. Example: samples of 120 and 80 ms with empty results give
                        // loadTime 200.0 and number 2, with the timestamp of the 120 ms sample.
                        PageLoadData pageLoadData = PageLoadData.getInstance();
                        pageLoadData.setType(data.get("type"));
                        pageLoadData.setNetworkType(getNetworkType2());
                        pageLoadData.setLoadTime(pageLoadData.getLoadTime() + Float.parseFloat(data.get("loadTime")));
                        if (pageLoadData.getNumber() == 0)
                        {
                            pageLoadData.setTimestamp(data.get("timestamp"));
                        }
                        pageLoadData.setNumber(pageLoadData.getNumber() + 1);
                        return;
                    }
                }
                // Reached for non-19 types, and for type 19 records with a loadTime above 3000 or
                // a result other than null, empty, "0" or "null".
                store.addCustomInfo(data);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 添加会话参数
     *
     * @param data
     */
    public void addMapBean(SessionParamItem data)
    {
        try
        {
            if (null != data)
            {
                store.appendSessionStart(data);
            }
        } catch (Exception e)
        {

            e.printStackTrace();
        }
    }

    /**
     * 添加应用会话事件
     *
     * @param sessionBean
     */
    public void addEvent(AppSessionInfo sessionBean)
    {
        try
        {
            // Without an application context the session is not stored. The thrown exception is
            // only printed.
            if (appContext == null)
            {
                throw new Exception("mContext maybe not inited!");
            }
            store.addAppSession(sessionBean);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 结束事件数据
     *
     * @param data
     */
    public void addSessionEnd(SessionEndBean data)
    {
        try
        {
            if (null != data)
            {
                store.reportData(data);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 新增clientinfo参数
     *
     * @param data
     */
    public void addKeyValue(ClientInfoItem data)
    {
        try
        {
            // Writes with putClientInfo directly rather than through reportData. Only
            // JSONException is caught, so other exceptions reach the caller.
            store.putClientInfo(data);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 插入device items表中
     *
     * @param data
     */
    public void addDeviceValue(DeviceInfoItem data)
    {
        try
        {
            // Same as addKeyValue: putDeviceInfo is called directly, and only JSONException is
            // caught.
            store.putDeviceInfo(data);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void addCustomMapData(String key, MapData data, int type, String name)
    {
        try
        {
            store.addCustomEvent(key, data, type, name);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 添加设备信息项，值为 null 或 "null" 时记为空串
     *
     * @param key
     * @param time
     */
    public void addDeviceString(String key, String time)
    {
        try
        {
            // Both null and the literal text "null" are stored as an empty value, so the payload
            // never carries the word null.
            if ("null".equals(time) || null == time)
            {
                time = "";
            }
            store.reportData(new DeviceInfoItem(key, time));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 添加客户端信息项，值为 null 或 "null" 时记为空串
     *
     * @param key
     * @param time
     */
    public void addStringValue(String key, String time)
    {
        try
        {
            if ("null".equals(time) || null == time)
            {
                time = "";
            }
            store.reportData(new ClientInfoItem(key, time));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 添加SDK会话信息项，值为 null 或 "null" 时记为空串
     *
     * @param key
     * @param time
     */
    public void addJsonString(String key, String time)
    {
        try
        {
            if ("null".equals(time) || null == time)
            {
                time = "";
            }
            store.reportData(new SdkSessionItem(key, time));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 设置回退次数
     *
     * @param backCount
     */
    public void setBackCount(String backCount)
    {
        try
        {
            AnalyticsCache.backCount = backCount;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when no network is both available and connected, -101 for Wi-Fi, the
     * TelephonyManager network type for mobile, and 0 for other transports. The two negative codes
     * cannot clash with the non-negative telephony types.
     */
    private static int getNetworkCode()
    {
        int netType;
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null || !info.isAvailable() || !info.isConnected())
            {
                netType = -1;
            } else
            {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI)
                {
                    netType = -101;
                } else if (type == ConnectivityManager.TYPE_MOBILE)
                {
                    TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                    // The raw telephony type is kept here and is only folded into 1, 2 or 3 by the
                    // switch below.
                    netType = telephonyManager.getNetworkType();
                } else
                {
                    netType = 0;
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any failure, including a null appContext, yields 0, which getNetworkType2 reports as
            // "UNKNOWN".
            netType = 0;
        }
        // 将移动网络类型归为 1(2G)、2(3G)、3(4G)，其他为 0
        switch (netType)
        {
            // Example: a mobile type of 13 comes out as 3, which getNetworkType2 turns into "4G".
            // A type not listed, such as 0, falls to the default and returns 0.
            case -101:
                return -101;
            case -1:
                return -1;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return 1;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return 2;
            case 13:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Codes not listed, including 0, fall through to "UNKNOWN".
     */
    public String getNetworkType2()
    {
        try
        {
            int network = getNetworkCode();
            switch (network)
            {
                case -1:
                    return "NONETWORK";
                case -101:
                    return "WIFI";
                case 1:
                    return "2G";
                case 2:
                    return "3G";
                case 3:
                    return "4G";
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return "UNKNOWN";
    }

    /**
     * 初始设备号和版本号等信息
     *
     * @param context
     */
    public void initDeviceInfo(Context context)
    {
        // Values go out as three item types: DeviceInfoItem through addDeviceString,
        // ClientInfoItem through addStringValue, and SdkSessionItem through addJsonString. Values
        // such as udid, imei and installationID therefore appear in both device and session data.
        // An exception skips the remaining steps, but items queued before it stay in the buffer.
        try
        {
            context.getSystemService(Context.TELEPHONY_SERVICE);
            context.getPackageManager();
            String imei = DeviceInfo.getImei(context);
            String phoneMode = Build.MODEL;//手机机型标识
            String phoneBrand = Build.BRAND;//手机品牌标识
            String apppkg = context.getPackageName();
            String networkType = getNetworkType2();
            String uploadTs = String.valueOf(System.currentTimeMillis());
            String appchannel = MGAnalitics.getChannelId();

            String udid = DeviceInfo.generateUdid(context);
            // userId is always queued as an empty string here.
            String sdkuserid = "";
            String installationID = getInstallationId(context);
            int osversion = Build.VERSION.SDK_INT;

            String appVersion = DeviceInfo.getVersionName(context);
            String sdkversion = "3.2.4.7";
            String os = "AD";
            String osver = "" + osversion;
            addDeviceString("imei", imei);
            addDeviceString("appVersion", appVersion);
            addDeviceString("phoneMode", phoneMode);
            addDeviceString("phoneBrand", phoneBrand);
            addDeviceString("apppkg", apppkg);
            addDeviceString("uploadTs", uploadTs);
            addDeviceString("appchannel", appchannel);
            addDeviceString("sdkversion", sdkversion);
            addDeviceString("osversion", osver);
            addDeviceString("os", os);
            addDeviceString("udid", udid);
            addDeviceString("userId", sdkuserid);
            addDeviceString("installationID", installationID);
            addStringValue("networkType", networkType);
            addJsonString("clientId", MGAnalitics.getClientId());
            addJsonString("udid", udid);
            addJsonString("androidId", DeviceInfo.getEncodedAndroidId(context));
            addJsonString("serialNO", DeviceInfo.getEncodedSerial());
            addJsonString("installationID", installationID);
            addJsonString("imei", imei);
            addJsonString("appVersion", appVersion);
            addJsonString("apppkg", apppkg);

            // sdkpkg comes from the commonConfigure preferences and is an empty string when
            // absent.
            SharedPreferences sp = context.getSharedPreferences("commonConfigure", Context.MODE_PRIVATE);
            String sdkpkg = sp.getString("SP_COMMON_CONFIG_PNAME", "");
            if (null == sdkpkg || 0 == sdkpkg.length())
                sdkpkg = "";
            addJsonString("sdkpkg", sdkpkg);

            addJsonString("networkType", networkType);
            addJsonString("appchannel", appchannel);
            addJsonString("os", os);
            addJsonString("phoneMode", phoneMode);
            addJsonString("phoneBrand", phoneBrand);
            addJsonString("sdkversion", sdkversion);
            addJsonString("osversion", osver);
            addJsonString("uploadTs", uploadTs);

            // os is also written straight into the device info with putDeviceInfo, in addition to
            // the addDeviceString call above.
            DeviceInfoItem osItem = new DeviceInfoItem("os", os);
            store.putDeviceInfo(osItem);

            LogUtil2.logChunksAltTag("init device info successful!!");
        } catch (Exception e)
        {
            e.printStackTrace();
            LogUtil2.logChunksAltTag("init device info failure!! reason is " + e.getMessage());
        }
    }

    /**
     * Uploads on the calling thread only when nothing is pending in either map. Otherwise a
     * FlushThread is started with this instance.
     */
    public void checkAndUpload()
    {
        LogUtil2.logChunks("start to judge temp record data size before upload size = " + jsonCache.size() + " " + tempJsonCache.size());

        if (!hasJsonCache() && !hasTempJson())
        {
            doUpload();
        } else
        {
            new com.zendarel.analytics.FlushThread(this).start();
        }
    }

    final void doUpload()
    {
        try
        {
            LogUtil2.logChunks("judge if need to do upload");

            // Nothing is sent while DeviceInfo.isForeground is false. uploadData and uploadSaved
            // check the same flag again.
            if (DeviceInfo.isForeground)
            {
                LogUtil2.logChunks("start to do upload for is sdk inited success");

                // When the SDK config is not valid, a token request is issued first. Locally
                // stored common and custom data are then sent before the in-memory buffers are
                // built and uploaded.
                if (!SdkConfigManager.getInstance().isConfigValid())
                {
                    UploadManager.getInstance().requestToken();
                }

                UploadManager.getInstance().sendLocalDataToServer();

                UploadManager.getInstance().sendLocalCusDataToServer();

                uploadData(true, false);

                uploadSaved(true, false);

            }
        } catch (Exception ex)
        {
            LogUtil2.logChunks("do upload fail and exception is: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    //通用上报
    @Override
    public void uploadJson(String jsonStr, boolean isSave)
    {
        // isSave true stores the payload with UploadManager.saveLog instead of sending it. If
        // jsonStr does not parse, jObject stays null, so the fallback save in the JSONException
        // handler is skipped and the failure is only logged. IOException from sending or saving is
        // logged and the payload dropped.
        LogUtil2.logChunks("getUploadJson: " + jsonStr+ "  isSave: "+isSave);

        JSONObject jObject = null;
        try
        {
            jObject = new JSONObject(jsonStr);

            if(!isSave)
            {
                LogUtil2.logChunks("upload start upload: " + jObject.toString());
                UploadManager.getInstance().sendData(jObject);
            }else
            {
                LogUtil2.logChunks("upload start save: " + jObject.toString());
                UploadManager.saveLog(jObject);
            }
        } catch (JSONException e)
        {
            LogUtil2.logChunks("upload exception1 json: " + e.getMessage());
            if (jObject != null)
            {
                try
                {
                    LogUtil2.logChunks("upload exception1 save: " + jObject.toString());
                    UploadManager.saveLog(jObject);
                } catch (IOException ex)
                {
                    LogUtil2.logChunks("upload exception2 IO: " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
            e.printStackTrace();
        } catch (IOException e)
        {
            LogUtil2.logChunks("upload exception3 IO: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Passes this instance as the UploadListener, so the JSON built from the session buffer comes
     * back through uploadJson.
     */
    public void uploadData(boolean extractData, boolean isReaded)
    {
        if(DeviceInfo.isForeground)
        {
            try
            {
                store.uploadSession(this, appContext, extractData, isReaded);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Custom-event counterpart of uploadData. The built JSON comes back through cusUpload.
     */
    public void uploadSaved(boolean extractData, boolean isReaded)
    {
        if(DeviceInfo.isForeground)
        {
            try
            {
                store.uploadCustomEvents(this, appContext, extractData, isReaded);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * null when no URL was recorded for the key.
     */
    public String getSourceUrl(Long key)
    {
        if (sourceUrls.containsKey(key))
            return sourceUrls.get(key);
        return null;
    }

    /**
     * Returns the live map, so changes made by callers affect hasJsonCache and checkAndUpload.
     */
    public HashMap<Long, JSONObject> getJsonCacheMap()
    {
        return jsonCache;
    }

    public HashMap<Long, JSONObject> getTempCacheMap()
    {
        return tempJsonCache;
    }

    public JSONObject getTempJson(Long key)
    {
        if (tempJsonCache.containsKey(key))
        {
            if (tempJsonCache.get(key) != null)
            {
                return tempJsonCache.get(key);
            }
        }
        return null;
    }

    public void removeJson(Long key)
    {
        if (jsonCache.containsKey(key))
        {
            jsonCache.remove(key);
        }
    }

    public void removeTemp(Long key)
    {
        // The JSON and its source URL are removed together, so the two maps stay keyed alike.
        if (tempJsonCache.containsKey(key))
        {
            tempJsonCache.remove(key);
        }

        if (sourceUrls.containsKey(key))
        {
            sourceUrls.remove(key);
        }
    }

    /**
     * 重置event事件内容！！
     */
    public void resetJsonData()
    {
        try
        {
            LogUtil2.logChunks("=========resetJsonData========");
            // With no buffer, the singleton is rebuilt instead of reset.
            if (null != store)
            {
                store.reset();
            } else
            {
                recreateInstance();
            }
            // A fresh uploadTs and the current static backCount are added after every reset. A
            // backCount that was never set is passed as null.
            addDeviceValue(new DeviceInfoItem("uploadTs", String.valueOf(System.currentTimeMillis())));
            addKeyValue(new ClientInfoItem("backCount", backCount));
        } catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    /**
     * Builds a new instance with the stored application context, which re-runs initDeviceInfo.
     * Objects holding the previous instance are not updated.
     */
    public void recreateInstance()
    {
        try
        {
            instance = null;
            instance = new AnalyticsCache(appContext);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public String getInstallationId(Context context)
    {
        String id = "";
        SharedPreferences pref = null;
        try
        {
            // The id is generated once, then read back from the loadInfoConfigure preferences
            // under the key getInstallationId.
            pref = context.getSharedPreferences("loadInfoConfigure",
                    Context.MODE_PRIVATE);
            id = pref.getString("getInstallationId", "");
            LogUtil2.logChunks("generateInstallationId get saved id is " + id);

            if (TextUtils.isEmpty(id)) {
                DeviceInfo.loadUserInfo();
                final String tmDevice = DeviceInfo.imei;
                // Concatenating with "" turns a null ANDROID_ID into the text "null" instead of
                // failing.
                final String androidId = ""
                        + Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                LogUtil2.logChunks("generateInstallationId reget id: tmDevice is "+ tmDevice
                        + " ; androidId is "+ androidId + " ; ");
                // The ANDROID_ID hash fills the high 64 bits, and the IMEI hash, shifted into its
                // upper half, fills the low 64 bits. The current millisecond time is appended to
                // the UUID string, so ids generated at different times differ. A null
                // DeviceInfo.imei throws here, and the method returns an empty id.
                UUID deviceUuid = new UUID(androidId.hashCode(),
                        ((long) tmDevice.hashCode()) << 32);
                LogUtil2.logChunks("generateInstallationId reget deviceUuid: "+ deviceUuid);
                id = deviceUuid.toString() + new Date().getTime();
                LogUtil2.logChunks("generateInstallationId reget id: "+ id);
                // The commit result is ignored. If saving fails, the stored value stays empty, and
                // the next call generates a new id.
                pref.edit().putString("getInstallationId", id).commit();//无论commit是否成功
                LogUtil2.logChunks("generateInstallationId reget id save in sp ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            id = "";
        }
        return id;
    }

    /**
     * Appends the current millisecond time to the udid, so keys made in different milliseconds
     * differ. An exception yields an empty string.
     */
    public String generateDeviceKey()
    {
        String deviceKey = "";
        try
        {
            DeviceInfo.loadUserInfo();
            deviceKey = DeviceInfo.generateUdid(appContext) + System.currentTimeMillis();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return deviceKey;
    }

    @Override
    public void cusUpload(String jsonStr, boolean isSave, String fileName)
    {
        // Like uploadJson, but uses sendCusData or saveCustomEvent and forwards fileName, which
        // CusUploadTask sets to the event id. Any exception other than JSONException is logged and
        // the payload dropped.
        LogUtil2.logChunks("cusUpload getCusUploadJson: " + jsonStr+ "  isSave: "+isSave);

        JSONObject jObject = null;
        try
        {
            jObject = new JSONObject(jsonStr);

            if(!isSave)
            {
                LogUtil2.logChunks("cusUpload start upload: " + jObject.toString());
                UploadManager.getInstance().sendCusData(jObject, fileName);
            }else
            {
                LogUtil2.logChunks("cusUpload start save: " + jObject.toString());
                UploadManager.saveCustomEvent(jObject, fileName);
            }
        } catch (JSONException e)
        {
            LogUtil2.logChunks("cusUpload exception1 json: " + e.getMessage());
            if (jObject != null)
            {
                try
                {
                    LogUtil2.logChunks("cusUpload exception1 save: " + jObject.toString());
                    UploadManager.saveCustomEvent(jObject, fileName);
                } catch (Exception ex)
                {
                    LogUtil2.logChunks("cusUpload exception2 IO: " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
            e.printStackTrace();
        } catch (Exception e)
        {
            LogUtil2.logChunks("cusUpload exception3 IO: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
