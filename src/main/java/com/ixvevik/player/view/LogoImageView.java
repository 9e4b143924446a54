/*
 * Draws one logo bitmap, decoded from the config's file path and stretched over the whole view.
 * onMeasure sets the view's width to info.scale times the available width plus paddingHOffset, and
 * sets the height from the bitmap's aspect ratio. The bitmap is decoded in the constructor,
 * recycled in onDetachedFromWindow and decoded again in onAttachedToWindow, so the view can be
 * detached and attached again.
 */
package com.ixvevik.player.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.playerConfig.MGSequenceConfig;

@SuppressLint("AppCompatCustomView") public class LogoImageView extends View {
    private static final String TAG = "MGImgLogoView";

    private Bitmap bitmap;
    private MGSequenceConfig.SeqInfo info;
    private Paint paint;
    /**
     * Added to the measured width before scaling, so the padding set on the parent does not shrink
     * the logo.
     */
    private int paddingHOffset;

    public LogoImageView(Context context, MGSequenceConfig.SeqInfo info) {
        super(context);
        this.info = info;
        MGLog.d(TAG, "MGImgLogoView config= " + this.info.toString());
        bitmap = decodeBitmap(info.path);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    private void reloadBitmap(String newFilePath) {
        recycleBitmap();
        bitmap = decodeBitmap(newFilePath);
    }

    private Bitmap decodeBitmap(String filePath) {
        Bitmap bmp = null;
        bmp = BitmapFactory.decodeFile(filePath);
        MGLog.d(TAG, "createLogoBmp" + bmp);
        return bmp;
    }

    private void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            MGLog.d(TAG, "recycleLogoBmp" + bitmap);
            bitmap.recycle();
            bitmap = null;
        }
    }

    public LogoImageView(Context context) {
        super(context);
    }

    /**
     * Returns 0 when there is no bitmap or its height is 0. LogoSequence treats 0 as "ratio
     * unknown".
     */
    public float getAspectRatio() {
        float ratio = 0;
        if (bitmap != null && bitmap.getHeight() > 0) {
            ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        }
        return ratio;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bitmap was recycled on the last detach, so it is decoded again here.
        if (bitmap == null) {
            bitmap = decodeBitmap(info.path);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // A null source rect takes the whole bitmap. Its aspect ratio is kept only because
            // onMeasure sized the view to match it.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: spec size 1000, offset 100 and scale 0.1 give w = 110. A 400x200 bitmap then
        // gives h = 110 * 200 / 400 = 55, using integer division.
        int wMeasuredSpec = MeasureSpec.getSize(widthMeasureSpec) + paddingHOffset;
        int w = 0;
        int h = 0;
        if (bitmap != null) {
            w = (int) ((wMeasuredSpec) * (info.scale));
            h = w * bitmap.getHeight() / bitmap.getWidth();
        } else {
            // With no bitmap, the size falls back to the suggested minimum.
            w = getSuggestedMinimumWidth();
            h = getSuggestedMinimumHeight();
        }
        setMeasuredDimension(w, h);
    }

    public void setPaddingHOffset(int paddingHOffset) {
        this.paddingHOffset = paddingHOffset;
    }

}
