package com.zendarel.video.components.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Stand-in for the copy of the Glide image library the video SDK bundles under its own package
 * (with Glide 3's calls): hands each load on to the real Glide (com.bumptech.glide 4.9.0).
 */
public final class Glide {
    private final Context mContext;

    private Glide(Context context) {
        mContext = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Request load(int resourceId) {
        return new Request(com.bumptech.glide.Glide.with(mContext).load(resourceId));
    }

    public static final class Request {
        private final RequestBuilder<Drawable> mBuilder;
        private RequestOptions mOptions = new RequestOptions();

        private Request(RequestBuilder<Drawable> builder) {
            mBuilder = builder;
        }

        public Request skipMemoryCache(boolean skip) {
            mOptions = mOptions.skipMemoryCache(skip);
            return this;
        }

        public void into(ImageView imageView) {
            mBuilder.apply(mOptions).into(imageView);
        }
    }
}
