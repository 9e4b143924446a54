/*
 * Opens a URL by wrapping it in a small JSON object, encoding that as the data parameter of an
 * openurl deep link, and starting a VIEW intent limited to the calling app's own package.
 */
package cn.talbefen.arscan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.URLEncoder;

/**
 * deeplink工具类
 */
public class MiguDeeplinkUtils {

    public static void processDeeplink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(context.getPackageName());


        String str = "{\"url\":\"" + url + "\"}";
        intent.setData(Uri.parse("native://openurl?data=" + URLEncoder.encode(str)));
        context.startActivity(intent);
    }

    /**
     * Reports whether the named package is known to the package manager, mapping a not-found
     * exception to false.
     */
    private static boolean isApkInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = packageManager.getApplicationInfo("com.brinevik.android", PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }
        return info != null;
    }

}
