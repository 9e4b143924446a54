/*
 * Implements the common module's album entry points: release resets the album backup,
 * getAlbumNotCount counts pending backup files in a scheduled task, and picture viewing hands a
 * file to the device's viewer.
 */
package com.chinamobile.mcloud.sdk.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.chinamobile.mcloud.common.dispatch.module.ModuleAlbumInterface;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.sdk.album.backup.BackupTaskManager;

import java.io.File;
import java.util.List;

/**
 * Connects the common module interface to the album backup (BackupTaskManager).
 */
public class ModuleAlbumInterfaceImpl implements ModuleAlbumInterface {

    @Override
    public void release(Context context, boolean clearData) {
        // Passes clearData straight to the static reset, without creating a backup manager here.
        BackupTaskManager.resetBackupIfExists(clearData);
    }

    @Override
    public void getAlbumNotCount(final Context context, final SimpleCallback<Integer> callback) {
        // The count runs inside the task passed to executeTask; its result reaches the callback
        // only through a second task passed to executeMain.
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                final int count = BackupTaskManager.getInstance(context.getApplicationContext()).countFilesToBackup();
                TaskScheduler.executeMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(count);
                    }
                });
            }
        });
    }

    /**
     * Shows the picture at the bundle's position of its file list (the album's own viewer is not in this
     * app, so the device's viewer shows it).
     */
    @Override
    @SuppressWarnings("unchecked")
    public void startImageBrowseActvity(Activity activity, Bundle bundle, String action) {
        List<FileBase> files = (List<FileBase>) bundle.getSerializable("filebase_list");
        int position = bundle.getInt("filebase_list_position");
        // A missing list or a position outside it, such as 5 in a 5-file list, opens nothing.
        if (files == null || position < 0 || position >= files.size()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file's local path becomes a file URI typed as any image, left to the device to pick
        // a viewer.
        intent.setDataAndType(Uri.fromFile(new File(files.get(position).getLocalPath())), "image/*");
        activity.startActivity(intent);
    }
}
