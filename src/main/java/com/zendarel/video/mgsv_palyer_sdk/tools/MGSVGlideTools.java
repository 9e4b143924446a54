package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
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
            Glide.with(context).load(url).override(width, height).into(imageView);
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

    private static boolean canLoad(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null || TextUtils.isEmpty(url)) {
            return false;
        }
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }
}
