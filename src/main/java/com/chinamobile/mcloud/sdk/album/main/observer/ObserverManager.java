/*
 * Broadcasts transfer progress and state changes to registered listeners through one shared
 * instance. getInstance creates it lazily, using double-checked locking on a volatile field. Each
 * notify method calls every listener in registration order on the caller's thread.
 */
package com.chinamobile.mcloud.sdk.album.main.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度广播类
 * <p>
 * 方法{@code notifyProgress}调用后，传入的值会通过{@code ProgressListener}的方法{@code onProgress}通知所有的监听者
 */
public class ObserverManager {

    /**
     * A plain ArrayList with no locking. A listener must not add or remove listeners inside a
     * callback, because the for-each loops would then throw ConcurrentModificationException.
     */
    private List<ProgressListener> listeners = new ArrayList<>();

    private static volatile ObserverManager instance;

    public static ObserverManager getInstance() {
        if (instance == null) {
            synchronized (ObserverManager.class) {
                if (instance == null) {
                    instance = new ObserverManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加进度监听器
     */
    public void addListener(ProgressListener listener) {
        // contains uses equals, so a listener is held once and receives each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 删除进度监听器
     */
    public void removeListener(ProgressListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * The value is passed through as given; no range is enforced here.
     */
    public void notifyProgress(int progress) {
        for (ProgressListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    public void notifyStart() {
        for (ProgressListener listener : listeners) {
            listener.onStart();
        }
    }

    public void notifyPause() {
        for (ProgressListener listener : listeners) {
            listener.onPause();
        }
    }

    public void notifyResume() {
        for (ProgressListener listener : listeners) {
            listener.onResume();
        }
    }

    public void notifyNetworkChanged(boolean isWifi) {
        for (ProgressListener listener : listeners) {
            listener.onNetworkChanged(isWifi);
        }
    }

    public void notifyStop() {
        for (ProgressListener listener : listeners) {
            listener.onStop();
        }
    }

    public void notifyComplete() {
        for (ProgressListener listener : listeners) {
            listener.onComplete();
        }
    }

    /**
     * 进度监听接口
     */
    public interface ProgressListener {
        void onStart();

        void onProgress(int progress);

        void onNetworkChanged(boolean isWifi);

        void onPause();

        void onResume();

        void onStop();

        void onComplete();
    }
}
