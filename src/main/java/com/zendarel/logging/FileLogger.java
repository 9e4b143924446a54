/*
 * Appends one-line records to a single file, with every method synchronized on the class so writes
 * never interleave. configure stores the directory, file name and prefix as shared static state.
 * log and logThrowable each wrap one string in a list and pass it to writeEntries. logThrowable's
 * string is the stack trace text, or an empty string for null. writeEntries returns early while
 * StringUtils2.isEmpty reports the file name or prefix as empty, so nothing is written before
 * configure. It truncates the file instead of appending once a record would push it past 50 KB,
 * and discards any I/O error.
 */
package com.zendarel.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import com.zendarel.util.StringUtils2;

public final class FileLogger {

    /**
     * Empty defaults mean writeEntries skips writing until configure supplies a file name and
     * prefix.
     */
    private static String logDir = "";
    private static String logFileName = "";
    private static String prefix = "";


    public static synchronized void log(String content) {

        List<String> contents = new ArrayList<String>();
        contents.add(content);
        writeEntries(contents);
    }

    public static synchronized void configure(String dir, String fileName, String prefix) {
        logDir = dir;
        logFileName = fileName;
        FileLogger.prefix = prefix;
    }

    /**
     * A null throwable still produces a record whose message part is empty, such as "APP, " for
     * prefix "APP".
     */
    public static synchronized void logThrowable(Throwable throwable) {

        List<String> contents = new ArrayList<String>();
        String msg = "";

        if (throwable != null) {
            StringWriter sw = new StringWriter();
            throwable.printStackTrace(new PrintWriter(sw));
            msg = sw.toString();
        }

        contents.add(msg);
        writeEntries(contents);
    }

    private static synchronized void writeEntries(List<String> contents) {

        if (StringUtils2.isEmpty(logFileName)) {
            return;
        }

        if (StringUtils2.isEmpty(prefix)) {
            return;
        }

        // Each list element is preceded by ", ", so prefix "APP" with content "started" becomes
        // "APP, started\n".
        StringBuffer sb = new StringBuffer();
        sb.append(prefix);

        for (String content : contents) {
            sb.append(", " + content);
        }

        sb.append("\n");

        try {
            File file = new File(logDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(logDir, logFileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            long file_length = file.length();

            // 写入后超过 50KB 时覆盖原文件，否则追加
            FileWriter fw = null;
            // sb.length() counts characters, not encoded bytes. Example: 51,000 bytes on disk plus
            // a 300-character record gives 51,300, above 51,200, so the file is truncated and then
            // holds only the new record.
            if (file_length + sb.length() <= 50 * 1024) {
                fw = new FileWriter(file, true);
            } else {
                fw = new FileWriter(file);
            }

            try {
                fw.write(sb.toString());
                fw.flush();
            } finally {
                fw.close();
            }

        } catch (Exception e) {
            // 写日志失败时忽略
        }
    }
}
