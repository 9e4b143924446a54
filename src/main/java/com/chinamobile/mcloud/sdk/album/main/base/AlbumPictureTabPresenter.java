package com.chinamobile.mcloud.sdk.album.main.base;

import android.content.Context;

/**
 * The cloud album's pictures tab (content type 1).
 */
public class AlbumPictureTabPresenter extends AlbumBackupBaseTabPresenter {
    public AlbumPictureTabPresenter(Context context) {
        super(context);
    }

    @Override
    public void initSubView() {
        fileType = 1;
    }
}
