package com.zendarel.mgsv.sdk.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zendarel.mgsv.sdk.download.constants.MGSVDownStatus;
import com.zendarel.video.components.widgets.bean.MGSVUpdateDataBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.io.File;

/**
 * Gets the full video app onto the device and opens it: whether it is installed or downloaded,
 * its package downloaded from the address the video service gives, and the app opened at a page
 * and program (or with an action), or its download page where it is not installed.
 */
public class MGSVDownloadSDKServer {
    private static MGSVDownloadSDKServer sInstance;
    private final Context context;

    public static synchronized MGSVDownloadSDKServer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MGSVDownloadSDKServer(context.getApplicationContext());
        }
        return sInstance;
    }

    private MGSVDownloadSDKServer(Context context) {
        this.context = context;
    }

    public MGSVDownStatus checkAppInstall(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return MGSVDownStatus.INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return new File(getApkSavePath(packageName)).isFile() ? MGSVDownStatus.DOWNLOADED : MGSVDownStatus.NOT_DOWNLOADED;
        }
    }

    /**
     * Where the app's package is kept once downloaded.
     */
    public String getApkSavePath(String packageName) {
        File dir = context.getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "apk");
        }
        return new File(dir, packageName + ".apk").getPath();
    }

    /**
     * Asks the video service (with the app's key) where the package is and downloads it, unless
     * the app is there already; wifiOnly keeps the download off mobile data.
     */
    public void doStartDown(String key, final String packageName, final boolean wifiOnly) {
        if (checkAppInstall(packageName) != MGSVDownStatus.NOT_DOWNLOADED) {
            return;
        }
        MGSVServer.getMGSVServer(context).checkVersion(key, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                MGSVUpdateDataBean update = MGSVParseTools.parseMGSVUpdateDataBean(result);
                if (update == null || TextUtils.isEmpty(update.getDownloadUrl())) {
                    return;
                }
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(update.getDownloadUrl()))
                        .setDestinationUri(Uri.fromFile(new File(getApkSavePath(packageName))))
                        .setAllowedNetworkTypes(wifiOnly ? DownloadManager.Request.NETWORK_WIFI
                                : DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (manager != null) {
                    manager.enqueue(request);
                }
            }
        });
    }

    /**
     * Opens the app at a page and a program; where it is not installed, its download page.
     */
    public void doStartApp(String packageName, String pageId, String contentId) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            openDownloadPage();
            return;
        }
        intent.putExtra("pageID", pageId);
        intent.putExtra("contentID", contentId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the app with an action (its JSON, "" for none); where it is not installed, its
     * download page.
     */
    public void doStartAppWithCheck(String packageName, String action) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            openDownloadPage();
            return;
        }
        if (!TextUtils.isEmpty(action)) {
            intent.putExtra("action", action);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openDownloadPage() {
        if (TextUtils.isEmpty(MGSVConfig.DOWN_PAGE_URL)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MGSVConfig.DOWN_PAGE_URL));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
