/*
 * Custom view that paints roundColor (white when it is 0) over its whole area except a rounded
 * rectangle, which stays transparent so whatever lies beneath shows through with rounded corners.
 * onDraw composites two bitmaps in an offscreen layer: a rounded-rectangle mask first, then the
 * solid color with SRC_OUT. Both bitmaps are built once per key and kept in a static cache shared
 * by every instance.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class AvatarMaskView extends View {
    /**
     * Keys join roundColor, then "s" for the solid bitmap or "d" for the mask, then the width.
     * Height is not part of the key, so a cached bitmap keeps the height it was first built with.
     */
    static Map<String, Bitmap> bitmapCache = new HashMap<>();
    private int roundColor;

    public AvatarMaskView(Context context) {
        super(context);
    }

    public AvatarMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarMaskView(Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
    }

    @Override protected void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();

        Bitmap solidBitmap = bitmapCache.get(roundColor + "s" + width);
        Bitmap maskBitmap = bitmapCache.get(roundColor + "d" + width);

        // Bitmap.createBitmap rejects a zero width or height, so this needs a view that has
        // already been laid out.
        if (solidBitmap == null) {
            solidBitmap = createSolidBitmap(width, height);
            bitmapCache.put(roundColor + "s" + width, solidBitmap);
        }

        if (maskBitmap == null) {
            maskBitmap = createRoundedBitmap(width, height);
            bitmapCache.put(roundColor + "d" + width, maskBitmap);
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(false);

        // Draw the solid layer only outside the rounded rect, leaving rounded corners masked
        int sc = canvas.saveLayer(0, 0, width, height, null, Canvas.MATRIX_SAVE_FLAG
            | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
            | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        // SRC_OUT keeps the solid pixels only where the mask layer is transparent. Where the mask
        // is opaque it leaves transparent pixels, so the rounded rectangle is cut out, the corners
        // stay filled, and the mask's own color never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(solidBitmap, 0, 0, paint);
        paint.setXfermode(null);

        // Merges the offscreen layer back onto the view's canvas.
        canvas.restoreToCount(sc);
    }

    private Bitmap createRoundedBitmap(int width,int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only this color's full alpha matters to SRC_OUT, not its hue.
        paint.setColor(0xffffcc44);

        RectF rectF = new RectF();
        rectF.right = width;
        rectF.bottom = height;
        // The corner radius is a tenth of the width, for example 12 px for a 120 px wide view.
        int round = (int) (width * 0.1f);
        canvas.drawRoundRect(rectF, round, round, paint);
        return bitmap;
    }

    private Bitmap createSolidBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (roundColor != 0) {
            paint.setColor(roundColor);
        } else {
            paint.setColor(0xffffffff);
        }
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }
}
