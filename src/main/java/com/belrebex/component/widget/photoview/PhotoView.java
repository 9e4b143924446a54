/*
 * Shows a photo that can be pinched and double-tapped to zoom, and reports single taps. Touches go
 * to a scale detector and a gesture detector, and both change one shared scale through setZoom.
 * Loading decodes the bitmap on an IO scheduler and hands it back on the main thread. Each load
 * records its path in loadingPath, so a result is shown only if no later load has replaced it.
 */
package com.belrebex.component.widget.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.zendarel.schedulers.AppSchedulers;

/**
 * An image view for looking at a photo: pinch to zoom (1 to 4 times), a double tap back to the whole picture, a
 * single tap reported with where it fell (as fractions of the view). It loads a picture file, or a video's first
 * frame, scaled down to a given size off the main thread.
 */
public class PhotoView extends ImageView {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Upper bound for the zoom factor; setZoom also keeps the factor at or above 1.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * Carries decode results back to the main thread, where the view may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;
    /**
     * Current zoom; pinch steps multiply it, and setZoom copies it into the view's scaleX and
     * scaleY.
     */
    private float scale = 1f;
    /**
     * Path of the latest load request; an older load that finishes later checks it and drops its
     * bitmap.
     */
    private String loadingPath;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom compounds per event: at scale 2, a factor of 1.5 asks for 3, and a factor
                // of 3 asks for 6, which is clamped to 4.
                setZoom(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    // Tap position as fractions of the view's size; Math.max(1, ...) avoids
                    // dividing by zero before layout.
                    photoTapListener.onPhotoTap(PhotoView.this, e.getX() / Math.max(1, getWidth()),
                            e.getY() / Math.max(1, getHeight()));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoom(1f);
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Consumes every touch so both detectors receive the whole gesture, including later moves
        // and lifts.
        return true;
    }

    private void setZoom(float zoom) {
        scale = Math.max(1f, Math.min(MAX_SCALE, zoom));
        setScaleX(scale);
        setScaleY(scale);
    }

    /** Shows the picture at path, no larger than maxSize pixels a side; placeholder meanwhile; then onLoaded. */
    public void loadImage(String path, int maxSize, Drawable placeholder, Runnable onLoaded) {
        load(path, placeholder, onLoaded, () -> decode(path, maxSize));
    }

    /** Shows the first frame of the video at path. */
    public void loadVideoImage(String path, int maxSize, Drawable placeholder, Runnable onLoaded) {
        load(path, placeholder, onLoaded, () -> ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
    }

    private interface Decoder {
        Bitmap decode();
    }

    private void load(String path, Drawable placeholder, Runnable onLoaded, Decoder decoder) {
        loadingPath = path;
        if (placeholder != null) {
            setImageDrawable(placeholder);
        }
        AppSchedulers.io().scheduleDirect(() -> {
            // A null path decodes nothing, and the main-thread check then returns without calling
            // onLoaded.
            Bitmap bitmap = path == null ? null : decoder.decode();
            mainHandler.post(() -> {
                if (path == null || !path.equals(loadingPath)) {
                    return; // another picture was asked for meanwhile
                }
                // A failed decode leaves the placeholder or previous image in place, yet onLoaded
                // still runs.
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                }
                if (onLoaded != null) {
                    onLoaded.run();
                }
            });
        });
    }

    private static Bitmap decode(String path, int maxSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Doubles the sample size until both sides, rounded up after division, fit maxSize. For
        // example, 3000x2000 with maxSize 1000 goes 1, 2, 4 and decodes at 750x500. A maxSize of 0
        // or less keeps full size.
        while (maxSize > 0 && ((bounds.outWidth + sample - 1) / sample > maxSize || (bounds.outHeight + sample - 1) / sample > maxSize)) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
