/*
 * Copies the files listed under the drmdata asset folder into a drmdata directory inside the app's
 * data directory. copyDrmData gets that directory path from getSecurePath. copyConfigFiles then
 * lists the asset folder and calls copyFile for each entry, streaming each asset to a file with
 * the same name. Failures are logged and skipped rather than thrown, so a partial copy still
 * returns normally.
 */
package com.ixvevik.player.utils;

import android.content.Context;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DrmUtils {

    private static final String DRM_DIR_NAME = "drmdata";
    private static final String TAG = "CDRMUtils";

    public static String getSecurePath(Context currentAct) {
        // The path ends with a slash, so callers append file names directly: for package <pkg> and
        // asset a.cfg, the target is /data/data/<pkg>/drmdata/a.cfg.
        String secDir = "/data/data/" + currentAct.getPackageName() + "/" + DRM_DIR_NAME + "/";
        File secFile = new File(secDir);
        if (!secFile.exists()) {
            try {
                secFile.mkdirs();
            } catch (Exception e) {
                MGLog.e(TAG, "getSecurePath Exception " +e.getMessage());
            }
        }

        return secDir;
    }

    private static void copyConfigFiles(Context ctx, String dstDir) {
        String[] configFiles = null;

        try {
            configFiles = ctx.getAssets().list(DRM_DIR_NAME);
        } catch (Exception e) {
            MGLog.e(TAG, "copyConfigFiles Exception " + e.getMessage());
        }
        // A failed listing leaves configFiles null, and an empty folder gives length 0; either way
        // the copy ends with nothing written.
        if (configFiles == null || configFiles.length <= 0) {
            return;
        }

        int filesize = configFiles.length;
        for (int i = 0; i < filesize; i++) {
            String fileName = configFiles[i];
            String srcFile = DRM_DIR_NAME + "/" + fileName;
            String desFile = new StringBuilder(dstDir).append(fileName).toString();
            copyFile(ctx, srcFile, desFile);
        }
    }

    private static void copyFile(Context ctx, String srcFile, String dstFile)
    {
        MGLog.i("utility", "chinadrm copy file " + srcFile + " to " + dstFile);

        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            myInput = ctx.getAssets().open(srcFile);
            myOutput = new FileOutputStream(dstFile);
            // Copies in 4096-byte chunks and writes only the len bytes read, so a 10000-byte asset
            // takes writes of 4096, 4096 and 1808 bytes.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, len);
            }
        } catch (Exception e) {
            MGLog.e(TAG, "copyFile Exception " + srcFile + " to " + dstFile + ": " + e.getMessage());
        } finally {
            // Both streams are closed whether or not the copy succeeded; either may still be null
            // if opening it failed.
            closeQuietly(myInput);
            closeQuietly(myOutput);
        }

    }

    private static void closeQuietly(InputStream input) {
        if (input == null) {
            return;
        }
        try {
            input.close();
        } catch (Exception e) {
        }
    }

    private static void closeQuietly(OutputStream output) {
        if (output == null) {
            return;
        }
        try {
            output.close();
        } catch (Exception e) {
        }
    }

    public static void copyDrmData(Context currentAct) {
        String secPath = getSecurePath(currentAct);
        copyConfigFiles(currentAct, secPath);
    }

}
