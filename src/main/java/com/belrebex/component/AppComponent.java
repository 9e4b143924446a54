package com.belrebex.component;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide handlers: one for the main thread and one for a background worker thread, and a
 * scratch cache that screens clear when they close. reset() drops the cache on logout.
 */
public class AppComponent {

    private static final AppComponent INSTANCE = new AppComponent();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler handler;
    private Map<String, Object> cache = new ConcurrentHashMap<>();

    public static AppComponent getInstance() {
        return INSTANCE;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("app-component-worker");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public Map<String, Object> getCache() {
        return cache;
    }

    public void reset() {
        cache.clear();
    }
}
