package com.belrebex.component;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide handlers (both on the main thread, where the posted results touch the screens' views), and a
 * scratch cache that screens clear when they close. reset() drops the cache on logout.
 */
public class AppComponent {

    private static final AppComponent INSTANCE = new AppComponent();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Map<String, Object> cache = new ConcurrentHashMap<>();

    public static AppComponent getInstance() {
        return INSTANCE;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /** The handler that the app's data classes and screens post their results and timers to: the main thread's. */
    public Handler getHandler() {
        return mainHandler;
    }

    public Map<String, Object> getCache() {
        return cache;
    }

    public void reset() {
        cache.clear();
    }
}
