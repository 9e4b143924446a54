package com.chinamobile.mcloud.common.util.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures into views through Glide.
 */
public class GlideImageLoader {
    private final ImageView view;

    private GlideImageLoader(ImageView view) {
        this.view = view;
    }

    public static GlideImageLoader create(ImageView view) {
        return new GlideImageLoader(view);
    }

    /** Shows the picture at url, the placeholder until it comes and when it fails. */
    public void loadImage(String url, int placeholder) {
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(view);
    }

    /** Loading goes on (after a list stopped scrolling). */
    public static void resumeRequest(Context context) {
        Glide.with(context).resumeRequests();
    }

    /** Loading waits (while a list is flung). */
    public static void pauseRequest(Context context) {
        Glide.with(context).pauseRequests();
    }
}
