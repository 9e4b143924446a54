/*
 * Provides synchronous checks of the active connection through ConnectivityManager, plus two Rx
 * Observables that ask for location permission and then emit Wi-Fi scan results or the current
 * Wi-Fi connection. Each Observable calls setSuppressNotice(true) on an AppBaseActivity when it is
 * created and resets it to false when the permission answer arrives. On that answer it emits one
 * ApiResult and completes. An empty ApiResult stands for both a denied permission and Wi-Fi being
 * off, so subscribers cannot tell these apart from the value alone.
 */
package com.belrebex.base.core.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zendarel.result.ApiResult;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.component.AppContext;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class NetworkUtils {
    /**
     * Codes: 0 for no active network or any failure, 1 for Wi-Fi, 2 for mobile, 3 for any other
     * type such as Ethernet.
     */
    public static int getNetworkType(Context context) {
        int netType = 0;
        // Every Throwable is swallowed, including the one a null context causes, and the result
        // stays 0.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (networkInfo != null) {
                int nType = networkInfo.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = 1;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    netType = 2;
                } else {
                    netType = 3;
                }
            }
        } catch (Throwable th) {
        }

        return netType;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A network that is still connecting already counts as connected.
        if (info != null && info.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * 请求获取 scan results
     */
    public static Observable<ApiResult<List<ScanResult>>> requestWifiScanResults(final Activity activity) {
        if (activity instanceof AppBaseActivity) {
            AppBaseActivity appBaseActivity = (AppBaseActivity) activity;
            // This is set when the method is called, not on subscription;
            // handleScanPermissionResult resets it.
            appBaseActivity.setSuppressNotice(true);
        }

        // Observable.create runs the permission request again for each subscriber.
        return Observable.create(e -> NetworkUtils.requestScanPermissionAndScan(activity, e));
    }

    private static void requestScanPermissionAndScan(Activity activity, ObservableEmitter<ApiResult<List<ScanResult>>> e) throws Exception {
        // RxPermissions emits true only when both location permissions are granted; an error from
        // the request is only printed, and then nothing is emitted or completed.
        new RxPermissions(activity)
                .request(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION})
                .subscribe(granted -> handleScanPermissionResult(activity, e, granted), Throwable::printStackTrace);
    }

    private static void handleScanPermissionResult(Activity activity, ObservableEmitter<ApiResult<List<ScanResult>>> e, Boolean granted) throws Exception {
        if (activity instanceof AppBaseActivity) {
            AppBaseActivity appBaseActivity = (AppBaseActivity) activity;
            appBaseActivity.setSuppressNotice(false);
        }

        if (granted) {
            WifiManager wifiManager = (WifiManager) AppContext.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

            //判断wifi是否开启
            if (wifiManager.isWifiEnabled()) {
                // getScanResults returns the results of the last scan; no new scan is started
                // here.
                e.onNext(ApiResult.of((ArrayList<ScanResult>) wifiManager.getScanResults()));

            } else {
                e.onNext(ApiResult.empty());
            }

        } else {
            e.onNext(ApiResult.empty());
            // Oups permission denied
            ToastUtils.show(activity, "请在设置中授予权限");
        }
        // Runs after every branch, so each permission answer ends the stream after one item.
        e.onComplete();
    }

    /**
     * 请求获取当前连接的 wifi 信息
     *
     * @param showToast 权限被拒绝时是否提示
     */
    public static Observable<ApiResult<WifiInfo>> requestWifiConnectionInfo(final Activity activity, boolean showToast) {
        if (activity instanceof AppBaseActivity) {
            AppBaseActivity appBaseActivity = (AppBaseActivity) activity;
            appBaseActivity.setSuppressNotice(true);
        }

        // Same flow as requestWifiScanResults, except that it queries the current connection.
        return Observable.create(e -> NetworkUtils.requestConnectionPermissionAndQuery(activity, showToast, e));
    }

    private static void requestConnectionPermissionAndQuery(Activity activity, boolean showToast, ObservableEmitter<ApiResult<WifiInfo>> e) throws Exception {
        new RxPermissions(activity)
                .request(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION})
                .subscribe(granted -> handleConnectionPermissionResult(activity, e, showToast, granted), Throwable::printStackTrace);
    }

    private static void handleConnectionPermissionResult(Activity activity, ObservableEmitter<ApiResult<WifiInfo>> e, boolean showToast, Boolean granted) throws Exception {
        if (activity instanceof AppBaseActivity) {
            AppBaseActivity appBaseActivity = (AppBaseActivity) activity;
            appBaseActivity.setSuppressNotice(false);
        }

        if (granted) {
            WifiManager wifiManager = (WifiManager) AppContext.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

            //判断wifi是否开启
            if (wifiManager.isWifiEnabled()) {
                // getConnectionInfo describes the current Wi-Fi link; when Wi-Fi is disabled an
                // empty result is sent instead.
                e.onNext(ApiResult.of(wifiManager.getConnectionInfo()));

            } else {
                e.onNext(ApiResult.empty());
            }

        } else {
            e.onNext(ApiResult.empty());
            // Oups permission denied
            if (showToast) {
                ToastUtils.show(activity, "请在设置中授予权限");
            }
        }
        e.onComplete();
    }

    /**
     * 检测当前是否连接在wifi上
     *
     * @return true/false
     */
    @SuppressLint("MissingPermission")
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        // Checks only the type of the active network, not whether it is connected; no active
        // network gives false.
        return info.getType() == ConnectivityManager.TYPE_WIFI;
    }

}
