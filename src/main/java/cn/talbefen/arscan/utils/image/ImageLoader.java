/*
 * Collects the settings of one Glide request in fields through chained setters and turns them into
 * RequestOptions only when a terminal call runs. into(ImageView) loads asynchronously into a view
 * and, if a callback is set, reports the outcome to it. intoBitmap and downloadSync block the
 * calling thread on Glide's future. The RequestManager comes from the with overload, so the
 * request follows that owner's lifecycle.
 */
package cn.talbefen.arscan.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Loads an image (a url, a local path or a bitmap) into a view through Glide:
 * {@code ImageLoader.with(owner).load(model).error(id).noPlacehoder(true).into(view)}. An owner that
 * is an ImageView is also the target of {@link #into()}.
 */
public class ImageLoader {

    private final RequestManager mRequestManager;
    /**
     * Set only by with(View); into() casts it to ImageView.
     */
    private View mTargetView;

    private Object mModel;
    /**
     * Zero means no placeholder is applied; mError treats zero the same way.
     */
    private int mPlaceholder;
    private int mError;
    private boolean mNoPlaceholder;
    private boolean mNoError;
    private boolean mEnableAlpha;
    private int mRoundedCorners;
    /**
     * Defaults to true, so requests use DiskCacheStrategy.AUTOMATIC unless useDiskCache(false) is
     * called.
     */
    private boolean mUseDiskCache = true;
    private ImageCallback<Drawable> mCallback;

    private ImageLoader(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(Glide.with(fragment));
    }

    public static ImageLoader with(View view) {
        ImageLoader loader = new ImageLoader(Glide.with(view));
        loader.mTargetView = view;
        return loader;
    }

    public ImageLoader load(Object model) {
        mModel = model;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        mPlaceholder = resId;
        return this;
    }

    public ImageLoader error(int resId) {
        mError = resId;
        return this;
    }

    public ImageLoader noPlacehoder(boolean noPlaceholder) {
        mNoPlaceholder = noPlaceholder;
        return this;
    }

    public ImageLoader noError(boolean noError) {
        mNoError = noError;
        return this;
    }

    /**
     * Keeps the alpha channel (ARGB_8888); without it images decode as RGB_565.
     */
    public ImageLoader enableAlpha(boolean enableAlpha) {
        mEnableAlpha = enableAlpha;
        return this;
    }

    public ImageLoader roundedCorners(int radiusPx) {
        mRoundedCorners = radiusPx;
        return this;
    }

    public ImageLoader useDiskCache(boolean useDiskCache) {
        mUseDiskCache = useDiskCache;
        return this;
    }

    public ImageLoader callback(ImageCallback<Drawable> callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Built again on each terminal call from the current fields, so setters called between two
     * loads affect only the second load.
     */
    private RequestOptions options() {
        RequestOptions options = new RequestOptions()
                .format(mEnableAlpha ? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(mUseDiskCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        // A placeholder is added only when it is not switched off and a resource id was given, so
        // noPlacehoder(true) overrides placeholder(id).
        if (!mNoPlaceholder && mPlaceholder != 0) {
            options = options.placeholder(mPlaceholder);
        }
        if (!mNoError && mError != 0) {
            // The same drawable is used as the fallback, which Glide shows when the model is null,
            // and as the error image, which it shows when the load fails.
            options = options.error(mError).fallback(mError);
        }
        // A zero or negative radius adds no transform.
        if (mRoundedCorners > 0) {
            options = options.transform(new RoundedCorners(mRoundedCorners));
        }
        return options;
    }

    public void into(ImageView imageView) {
        RequestBuilder<Drawable> request = mRequestManager.load(mModel).apply(options());
        if (mCallback != null) {
            // Held in a final local so that a later callback() call does not redirect this
            // request's results.
            final ImageCallback<Drawable> callback = mCallback;
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    callback.onError(e);
                    // Returning false lets Glide go on as usual and set the drawable or error
                    // image on the view; returning true would leave the view untouched.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    callback.onSuccess(resource);
                    return false;
                }
            });
        }
        request.into(imageView);
    }

    /**
     * Loads into the ImageView given to with(View).
     */
    public void into() {
        into((ImageView) mTargetView);
    }

    /**
     * Loads the image as a bitmap on the calling thread (not the main thread); null when it fails.
     */
    public Bitmap intoBitmap() {
        try {
            // submit().get() waits for the decoded bitmap, and any failure, interruption included,
            // yields null.
            return mRequestManager.asBitmap().load(mModel).apply(options()).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fetches the image's file into Glide's cache on the calling thread and returns it.
     */
    public File downloadSync() throws ExecutionException, InterruptedException {
        // options() is not applied here, so the disk cache, format and transform settings do not
        // affect this download.
        return mRequestManager.downloadOnly().load(mModel).submit().get();
    }
}
