/*
 * Each lookup reads the values set at run time first, then the built-in defaults. init() stores
 * the context and merges the saved preferences into the run-time values without overwriting any
 * set earlier. save() writes to memory and to the file. Every access to the maps is synchronized
 * on the class. init() has to run first for anything to reach the file or for prefs() to work.
 */
package com.huawei.mcs.base.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.huawei.mcs.base.McsContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's settings: built-in defaults, values set at run time, and values saved to the
 * preferences file "mcs_config" (kept across runs). The server address is the setting
 * {@link #KEY_SERVER_ADDRESS}.
 */
public final class McsConfig {

    /** Base address (scheme, host, port) that relative request paths are resolved against. */
    public static final String KEY_SERVER_ADDRESS = "addr_mcs";

    private static final String PREFS_NAME = "mcs_config";

    /**
     * Defaults mix String, Integer and Boolean values; get() turns any of them into text.
     */
    private static final Map<String, Object> DEFAULTS = new HashMap<String, Object>();

    /**
     * Values set at run time plus those loaded from the file; a key here hides its default.
     */
    private static final Map<String, Object> VALUES = new HashMap<String, Object>();

    static {
        DEFAULTS.put("Mcs_Request_SocketBuffer", "8192");
        DEFAULTS.put("Mcs_ProgressInterval", Integer.valueOf(500));
        DEFAULTS.put("Mcs_GZip_Request", Boolean.TRUE);
        DEFAULTS.put("Mcs_GZip_Response", Boolean.TRUE);
        DEFAULTS.put("autoFillRouteCode", Boolean.TRUE);
        DEFAULTS.put("use_https_auth", Boolean.FALSE);
        DEFAULTS.put("use_https_hicloud_file", Boolean.FALSE);
        DEFAULTS.put("use_https_hicloud_msg", Boolean.FALSE);
        DEFAULTS.put("use_https_hicloud_trans", Boolean.FALSE);
        DEFAULTS.put("hiCloud_flashupload", Boolean.TRUE);
        DEFAULTS.put("hiCloud_GZip_Upload", Boolean.TRUE);
        DEFAULTS.put("hiCloud_GZip_Download", Boolean.TRUE);
        DEFAULTS.put("hiCloud_Upload_ExpireTime", Integer.valueOf(24 * 60));
        DEFAULTS.put("hiCloud_SyncCacheOperation", Integer.valueOf(0));
        DEFAULTS.put("hiCloud_FileOprListDirSyncType", Integer.valueOf(0));
        DEFAULTS.put("HiCloud_Msg_DelSessionMsgs", Integer.valueOf(100));
        DEFAULTS.put("HiCloud_Msg_DelSessionMax", "100");
        DEFAULTS.put("HiCloud_Msg_IgnorMMS", "false");
        DEFAULTS.put("HiCloud_Msg_IgnorDraft", "true");
        DEFAULTS.put("HiCloud_TransTask_MaxTotal", "100");
        DEFAULTS.put("HiCloud_BakTask_Overwrite", "0");
        DEFAULTS.put("HiCloud_FileTask_Overwrite", "0");
        DEFAULTS.put("SmsBackupBatchCount", "50");
        DEFAULTS.put("user_token_expire", "86400");
        DEFAULTS.put("applicationClientType", "1");
        DEFAULTS.put("applicationVersion", "1.0.0");
    }

    private McsConfig() {
    }

    /** Hands the SDK its context and loads the saved settings. */
    public static synchronized void init(Context context) {
        McsContext.setContext(context.getApplicationContext());
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            // A key set before init keeps its value over the one saved in the file.
            if (!VALUES.containsKey(e.getKey())) {
                VALUES.put(e.getKey(), e.getValue());
            }
        }
        // The user agent is built only when neither the file nor an earlier call gave one; it
        // reads the client type and version, so custom values must be set before init to be used.
        if (get("hiCloud_X_UserAgent") == null) {
            initUserAgent();
        }
    }

    public static Context getApplicationContext() {
        return McsContext.getContext();
    }

    public static synchronized Object getObject(String key) {
        // containsKey rather than a null check, so a key set to null here hides its default and
        // reads as null.
        if (VALUES.containsKey(key)) {
            return VALUES.get(key);
        }
        return DEFAULTS.get(key);
    }

    public static String get(String key) {
        Object value = getObject(key);
        // An Integer default of 500 comes back as "500"; an unknown key gives null.
        return value == null ? null : String.valueOf(value);
    }

    /** The setting as a boolean (a Boolean, or text "true"/"false"); def when unset. */
    public static boolean getObjectConvert(String key, boolean def) {
        Object value = getObject(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Text goes through Boolean.parseBoolean, so "TRUE" gives true and "yes" false; empty
        // text, numbers and unset keys fall back to def.
        if (value instanceof String && !((String) value).isEmpty()) {
            return Boolean.parseBoolean((String) value);
        }
        return def;
    }

    public static boolean getBoolean(String key, boolean def) {
        return getObjectConvert(key, def);
    }

    public static synchronized void setString(String key, String value) {
        VALUES.put(key, value);
    }

    public static synchronized void setObject(String key, Object value) {
        VALUES.put(key, value);
    }

    /** Sets the values and saves them to the preferences file. */
    public static synchronized void save(Map<String, String> values) {
        if (values == null) {
            return;
        }
        // Without a context (init not yet called) the values are kept in memory only.
        SharedPreferences.Editor editor = McsContext.getContext() == null ? null : prefs().edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            VALUES.put(e.getKey(), e.getValue());
            if (editor != null) {
                editor.putString(e.getKey(), e.getValue());
            }
        }
        if (editor != null) {
            // apply() writes the file in the background; the in-memory values are already set.
            editor.apply();
        }
    }

    /** Builds the x-UserAgent header value from the client type and version. */
    public static void initUserAgent() {
        // With the defaults this reads "1|<model>|Android <release>|1.0.0", fields split by '|'.
        setString("hiCloud_X_UserAgent", get("applicationClientType") + "|" + Build.MODEL + "|Android "
                + Build.VERSION.RELEASE + "|" + get("applicationVersion"));
    }

    private static SharedPreferences prefs() {
        // Dereferences the stored context, so this needs init() to have run.
        return McsContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
