/*
 * Stores key-value data per user in Android SharedPreferences, reached through a lazily created
 * singleton. Every read and write first calls ensurePrefs, which opens a preference file named
 * from the signed-in user id and the current server host. When no user id is available,
 * ensurePrefs returns true, and the calling method either returns a default (0, "", false, null or
 * the given default) or does nothing. The opened file stays cached, so another user's file is
 * opened only after clear(). Settings that do not depend on the user go through the shared
 * PreferenceCache from getCache.
 */
package com.belrebex.base.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zendarel.cache.PreferenceCache;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.utils.JsonUtils;
import com.belrebex.component.AppContext;

import java.lang.reflect.Type;
import java.util.Map;

public class PreferenceUtils {
    private static PreferenceUtils sInstance = null;

    private static PreferenceCache sCache = null;
    private SharedPreferences prefs;

    private PreferenceUtils() {
    }

    public static PreferenceUtils getInstance() {
        if (sInstance == null) {
            sInstance = new PreferenceUtils();
        }
        return sInstance;
    }

    /**
     * Fetches the PreferenceCache singleton once and keeps it; getCommonInstance returns the same
     * object.
     */
    public static PreferenceCache getCache() {
        if (sCache == null) {
            sCache = PreferenceCache.getInstance();
        }
        return sCache;
    }

    public boolean contains(String key) {
        if (ensurePrefs()) {
            return false;
        }
        return prefs.contains(key);
    }

    /**
     * The boolean, int and long ...2 writers use apply, which returns before the value reaches
     * disk.
     */
    public void putBoolean2(String key, boolean value) {
        if (ensurePrefs()) {
            return;
        }
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Unlike the other ...2 writers, this one uses commit and blocks until the value is written.
     */
    public void putString2(String key, String value) {
        if (ensurePrefs()) {
            return;
        }
        prefs.edit().putString(key, value).commit();
    }

    public void putInt2(String key, int value) {
        if (ensurePrefs()) {
            return;
        }
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong2(String key, long value) {
        if (ensurePrefs()) {
            return;
        }
        prefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        if (ensurePrefs()) {
            return 0;
        }
        return prefs.getLong(key, 0);
    }

    public long getLongOrDefault(String key, long defaultValue) {
        if (ensurePrefs()) {
            return defaultValue;
        }
        return prefs.getLong(key, defaultValue);
    }

    public int getInt(String key) {
        if (ensurePrefs()) {
            return 0;
        }
        return prefs.getInt(key, 0);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        if (ensurePrefs()) {
            return defaultValue;
        }
        return prefs.getInt(key, defaultValue);
    }

    /**
     * With no signed-in user this returns an editor on the common PreferenceCache, so writes made
     * through it go to the store shared by all users.
     */
    public SharedPreferences.Editor edit() {
        if (ensurePrefs()) {
            return getCache().edit();
        }
        return prefs.edit();
    }

    public String getString(String key) {
        if (ensurePrefs()) {
            return "";
        }
        return prefs.getString(key, "");
    }

    public boolean getBoolean(String key) {
        if (ensurePrefs()) {
            return false;
        }
        // A missing key gives false.
        if (!prefs.contains(key)) {
            return false;
        } else {
            return prefs.getBoolean(key, false);
        }
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        if (ensurePrefs()) {
            return defaultValue;
        }
        if (!prefs.contains(key)) {
            return defaultValue;
        } else {
            return prefs.getBoolean(key, defaultValue);
        }
    }

    /**
     * 初始化 SharedPreferences，无法初始化时返回 true
     */
    public boolean ensurePrefs() {
        // Returns false once prefs can be used and true when it cannot, so callers read true as
        // "skip and use the default". Only the first successful call builds the file; later calls
        // return false at once.
        if (prefs == null) {
            String userId = AccountUtils.getInstance().getUserId();
            if (TextUtils.isEmpty(userId)) {
                return true;
            }

            String host = ConnectionPool.getInstance().getHost();
            String domainUserId;

            // An empty host or the host prod.example uses the bare user id, and any other host is
            // prefixed to it. User 42 on host dev.example opens youbandev.example42, and on
            // prod.example opens youban42.
            if (TextUtils.isEmpty(host) || host.equals("prod.example")) {
                domainUserId = userId;
            } else {
                domainUserId = host + userId;
            }

            prefs = AppContext.getContext().getSharedPreferences("youban" + domainUserId, Context.MODE_PRIVATE);
        }
        return false;
    }

    /**
     * Drops both the singleton and the open file; the next getInstance creates a new instance that
     * opens preferences for whoever is signed in at that time. Code still holding the old instance
     * also reopens the file on its next call, since prefs is null.
     */
    public void clear() {
        sInstance = null;
        prefs = null;
    }

    public void putObject(String key, Object bean) {
        if (ensurePrefs()) {
            return;
        }
        // A null bean removes the key; otherwise the bean is stored as JSON with commit. Here
        // edit() always targets the user's file, because ensurePrefs has already succeeded.
        if (bean == null) {
            edit().remove(key).apply();
        } else {
            edit().putString(key, JsonUtils.toJson(bean)).commit();
        }
    }

    public <T> T getObject(String key, Type type) {
        if (ensurePrefs()) {
            return null;
        }
        // Missing or empty stored JSON gives null; otherwise JsonUtils.fromJson parses it as type.
        String json = prefs.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return JsonUtils.fromJson(json, type);
        }
    }

    public void putMap(String key, Map map) {
        if (ensurePrefs()) {
            return;
        }
        // Works like putObject, but the JSON write uses apply.
        if (map == null) {
            edit().remove(key).apply();
        } else {
            edit().putString(key, JsonUtils.toJson(map)).apply();
        }
    }

    public <T> T getObjectWithType(String key, Type type) {
        if (ensurePrefs()) {
            return null;
        }
        String json = prefs.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            // Works like getObject, but parses through JsonUtils.parseJson.
            return JsonUtils.parseJson(json, type);
        }
    }

    public void remove2(String key) {
        if (ensurePrefs()) {
            return;
        }
        prefs.edit().remove(key).apply();
    }

    /**
     * The app-wide preferences that do not depend on the signed-in user.
     */
    public static PreferenceCache getCommonInstance() {
        return getCache();
    }

    /** Writes at once (commit), unlike the "2" variants, which write in the background. */
    public void putString(String key, String value) {
        if (ensurePrefs()) {
            return;
        }
        prefs.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        if (ensurePrefs()) {
            return;
        }
        // Uses commit, unlike putBoolean2.
        prefs.edit().putBoolean(key, value).commit();
    }

    public void putLong(String key, long value) {
        if (ensurePrefs()) {
            return;
        }
        prefs.edit().putLong(key, value).commit();
    }

    public void put(String key, long value) {
        // These aliases forward unchanged: put to putLong (commit), getNumber to getLong,
        // getStoredString to getString, the ...WithDefault methods to the ...OrDefault ones, and
        // remove to remove2 (apply).
        putLong(key, value);
    }

    public long getNumber(String key) {
        return getLong(key);
    }

    public String getStoredString(String key) {
        return getString(key);
    }

    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return getBooleanOrDefault(key, defaultValue);
    }

    public long getLongWithDefault(String key, long defaultValue) {
        return getLongOrDefault(key, defaultValue);
    }

    public void remove(String key) {
        remove2(key);
    }
}
