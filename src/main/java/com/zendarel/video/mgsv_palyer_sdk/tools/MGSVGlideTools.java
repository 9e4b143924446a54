/*
 * Wraps Glide image loading behind one guard. Each overload first asks canLoad whether the
 * context, view and URL are usable, and only then builds a request. Depending on its arguments,
 * that request adds a size override, a memory-cache skip, rounded corners, placeholder and error
 * images, or a circle crop. When the guard refuses, the three overloads that take a drawable set
 * it on the view at once, so a missing URL still shows a picture. The other four leave the view as
 * it was.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures of programs and ads into image views.
 */
public class MGSVGlideTools {

    public static void setImageWithGlide(Context context, String url, ImageView imageView) {
        if (canLoad(context, url, imageView)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    public static void setImageWithGlide(Context context, String url, int width, int height, ImageView imageView) {
        if (canLoad(context, url, imageView)) {
            // override(width, height) makes Glide decode at that pixel size instead of the view's
            // measured size.
            Glide.with(context).load(url).override(width, height).into(imageView);
        }
    }

    /**
     * A big picture that is not kept in the memory cache when skipMemoryCache is set.
     */
    public static void setImageWithGlide(Context context, String url, int width, int height, ImageView imageView,
                                         boolean skipMemoryCache) {
        if (canLoad(context, url, imageView)) {
            Glide.with(context).load(url).apply(new RequestOptions().override(width, height)
                    .skipMemoryCache(skipMemoryCache)).into(imageView);
        }
    }

    /**
     * A picture with its corners rounded by the given radius in pixels.
     */
    public static void setImageWithGlide(Context context, String url, int width, int height, ImageView imageView,
                                         int cornerRadius) {
        if (canLoad(context, url, imageView)) {
            Glide.with(context).load(url).apply(new RequestOptions().override(width, height)
                    .transform(new RoundedCorners(cornerRadius))).into(imageView);
        }
    }

    /**
     * The placeholder shows until the picture comes, the error picture when it can't be had.
     */
    public static void setImageWithGlide(Context context, String url, int placeholder, int error, int width,
                                         int height, ImageView imageView) {
        if (canLoad(context, url, imageView)) {
            Glide.with(context).load(url).apply(new RequestOptions().override(width, height)
                    .placeholder(placeholder).error(error)).into(imageView);
        } else if (imageView != null) {
            // A refused load, for example one with an empty URL, sets the error image directly;
            // the placeholder is not shown in this case.
            imageView.setImageResource(error);
        }
    }

    public static void setImageWithGlide(Context context, String url, int placeholder, ImageView imageView) {
        if (canLoad(context, url, imageView)) {
            Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder)).into(imageView);
        } else if (imageView != null) {
            // With no usable URL the placeholder is the final picture, since no request follows to
            // replace it.
            imageView.setImageResource(placeholder);
        }
    }

    /**
     * A round picture (a person's), with the placeholder shown until it comes.
     */
    public static void setCircleImage(Context context, String url, int placeholder, ImageView imageView) {
        if (canLoad(context, url, imageView)) {
            Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().placeholder(placeholder)).into(imageView);
        } else if (imageView != null) {
            imageView.setImageResource(placeholder);
        }
    }

    /**
     * True only when the context and view are non-null and the URL is non-empty. An Activity
     * context must also not be destroyed, because Glide.with throws for a destroyed Activity.
     * Other contexts, such as the application context, skip that check.
     */
    private static boolean canLoad(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null || TextUtils.isEmpty(url)) {
            return false;
        }
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }
}
