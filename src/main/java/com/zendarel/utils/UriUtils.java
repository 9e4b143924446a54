package com.zendarel.utils;

import android.content.Context;
import android.net.Uri;

import com.belrebex.base.core.utils.DensityUtils;

/**
 * The file path behind a URI.
 */
public class UriUtils {

    public static String getPath(Context context, Uri uri) {
        return DensityUtils.getPathFromUri(context, uri);
    }
}
