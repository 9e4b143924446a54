/*
 * Uploads one earlier log file and deletes the older ones, relying on file names sorting by date.
 * cleanOldLogs lists the directory given to the constructor and sorts the names. It takes the
 * newest name that is not today's "yyyyMMdd.log", reads that file through FileUtils2 and wraps it
 * with errorJson. It then passes the result to the LogUploader. Every file before it in sorted
 * order is deleted. The uploaded file is deleted too if the upload succeeds and kept if it fails.
 * Today's file is never deleted.
 */
package com.zendarel.logging;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.zendarel.util.FileUtils2;
import com.zendarel.upload.LogUploader;

public final class LogCleaner {

    private File logDir = null;
    private LogUploader uploader = null;

    public LogCleaner(String dirPath, LogUploader uploader) {
        logDir = new File(dirPath);
        this.uploader = uploader;
    }

    /**
     * Builds {"type":"id","error":<text>} and returns an empty string if either put throws.
     */
    private static String errorJson(String error) {

        JSONObject json = new JSONObject();
        try {
            json.put("type", "id");
            json.put("error", error);
        } catch (Exception e) {
            return "";
        }

        return json.toString();
    }

    /**
     * Package-private and synchronized on this instance; LogCleanerTask is the caller that reports
     * its exceptions.
     */
    final synchronized void cleanOldLogs() throws JSONException {

        if (logDir == null) {
            return;
        }

        // Returns without uploading when the directory is missing, is not a directory, or has no
        // entries.
        if (!logDir.exists()
                || !logDir.isDirectory()
                || (logDir.list().length == 0)
        ) {
            return;
        }


        List<String> sortedNames = new ArrayList<String>();

        for (String filename : logDir.list()) {
            sortedNames.add(filename);
        }

        // Names of the form yyyyMMdd.log sort lexicographically in date order, so the last name is
        // the most recent.
        Collections.sort(sortedNames);

        String newest = sortedNames.get(sortedNames.size() - 1);

        // The count of leading sorted names to delete; it starts at all of them and is reduced for
        // today's file and for a failed upload.
        int earlier = sortedNames.size();

        Date d = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String today = sdf.format(d);

        if (newest.equals(today + ".log")) {

            // 只有今天的日志时不处理
            if (sortedNames.size() < 2) {
                return;
            } else {
                newest = sortedNames.get(sortedNames.size() - 2);
            }

            earlier--;
        }

        // 读取要上传的文件
        String content = FileUtils2.readFile(logDir.getAbsolutePath(), newest);

        // 组合JSON，上传失败时保留该文件
        String rawData = errorJson(content);
        // Lowering the count by one spares the uploaded file, which is the last one in the delete
        // range.
        if (!uploader.upload(rawData)) {
            earlier--;
        }

        // With three files where the last is today's, the count drops from 3 to 2 and indices 0
        // and 1 are deleted. If the upload failed it is 1, and only index 0 goes.
        for (int i = 0; i < earlier; i++) {
            String filename = sortedNames.get(i);
            File f = new File(logDir, filename);
            f.delete();
        }
    }

}
