/*
 * Adds the picture/video tab bar to the album screen that the base activity builds. After the base
 * onCreate, a line-styled TabBarController is laid into the vs_tab_bar stub, and each tab tap
 * switches the base's tabManager to the matching presenter.
 */
package com.chinamobile.mcloud.sdk.album.main.view;

import android.os.Bundle;
import android.view.ViewStub;

import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.base.AlbumBackupBaseActivity;

/**
 * The cloud album as MCloudSDK.enterAlbum opens it: AlbumBackupBaseActivity with the picture/video tab bar.
 */
public class AlbumBackupActivity extends AlbumBackupBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewStub stub = ViewHelper.findView(this, R.id.vs_tab_bar);
        new TabBarController(this, TabBarStyle.LINES, stub, new TabBarController.Callback() {
            @Override
            public void onPhotoTabClick() {
                // TAG_PICTURE and TAG_VIDEO are inherited from the base class and name the
                // presenters its tabManager switches between.
                tabManager.showPresenter(TAG_PICTURE);
            }

            @Override
            public void onVideoTabClick() {
                tabManager.showPresenter(TAG_VIDEO);
            }
        });
    }
}
