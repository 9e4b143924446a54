/*
 * Gives a view a background strip that repeats a small line image horizontally. It resizes the
 * image to 14 by 7 dp and sets the view's height to match.
 */
package com.zendarel.tiledbg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;

public class BackgroundTiler {

    public static void applyTiledBackground(View view, Context context) {
        Bitmap myBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_line);
        int height = DensityUtils.dip2px(context, 7);
        int width = DensityUtils.dip2px(context, 14);
        myBitmap = scaleBitmap(myBitmap, width, height);
        BitmapDrawable mBitmapDrawable = new BitmapDrawable(myBitmap);
        // Only X repeats, and the view's height is set to one tile, so a single row shows.
        mBitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
        mBitmapDrawable.setDither(true);
        // The view must already have layout params, since their height is written directly.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = myBitmap.getHeight();
        view.setLayoutParams(params);
        view.setBackgroundDrawable(mBitmapDrawable);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        // An exact scale of 1 returns the same bitmap, not recycled. Otherwise, for example, going
        // from 28x14 px to 42x21 px gives a scale of 1.5 on both axes.
        if (scaleHeight == 1 && scaleWidth == 1) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        // The source is recycled after copying, so callers must use only the returned bitmap.
        bitmap.recycle();
        return newBitmap;
    }
}
