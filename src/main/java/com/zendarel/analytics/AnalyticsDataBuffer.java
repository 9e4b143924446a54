package com.zendarel.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.valrerex.analitics.common.DeviceInfo;
import com.valrerex.analitics.domain.AnalyticsBean;
import com.valrerex.analitics.domain.AppSessionInfo;
import com.valrerex.analitics.domain.BufferDeviceInfo_Part;
import com.valrerex.analitics.domain.BufferSDKSessionInfo;
import com.valrerex.analitics.domain.ClickEventData;
import com.valrerex.analitics.domain.ClientInfoItem;
import com.valrerex.analitics.domain.DeviceInfoItem;
import com.valrerex.analitics.domain.ExceptionData;
import com.valrerex.analitics.domain.LoginInfo;
import com.valrerex.analitics.domain.MapData;
import com.valrerex.analitics.domain.NetworkActionInfo;
import com.valrerex.analitics.domain.PageLoadData;
import com.valrerex.analitics.domain.SdkSessionItem;
import com.valrerex.analitics.domain.SessionEndBean;
import com.valrerex.analitics.domain.SessionParamItem;
import com.valrerex.analitics.domain.TimeStayData;
import com.valrerex.analitics.sdk.MGAnalitics;
import com.zendarel.analytics2.ContextHolder;
import com.zendarel.listener.CustomEventUploadListener;
import com.zendarel.listener.UploadListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsDataBuffer {
    private static volatile StringBuffer pageBuffer;
    private static volatile StringBuffer streamBuffer;
    private static volatile StringBuffer deviceInfoBuffer;
    private static volatile StringBuffer exceptionBuffer;
    private static StringBuffer networkActionBuffer;
    private static volatile StringBuffer customInfoBuffer;
    private static volatile StringBuffer clientInfoBuffer;
    private static volatile StringBuffer userInfoBuffer;
    private static volatile StringBuffer sdkSessionInfoBuffer;
    private static volatile StringBuffer appSessionBuffer;
    private static volatile StringBuffer sessionStartBuffer;
    private static volatile StringBuffer sessionEndBuffer;
    private static volatile StringBuffer resultBuffer;
    private static volatile Map<String, StringBuffer> customEventBuffers;
    private static volatile String pendingLoadTime;
    private ExecutorService executor = Executors.newFixedThreadPool(4);

    synchronized int addClickEvent(ClickEventData value) {
        try {
            appendStreamJson(streamBuffer.length() == 2 ? "" : "", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getBufferSize();
    }

    private static void appendStreamJson(String separator, ClickEventData data) {
        StringBuffer strSB = streamBuffer;
        strSB.insert(strSB.length() - 1, separator + "" + data.getClickTimeStamp() + "" + data.getClickEventId()
                + "\",\"stid\":\"" + data.getClickType() + "" + data.getClickLocation() + "}");
    }

    public synchronized int addExceptionInfo(ExceptionData value) {
        try {
            if (exceptionBuffer.length() == 2) {
                appendExceptionJson(value);
            } else {
                exceptionBuffer.insert(exceptionBuffer.length() - 1, ",");
                appendExceptionJson(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getBufferSize();
    }

    private static void appendExceptionJson(ExceptionData data) {
        try {
            StringBuffer strSB = exceptionBuffer;
            strSB.insert(strSB.length() - 1, "{\"name\":" + JSONObject.quote(data.getName()) + ",\"reason\":\"" + data.getException()
                    + "\",\"time\":\"" + data.getTimeStamp() + "\"}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    synchronized int addPageInfo(TimeStayData value) {
        try {
            appendPageJson(pageBuffer.length() == 2 ? "" : "", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getBufferSize();
    }

    private static void appendPageJson(String separator, TimeStayData data) {
        try {
            StringBuffer strSB = pageBuffer;
            strSB.insert(strSB.length() - 1, separator + "{\"page\":\"" + data.getPage() + "" + data.getStartTime() + "" + data.getEndTime() + "}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    synchronized int addNetworkActionInfo(NetworkActionInfo value) {
        try {
            appendNetworkJson(networkActionBuffer.length() == 2 ? "" : "", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getBufferSize();
    }

    private synchronized void appendNetworkJson(String separator, NetworkActionInfo data) {
        try {
            StringBuffer networkSB = networkActionBuffer;
            networkSB.insert(networkSB.length() - 1, separator + "{\"ssid\":\"" + data.getSsid()
                    + "\",\"bssid\":\"" + data.getBssid() + "" + data.getMac() + "\",\"rssi\":" + data.getRssi()
                    + ",\"longitude\":\"" + data.getLongitude() + "\",\"latitude\":\"" + data.getLatitude()
                    + "\",\"actionname\":\"" + data.getActionName() + "\",\"code\":" + data.getCode() + ",\"account\":\""
                    + data.getAccount() + "\",\"actionway\":" + data.getActionWay() + "}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    synchronized int addCustomInfo(HashMap<String, String> value) {
        LogUtil2.logCustom("addCustomeInfo：addCustomeInfo" + value);
        try {
            String type = value.get("type");
            if (type.equals("22")) {
                pendingLoadTime = value.get("loadTime");
            } else if (type.equals("") &&
                    null != pendingLoadTime && pendingLoadTime.length() > 0) {
                //将最近一次页面加载时间补上
                value.put("MG_URL_LOAD_TIME", pendingLoadTime);
                String elapsed = value.get("MG_MSG_FFRAME_TIME");
                if (null != elapsed && elapsed.length() > 0) {
                    long pageLoadTime = Long.parseLong(elapsed) + Long.parseLong(pendingLoadTime);
                    value.put("MG_TOTAL_LOAD_TIME", String.valueOf(pageLoadTime));
                } else {
                    value.put("MG_TOTAL_LOAD_TIME", pendingLoadTime);
                }
                pendingLoadTime = null;
            }
            beginCustomInfoObject();
            int index = 0;
            for (Map.Entry<String, String> entry : value.entrySet()) {
                if (index == 0) {
                    appendCustomInfoPair("", entry.getKey(), entry.getValue());
                } else {
                    appendCustomInfoPair(",", entry.getKey(), entry.getValue());
                }
                index++;
            }
            endCustomInfoObject();
            LogUtil2.logCustom("addCustomeInfo：end" + customInfoBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logCustom("addCustomeInfo error: " + e.getMessage());
        }
        return getBufferSize();
    }

    private static void appendCustomInfoPair(String sep, String key, String value) {
        try {
            StringBuffer appendJsonBuffer = customInfoBuffer;
            appendJsonBuffer.insert(appendJsonBuffer.length() - 1, sep + "\"" + key + "\":\"" + value + "\"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void appendCustomInfoMap(HashMap<String, String> value) {
        try {
            LogUtil2.logChunks("addCustomeInfo：addCustomeInfo" + value);
            beginCustomInfoObject();
            int index = 0;
            for (Map.Entry<String, String> entry : value.entrySet()) {
                if (index == 0) {
                    appendCustomInfoPair("", entry.getKey(), entry.getValue());
                } else {
                    appendCustomInfoPair(",", entry.getKey(), entry.getValue());
                }
                index++;
            }
            endCustomInfoObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void beginCustomInfoObject() {
        try {
            StringBuffer valueJsonBuffer = customInfoBuffer;
            if (valueJsonBuffer.substring(valueJsonBuffer.length() - 2, customInfoBuffer.length() - 1).equals("}")) {
                StringBuffer appendJsonBuffer = customInfoBuffer;
                appendJsonBuffer.insert(appendJsonBuffer.length() - 1, ",{");
            } else {
                StringBuffer appendJsonBuffer = customInfoBuffer;
                appendJsonBuffer.insert(appendJsonBuffer.length() - 1, "{");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void endCustomInfoObject() {
        try {
            StringBuffer appendJsonBuffer = customInfoBuffer;
            appendJsonBuffer.insert(appendJsonBuffer.length() - 1, "}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void appendCustomEventJson(String separator, String eventId, MapData value, int eventTime, StringBuffer sb) {
        try {
            LogUtil2.logCustom("addCustomEvent：eventName-" + eventId + " , value-" + value + "" + eventTime);
            String timestamp = String.valueOf(System.currentTimeMillis());
            sb.insert(sb.length() - 1, separator + "{\"eventName\":\"" + eventId + "\",\"duration\":\"" + eventTime
                    + "\",\"timestamp\":\"" + timestamp + "\",\"eventParams\":" + mapToJson(value) + "}");
            LogUtil2.logCustom("addCustomEvent：end" + sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logCustom("addCustomEvent error: " + e.getMessage());
        }
    }

    private static String mapToJson(MapData keyValues) {
        try {
            StringBuilder json = new StringBuilder("{}");
            if (keyValues != null && keyValues.size() > 0) {
                Set<Map.Entry<String, String>> entrys = keyValues.entrySet();
                for (Map.Entry<String, String> entry : entrys) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (json.length() == 2) {
                        json.insert(json.length() - 1, "\"" + key + "\":\"" + value + "\"");
                    } else {
                        json.insert(json.length() - 1, ",\"" + key + "\":\"" + value + "\"");
                    }

                }
                return json.toString();
            } else {
                return "{}";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    synchronized void addAppSession(AppSessionInfo value) {
        try {
            if (appSessionBuffer.length() > 2) {
                appendAppSessionJson("", value);
            } else {
                appendAppSessionJson("", value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    synchronized void appendSessionStart(SessionParamItem param) {
        if (null == param) {
            return;
        }
        try {
            DeviceInfo.loadUserInfo();
            Context context = ContextHolder.getContext();
            String append = "\"" + param.getKey() + "\":\"" + param.getValue() + "\",\"sessionId\":\""
                    + DeviceInfo.sessionId + "\",\"udid\":\"" + DeviceInfo.generateUdid(context) + "\",\"clientId\":\"" + MGAnalitics.getClientId() + "\",\"userId\":\""
                    + DeviceInfo.userId + "\",\"account\":\"" + DeviceInfo.accountName + "\"";
            sessionStartBuffer.insert(sessionStartBuffer.length() - 1, append);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    synchronized void saveLoginInfo(LoginInfo param) {
        try {
            if (userInfoBuffer.length() > 2) {
                userInfoBuffer.delete(1, userInfoBuffer.length() - 1);
            }
            String append = "\"userId\":\"" + param.getUserId() + "\",\"accountName\":\"" + param.getAccountName()
                    + "\",\"accountType\":\"" + param.getAccountType() + "\",\"loginType\":\"" + param.getLoginType() + "\"";
            userInfoBuffer.insert(userInfoBuffer.length() - 1, append);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences userInfoSP = ContextHolder.getContext().getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        Editor edit = userInfoSP.edit();
        edit.putString("userInfo", userInfoBuffer.toString()).commit();
    }

    private synchronized void appendAppSessionJson(String separator, AppSessionInfo data) {
        try {
            int index = appSessionBuffer.length();
            appSessionBuffer.insert(index - 1, separator + "{\"apppkg\":\"" + data.getAppPkg() + "\",\"appVersion\":\""
                    + data.getAppVersion() + "\",\"startTime\":\"" + data.getStartTime() + "\",\"endTime\":\"" + data.getEndTime()
                    + "\",\"duration\":\"" + data.getDuration() + "\"}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    synchronized int addDeviceInfo(DeviceInfoItem value) {
        LogUtil2.logChunks("addDeviceInfo：addDeviceInfo" + value);
        try {
            if (!deviceInfoBuffer.toString().contains(value.getKey())) {
                if (deviceInfoBuffer.length() == 2) {
                    appendDeviceInfoPair("", value.getKey(), value.getValue());
                } else {
                    appendDeviceInfoPair(",", value.getKey(), value.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getBufferSize();
    }

    private static void appendDeviceInfoPair(String separator, String key, String value) {
        try {
            deviceInfoBuffer.insert(deviceInfoBuffer.length() - 1, separator + "\"" + key + "\":\"" + value + "\"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    synchronized int addSdkSessionItem(SdkSessionItem value) {
        try {
            if (sdkSessionInfoBuffer.length() > 2) {
                sdkSessionInfoBuffer.insert(sdkSessionInfoBuffer.length() - 1, ",\"" + value.getKey() + "\":\""
                        + value.getValue() + "\"");
            } else {
                sdkSessionInfoBuffer.insert(sdkSessionInfoBuffer.length() - 1, "\"" + value.getKey() + "\":\""
                        + value.getValue() + "\"");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getBufferSize();
    }

    private void updateRealTimeSdkSessionInfo(Context context) {
        try {
            LogUtil2.logChunks(">>>>>>judge if sdksessioninfo's normal data has got");
            boolean sdkSessionInfoUpdated = false;
            if (null != sdkSessionInfoBuffer && sdkSessionInfoBuffer.length() > 0) {
                JSONObject json;
                json = new JSONObject(sdkSessionInfoBuffer.toString());
                sdkSessionInfoUpdated = json.has("appVersion");
            }
            if (!sdkSessionInfoUpdated) {
                LogUtil2.logChunks(">>>>>>sdksessioninfo's normal data has not got and info is: " + sdkSessionInfoBuffer);
                LogUtil2.logChunks(">>>>>>start to init device info");
                AnalyticsCache.getInstance(context).initDeviceInfo(context);
            }
            LogUtil2.logChunks(">>>>>>updateRealTimeSDKSessionInfo start");
            String imei = DeviceInfo.imei;
            SdkSessionItem item;
            item = new SdkSessionItem("networkType", AnalyticsCache.getInstance(context).getNetworkType2());
            putSdkSessionInfo(item);
            item = new SdkSessionItem("account", DeviceInfo.accountName);
            putSdkSessionInfo(item);
            item = new SdkSessionItem("accountType", DeviceInfo.accountType);
            putSdkSessionInfo(item);
            item = new SdkSessionItem("imei", imei);
            putSdkSessionInfo(item);
            item = new SdkSessionItem("userId", DeviceInfo.userId);
            putSdkSessionInfo(item);
            item = new SdkSessionItem("sessionId", DeviceInfo.sessionId);
            putSdkSessionInfo(item);
            item = new SdkSessionItem("uploadTs", String.valueOf((System.currentTimeMillis() + DeviceInfo.lastBackgroundTs) + DeviceInfo.lastSessionTs));
            putSdkSessionInfo(item);
            item = new SdkSessionItem("promotion", DeviceInfo.getPromotionCode());
            putSdkSessionInfo(item);
            item = new SdkSessionItem("preloadedChannelId", DeviceInfo.getPreloadedChannelId());
            putSdkSessionInfo(item);
            LogUtil2.logChunks(">>>>>>updateRealTimeSDKSessionInfo success");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logChunks(">>>>>>updateRealTimeSDKSessionInfo failure and reason is " + e.getMessage());
        }

    }

    public synchronized int addCustomEvent(String eventId, MapData value, int eventTime, String eventBufferId) {
        StringBuffer sb = null;
        try {
            LogUtil2.logChunks("combineCusJson：combineCusJson");
            if (!customEventBuffers.containsKey(eventBufferId)) {
                createCustomEventBuffer(eventBufferId);
            }
            sb = customEventBuffers.get(eventBufferId);
            appendCustomEventJson(sb.length() == 2 ? "" : ",", eventId, value, eventTime, sb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkBufferSize(sb);
    }

    private static int checkBufferSize(StringBuffer sb) {
        if (null != sb) {
            try {
                int size = sb.toString().length();
                if (size >= 10240) {
                    AnalyticsCache.getInstance(ContextHolder.getContext()).checkAndUpload();
                }
                return size;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public synchronized String buildJsonString(Context context, boolean isExit) {
        try {
            LogUtil2.logChunks("getJsonString start isExit=" + isExit);
            DeviceInfo.loadUserInfo();
            boolean isFirstUploadInDay = false;
            boolean isChangedOfSDKSessionInfo = false;
            boolean isChangedOfClientInfo = false;
            boolean isChangedOfDeviceInfo = false;
            Editor editor = context.getSharedPreferences("loadInfoConfigure", Context.MODE_PRIVATE)
                    .edit();
            SharedPreferences timekeepSP = context.getSharedPreferences("loadInfoConfigure",
                    Context.MODE_PRIVATE);
            {//将页面加载耗时信息入队
                PageLoadData data = PageLoadData.getInstance();
                if (0 != data.getNumber()) {
                    HashMap<String, String> value = new HashMap<String, String>();
                    value.put("type", data.getType());
                    value.put("timestamp", data.getTimestamp());
                    value.put("loadTime", "" + data.getLoadTime());
                    value.put("number", "" + data.getNumber());
                    value.put("result", "0");
                    value.put("networkType", data.getNetworkType());
                    value.put("", DeviceInfo.unusedText != null ? DeviceInfo.unusedText : "");
                    this.appendCustomInfoMap(value);
                }
                if (0 != data.getNumber()) {
                    data.reset();
                }
            }
            resultBuffer.delete(1, resultBuffer.length() - 1);
            if (pageBuffer.length() == 2 && streamBuffer.length() == 2 && customInfoBuffer.length() == 2
                    && exceptionBuffer.length() == 2 && sessionStartBuffer.length() == 2
                    && sessionEndBuffer.length() == 2) {
                return "";
            }
            try {
                LogUtil2.logChunks(">>>>>>judge if deviceInfo's normal data has got");
                boolean deviceInfoUpdated = false;
                if (null != deviceInfoBuffer && deviceInfoBuffer.length() > 0) {
                    JSONObject json;
                    json = new JSONObject(deviceInfoBuffer.toString());
                    deviceInfoUpdated = json.has("appVersion");
                }
                if (!deviceInfoUpdated) {
                    LogUtil2.logChunks(">>>>>>deviceInfo's normal data has not got and info is: " + deviceInfoBuffer);
                    LogUtil2.logChunks(">>>>>>start to init device info");
                    AnalyticsCache.getInstance(context).initDeviceInfo(context);
                }
                //start---update device info
                String imei = DeviceInfo.imei;
                DeviceInfoItem imeiItem = new DeviceInfoItem("imei", imei);
                putDeviceInfo(imeiItem);
                DeviceInfoItem userIdItem = new DeviceInfoItem("userId", DeviceInfo.userId);
                putDeviceInfo(userIdItem);
                DeviceInfoItem uploadTsItem = new DeviceInfoItem("uploadTs", String.valueOf(System.currentTimeMillis() + DeviceInfo.lastBackgroundTs + DeviceInfo.lastSessionTs));
                putDeviceInfo(uploadTsItem);
                //end---update device info
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            //start---update client info
            {
                ClientInfoItem netWorkItem = new ClientInfoItem("networkType", AnalyticsCache.getInstance(context).getNetworkType2());
                putClientInfo(netWorkItem);

                ClientInfoItem uploadTsItem = new ClientInfoItem("uploadTs", String.valueOf(System.currentTimeMillis()));
                putClientInfo(uploadTsItem);
            }
            //end---update client info

            //start---update sdk session info
            updateRealTimeSdkSessionInfo(context);
            //end---update sdk session info
            //******判断是否为当天首次上报******
            Date currentDate = new Date(System.currentTimeMillis() + DeviceInfo.lastSessionTs + DeviceInfo.lastSessionTs);
            isFirstUploadInDay = !new SimpleDateFormat("yyyy-MM-dd").format(currentDate)
                    .equals(timekeepSP.getString("isFirstUploadInDay_ClientInfo", ""));
            JSONObject UUJSON = new JSONObject(clientInfoBuffer.toString());
            if (UUJSON.has("uploadTs")) {
                UUJSON.remove("uploadTs");
            }
            String ClientInfoStr = UUJSON.toString();
            //******判断ClientInfo是否更新******
            isChangedOfClientInfo = !(timekeepSP != null ? timekeepSP.getString("isNoChangeOfClientInfo", "") : "")
                    .equals(ClientInfoStr);
            //******判断SdkSessionInfo是否更新******
            String clientInfo = null;
            {
                BufferSDKSessionInfo preLoadedSeries = new BufferSDKSessionInfo();
                JSONObject json = new JSONObject(sdkSessionInfoBuffer.toString());
                preLoadedSeries.setApppkg(json.optString("apppkg"));
                preLoadedSeries.setAppVersion(json.optString("appVersion"));
                preLoadedSeries.setClientId(json.optString("clientId"));
                preLoadedSeries.setImei(json.optString("imei"));
                preLoadedSeries.setNetworkType(json.optString("networkType"));
                preLoadedSeries.setSessionId(json.optString("sessionId"));
                isChangedOfSDKSessionInfo = (DeviceInfo.preloadedSerial == null)
                        || !(DeviceInfo.preloadedSerial.toString().equals(preLoadedSeries.toString()));
            }
            BufferSDKSessionInfo SDKSessionSeries = new BufferSDKSessionInfo();
            {
                JSONObject json = new JSONObject(sdkSessionInfoBuffer.toString());
                SDKSessionSeries.setApppkg(json.optString("apppkg"));
                SDKSessionSeries.setAppVersion(json.optString("appVersion"));
                SDKSessionSeries.setClientId(json.optString("clientId"));
                SDKSessionSeries.setImei(json.optString("imei"));
                SDKSessionSeries.setNetworkType(json.optString("networkType"));
                SDKSessionSeries.setSessionId(json.optString("sessionId"));
                if (isFirstUploadInDay) {
                    if (null != editor) {
                        editor.putString("isFirstUploadInDay_ClientInfo",
                                new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
                    }
                    clientInfo = SDKSessionSeries.toString();
                    DeviceInfo.preloadedSerial = clientInfo;
                } else if (isChangedOfClientInfo) {
                    //如果ClientInfo有更新，则必定将SDKSessionInfo也一起更新
                    LogUtil2.logChunks("-----------isChangedOfClientInfo----------");
                    if (null != editor) {
                        editor.putString("isNoChangeOfClientInfo", ClientInfoStr).commit();
                    }
                    clientInfo = SDKSessionSeries.toString();
                    DeviceInfo.preloadedSerial = clientInfo;
                } else if (isChangedOfSDKSessionInfo) {
                    LogUtil2.logChunks("-----------isChangedOfSDKSessionInfo----------");
                    clientInfo = SDKSessionSeries.toString();
                    DeviceInfo.preloadedSerial = clientInfo;
                }
            }
            //******判断DeviceInfo是否更新******
            String deviceInfo = "{}";
            String isChangedOfDeviceInfoStr = timekeepSP.getString("isChangedOfDeviceInfo", "");
            BufferDeviceInfo_Part toSaveDeviceInfoPartRef = new BufferDeviceInfo_Part();
            {
                JSONObject json = new JSONObject(deviceInfoBuffer.toString());
                toSaveDeviceInfoPartRef.setAppchannel(json.optString("appchannel"));
                toSaveDeviceInfoPartRef.setOsversion(json.optString("osversion"));
                toSaveDeviceInfoPartRef.setUserId(json.optString("userId"));
                isChangedOfDeviceInfo = !isChangedOfDeviceInfoStr.equals(toSaveDeviceInfoPartRef.toString());
            }
            if (isFirstUploadInDay) {
                deviceInfo = deviceInfoBuffer.toString();
                //在这里执行deviceInfo的更新动作
                if (null != editor)
                    editor
                            .putString("isChangedOfDeviceInfo", toSaveDeviceInfoPartRef.toString())
                            .commit();
            } else if (isChangedOfDeviceInfo) {
                deviceInfo = deviceInfoBuffer.toString();
                //在这里执行deviceInfo的更新动作
                if (null != editor)
                    editor
                            .putString("isChangedOfDeviceInfo", toSaveDeviceInfoPartRef.toString())
                            .commit();
            }
            String toJoinBoxInfo = getBoxInfoJson(context);
            StringBuffer resultSB = resultBuffer;
            resultSB.insert(resultSB.length() - 1, "\"deviceInfo\":" + deviceInfo
                    + ",\"customInfo\":" + customInfoBuffer.toString() + ",\"exception\":"
                    + exceptionBuffer.toString() + ",\"sdkSessionInfo\":" + sdkSessionInfoBuffer.toString()
                    + (null != toJoinBoxInfo ? ",\"boxInfo\":" + toJoinBoxInfo : "")
                    + ",\"sessionStart\":" + sessionStartBuffer.toString() + ",\"sessionEnd\":" + sessionEndBuffer.toString());
            String result = resultBuffer.toString();
            LogUtil2.logChunks("getJsonString result=" + result);
            if (isExit) {
                AnalyticsCache.getInstance(context).resetJsonData();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getBoxInfoJson(Context context) throws JSONException {
        String result = null;
        SharedPreferences boxInfoSP = context.getSharedPreferences("SP_NAME_BOX_INFO",
                Context.MODE_PRIVATE);
        String boxInfoKey = "";
        if (null != boxInfoSP && boxInfoSP.contains(boxInfoKey)
                && !TextUtils.isEmpty(boxInfoSP.getString(boxInfoKey, ""))) {
            JSONObject boxInfoJson = new JSONObject();
            boxInfoJson.put(boxInfoKey, boxInfoSP.getString("", ""));
            boxInfoJson.put("stbModel", boxInfoSP.getString("SP_BOX_INFO_STB_MODEL", ""));
            boxInfoJson.put("memberPhoneNumber",
                    boxInfoSP.getString("SP_BOX_INFO_MEMBER_PHONE_NUMBER",
                            ""));
            boxInfoJson.put("adminPhoneNumber",
                    boxInfoSP.getString("SP_BOX_INFO_ADMIN_PHONE_NUMBER", ""));
            boxInfoJson.put("networkType",
                    boxInfoSP.getString("SP_BOX_INFO_NETWORK_TYPE", ""));
            boxInfoJson.put("mac",
                    boxInfoSP.getString("SP_BOX_INFO_MAC", ""));
            boxInfoJson.put("wifiMac",
                    boxInfoSP.getString("SP_BOX_INFO_WIFI_MAC", ""));
            result = boxInfoJson.toString();
        }
        return result;
    }

    public synchronized String buildCustomJson(Context context, boolean isExit, String eventBufferId) {
        String result = null;
        try {
            LogUtil2.logChunks("getCusJsonStr start isExit=" + isExit);
            DeviceInfo.loadUserInfo();
            updateRealTimeSdkSessionInfo(context);
            StringBuffer cus = customEventBuffers.get(eventBufferId);
            if (cus.toString().length() == 2) {
                result = "";
            } else {
                String toJoinBoxInfo = getBoxInfoJson(context);
                result = "{\"customEvent\":" + cus.toString()
                        + (null != toJoinBoxInfo ? ",\"boxInfo\":" + toJoinBoxInfo : "")
                        + ",\"sdkSessionInfo\":" + sdkSessionInfoBuffer.toString() + "}";
            }
            if (isExit) {
                createCustomEventBuffer(eventBufferId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void reset() {
        if (pageBuffer == null) {
            pageBuffer = new StringBuffer("[]");
        } else {
            pageBuffer.delete(1, pageBuffer.length() - 1);
        }
        if (streamBuffer == null) {
            streamBuffer = new StringBuffer("[]");
        } else {
            streamBuffer.delete(1, streamBuffer.length() - 1);
        }
        if (null == networkActionBuffer) {
            networkActionBuffer = new StringBuffer("[]");
        } else {
            networkActionBuffer.delete(1, networkActionBuffer.length() - 1);
        }

        if (customInfoBuffer == null) {
            customInfoBuffer = new StringBuffer("[]");
        } else {
            customInfoBuffer.delete(1, customInfoBuffer.length() - 1);
        }
        if (null == userInfoBuffer) {
            userInfoBuffer = new StringBuffer("{}");
        }
        if (null == sdkSessionInfoBuffer) {
            sdkSessionInfoBuffer = new StringBuffer("{}");
        }
        if (appSessionBuffer == null) {
            appSessionBuffer = new StringBuffer("[]");
        } else {
            appSessionBuffer.delete(1, appSessionBuffer.length() - 1);
        }
        if (sessionStartBuffer == null) {
            sessionStartBuffer = new StringBuffer("{}");
        } else {
            sessionStartBuffer.delete(1, sessionStartBuffer.length() - 1);
        }
        if (sessionEndBuffer == null) {
            sessionEndBuffer = new StringBuffer("{}");
        } else {
            sessionEndBuffer.delete(1, sessionEndBuffer.length() - 1);
        }
        if (null == clientInfoBuffer) {
            clientInfoBuffer = new StringBuffer("{}");
        }
        if (exceptionBuffer == null) {
            exceptionBuffer = new StringBuffer("[]");
        } else {
            exceptionBuffer.delete(1, exceptionBuffer.length() - 1);
        }
        if (resultBuffer == null) {
            resultBuffer = new StringBuffer("{}");
        }
        if (null == deviceInfoBuffer) {
            deviceInfoBuffer = new StringBuffer("{}");
        }
    }

    public synchronized void addSessionEnd(SessionEndBean param) {
        if (null == param) {
            return;
        }
        try {
            DeviceInfo.loadUserInfo();
            Context context = ContextHolder.getContext();
            String append = "\"endTs\":\"" + param.getEndTs()
                    + "\",\"duration\":\"" + param.getDuration()
                    + "\",\"sessionId\":\"" + param.get("sessionId")
                    + "\",\"session_suspend\":\"" + param.getSessionSuspend()
                    + "\",\"passby_duration\":\"" + param.getPassbyDuration()
                    + "\",\"udid\":\"" + DeviceInfo.generateUdid(context)
                    + "\",\"clientId\":\"" + MGAnalitics.getClientId() + "\",\"userId\":\""
                    + DeviceInfo.userId + "\",\"account\":\""
                    + DeviceInfo.accountName + "\"";
            sessionEndBuffer.insert(sessionEndBuffer.length() - 1, append);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void putClientInfo(ClientInfoItem item) throws JSONException {
        try {
            JSONObject json = new JSONObject(clientInfoBuffer.toString());
            if (json.has(item.getKey())) {
                json.remove(item.getKey());
            }
            json.put(item.getKey(), item.getValue());
            clientInfoBuffer.delete(0, clientInfoBuffer.length());
            clientInfoBuffer.append(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void putDeviceInfo(DeviceInfoItem item) throws JSONException {
        try {
            JSONObject json = new JSONObject(deviceInfoBuffer.toString());
            if (json.has(item.getKey())) {
                json.remove(item.getKey());
            }
            if (null != item.getValue() && !item.getValue().equals("null")) {
                json.put(item.getKey(), item.getValue());
            } else {
                json.put(item.getKey(), "");
            }
            deviceInfoBuffer.delete(0, deviceInfoBuffer.length());
            deviceInfoBuffer.append(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void reportData(AnalyticsBean data) {
        try {
            if (data == null) {
                throw new Exception("上报的数据不能为空，请确认上传是否正确");
            } else {
                LogUtil2.logChunks("combineJson：combineJson");
                executor.submit(new CombineTask(this, data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void putSdkSessionInfo(SdkSessionItem item) {
        try {
            JSONObject json = new JSONObject(sdkSessionInfoBuffer.toString());
            if (json.has(item.getKey())) {
                json.remove(item.getKey());
            }
            json.put(item.getKey(), item.getValue());
            sdkSessionInfoBuffer.delete(0, sdkSessionInfoBuffer.length());
            sdkSessionInfoBuffer.append(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadSession(UploadListener listener, Context context, boolean isExit, boolean isNeedCompress) {
        try {
            executor.submit(new JsonUploadTask(this, context, isExit, listener, isNeedCompress));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadCustomEvents(CustomEventUploadListener listener, Context context, boolean isExit, boolean isNeedCompress) {
        try {
            Set<String> keys = customEventBuffers.keySet();
            for (String key : keys) {
                executor.submit(new CusUploadTask(this, context, isExit, key, listener, isNeedCompress));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createCustomEventBuffer(String id) {
        StringBuffer sb = customEventBuffers.get(id);
        if (null == sb) {
            sb = new StringBuffer("[]");
        } else {
            sb.delete(1, sb.length() - 1);
        }
        customEventBuffers.put(id, sb);
    }

    public synchronized int addClientInfo(ClientInfoItem value) {
        try {
            if (clientInfoBuffer.length() > 2) {
                clientInfoBuffer.insert(clientInfoBuffer.length() - 1, ",\"" + value.getKey() + "\":\""
                        + value.getValue() + "\"");
            } else {
                clientInfoBuffer.insert(clientInfoBuffer.length() - 1, "\"" + value.getKey() + "\":\""
                        + value.getValue() + "\"");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getBufferSize();
    }

    public void clearCustomEventBuffers() {
        if (null == customEventBuffers) {
            customEventBuffers = new HashMap<String, StringBuffer>();
        } else {
            customEventBuffers.clear();
        }
    }

    public int getBufferSize() {
        int size = 0;
        try {
            size = exceptionBuffer.length() + pageBuffer.length() + streamBuffer.length() + deviceInfoBuffer.length() + customInfoBuffer.length();
            // Trigger an upload once the buffered data passes 10 KB
            if (size > 10 * 1024) {
                AnalyticsCache.getInstance(ContextHolder.getContext()).checkAndUpload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
