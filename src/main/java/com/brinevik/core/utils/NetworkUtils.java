/*
 * Reports whether the app's context has a connected active network, and tells registered listeners
 * of each connectivity broadcast. The first addListener call that finds an app context registers
 * one shared receiver. Each broadcast then reads the active network afresh and passes the
 * connected flag and a NetworkState to every listener. Without an app context, every query reports
 * no connection.
 */
package com.brinevik.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinevik.core.AppContextProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Network state of the app's context, and listeners told of each connectivity change.
 */
public class NetworkUtils {

    public interface NetworkStatusListener {
        void onNetworkStatusChanged(boolean isConnected, NetworkState networkState);
    }

    public static class NetworkState {
        /** ConnectivityManager's network type, -1 without a network. */
        public int type;

        NetworkState(int type) {
            this.type = type;
        }
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners from inside its callback while the
     * list is being walked.
     */
    private static final List<NetworkStatusListener> sListeners = new CopyOnWriteArrayList<>();
    private static BroadcastReceiver sReceiver;

    /**
     * Null when there is no app context or no connectivity service; callers then treat the network
     * as disconnected.
     */
    private static NetworkInfo activeNetwork() {
        Context context = AppContextProvider.getAppContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static synchronized void addListener(NetworkStatusListener listener) {
        sListeners.add(listener);
        Context context = AppContextProvider.getAppContext();
        // The receiver is registered only once. If no context existed at an earlier call, a later
        // addListener registers it. It stays registered after the listeners are removed.
        if (sReceiver == null && context != null) {
            sReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    NetworkInfo info = activeNetwork();
                    // One NetworkState is built per broadcast and shared by all listeners; its
                    // type is -1 when there is no active network.
                    NetworkState state = new NetworkState(info == null ? -1 : info.getType());
                    boolean connected = info != null && info.isConnected();
                    for (NetworkStatusListener l : sListeners) {
                        l.onNetworkStatusChanged(connected, state);
                    }
                }
            };
            context.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * A listener added twice is called twice per change, and one removeListener call removes only
     * one of its entries.
     */
    public static synchronized void removeListener(NetworkStatusListener listener) {
        sListeners.remove(listener);
    }
}
