package com.chinamobile.mcloud.transfer.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures made smaller before they are uploaded.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Writes a JPEG copy of the picture at path, named name, beside it in a ".compress" folder, at the
     * quality the compression type asks (1 original, each step above it 20 less, at least 30); the copy's path.
     */
    public static String compressImage(String path, String name, int type) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        File dir = new File(new File(path).getParentFile(), ".compress");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File target = new File(dir, name);
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(30, 100 - 20 * (type - 1)), out);
        } finally {
            out.close();
        }
        return target.getPath();
    }
}
