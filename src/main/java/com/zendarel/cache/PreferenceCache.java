/*
 * Wraps one private SharedPreferences file for app-wide values, bound to whatever context
 * AppContext currently returns. Reads fall back to "", false or 0, or to a given default. Each
 * setter writes one key through a fresh editor: the plain ones use commit, which blocks until the
 * value is written, and those ending in 2 use apply, which writes in the background.
 */
package com.zendarel.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrebex.component.AppContext;

/**
 * App-wide preferences that do not belong to one user (push tokens, the accounts used to sign in,
 * version markers). Missing keys read as "", false or 0 unless a default is given.
 */
public class PreferenceCache {
    private static final String FILE = "qoffice_cache";
    private static PreferenceCache instance;

    private final Context context;
    private final SharedPreferences prefs;

    private PreferenceCache(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The preferences of the running application (made again if the application was set up anew). */
    public static synchronized PreferenceCache getInstance() {
        Context context = AppContext.getContext();
        // The contexts are compared by identity: if AppContext hands back a different context
        // object, a new wrapper and preferences handle replace the old one.
        if (instance == null || instance.context != context) {
            instance = new PreferenceCache(context);
        }
        return instance;
    }

    /**
     * Each call returns a new editor, and its changes are kept only once the caller commits or
     * applies it.
     */
    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String readString(String key) {
        return getString(key);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * As with every getter here, a key stored under another type makes SharedPreferences throw
     * ClassCastException rather than return the default.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getNumber(String key) {
        return prefs.getInt(key, 0);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /**
     * The success flag from commit is dropped, so a failed write goes unnoticed by the caller.
     */
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
