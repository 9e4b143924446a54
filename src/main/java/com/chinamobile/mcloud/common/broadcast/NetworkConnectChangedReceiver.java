/*
 * Broadcast receiver that turns Wi-Fi state broadcasts and connectivity broadcasts into calls on
 * one optional OnNetWorkChangeListener. A Wi-Fi state broadcast only reports the disabled state. A
 * connectivity broadcast reads the active network from ConnectivityManager and picks a callback by
 * whether it is connected and whether it is Wi-Fi or mobile. Each callback is skipped while no
 * listener is set, and the two actions are checked separately.
 */
package com.chinamobile.mcloud.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * 监听网络变化
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkConnectChangedReceiver";
    /**
     * Null until setOnNetWorkChangeListener is called; every callback checks it first.
     */
    private OnNetWorkChangeListener onNetWorkChangeListener;
    /**
     * Tag for most of this class's log output; TAG is used only for the no-network message.
     */
    public static final String TAG1 = "NetLog";
    @Override
    public void onReceive(Context context, Intent intent) {
        // 这个监听wifi的打开与关闭，与wifi的连接无关
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Log.e(TAG1, "wifiState" + wifiState);
            // Only WIFI_STATE_DISABLED reaches the listener; enabling, enabled and other states
            // are just logged.
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    if(onNetWorkChangeListener != null) {
                        Log.e(TAG1, "当前WIFI已经断开，请确保你已经打开WIFI ");
                        onNetWorkChangeListener.onWifiDisconnected();
                    }
                    break;
            }

        }
        // 这个监听网络连接的设置，包括wifi和移动数据的打开和关闭,和网络连接状态
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //获取联网状态
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Log.i(TAG1, "CONNECTIVITY_ACTION");
            //获取当前网络状态
            NetworkInfo info = manager.getActiveNetworkInfo();
            if(info != null) {
                if(info.isConnected()) {
                    // A connected network of any other type, neither Wi-Fi nor mobile, triggers no
                    // callback.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        if(onNetWorkChangeListener != null) {
                            Log.e(TAG1, "当前WiFi连接可用 ");
                            onNetWorkChangeListener.onWifiConnected();
                        }
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {//当前使用2G/3G/4G网络
                        Log.e(TAG1, "当前移动网络连接可用 ");
                        if(onNetWorkChangeListener != null) {
                            onNetWorkChangeListener.onCellularNetworkConnected();
                        }
                    }
                } else {
                    // A disconnected Wi-Fi network gives no callback here. Loss of Wi-Fi reaches
                    // the listener only through the disabled state above or through the no-network
                    // branch.
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        if(onNetWorkChangeListener != null) {
                            Log.e(TAG1, "当前数据网络已断开，请确保你已经打开数据 ");
                            onNetWorkChangeListener.onCellularNetworkDisConnected();
                        }

                    }
                }

                Log.e(TAG1, "info.getTypeName()" + info.getTypeName());
                Log.e(TAG1, "getSubtypeName()" + info.getSubtypeName());
                Log.e(TAG1, "getState()" + info.getState());
                Log.e(TAG1, "getDetailedState()" + info.getDetailedState().name());
                Log.e(TAG1, "getDetailedState()" + info.getExtraInfo());
                Log.e(TAG1, "getType()" + info.getType());
            } else {//当前没有网络连接
                Log.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                if(onNetWorkChangeListener != null) {
                    Log.e(TAG1, "当前数据网络已断开，请确保你已经打开数据 ");
                    onNetWorkChangeListener.onNoAvailableConnection();
                }
            }
        }
    }

    /**
     * Holds one listener at a time: a new one replaces the last, and null stops all callbacks
     * while broadcasts are still logged.
     */
    public void setOnNetWorkChangeListener(OnNetWorkChangeListener onNetWorkChangeListener) {
        this.onNetWorkChangeListener = onNetWorkChangeListener;
    }

    public interface OnNetWorkChangeListener {
        void onWifiConnected();//WIFI连接可用

        void onWifiDisconnected();//wifi连接没有打开

        void onCellularNetworkConnected();//移动数据连接可用

        void onCellularNetworkDisConnected();//移动数据断开

        void onNoAvailableConnection();//无任何可用连接


    }
}
