package com.chinamobile.mcloud.sdk.album.main.base;

import android.content.Context;

/**
 * The cloud album's videos tab (content type 3).
 */
public class AlbumVideoTabPresenter extends AlbumBackupBaseTabPresenter {
    public AlbumVideoTabPresenter(Context context) {
        super(context);
    }

    @Override
    public void initSubView() {
        fileType = 3;
    }
}
