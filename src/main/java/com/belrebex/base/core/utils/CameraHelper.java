package com.belrebex.base.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a photo with the camera app into a file; the result comes back to the screen's
 * onActivityResult with the given request code.
 */
public class CameraHelper {

    /** A new picture file in the folder; its Uri, which the caller keeps for the result. */
    public static Uri takePhoto(Activity activity, String dir, int requestCode) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return takePhoto(activity, new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg"), requestCode);
    }

    public static Uri takePhoto(Activity activity, File file, int requestCode) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return uri;
    }
}
