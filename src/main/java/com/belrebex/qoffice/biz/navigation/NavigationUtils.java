package com.belrebex.qoffice.biz.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.belrebex.haxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Route planning in the map apps of the device, or in their web pages when the app is not installed: the labels
 * of the ways open to the user, and the opening of each with the start and the destination.
 */
public class NavigationUtils {
    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    /** The labels of the ways to navigate: each map app installed, else its web page; Tencent's web page always. */
    public static List<String> getNavigationApps(Context context) {
        List<String> apps = new ArrayList<>();
        apps.add(context.getString(isInstalled(context, GAODE_PACKAGE) ? R.string.GaoDeNvAPP : R.string.GaoDeNvURL));
        apps.add(context.getString(isInstalled(context, BAIDU_PACKAGE) ? R.string.BaiDuNvAPP : R.string.BaiDuNvURL));
        apps.add(context.getString(R.string.TenCentNvURL));
        return apps;
    }

    public static void openGaodeApp(Context context, double fromLat, double fromLng, double toLat, double toLng) {
        open(context, "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&slat=" + fromLat + "&slon=" + fromLng + "&dlat=" + toLat + "&dlon=" + toLng + "&dev=0&t=0");
    }

    public static void openGaodeWeb(Context context, double fromLat, double fromLng, double toLat, double toLng) {
        // no start (0, 0: the phone knows no position): the page starts from where the phone is
        open(context, "https://uri.amap.com/navigation?" + (fromLat == 0 && fromLng == 0 ? "" : "from=" + fromLng + "," + fromLat + "&")
                + "to=" + toLng + "," + toLat + "&mode=car&src=" + context.getPackageName());
    }

    public static void openBaiduApp(Context context, double fromLat, double fromLng, double toLat, double toLng) {
        open(context, "baidumap://map/direction?origin=" + fromLat + "," + fromLng
                + "&destination=" + toLat + "," + toLng + "&coord_type=gcj02&mode=driving");
    }

    public static void openBaiduWeb(Context context, double fromLat, double fromLng, double toLat, double toLng) {
        open(context, "https://api.map.baidu.com/direction?origin=" + fromLat + "," + fromLng
                + "&destination=" + toLat + "," + toLng + "&coord_type=gcj02&mode=driving&output=html&src="
                + context.getPackageName());
    }

    public static void openTencentWeb(Context context, double fromLat, double fromLng, double toLat, double toLng) {
        open(context, "https://apis.map.qq.com/uri/v1/routeplan?type=drive&fromcoord=" + fromLat + "," + fromLng
                + "&tocoord=" + toLat + "," + toLng + "&referer=" + context.getPackageName());
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // nothing on the device opens it
        }
    }
}
