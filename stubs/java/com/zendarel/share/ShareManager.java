package com.zendarel.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.belrebex.base.core.utils.DebugLog;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the app's WeChat share and pay (the WeChat SDK and app can't be had here): each
 * share is written to the log under "ShareManager" and goes nowhere; a WeChat payment is never
 * made (nothing is paid). The boolean of the share calls picks the chat (true) or Moments (false).
 */
public class ShareManager {
    private static final String TAG = "ShareManager";
    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    private void log(String what, boolean toChat, String title, String link) {
        DebugLog.info(TAG, what + (toChat ? " to a WeChat chat: " : " to WeChat Moments: ") + title + " " + link);
    }

    public void shareWebPage(Context context, boolean toChat, String title, String desc, Bitmap thumb, String link) {
        log("web page", toChat, title, link);
    }

    public void shareToWeixin(Context context, boolean toChat, String title, String desc, String picUrl, String link) {
        log("invitation", toChat, title, link);
    }

    public void shareToWechat(Context context, boolean toChat, String title, String desc, String picUrl, String link) {
        log("link", toChat, title, link);
    }

    public void share(Context context, boolean toChat, String title, String desc, String picUrl, String link) {
        log("link", toChat, title, link);
    }

    public void share(Context context, boolean toChat, Bitmap bitmap) {
        log("image", toChat, "", "");
    }

    public void shareImage(Context context, boolean toChat, Bitmap bitmap) {
        log("image", toChat, "", "");
    }

    public void payByWechat(Context context, String url) {
        DebugLog.info(TAG, "WeChat pay not made: " + url);
    }

    /** Loads the image at a web address or a file path off the main thread; onImageLoaded gets it (or null). */
    public static class ImageLoadTask extends AsyncTask<String, Void, Object> {
        @Override
        protected Object doInBackground(String... addresses) {
            String address = addresses.length > 0 ? addresses[0] : null;
            if (address == null || address.isEmpty()) {
                return null;
            }
            if (address.startsWith("http://") || address.startsWith("https://")) {
                try (InputStream in = new URL(address).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    return null;
                }
            }
            return BitmapFactory.decodeFile(address);
        }

        @Override
        protected void onPostExecute(Object result) {
            onImageLoaded((Bitmap) result);
        }

        protected void onImageLoaded(Bitmap bitmap) {
        }
    }
}
