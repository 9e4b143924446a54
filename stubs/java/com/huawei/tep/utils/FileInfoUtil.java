/*
 * Stand-in for the outside file utility com.huawei.tep.utils.FileInfoUtil, which no registry serves:
 * reads a path's inode and modification time (in milliseconds, as File.lastModified) through android.system.Os.
 */
package com.huawei.tep.utils;

import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStat;

public final class FileInfoUtil {
    private FileInfoUtil() {
    }

    /** The file's information, or null when the path does not exist. */
    public static FileInfo getFileInfo(String path) {
        if (path == null) {
            return null;
        }
        try {
            StructStat stat = Os.stat(path);
            return new FileInfo(stat.st_ino, stat.st_mtime * 1000L);
        } catch (ErrnoException e) {
            return null;
        }
    }

    public static final class FileInfo {
        private final long iNode;

        private final long mtime;

        FileInfo(long iNode, long mtime) {
            this.iNode = iNode;
            this.mtime = mtime;
        }

        public long getiNode() {
            return iNode;
        }

        public long getMtime() {
            return mtime;
        }
    }
}
