/*
 * Loads a picture through Glide and blurs it by shrinking it and scaling it back up with
 * filtering, which smears away the detail. Blur is the Glide transformation that does this. Its
 * cache key and its equality tell Glide that all Blur instances give the same result, so Glide can
 * reuse blurred results from its caches.
 */
package com.zendarel.video.components.shareDish.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A picture shown blurred, as the backdrop of a person's page: it is shrunk and drawn large again.
 */
public class MGSVBlurUtil {
    /** How much the picture is shrunk: the larger, the more blurred. */
    private static final int SHRINK = 12;

    public static void setBlurImage(Context context, String url, ImageView imageView) {
        // A null context, a null view, or an empty URL loads nothing and leaves the view
        // unchanged.
        if (context == null || imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new Blur())).into(imageView);
    }

    private static class Blur extends BitmapTransformation {
        private static final byte[] ID = "mgsv.blur".getBytes(StandardCharsets.UTF_8);

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // For example, a 720x1280 source shrinks to 60x106, because 1280/12 is cut down to
            // 106. Math.max keeps a source narrower or shorter than 12 pixels at least 1 pixel
            // wide or high.
            int width = Math.max(1, toTransform.getWidth() / SHRINK);
            int height = Math.max(1, toTransform.getHeight() / SHRINK);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            // The result takes the size Glide asks for, not the source's aspect ratio. Filtering
            // on both scalings is what produces the blur.
            return Bitmap.createScaledBitmap(small, Math.max(1, outWidth), Math.max(1, outHeight), true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // ID, equals and hashCode must agree. If SHRINK changes while ID stays the same,
            // blurred results already on disk keep being reused.
            messageDigest.update(ID);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Blur;
        }

        @Override
        public int hashCode() {
            return Blur.class.hashCode();
        }
    }
}
