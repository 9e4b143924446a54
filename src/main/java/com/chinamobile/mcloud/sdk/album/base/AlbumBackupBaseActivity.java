/*
 * Builds the cloud album screen: a back key that finishes it, the backup progress view added to
 * its container, and a tab manager over the pager with a picture tab and a video tab; onDestroy
 * finishes the tabs and releases the progress presenter.
 */
package com.chinamobile.mcloud.sdk.album.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.common.base.tabpresenter.TabPresenterManager;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.view.MCloudViewPager;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.main.base.AlbumPictureTabPresenter;
import com.chinamobile.mcloud.sdk.album.main.base.AlbumVideoTabPresenter;
import com.chinamobile.mcloud.sdk.album.widget.backup.AutoBackupPresenter;

/**
 * The cloud album: the album backup's progress on top, then the backed-up pictures and videos, one tab
 * each (TabPresenterManager over the pager), the pictures shown first. selectMode is the tabs' pick mode
 * (0: taps open the file).
 */
public class AlbumBackupBaseActivity extends Activity {
    public static final String TAG_PICTURE = "picture";

    public static final String TAG_VIDEO = "video";

    /**
     * Static, so one value is shared by every instance and outlives each activity.
     */
    public static int selectMode = 0;

    protected TabPresenterManager tabManager;

    private AutoBackupPresenter backupProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_sdk_album_activity_backup);
        ViewHelper.findView(this, R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backupProgress = new AutoBackupPresenter(this);
        ((ViewGroup) ViewHelper.findView(this, R.id.fl_backup_progress)).addView(backupProgress.getView());
        MCloudViewPager pager = ViewHelper.findView(this, R.id.vp_album);
        tabManager = new TabPresenterManager(this, pager);
        tabManager.addPresenter(TAG_PICTURE, new AlbumPictureTabPresenter(this));
        tabManager.addPresenter(TAG_VIDEO, new AlbumVideoTabPresenter(this));
        // Showing the picture tab after both are added makes it the first one shown.
        tabManager.showPresenter(TAG_PICTURE);
    }

    @Override
    protected void onDestroy() {
        tabManager.finish();
        // Both teardown steps run before super.onDestroy, while the activity's views still exist.
        backupProgress.release();
        super.onDestroy();
    }
}
