/*
 * Builds a square group avatar: the setters fill the fields and return the same builder, then
 * build draws off the main thread and posts the bitmap back. combine fills a size-by-size bitmap
 * with the gap colour and asks the layout for one rectangle per URL. It scales each downloaded
 * avatar into its rectangle, falling back to the placeholder drawable when a download yields
 * nothing.
 */
package com.zendarel.combine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.zendarel.layout.GridAvatarLayout;
import com.zendarel.schedulers.AppSchedulers;

import java.io.InputStream;
import java.net.URL;

/**
 * Makes one picture of several avatars (a group's): fetches each avatar off the main thread (the placeholder for
 * one that fails), draws them on a square of the gap colour where the layout places them, and shows the result in
 * the image view.
 */
public class AvatarCombiner {
    private final Context context;
    private GridAvatarLayout layout = new GridAvatarLayout();
    /**
     * The side of the result bitmap in pixels; it is also passed to the layout together with gap.
     */
    private int size = 300;
    private int gap;
    private int gapColor;
    private String[] urls = new String[0];
    /**
     * A drawable resource id; 0 leaves a failed slot showing only the gap colour.
     */
    private int placeholder;
    private ImageView imageView;

    private AvatarCombiner(Context context) {
        this.context = context;
    }

    public static AvatarCombiner with(Context context) {
        return new AvatarCombiner(context);
    }

    public AvatarCombiner setLayoutManager(GridAvatarLayout layout) {
        this.layout = layout;
        return this;
    }

    public AvatarCombiner setSize(int size) {
        this.size = size;
        return this;
    }

    public AvatarCombiner setGap(int gap) {
        this.gap = gap;
        return this;
    }

    public AvatarCombiner setGapColor(int gapColor) {
        this.gapColor = gapColor;
        return this;
    }

    public AvatarCombiner setUrls(String[] urls) {
        // A null array becomes empty, so urls.length is always safe to read in combine.
        this.urls = urls != null ? urls : new String[0];
        return this;
    }

    public AvatarCombiner setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public AvatarCombiner setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public void build() {
        final Handler main = new Handler(Looper.getMainLooper());
        AppSchedulers.io().scheduleDirect(() -> {
            Bitmap result = combine();
            // imageView is read when the post runs on the main thread, not when build was called.
            main.post(() -> {
                if (imageView != null) {
                    imageView.setImageBitmap(result);
                }
            });
        });
    }

    private Bitmap combine() {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // A gapColor left at 0 is fully transparent, so the gaps show whatever lies behind the
        // view.
        canvas.drawColor(gapColor);
        Rect[] places = layout.place(size, gap, urls.length);
        for (int i = 0; i < places.length; i++) {
            // Downloads run one after another on this background thread, so the total wait is the
            // sum of all fetches. For example, with three URLs where the second fails and a
            // placeholder is set, places 0 and 2 get photos and place 1 gets the drawable.
            Bitmap avatar = fetch(urls[i]);
            if (avatar != null) {
                canvas.drawBitmap(avatar, null, places[i], null);
            } else if (placeholder != 0) {
                Drawable drawable = ContextCompat.getDrawable(context, placeholder);
                if (drawable != null) {
                    drawable.setBounds(places[i]);
                    drawable.draw(canvas);
                }
            }
        }
        return result;
    }

    private static Bitmap fetch(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        // Any failure (a bad URL, a network error or a read error) yields null, and so does
        // BitmapFactory when the bytes are not an image.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
