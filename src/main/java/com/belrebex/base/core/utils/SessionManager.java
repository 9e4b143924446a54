package com.belrebex.base.core.utils;

import android.os.SystemClock;
import android.text.TextUtils;

/**
 * The signed-in session in memory: who is signed in, the session token, and the offset that turns
 * the boot clock into server time.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private volatile String userId = "";
    private volatile String userName = "";
    private volatile String phone = "";
    private volatile String token = "";
    private volatile long timeOffset;
    private volatile boolean hasTimeOffset;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName == null ? "" : userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    /** The key that signs requests of this session: its token. */
    public String getAuthKey() {
        return token;
    }

    /** serverTime - elapsedRealtime at the moment the server time was learnt. */
    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
        this.hasTimeOffset = true;
    }

    public void setUserInfo(long serverTime, String userId) {
        setTimeOffset(serverTime - SystemClock.elapsedRealtime());
        setUserId(userId);
    }

    /** Server time, kept by the boot clock so that changing the phone's clock does not move it. */
    public long getServerTime() {
        return hasTimeOffset ? SystemClock.elapsedRealtime() + timeOffset : System.currentTimeMillis();
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
    }

    public void clear() {
        userId = "";
        userName = "";
        phone = "";
        token = "";
        timeOffset = 0;
        hasTimeOffset = false;
    }
}
