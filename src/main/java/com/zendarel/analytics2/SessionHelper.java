/*
 * Keeps one analytics session per process and the heartbeat loop tied to it. createSession and
 * updateSession stamp session fields onto a freshly built base-parameter object, queue it in
 * pendingSessions and ask UploadManager to send local data. submitSessions posts the newest queued
 * records, applies the server's heartbeat settings and schedules the next heartbeat message. That
 * message is handled by HeartbeatHandler, and sendHeartbeat posts its payload, then either
 * reschedules or starts a new session. Scheduling is gated by heartbeatEnabled, which
 * pauseHeartbeat and resumeHeartbeat toggle, and the package-visible fields are shared with
 * HeartbeatHandler.
 */
package com.zendarel.analytics2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.valrerex.analitics.common.DeviceInfo;
import com.valrerex.analitics.common.ServerUrls;
import com.valrerex.analitics.common.UploadManager;
import com.valrerex.analitics.domain.ExtraInfo;
import com.valrerex.analitics.sdk.MGAnalitics;
import com.zendarel.analytics.AnalyticsCache;
import com.zendarel.analytics.LogUtil2;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionHelper {
    private static SessionHelper instance = null;
    private Context context;
    /**
     * First is the session id (device id followed by creation millis), second the version (millis
     * of the last create or update), third the device id; null until createSession succeeds.
     */
    ExtraInfo session;
    /**
     * Cache read by getCurrentSession, which returns it whenever it is non-null, so callers must
     * null it before they want a rebuilt object.
     */
    private JSONObject sessionJson;
    /**
     * Built by HeartbeatHandler and serialized by sendHeartbeat; null until the first heartbeat
     * message arrives while a session exists.
     */
    JSONObject heartbeatJson = null;
    /**
     * Default 5; replaced by the server's value after a successful submit.
     */
    private int maxHeartbeatMiss = 5;
    /**
     * Seconds between heartbeats; scheduleHeartbeat multiplies by 1000, so the default 10 becomes
     * a 10000 ms delay. A successful submit replaces it with the server's value.
     */
    private int heartbeatInterval = 10;
    int heartbeatSeq = 0;
    private int sessionSeq = 0;
    /**
     * Session records waiting to be submitted; submitSessions trims it to the newest three before
     * each send.
     */
    private JSONArray pendingSessions = new JSONArray();
    /**
     * Size of the batch currently being sent, compared with the queue length after the response to
     * detect records added during the request.
     */
    private int uploadCount = 0;
    /**
     * Millis when the current submit started; a call within 60000 ms of it is refused, and 0 means
     * no submit is in flight.
     */
    private long lastSubmitTime = 0;
    private boolean heartbeatEnabled = true;
    /**
     * The handler binds to the looper of the thread that constructs this object, so SessionHelper
     * must be created on a thread that has one.
     */
    Handler heartbeatHandler = new HeartbeatHandler(this);

    public static SessionHelper getInstance() {
        if (instance == null) {
            instance = new SessionHelper();
        }
        return instance;
    }

    public SessionHelper() {
        LogUtil2.logChunks("Create MGSessionHelper obj");
        this.context = ContextHolder.getContext();
    }

    // Returns the last numItems entries of source (all of them if there are fewer).
    private static JSONArray takeLast(JSONArray source, int numItems) throws JSONException {
        JSONArray result = new JSONArray();
        // With 5 entries and numItems 3, startFrom is 2 and indices 2, 3 and 4 are copied; with 2
        // entries, startFrom clamps to 0 and both are copied.
        int startFrom = source.length() - numItems;
        int numItems2 = numItems;
        if (startFrom < 0) {
            startFrom = 0;
            numItems2 = source.length();
        }
        for (int i = 0; i < numItems2; i++) {
            result.put(source.getJSONObject(startFrom + i));
        }
        return result;
    }

    /**
     * The pending heartbeat is removed before posting, so at most one message with what 0 is
     * queued at a time.
     */
    private void scheduleHeartbeat() {
        if (!this.heartbeatEnabled) {
            LogUtil2.logChunks("Don't allow to continue heartbeat");
            return;
        }
        cancelHeartbeat();
        this.heartbeatHandler.sendEmptyMessageDelayed(0, this.heartbeatInterval * 1000);
    }

    private void cancelHeartbeat() {
        this.heartbeatHandler.removeMessages(0);
    }

    /**
     * Builds device, OS, network, login and app groups into one object, and also stores it in
     * sessionJson. It throws rather than returning a partial object if a lookup fails.
     */
    public JSONObject buildBaseParams(String accountName, String accountType, String userId) throws PackageManager.NameNotFoundException, JSONException {
        JSONObject osInfo = new JSONObject();
        JSONObject loginInfo = new JSONObject();
        JSONObject netInfo = new JSONObject();
        JSONObject appInfo = new JSONObject();
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("uuid", DeviceInfo.generateUdid(this.context));
        deviceInfo.put("androidId", DeviceInfo.getEncodedAndroidId(this.context));
        deviceInfo.put("model", Build.MODEL);
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        deviceInfo.put("width", dm.widthPixels);
        deviceInfo.put("height", dm.heightPixels);
        netInfo.put("type", AnalyticsCache.getInstance(this.context).getNetworkType2());
        // The operator is queried only when READ_PHONE_STATE is granted; otherwise a fixed
        // placeholder string is sent.
        netInfo.put("carrier", DeviceInfo.hasPermission(this.context, "android.permission.READ_PHONE_STATE") ? DeviceInfo.getOperatorType(this.context) : "未知");
        osInfo.put("type", "Android");
        osInfo.put("version", String.valueOf(Build.VERSION.SDK_INT));
        // loginInfo stays empty unless a name or type is non-empty; a null userId then leaves its
        // key absent, because org.json put with null removes the mapping.
        if ((accountName != null && accountName.length() > 0) || (accountType != null && accountType.length() > 0)) {
            loginInfo.put("loginName", accountName);
            loginInfo.put("loginType", accountType);
            loginInfo.put("userId", userId);
        }
        appInfo.put("appCid", MGAnalitics.getClientId());
        appInfo.put("appVersion", DeviceInfo.getVersionName(this.context));
        appInfo.put("packageName", this.context.getPackageName());
        appInfo.put("isCanUsePhotos", DeviceInfo.hasPermission(this.context, "android.permission.READ_EXTERNAL_STORAGE") || DeviceInfo.hasPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE"));
        appInfo.put("isCanUseCamera", DeviceInfo.hasPermission(this.context, "android.permission.CAMERA"));
        appInfo.put("isLocationServiceOpen", DeviceInfo.hasPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") || DeviceInfo.hasPermission(this.context, "android.permission.ACCESS_FINE_LOCATION"));
        // The notification check is used only on API 19 and later; older devices are reported as
        // enabled.
        if (Build.VERSION.SDK_INT >= 19) {
            appInfo.put("isNotificationServiceOpen", DeviceInfo.isNotificationOpEnabled(this.context));
        } else {
            appInfo.put("isNotificationServiceOpen", true);
        }
        appInfo.put("sdk", new JSONObject());
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("device", deviceInfo);
        jsonParams.put("os", osInfo);
        jsonParams.put("loginInfo", loginInfo);
        jsonParams.put("network", netInfo);
        jsonParams.put("appInfo", appInfo);
        this.sessionJson = jsonParams;
        return this.sessionJson;
    }

    /**
     * Keeps the session id and device id but bumps the version to now and increments sessionSeq.
     * Without a session, it delegates to createSession instead.
     */
    public void updateSession(String reason) {
        try {
            if (this.session == null) {
                createSession();
                return;
            }
            LogUtil2.logChunks("updateSession start for " + reason);
            long now = System.currentTimeMillis();
            this.session.setSecond(String.valueOf(now));
            // Clearing the cache first makes getCurrentSession rebuild base params, so each queued
            // record is a new object with current login and network state rather than a mutation
            // of one already queued.
            this.sessionJson = null;
            this.sessionJson = getCurrentSession();
            this.sessionJson.put("sessionId", this.session.getFirst());
            this.sessionJson.put("sessionVer", this.session.getSecond());
            this.sessionJson.put("sessionCid", this.session.getThird());
            // After createSession sets 1, the first update sends 2, the next 3.
            this.sessionJson.put("sessionSeq", ++this.sessionSeq);
            this.sessionJson.put("timesTamp", String.valueOf(now / 1000));
            this.pendingSessions.put(this.sessionJson);
            // The heartbeat stops here; the submit completion paths in submitSessions are what
            // schedule it again.
            cancelHeartbeat();
            UploadManager.getInstance().sendLocalDataAsync();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logChunks("updateSession exception: " + e.getMessage());
        }
    }

    public void createSession() {
        try {
            LogUtil2.logChunks("createSession start");
            ExtraInfo newSession = new ExtraInfo();
            long now = System.currentTimeMillis();
            // The id is the device id with the creation millis appended, so it changes on every
            // new session even though sessionCid stays the same.
            newSession.setFirst(DeviceInfo.generateUdid(this.context) + now);
            newSession.setSecond(String.valueOf(now));
            newSession.setThird(DeviceInfo.generateUdid(this.context));
            this.session = newSession;
            this.sessionJson = null;
            this.sessionJson = getCurrentSession();
            this.sessionJson.put("sessionId", this.session.getFirst());
            this.sessionJson.put("sessionVer", this.session.getSecond());
            this.sessionJson.put("sessionCid", this.session.getThird());
            // Both counters restart, so a new session's first record has sessionSeq 1 and its
            // first heartbeat heartbeatSeq 1.
            this.sessionSeq = 1;
            this.sessionJson.put("sessionSeq", 1);
            this.sessionJson.put("timesTamp", String.valueOf(now / 1000));
            this.pendingSessions.put(this.sessionJson);
            this.heartbeatSeq = 0;
            cancelHeartbeat();
            UploadManager.getInstance().sendLocalDataAsync();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logChunks("createSession exception: " + e.getMessage());
        }
    }

    /**
     * Re-enables scheduling. With a session, it posts a heartbeat immediately instead of after the
     * interval; without one, only the flag changes.
     */
    public void resumeHeartbeat() {
        this.heartbeatEnabled = true;
        if (this.session == null) {
            return;
        }
        cancelHeartbeat();
        this.heartbeatHandler.sendEmptyMessage(0);
    }

    public void pauseHeartbeat() {
        // Clearing the flag makes scheduleHeartbeat a no-op, so response handlers in
        // submitSessions and sendHeartbeat do not restart the loop.
        this.heartbeatEnabled = false;
        this.heartbeatHandler.removeMessages(0);
    }

    public JSONObject getCurrentSession() throws PackageManager.NameNotFoundException, JSONException {
        if (this.sessionJson != null) {
            return this.sessionJson;
        }
        // Login fields come from DeviceInfo, so login data saved before this call appears in the
        // rebuilt object.
        return buildBaseParams(DeviceInfo.accountName, DeviceInfo.loginType, DeviceInfo.userId);
    }

    /**
     * Returns true only when the server answers 200 with resultCode SUCCESS and a data object.
     * Every other outcome returns false or rethrows, and each path ends by scheduling a heartbeat
     * or calling itself again.
     */
    public boolean submitSessions() {
        try {
            HttpURLConnection conn = null;
            try {
                if (this.pendingSessions.length() == 0) {
                    LogUtil2.logChunks("requestSubmit session count for upload is 0, return");
                    return false;
                }
                long now = System.currentTimeMillis();
                // For example, with lastSubmitTime 100000 and now 150000, the gap of 50000 is
                // within 60000, so the call is refused. Completion paths reset it to 0 so the next
                // call passes.
                if (now - this.lastSubmitTime <= 60000) {
                    LogUtil2.logChunks("requestSubmit is running, wait for end");
                    return false;
                }
                // Stamped before any network I/O, so calls made while this request runs are
                // refused by the check above.
                this.lastSubmitTime = now;
                String submitUrl = ServerUrls.submitUrl;
                LogUtil2.logChunks("requestSubmit.url: " + submitUrl);
                conn = UploadManager.openJsonConnection(new URL(submitUrl));
                OutputStream outputStream = conn.getOutputStream();
                DataOutputStream wr = new DataOutputStream(outputStream);
                // Older records beyond the newest three are dropped from the queue, not just from
                // this request.
                if (this.pendingSessions.length() > 3) {
                    this.pendingSessions = takeLast(this.pendingSessions, 3);
                }
                this.uploadCount = this.pendingSessions.length();
                String content = this.pendingSessions.toString();
                LogUtil2.logChunks("requestSubmit.content: " + content);
                wr.write(content.getBytes());
                wr.flush();
                wr.close();
                outputStream.close();
                int status = conn.getResponseCode();
                if (status == 200) {
                    String resp = UploadManager.readResponse(conn, "SessionSubmit");
                    if (resp != null && resp.length() > 0 && resp.trim().startsWith("{")) {
                        JSONObject root = new JSONObject(resp);
                        if (root.getString("resultCode").equals("SUCCESS")) {
                            LogUtil2.logChunks("requestSubmit success：" + resp);
                            JSONObject dataJson = root.getJSONObject("data");
                            if (dataJson != null) {
                                this.heartbeatInterval = dataJson.getInt("heartbeatInterval");
                                this.maxHeartbeatMiss = dataJson.getInt("maxHeartbeatMiss");
                                // Records queued during the request make the length exceed
                                // uploadCount. If 3 were sent and 1 was added, the length is 4 and
                                // only the last 1 is kept, and lastSubmitTime 0 triggers the
                                // immediate resubmit below.
                                if (this.uploadCount < this.pendingSessions.length()) {
                                    this.pendingSessions = takeLast(this.pendingSessions, this.pendingSessions.length() - this.uploadCount);
                                    this.lastSubmitTime = 0L;
                                } else {
                                    this.pendingSessions = new JSONArray();
                                }
                                this.uploadCount = 0;
                                // The recursive call handles its own heartbeat scheduling, so this
                                // path returns without scheduling.
                                if (this.lastSubmitTime == 0 && this.pendingSessions.length() > 0) {
                                    LogUtil2.logChunks("requestSubmit again to upload new sessions");
                                    submitSessions();
                                    return true;
                                }
                                this.lastSubmitTime = 0L;
                                scheduleHeartbeat();
                                return true;
                            }
                            this.uploadCount = 0;
                            // On failure, the queue is kept intact for the next attempt, and
                            // lastSubmitTime is cleared so that attempt is not throttled.
                            if (this.lastSubmitTime != 0 || this.pendingSessions.length() <= 0) {
                                this.lastSubmitTime = 0L;
                                scheduleHeartbeat();
                                return false;
                            }
                            LogUtil2.logChunks("requestSubmit again to upload new sessions");
                            submitSessions();
                            return false;
                        }
                        LogUtil2.logChunks("requestSubmit failed resp=" + resp);
                        this.uploadCount = 0;
                        if (this.lastSubmitTime != 0 || this.pendingSessions.length() <= 0) {
                            this.lastSubmitTime = 0L;
                            scheduleHeartbeat();
                            return false;
                        }
                        LogUtil2.logChunks("requestSubmit again to upload new sessions");
                        submitSessions();
                        return false;
                    }
                    LogUtil2.logChunks("requestSubmit failed resp=" + resp);
                    this.uploadCount = 0;
                    if (this.lastSubmitTime != 0 || this.pendingSessions.length() <= 0) {
                        this.lastSubmitTime = 0L;
                        scheduleHeartbeat();
                        return false;
                    }
                    LogUtil2.logChunks("requestSubmit again to upload new sessions");
                    submitSessions();
                    return false;
                }
                // A non-200 status keeps every queued record; only the connection is released.
                LogUtil2.logChunks("requestSubmit failed resp code=" + conn.getResponseCode());
                conn.disconnect();
                this.uploadCount = 0;
                if (this.lastSubmitTime != 0 || this.pendingSessions.length() <= 0) {
                    this.lastSubmitTime = 0L;
                    scheduleHeartbeat();
                    return false;
                }
                LogUtil2.logChunks("requestSubmit again to upload new sessions");
                submitSessions();
                return false;
            } catch (Exception e) {
                LogUtil2.logChunks("requestSubmit exception: " + e.getMessage());
                if (conn != null) {
                    conn.disconnect();
                }
                this.uploadCount = 0;
                if (this.lastSubmitTime != 0 || this.pendingSessions.length() <= 0) {
                    this.lastSubmitTime = 0L;
                    scheduleHeartbeat();
                    return false;
                }
                LogUtil2.logChunks("requestSubmit again to upload new sessions");
                submitSessions();
                return false;
            }
        } catch (Throwable th) {
            this.uploadCount = 0;
            if (this.lastSubmitTime != 0 || this.pendingSessions.length() <= 0) {
                this.lastSubmitTime = 0L;
                scheduleHeartbeat();
                throw th;
            }
            LogUtil2.logChunks("requestSubmit again to upload new sessions");
            submitSessions();
            throw th;
        }
    }

    /**
     * Posts the payload HeartbeatHandler prepared. If it is null, the resulting exception is
     * caught and the heartbeat is simply rescheduled. Every failure reschedules, so the loop keeps
     * running while heartbeats are enabled.
     */
    public boolean sendHeartbeat() {
        HttpURLConnection conn = null;
        try {
            String heartbeatUrl = ServerUrls.heartbeatUrl;
            LogUtil2.logChunks("requestHeartbeat.url: " + heartbeatUrl);
            conn = UploadManager.openJsonConnection(new URL(heartbeatUrl));
            OutputStream outputStream = conn.getOutputStream();
            DataOutputStream wr = new DataOutputStream(outputStream);
            String content = this.heartbeatJson.toString();
            LogUtil2.logChunks("requestHeartbeat.content: " + content);
            wr.write(content.getBytes());
            wr.flush();
            wr.close();
            outputStream.close();
            int status = conn.getResponseCode();
            if (status == 200) {
                String resp = UploadManager.readResponse(conn, "SessionHeartbeat");
                if (resp != null && resp.length() > 0 && resp.trim().startsWith("{")) {
                    JSONObject root = new JSONObject(resp);
                    if (root.getString("resultCode").equals("SUCCESS")) {
                        LogUtil2.logChunks("requestHeartbeat success：" + resp);
                        JSONObject dataJson = root.getJSONObject("data");
                        if (dataJson != null) {
                            cancelHeartbeat();
                            // getBoolean throws if the key is missing; the catch then reschedules.
                            // When a new session is needed, createSession cancels the heartbeat,
                            // and scheduling resumes after the next submit.
                            if (dataJson.getBoolean("needNewSession")) {
                                createSession();
                            } else {
                                scheduleHeartbeat();
                            }
                            return true;
                        }
                        scheduleHeartbeat();
                        return false;
                    }
                    LogUtil2.logChunks("requestHeartbeat failed resp=" + resp);
                    scheduleHeartbeat();
                    return false;
                }
                LogUtil2.logChunks("requestHeartbeat failed resp=" + resp);
                scheduleHeartbeat();
                return false;
            }
            LogUtil2.logChunks("requestHeartbeat failed resp code=" + conn.getResponseCode());
            conn.disconnect();
            scheduleHeartbeat();
            return false;
        } catch (Exception e) {
            LogUtil2.logChunks("requestHeartbeat exception: " + e.getMessage());
            if (conn != null) {
                conn.disconnect();
            }
            scheduleHeartbeat();
            return false;
        }
    }
}
