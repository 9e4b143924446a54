/*
 * Builds storage paths from the application context: the camera folder lies under the app cache
 * and is made on demand, and the save folder comes from FileHelper.
 */
package com.belrebex.base.core.utils;

import com.belrebex.component.AppContext;
import com.zendarel.utils.FileHelper;

import java.io.File;

/**
 * Where camera pictures and saved files go.
 */
public class StorageUtils {

    public static String getCameraDir() {
        // Each call rebuilds the path, so a cleared cache folder is created again the next time.
        File dir = new File(AppContext.getContext().getCacheDir(), "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getSaveDir() {
        return FileHelper.getDownloadDir(AppContext.getContext());
    }
}
