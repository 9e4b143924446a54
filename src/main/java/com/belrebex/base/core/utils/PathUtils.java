/*
 * Resolves the image folder through FileHelper, using the application context from AppContext so
 * callers pass none.
 */
package com.belrebex.base.core.utils;

import com.belrebex.component.AppContext;
import com.zendarel.utils.FileHelper;

/**
 * Folders named without a context.
 */
public class PathUtils {

    public static String getImageDir() {
        return FileHelper.getImageDir(AppContext.getContext());
    }
}
