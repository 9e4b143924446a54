package com.belrebex.base.core.utils;

import android.app.Activity;

import java.io.File;
import java.util.List;

/**
 * Video recording helpers: the camera size to record at and the file to record into.
 */
public class CameraUtils {

    /**
     * The size with the target's aspect ratio that is closest to it in area; when none has that
     * ratio, the size closest in area.
     */
    public static CameraSize chooseOptimalSize(List<CameraSize> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return new CameraSize(width, height);
        }
        double ratio = (double) width / height;
        long area = (long) width * height;
        CameraSize best = null;
        long bestDiff = Long.MAX_VALUE;
        for (CameraSize size : sizes) {
            if (Math.abs((double) size.getWidth() / size.getHeight() - ratio) > 0.01) {
                continue;
            }
            long diff = Math.abs((long) size.getWidth() * size.getHeight() - area);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        if (best != null) {
            return best;
        }
        for (CameraSize size : sizes) {
            long diff = Math.abs((long) size.getWidth() * size.getHeight() - area);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public static File createVideoFile(Activity activity) {
        File dir = new File(activity.getCacheDir(), "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
    }
}
