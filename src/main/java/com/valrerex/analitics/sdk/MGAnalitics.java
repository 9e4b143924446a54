/*
 * Public entry point of the analytics SDK. Apps call an init method, then log quality and custom
 * events; these are checked against SDK configuration and queued in the AnalyticsCache that
 * initialization creates. init saves the app ids to preferences and, in the app's main process
 * only, runs initInternal. initInternal installs crash reporting, starts the main-thread clock,
 * registers a time-change receiver, loads config, creates a session and starts TokenTask. When
 * TokenTask finishes it posts message 3, which resends stored data, starts the 60-second upload
 * cycle and reports a first launch after an update. All state lives in static fields shared with
 * the receivers and MainHandler.
 */
package com.valrerex.analitics.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.valrerex.analitics.common.DeviceInfo;
import com.valrerex.analitics.common.SessionLifecycleCallbacks;
import com.valrerex.analitics.common.UploadManager;
import com.valrerex.analitics.domain.MapData;
import com.valrerex.analitics.exception.CrashNewHandler;
import com.zendarel.analytics.AnalyticsCache;
import com.zendarel.analytics.LogUtil2;
import com.zendarel.analytics2.ContextHolder;
import com.zendarel.analytics2.ForkRecordStore;
import com.zendarel.analytics2.SdkConfigManager;
import com.zendarel.analytics2.SessionHelper;
import com.zendarel.analytics2.TokenHelper;
import com.zendarel.legacy.LegacyTracker;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MGAnalitics {

    private static Application application;
    private static String channelId;
    private static String clientId;
    /**
     * Runs TokenTask off the main thread.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Stays null until initInternal runs; sendData, sendCustomEvent and NetChangedReceiver check
     * for that.
     */
    static AnalyticsCache sessionTracker;
    private static LegacyTracker legacyTracker;
    /**
     * Set by initInternal and used by MainHandler for the periodic upload.
     */
    static Context appContext;
    /**
     * Holds the wall-clock time of the latest message-1 tick, refreshed about every second.
     * TimeChangedReceiver compares it with the new clock.
     */
    static long lastTickMillis;
    /**
     * Starts empty, so the first connectivity broadcast with a non-empty network type counts as a
     * change.
     */
    static String lastNetworkType = "";
    /**
     * The handler is bound to the main looper, so ticks, uploads and the stored-data resend are
     * all handled on the main thread.
     */
    static Handler handler = new MainHandler(Looper.getMainLooper());

    /**
     * The preferences are written before the initialized check, so calling init again still
     * updates the stored ids even though the SDK is already running. commit writes synchronously.
     */
    public static void init(Context context, String appKey, String channelId, String clientId) {
        try {
            ContextHolder.setContext(context);
            SharedPreferences mCommonConfSP = context.getSharedPreferences("commonConfigure", 0);
            SharedPreferences.Editor commonConfSPEdit = mCommonConfSP.edit();
            commonConfSPEdit.putString("appKey", appKey);
            commonConfSPEdit.putString("channelId", channelId);
            commonConfSPEdit.putString("clientId", clientId);
            commonConfSPEdit.commit();
            try {
                if (isInitialized()) {
                    return;
                }
                // The cast needs ContextHolder's context to be an Application; otherwise the
                // ClassCastException lands in the inner catch. Because application is set before
                // the process check, isInitialized returns true from here on, even in a process
                // that skips initInternal.
                application = (Application) ContextHolder.getContext();
                String packageName = application.getPackageName();
                int myPid = android.os.Process.myPid();
                ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
                // only the main process of the app initializes the SDK
                for (ActivityManager.RunningAppProcessInfo appInfo : runningAppProcesses) {
                    // Example: for package com.example, a process named com.example:push matches
                    // the pid but not the name, so that process stores the ids and stops.
                    if (appInfo.pid == myPid && appInfo.processName.equals(packageName)) {
                        initInternal();
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The IMEI is stored under deviceConfigure before init starts.
     */
    public static void initWithImei(Context context, String appKey, String channelId, String clientId, String imeiFromSDK) {
        try {
            ContextHolder.setContext(context);
            SharedPreferences deviceSP = context.getSharedPreferences("deviceConfigure", 0);
            deviceSP.edit().putString("imei", imeiFromSDK).commit();
            init(context, appKey, channelId, clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the package name, then defers to initWithImei, which defers to init; each layer only
     * adds its preferences on top of the next.
     */
    public static void initWithPackageName(Context context, String appKey, String channelId, String clientId, String imeiFromSDK, String packageName) {
        try {
            SharedPreferences mCommonConfSP = context.getSharedPreferences("commonConfigure", 0);
            SharedPreferences.Editor commonConfSPEdit = mCommonConfSP.edit();
            commonConfSPEdit.putString("SP_COMMON_CONFIG_PNAME", packageName);
            commonConfSPEdit.commit();
            initWithImei(context, appKey, channelId, clientId, imeiFromSDK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When sessionTracker has not been created yet, the data is dropped and only a stack trace is
     * printed.
     */
    private static synchronized void sendData(MapData data) {
        synchronized (MGAnalitics.class) {
            try {
                if (sessionTracker == null) {
                    throw new Exception("SDK's SessionTime maybe not inited!");
                }
                sessionTracker.addMapData(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * alternativeInterfaceURL is the fork key resolved in logCustomEvent. As in sendData, the
     * event is dropped before initialization.
     */
    private static synchronized void sendCustomEvent(String eventId, MapData customData, int customDuration, String alternativeInterfaceURL) {
        synchronized (MGAnalitics.class) {
            try {
                if (sessionTracker == null) {
                    throw new Exception("SDK's SessionTime maybe not inited!");
                }
                sessionTracker.addCustomMapData(eventId, customData, customDuration, alternativeInterfaceURL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires an initialized SDK and a "type" entry in eventParams, and that type must not be
     * blocked by the SDK configuration. Only then are all entries, type included, copied into a
     * MapData and queued. Example: {type=play, cost=12} becomes a MapData holding both keys.
     */
    public static synchronized void logQualityEvent(String qualityEventType, Map<String, String> eventParams) {
        synchronized (MGAnalitics.class) {
            try {
                if (!isInitialized()) {
                    LogUtil2.logCustom("----logQualityEvent----未初始化");
                } else if (eventParams == null || !eventParams.containsKey("type")) {
                    LogUtil2.logCustom("----logQualityEvent----eventParams---->>数据为空，或者无type字段");
                } else {
                    String qType = eventParams.get("type");
                    boolean forbidden = SdkConfigManager.getInstance().isQualityEventForbidden(qType);
                    if (forbidden) {
                        LogUtil2.logCustom("----logQualityEvent----读取SDK配置，在黑名单中，质量事件不上报");
                    } else {
                        MapData mapData = new MapData();
                        for (Map.Entry<String, String> entry : eventParams.entrySet()) {
                            mapData.put(entry.getKey(), entry.getValue());
                        }
                        sendData(mapData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Events are dropped silently before initialization, and logged but dropped for null
     * parameters or an eventId blocked by configuration. The target is resolved in two steps:
     * ForkRecordStore maps eventId and parameters to a key name, falling back to a fixed default,
     * and that name maps to the fork key passed on as the address. An empty fork key also drops
     * the event.
     */
    public static synchronized void logCustomEvent(String eventId, Map<String, String> parameters, int duration) {
        synchronized (MGAnalitics.class) {
            try {
                if (!isInitialized()) {
                    // events are dropped until the SDK is initialized
                } else if (parameters != null) {
                    LogUtil2.logCustom("----logCustomEvent---->>eventName: " + eventId + "; eventParams: " + parameters.toString() + "; du: " + duration);
                    if (SdkConfigManager.getInstance().isCustomEventForbidden(eventId)) {
                        LogUtil2.logCustom("----logCustomEvent----读取SDK配置，在黑名单中，自定义事件不上报");
                    } else {
                        MapData mapData = new MapData();
                        for (Map.Entry<String, String> entry : parameters.entrySet()) {
                            mapData.put(entry.getKey(), entry.getValue());
                        }
                        String keyName = ForkRecordStore.getInstance().findForkAddr(eventId, parameters);
                        if (keyName == null || keyName.length() == 0) {
                            keyName = "legacy/shm_video_interface/dataEventService";
                        }
                        String info = ForkRecordStore.getInstance().getForkKey(keyName);
                        if (info != null && info.length() > 0) {
                            sendCustomEvent(eventId, mapData, duration, info);
                        }
                    }
                } else {
                    LogUtil2.logCustom("----logCustomEvent---->>; eventParams: null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like logQualityEvent with no separate type argument; the "type" entry in eventParams
     * is still required.
     */
    public static synchronized void logEvent(Map<String, String> eventParams) {
        synchronized (MGAnalitics.class) {
            logQualityEvent(null, eventParams);
        }
    }

    public static void setLogEnabled(boolean enablesOrNot) {
        DeviceInfo.isDebug = enablesOrNot;
    }

    public static boolean isInitialized() {
        if (application == null) {
            return false;
        }
        return true;
    }

    /**
     * init never assigns this field, because its parameter of the same name shadows it, so the
     * value is loaded lazily from commonConfigure. A non-empty value is cached and later
     * preference changes are not seen, while an empty value is reread on each call. If reading
     * throws, the current value is returned and may be null.
     */
    public static String getChannelId() {
        try {
            if (channelId == null || channelId.length() == 0) {
                channelId = ContextHolder.getContext().getSharedPreferences("commonConfigure", 0).getString("channelId", "");
            }
        } catch (Exception e) {
            LogUtil2.logChunks("error when getChannelId : " + e.getMessage());
        }
        return channelId;
    }

    /**
     * Uses the same lazy load from commonConfigure, and the same caching, as getChannelId.
     */
    public static String getClientId() {
        try {
            if (clientId == null || clientId.length() == 0) {
                clientId = ContextHolder.getContext().getSharedPreferences("commonConfigure", 0).getString("clientId", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientId;
    }

    /**
     * Each stored batch holds records separated by "###boarderline###", and each record must parse
     * as a JSON object. A record that fails to parse is skipped.
     */
    static void sendLastDataToServer() {
        try {
            String logData = UploadManager.readLogData();
            if (TextUtils.isEmpty(logData)) {
                LogUtil2.logChunks("file is null");
            } else {
                // The stored file is deleted before its records are submitted, so a batch is
                // handed to UploadManager at most once.
                UploadManager.deleteReportedFile();
                String[] records = logData.split("###boarderline###");
                int i;
                for (i = 0; i < records.length; ++i) {
                    try {
                        UploadManager.getInstance().submitData(new JSONObject(records[i]));
                    } catch (Exception e) {
                        LogUtil2.logChunks("skipped record in sendLastDataToServer : " + e.getMessage());
                    }
                }
            }

            // Custom events are stored per fork key and resent the same way, with the key passed
            // along to submitCusData. Example: a stored string holding two JSON objects joined by
            // the separator gives two submitCusData calls for that key.
            String[] forks = ForkRecordStore.getInstance().getForkKeys();
            if(forks != null && forks.length > 0) {
                for(int i = 0; i < forks.length; i++) {
                    String item = forks[i];
                    String customDataInfo = UploadManager.readCustomData(item);
                    if(TextUtils.isEmpty(customDataInfo)) {
                        LogUtil2.logChunks("custom file is null with forkKey: " + item);
                    } else {
                        UploadManager.deleteCustomData(item);
                        String[] customDataInfos = customDataInfo.split("###boarderline###");
                        for(int j = 0; j < customDataInfos.length; j++) {
                            try {
                                UploadManager.getInstance().submitCusData(new JSONObject(customDataInfos[j]), item);
                            } catch (Exception e) {
                                LogUtil2.logChunks("skipped custom record in sendLastDataToServer : " + e.getMessage());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logChunks("error when sendLastDataToServer : " + e.getMessage());
        }
    }

    /**
     * Sends a firstLaunch custom event when the stored app version is missing or differs from the
     * current one. The new version is saved first, so the event fires once per version. Example:
     * stored "1.0" and current "1.1" give oldAppVersion 1.0 and appVersion 1.1, and the next start
     * finds "1.1" and returns; a fresh install sends oldAppVersion "". It is reached through
     * message 3, which runs only after initialization.
     */
    static void sendFirstLaunch() {
        try {
            Context context = ContextHolder.getContext();
            SharedPreferences deviceSP = context.getSharedPreferences("deviceConfigure", 0);
            String oldVersion = deviceSP.getString("SP_DEVICE_CONFIG_APP_VERSION", "");
            String latestVersion = DeviceInfo.getAppVersionName();
            if(oldVersion != null && oldVersion.length() > 0 && oldVersion.equals(latestVersion)) {
                return;
            }
            SharedPreferences.Editor editor = deviceSP.edit();
            editor.putString("SP_DEVICE_CONFIG_APP_VERSION", latestVersion);
            editor.commit();
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("time", new Date().getTime() + "");  //时间戳
            paramsMap.put("oldAppVersion", oldVersion == null ? "" : oldVersion);
            paramsMap.put("appVersion", latestVersion);
            MGAnalitics.logCustomEvent("firstLaunch", paramsMap, 0);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logChunks("sendFirstLaunch fail and exception is: " + e.getMessage());
        }
    }

    /**
     * DeviceInfo.isForeground works as a run-once guard. It is set before the rest of the work, so
     * a failure partway through is not retried by a later init call.
     */
    private static void initInternal() {
        try {
            if (DeviceInfo.isForeground) {
                LogUtil2.logChunks("----本地初始化成功，进行初始化保护---->>");
                return;
            }
            Context context = ContextHolder.getContext();
            DeviceInfo.isForeground = true;
            // Activity lifecycle callbacks exist from API 14; below that, LegacyTracker is used
            // instead.
            if (Build.VERSION.SDK_INT >= 14) {
                application.registerActivityLifecycleCallbacks(new SessionLifecycleCallbacks());
            }
            Log.d("filter_sdk", "---------Nimbus Statistic SDK Version=3.2.4.7------------------");
            if (context.getApplicationContext() == null) {
                throw new Exception("inputed Context is null, please check!");
            }
            appContext = context.getApplicationContext();
            sessionTracker = AnalyticsCache.getInstance(appContext);
            // Crash reports, the clock tick (message 1) and the time-change receiver start here.
            if (CrashNewHandler.enabled) {
                // No listener is passed, so crash reports go only to the analytics store.
                CrashNewHandler.getInstance().init(appContext, null);
            }
            // Starts the one-second clock in MainHandler, which keeps lastTickMillis current for
            // TimeChangedReceiver.
            handler.sendEmptyMessage(1);
            // Intent.ACTION_TIME_CHANGED is the TIME_SET action that the receiver checks for.
            appContext.registerReceiver(new TimeChangedReceiver(new MGAnalitics()), new IntentFilter(Intent.ACTION_TIME_CHANGED));
            if (Build.VERSION.SDK_INT < 14) {
                legacyTracker = LegacyTracker.getInstance();
            }
            // the signature itself is not logged, only whether one is present
            LogUtil2.logChunks(" ------appSign------ " + (TokenHelper.getInstance().getSecret() != null));
            // If the loaded configuration is not valid, a token is requested; the session is
            // created either way.
            SdkConfigManager.getInstance().loadSdkConfig();
            if (!SdkConfigManager.getInstance().isConfigValid()) {
                UploadManager.getInstance().requestToken();
            }
            SessionHelper.getInstance().createSession();
            // TokenTask fetches a token off the main thread, then posts message 3.
            executor.submit(new TokenTask());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a manual clock change, stores the last tick minus the new time in
     * DeviceInfo.lastSessionTs. Example: with the last tick at 1,000,000 ms and the clock set
     * forward to 1,600,000 ms, the result is -600,000; setting the clock back gives a positive
     * value.
     */
    public static class TimeChangedReceiver extends BroadcastReceiver {
        final MGAnalitics owner;

        public TimeChangedReceiver(MGAnalitics analitics) {
            super();
            this.owner = analitics;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("android.intent.action.TIME_SET")) {
                long currentTime = System.currentTimeMillis();
                DeviceInfo.lastSessionTs = MGAnalitics.lastTickMillis - currentTime;
                LogUtil2.logChunks(String.valueOf("\u7ec8\u7aef\u65f6\u95f4\u6539\u53d8\u5dee\u503c = currentTime - timestamp = duration : " + MGAnalitics.lastTickMillis + "-" + currentTime + "=" + DeviceInfo.lastSessionTs) + ";this.isOrderedBroadcast() = " + this.isOrderedBroadcast());
            }

        }
    }

    /**
     * Updates the session only when the network type differs from the last one seen. It needs
     * sessionTracker, so broadcasts that arrive before initialization are ignored. Example: a
     * switch from one type to another stores the new type and updates the session, while a
     * broadcast with the same type only logs.
     */
    public static class NetChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE") && MGAnalitics.sessionTracker != null) {
                String netType = MGAnalitics.sessionTracker.getNetworkType2();
                if(!netType.equals(MGAnalitics.lastNetworkType)) {
                    LogUtil2.logChunks("----networkChanged----from networktype---->" + MGAnalitics.lastNetworkType + "----to networktype---->" + netType);
                    MGAnalitics.lastNetworkType = netType;
                    SessionHelper.getInstance().updateSession("Network Changed");
                    return;
                }
                LogUtil2.logChunks("----networkNoChanged----networktype---->" + netType);
            }
        }
    }
}
