package com.zendarel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.belrebex.base.core.utils.DensityUtils;

import java.io.IOException;

/**
 * Picture work for sending images: decoding at a bounded size, turning by the camera's
 * orientation, and the JPEG quality that keeps a large picture small.
 */
public class ImageUtils {

    /** The cache key of a picture scaled to at most size pixels. */
    public static String getScaledCacheKey(String path, int size) {
        return path + "_" + size;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return DensityUtils.getPathFromUri(context, uri);
    }

    /** How far the camera turned the picture (0, 90, 180 or 270), from the file's EXIF data. */
    public static int getRotationDegree(Context context, String path, Uri uri) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** Decodes with the largest power-of-two reduction that keeps both sides at least reqWidth/reqHeight. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 100 for pictures within maxSize on their longer side, lower (down to 60) for larger ones. */
    public static int getCompressQuality(Bitmap bitmap, int maxSize) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) {
            return 100;
        }
        return Math.max(60, 100 * maxSize / longer);
    }
}
