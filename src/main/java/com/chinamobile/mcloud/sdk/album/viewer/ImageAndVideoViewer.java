package com.chinamobile.mcloud.sdk.album.viewer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.sdk.album.main.base.AlbumBackupBaseTabPresenter;
import com.huawei.tep.utils.Logger;

import java.util.List;

/**
 * Shows an album file: extras "fileType" (1 pictures, 3 videos) and "filebase_list_position" name it in
 * the album tab's list. The album's own viewer is not in the tree: the device's viewer opens the file
 * (its preview address, else its thumbnail's).
 */
public final class ImageAndVideoViewer {
    private static final String TAG = "ImageAndVideoViewer";

    private ImageAndVideoViewer() {
    }

    public static void start(Activity activity, Bundle extras, String action) {
        int fileType = extras.getInt("fileType");
        int position = extras.getInt("filebase_list_position");
        List<FileBase> list = fileType == 3 ? AlbumBackupBaseTabPresenter.videoList : AlbumBackupBaseTabPresenter.pictureList;
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        FileBase file = list.get(position);
        String url = TextUtils.isEmpty(file.getPresentURL()) ? file.getThumbnailUrl() : file.getPresentURL();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), fileType == 3 ? "video/*" : "image/*");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "no viewer for " + url);
        }
    }
}
