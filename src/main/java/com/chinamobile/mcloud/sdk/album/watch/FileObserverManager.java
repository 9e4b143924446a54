/*
 * Keeps one SDCardFileObserver per directory path in a map, so a folder tree is watched by one
 * observer per folder. watchPath resolves a path to its canonical, real form and walks directories
 * recursively, skipping hidden entries and paths already watched. unwatchPath resolves the path
 * the same way and stops the observer for that path and all paths below it. SDCardFileObserver
 * calls back into both methods when folders are created, moved or deleted, so the tree follows the
 * file system.
 */
package com.chinamobile.mcloud.sdk.album.watch;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;

import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.common.util.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FileObserver
 */
@Deprecated
public class FileObserverManager {
    private static final String tag = "FileObserverManager";
    private static final boolean debug = false;
    private static final FileObserverManager instance = new FileObserverManager();
    /**
     * Keyed by resolved absolute path; an entry means an observer was started for that path, which
     * is how duplicates and subtrees are found.
     */
    private Map<String, FileObserver> observers = new HashMap<String, FileObserver>();

    public static FileObserverManager getInstance() {
        return instance;
    }

    void watchPath(String path, Handler handler, Context context) {
        File f = new File(path);
        if (!f.exists()) {
            LogUtil.e(tag, "Skip not exist path: " + path);
            return;
        }
        String canonical;
        try {
            // The canonical form resolves ".", ".." and symbolic links, so different spellings of
            // one folder give one key.
            canonical = f.getCanonicalPath();
        } catch (IOException e) {
            LogUtil.e(tag, "Failed to parse path: " + path);
            return;
        }
        // getRealPath receives the lower-cased canonical path; when it returns null, the canonical
        // path keeps its original case.
        String realPath = FileUtils.getRealPath(canonical.toLowerCase());
        if (realPath == null) {
            LogUtil.e(tag, "Can't get real path of: " + path);
        } else {
            canonical = realPath;
        }
        LogUtil.d(tag, "Real path of [" + path + "] is [" + canonical + "]");
        watchRecursive(new File(canonical), handler, context);
    }

    /**
     * Starts an observer for the given entry and recurses only into child directories; a hidden
     * entry or an already-watched path ends the walk there, so its subtree is not revisited.
     */
    private void watchRecursive(File fileOrDir, Handler handler, Context context) {
        if (FileUtils.isHideFile(fileOrDir)) {
            LogUtil.d(tag, "Skip hide file :" + fileOrDir.getAbsolutePath());
            return;
        }
        String path = fileOrDir.getAbsolutePath();
        FileObserver existObserver = observers.get(path);
        if (existObserver != null) {
            LogUtil.d(tag, "Skip duplicated path: " + path);
            return;
        }
        SDCardFileObserver observer = new SDCardFileObserver(path, handler, context);
        // Registered before descending, so any later watchPath for this path or an already-walked
        // child is skipped as a duplicate.
        observers.put(path, observer);
        observer.startWatching();
        LogUtil.i(tag, "Start watch path: " + path);
        if (fileOrDir.isDirectory()) {
            File[] files = fileOrDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        watchRecursive(file, handler, context);
                    }
                }
            } else {
                // An empty or unreadable directory (listFiles returns null on I/O error) keeps its
                // own observer; only the recursion stops.
                LogUtil.e(tag, "文件列表为空：" + path);
            }
        }
    }

    /**
     * Resolves the path the same way as watchPath so the map key matches. Then it stops that
     * observer and every observer whose key lies under the resolved path.
     */
    void unwatchPath(String path) {
        if (path == null) {
            LogUtil.e(tag, "Can't get path: " + path);
            return;
        }
        String canonical;
        try {
            File file = new File(path);

            // getCanonicalPath also works for a path that no longer exists, which matters because
            // this is called after deletes and moves.
            canonical = file.getCanonicalPath();

        } catch (IOException e) {
            LogUtil.e(tag, "Failed to parse path: " + path);
            return;
        }
        String realPath = FileUtils.getRealPath(canonical.toLowerCase());
        if (realPath == null) {
            LogUtil.e(tag, "Can't get real path of: " + path);
        } else {
            canonical = realPath;
        }

        // The map lookup only succeeds when this resolution gives the same key that watchPath
        // stored.
        FileObserver observer = observers.remove(canonical);
        if (observer == null) {
            LogUtil.d(tag, "Observer not exist for path: " + path);
        } else {
            observer.stopWatching();
            LogUtil.i(tag, "Stop watch path: " + path);
        }
        // 同时停止监听其下的子目录
        List<String> removes = new ArrayList<String>();
        for (Map.Entry<String, FileObserver> entry : observers.entrySet()) {
            String childPath = entry.getKey();
            // A trailing separator is added before the prefix test, so resolved /a/b removes
            // /a/b/c but not /a/bc.
            if (childPath.startsWith(canonical.endsWith(File.separator) ? canonical : canonical + File.separator)) {
                removes.add(childPath);
            }
        }
        // Keys are collected first and removed in a second loop because removing while iterating
        // entrySet would throw ConcurrentModificationException.
        for (String removePath : removes) {
            FileObserver removeObserver = observers.remove(removePath);
            if (removeObserver != null) {
                removeObserver.stopWatching();
            }
        }
    }

    public void updatePaths(List<String> paths) {
    }

    public void updatePathsWithContext(List<String> paths, Handler handler, Context context) {
    }

}
