/*
 * Keeps one shared list of OnNetListener objects. While the list has any, it also keeps one
 * default-network callback registered with the ConnectivityManager of McsContext.getContext().
 * Whenever the default network becomes available or is lost, post reads NetCompat.getStatus and
 * hands that grade to every listener, on the thread the callback arrives on. addListener registers
 * the callback and removeListener drops it once the list is empty; both are synchronized so that
 * they cannot race on watcher.
 */
package com.chinamobile.mcloud.common.module.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.huawei.mcs.base.McsContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the device's network changes, with the new grade (see NetCompat). It
 * watches the network while it has listeners.
 */
public final class NetBus {
    public interface OnNetListener {
        void onNetChange(int netType);
    }

    private static final NetBus INSTANCE = new NetBus();

    /**
     * Copy-on-write, so post can loop over the listeners without the lock while others add or
     * remove them.
     */
    private final List<OnNetListener> listeners = new CopyOnWriteArrayList<OnNetListener>();

    private ConnectivityManager.NetworkCallback watcher;

    private NetBus() {
    }

    public static NetBus getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(OnNetListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Even a null or repeated listener reaches this check. Without a context nothing is
        // registered, and a later addListener made once a context exists registers the callback.
        if (watcher == null && McsContext.getContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) McsContext.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            watcher = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    post();
                }

                @Override
                public void onLost(Network network) {
                    post();
                }
            };
            cm.registerDefaultNetworkCallback(watcher);
        }
    }

    public synchronized void removeListener(OnNetListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && watcher != null && McsContext.getContext() != null) {
            ((ConnectivityManager) McsContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .unregisterNetworkCallback(watcher);
            // Cleared so that the next addListener registers a fresh callback.
            watcher = null;
        }
    }

    /** Tells every listener the current grade. */
    public void post() {
        // Read once per post, so every listener of one post gets the same grade.
        int status = NetCompat.getStatus();
        for (OnNetListener listener : listeners) {
            listener.onNetChange(status);
        }
    }
}
