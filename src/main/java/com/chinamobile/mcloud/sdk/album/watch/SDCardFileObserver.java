/*
 * Watches one directory's direct entries for create, delete, write-close and move events and keeps
 * FileObserverManager's observer tree in step with them. Created folders and folders moved in get
 * their own observers and a folder message. Deleted or moved-out entries have their observers
 * stopped. Every created entry goes to BackupTaskManager as a pending path. Files closed after
 * writing, or moved in, are posted to the handler as file messages.
 */
package com.chinamobile.mcloud.sdk.album.watch;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chinamobile.mcloud.sdk.album.backup.BackupTaskManager;
import com.huawei.tep.utils.Logger;

import java.io.File;

/*
 * 监听目录下文件/文件夹的变化，并通过 handler 发送通知
 * */

@Deprecated
public class SDCardFileObserver extends FileObserver {
    private static final String tag = "SDCardFileObserver";
    private String path;
    private Handler handler;
    private Context context;

    //需要监测文件目录的变动内容，由此参数进行定制
    private static final int eventMask = FileObserver.CREATE | FileObserver.DELETE | FileObserver.CLOSE_WRITE | FileObserver.MOVED_FROM | FileObserver.MOVED_TO;


    public SDCardFileObserver(String path, Handler handler, Context context) {
        super(path, eventMask);
        this.path = path;
        this.handler = handler;

        this.context = context;
    }

    /**
     * event 重载方法，不同事件会触发该方法
     */
    @Override
    public void onEvent(int event, String path) {

        // The path is the entry's name relative to the watched directory; events without one are
        // ignored.
        if (path == null) {
            return;
        }
        Log.d(tag, "FileObserver Event: " + event + ", path = " + path);
        // Joins the watched directory and the entry name, e.g. /sdcard/DCIM and Camera give
        // /sdcard/DCIM/Camera.
        String realPath = this.path + "/" + path;

        // Checked first, so a write-close is posted as a file change and no other branch runs for
        // that event.
        if ((event & FileObserver.CLOSE_WRITE) != 0) {
            Logger.d(tag, this.path + "/" + path + " is written and closed");
            sendChange(realPath, 1, 1);
            return;
        }

        File f = new File(realPath);

        // 文件夹/文件的新建
        if ((event & FileObserver.CREATE) != 0) {
            Logger.i(tag, this.path + "/" + path + " is created");
            if (f.isDirectory()) {
                // The new folder is watched before its message is sent, so entries created in it
                // afterwards raise their own events.
                FileObserverManager.getInstance().watchPath(f.getAbsolutePath(), handler, context);
                // 通知文件夹的创建
                sendChange(realPath, 2, 1);
                BackupTaskManager.getInstance(context).addPendingPath(realPath);
            } else {
                BackupTaskManager.getInstance(context).addPendingPath(realPath);
            }
            return;
        }


        // 文件夹/文件的删除
        if ((event & FileObserver.DELETE) != 0) {
            Logger.i(tag, realPath + " is deleted");
            // unwatchPath also stops observers for every folder below the deleted path; no handler
            // message is sent for a delete.
            FileObserverManager.getInstance().unwatchPath(realPath);
            return;
        }

        // 移动动作
        if ((event & FileObserver.MOVED_FROM) != 0) {
            Log.i(tag, realPath + " is moved to somewhere ");
            FileObserverManager.getInstance().unwatchPath(realPath);
        } else if ((event & FileObserver.MOVED_TO) != 0) {
            Log.i(tag, "File is moved to " + realPath);
            if (f.isDirectory()) {
                FileObserverManager.getInstance().watchPath(realPath, handler, context);
                sendChange(realPath, 2, 1);
            } else {
                sendChange(realPath, 1, 1);
            }
        }
    }


    /**
     * 文件或者目录事件发生后，发送 handler 消息通知
     *
     * @param path            指定 path
     * @param changeType      变化的类型：文件（1）或者目录（2）
     * @param contentResolver 变化的动作
     */
    private void sendChange(String path, int changeType, int contentResolver) {
        // Posts message code 1 with the path as obj, the action in arg1 (every caller here passes
        // 1) and the kind in arg2 (1 for file, 2 for folder); nothing is posted when no handler
        // was given.
        Logger.d(tag, "SDCardFileObserver:" + "path:" + path + "changeType:" + contentResolver);
        if (handler == null) {
            return;
        }

        Message msg = handler.obtainMessage(1);
        msg.obj = path;
        msg.arg1 = contentResolver;
        msg.arg2 = changeType;

        // The message is queued 100 ms after the event instead of being delivered immediately.
        handler.sendMessageDelayed(msg, 100);
    }

    public String getPath() {
        return this.path;
    }

}
