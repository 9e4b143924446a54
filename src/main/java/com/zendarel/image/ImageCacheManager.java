package com.zendarel.image;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The app's cache of loaded pictures (Fresco's): drops a picture, so that the next load fetches it anew (an avatar
 * that was changed).
 */
public class ImageCacheManager {
    private static final ImageCacheManager INSTANCE = new ImageCacheManager();

    public static ImageCacheManager with(Context context) {
        return INSTANCE;
    }

    public void remove(String url) {
        if (url != null && Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
        }
    }
}
