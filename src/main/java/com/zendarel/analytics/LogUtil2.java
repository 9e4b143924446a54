/*
 * Debug-only logging for the SDK. Each message goes to logcat in pieces and is appended to a daily
 * log file on external storage. Nothing happens unless DeviceInfo.isDebug is set. File writing
 * also needs DeviceInfo.isInited, the storage permission and mounted external storage.
 */
package com.zendarel.analytics;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.valrerex.analitics.common.DeviceInfo;
import com.zendarel.analytics2.ContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理log日志显示工具类
 */
public class LogUtil2 {


    public static void logChunks(final String str)
    {
        if(DeviceInfo.isDebug)
        {
            String log = str.trim();
            int index = 0;
            // Logcat cuts off long entries, so the text is sent in 4000-character pieces. A
            // 9000-character message becomes pieces of 4000, 4000 and 1000.
            int maxLength = 4000;
            String sub;
            while (index < log.length()) {
                // java的字符不允许指定超过总的长度end
                if (log.length() <= index + maxLength) {
                    sub = log.substring(index);
                } else {
                    sub = log.substring(index, index + maxLength);
                }
                index += maxLength;
                Log.i("filter_sdk", "--->" + sub.trim());
            }

            // The file receives the whole trimmed message as one line, not the pieces.
            writeToFile(log, "sdk_log");
        }
    }


    public static void logCustom(final String str)
    {
        if(DeviceInfo.isDebug)
        {
            logChunks(str);

            // logChunks has already written to sdk_log, so a custom message is saved in both
            // files.
            writeToFile(str, "sdk_custom_log");
        }
    }


    /**
     * Same as logChunks but under the filter_sdk_a tag. The file output still goes to sdk_log.
     */
    public static void logChunksAltTag(final String str)
    {
        if(DeviceInfo.isDebug)
        {
            String log = str.trim();
            int index = 0;
            int maxLength = 4000;
            String sub;
            while (index < log.length()) {
                // java的字符不允许指定超过总的长度end
                if (log.length() <= index + maxLength) {
                    sub = log.substring(index);
                } else {
                    sub = log.substring(index, index + maxLength);
                }
                index += maxLength;
                Log.i("filter_sdk_a", "--->" + sub.trim());
            }

            writeToFile(log, "sdk_log");
        }
    }


    /**
     * Appends one timestamped line to <tag>_<yyyyMMdd>.log in the migusdk folder of external
     * storage, so each tag gets a new file per day. Parent directories are created as needed,
     * failures are logged and swallowed, and the stream is closed in finally.
     */
    public static void writeToFile(String str, String tag) {
        if (DeviceInfo.isInited && hasStoragePermission()) {
            SimpleDateFormat sDateFormat11 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
            String strTime = sDateFormat11.format(new Date());
            final String line = strTime + " " + str + "\n";
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            FileOutputStream fileOutputStream = null;
            try {
                SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyyMMdd");
                String time = timeFormatter.format(System.currentTimeMillis());
                String path = Environment.getExternalStorageDirectory() + "/migusdk/" + tag + "_" + time + ".log";
                File file = new File(path);
                file.getParentFile().mkdirs();
                fileOutputStream = new FileOutputStream(file, true);
                fileOutputStream.write(line.getBytes());
            } catch (Exception e) {
                Log.e("filter_sdk", "Failed saving log file.", e);
            } finally {
                if (null != fileOutputStream) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 是否有写入权限
     */
    public static boolean hasStoragePermission() {
        // Below API 23 the permission is granted at install time, so there is no runtime check.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return ContextHolder.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

}
