package com.zendarel.util;

import com.zendarel.utils.FileHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * A text file read whole.
 */
public class FileUtils2 {

    /** The UTF-8 text of dir/name, or "" when it cannot be read. */
    public static String readFile(String dir, String name) {
        byte[] data = FileHelper.readBytes(new File(dir, name).getAbsolutePath());
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }
}
