package com.belrebex.base.core.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Puts a picture the user just uploaded into the image cache under its new URL, so it shows at
 * once without being downloaded again.
 */
public class ImageCacheUtils {

    /** Caches the local file under the URL; false when the image pipeline is not set up or the file cannot be read. */
    public static boolean cacheLocalImage(String url, String localPath, ImageRequest.CacheChoice choice) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(localPath) || !new File(localPath).isFile()
                || !Fresco.hasBeenInitialized()) {
            return false;
        }
        ImageRequest request = ImageRequest.fromUri(Uri.parse(url));
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        FileCache cache = choice == ImageRequest.CacheChoice.SMALL
                ? ImagePipelineFactory.getInstance().getSmallImageFileCache()
                : ImagePipelineFactory.getInstance().getMainFileCache();
        try {
            cache.insert(key, os -> {
                try (InputStream in = new FileInputStream(localPath)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            });
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean cacheImage(String url, String localPath, ImageRequest.CacheChoice choice) {
        return cacheLocalImage(url, localPath, choice);
    }

    public static boolean saveImage(String localPath, String url, ImageRequest.CacheChoice choice) {
        return cacheLocalImage(url, localPath, choice);
    }
}
