/*
 * Turns a local image into a PictureVo carrying a path, width and height. Small images are copied
 * unchanged into the image cache dir and flagged as gif. Larger ones are sample-decoded to about
 * 1800 pixels, rotated by their rotation degree, compressed and saved under a cache file name
 * derived from the source path and target size. A cache hit skips decoding and reuses the saved
 * file, and most failures return null rather than throwing.
 */
package com.zendarel.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zendarel.utils.BitmapUtils;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.ImageUtils;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.qoffice.biz.im.model.PictureVo;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

public class PictureVoFactory {

    /**
     * The bounds-only decode reads the size without allocating pixels. Example: 300 KB at 400x480
     * is copied as is, while 300 KB at 600x400, or 700 KB at any size, goes to buildThumbnailVo.
     * Any exception yields null.
     */
    public static PictureVo buildPictureVo(Context context, String path) {
        try {
            File file = new File(path);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int width = opts.outWidth;
            int height = opts.outHeight;

            if (FileHelper.getFileSize(file) < 500 * 1024 && width <= 500 && height <= 500) {
                // The copy gets a random UUID name with a .gif extension, so repeated calls create
                // new files.
                String filename = UUID.randomUUID().toString() + ".gif";
                String dir = FileHelper.getImageCacheDir(context);
                file = new File(dir, filename);
                FileHelper.copyFile(new File(path), file);

                PictureVo vo = new PictureVo();
                vo.setPath(file.getAbsolutePath());
                vo.setWidth(width);
                vo.setHeight(height);
                vo.setIsGif(true);
                return vo;
            } else {
                return buildThumbnailVo(context, path);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static PictureVo buildThumbnailVo(Context context, String path) {
        return buildScaledPictureVo(context, path, 1800);
    }

    /**
     * A file Uri's path is used as is; any other scheme is first resolved to a path by ImageUtils.
     */
    public static PictureVo buildPictureVoFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = uri.getPath();
        if (!"file".equals(uri.getScheme())) {
            path = ImageUtils.getPathFromUri(context, uri);
        }
        return buildThumbnailVo(context, path);
    }

    /**
     * Works like buildScaledPictureVo at 1800 and shares its cache names, but width and height
     * come from the source file, so they describe the original image rather than the saved copy.
     */
    public static PictureVo buildCachedPictureVo(Context context, String path) {
        PictureVo vo = new PictureVo();

        FileInputStream fis;
        FileDescriptor fd;
        try {
            fis = new FileInputStream(new File(path));
            fd = fis.getFD();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        opts.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFileDescriptor(fd, null, opts);
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                fis.close();
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            }
            return null;
        }
        try {
            fis.close();
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        }

        // Sizes are recorded only when the header decoded to positive values; otherwise they keep
        // the PictureVo defaults.
        if (opts.outWidth > 0 && opts.outHeight > 0) {
            vo.setWidth(opts.outWidth);
            vo.setHeight(opts.outHeight);
        }

        String filename = FileNameUtils.toFileName(ImageUtils.getScaledCacheKey(path, 1800));
        String dir = FileHelper.getImageCacheDir(context);
        File cachedFile = new File(dir, filename);
        // A cached copy is reused without checking that it decodes.
        if (cachedFile.exists()) {
            vo.setPath(cachedFile.getAbsolutePath());
            return vo;
        }

        int degree = ImageUtils.getRotationDegree(context, path, null);

        Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, 1800, 1800);
        if (bitmap == null) {
            return null;
        }

        Bitmap rotated = ImageUtils.rotateBitmap(bitmap, degree);
        if (rotated == null) {
            return null;
        }

        // quality is computed from the bitmap before rotation
        int quality = ImageUtils.getCompressQuality(bitmap, 1800);

        if(!BitmapUtils.saveBitmap(cachedFile.getAbsolutePath(), rotated, quality)){
            rotated.recycle();
            return null;
        }

        vo.setPath(dir + File.separator + filename);
        rotated.recycle();
        return vo;
    }

    /**
     * A cached file is used only if its header yields positive width and height; otherwise it is
     * regenerated and overwritten.
     */
    public static PictureVo buildScaledPictureVo(Context context, String imagePath, int targetSize) {
        String targetPath = FileNameUtils.toFileName(ImageUtils.getScaledCacheKey(imagePath, targetSize));

        String dir = FileHelper.getImageCacheDir(context);

        File targetFile = new File(dir, targetPath);

        if (targetFile.exists()) {
            DebugLog.log("----","file.exists()");
            FileInputStream fis;
            FileDescriptor fd;
            try {
                fis = new FileInputStream(targetFile);
                fd = fis.getFD();
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            opts.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeFileDescriptor(fd, null, opts);
            } catch (Throwable e) {
                e.printStackTrace();
                try {
                    fis.close();
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                }
                return null;
            }
            try {
                fis.close();
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            }

            if (opts.outWidth > 0 && opts.outHeight > 0) {
                PictureVo vo = new PictureVo();
                vo.setWidth(opts.outWidth);
                vo.setHeight(opts.outHeight);
                vo.setPath(targetFile.getAbsolutePath());
                return vo;
            }
        }
        DebugLog.log("----","file not exists");
        int degree = ImageUtils.getRotationDegree(context, imagePath, null);

        Bitmap bitmap = ImageUtils.decodeSampledBitmap(imagePath, targetSize, targetSize);
        if (bitmap == null) {
            return null;
        }

        Bitmap rotated = ImageUtils.rotateBitmap(bitmap, degree);
        if (rotated == null) {
            return null;
        }

        // quality is computed from the bitmap before rotation
        int quality = ImageUtils.getCompressQuality(bitmap, targetSize);

        if(!BitmapUtils.saveBitmap(targetFile.getAbsolutePath(), rotated, quality)){
            rotated.recycle();
            return null;
        }

        PictureVo vo = new PictureVo();
        // Sizes come from the rotated bitmap, so a 90 degree rotation swaps them: a decoded
        // 1800x1350 is reported as 1350x1800.
        vo.setWidth(rotated.getWidth());
        vo.setHeight(rotated.getHeight());
        // This is the same file as targetFile.
        vo.setPath(dir + File.separator + targetPath);

        rotated.recycle();
        return vo;
    }
}
