package com.zendarel.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.belrebex.base.core.utils.DebugLog;

/**
 * Stand-in for the app's QQ share (the QQ SDK and app can't be had here): each share is written to
 * the log under "ShareHelper" and goes nowhere.
 */
public class ShareHelper {
    private static final String TAG = "ShareHelper";
    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public void shareWebPage(Context context, String title, String desc, String picUrl, String link) {
        DebugLog.info(TAG, "web page to QQ: " + title + " " + link);
    }

    public void shareToQQ(Context context, String title, String desc, String picUrl, String link) {
        DebugLog.info(TAG, "invitation to QQ: " + title + " " + link);
    }

    public void share(Context context, String title, String desc, String picUrl, String link) {
        DebugLog.info(TAG, "link to QQ: " + title + " " + link);
    }

    public void shareImage(Context context, Bitmap bitmap) {
        DebugLog.info(TAG, "image to QQ");
    }

    public void shareBitmap(Context context, Bitmap bitmap) {
        DebugLog.info(TAG, "image to QQ");
    }
}
