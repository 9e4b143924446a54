package com.belrebex.base.core.utils;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

/**
 * A photo taken into the file at a path.
 */
public class FileUriHelper {

    public static Uri getFileUri(Activity activity, String path, int requestCode) {
        return CameraHelper.takePhoto(activity, new File(path), requestCode);
    }
}
