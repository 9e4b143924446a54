package com.chinamobile.mcloud.common.dispatch.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.chinamobile.mcloud.common.module.api.SimpleCallback;

/**
 * What the album backup module offers the other modules.
 */
public interface ModuleAlbumInterface {
    /** Stops the album backup; clearData: also forget the account's backup records. */
    void release(Context context, boolean clearData);

    /** How many of the device's pictures and videos are not backed up. */
    void getAlbumNotCount(Context context, SimpleCallback<Integer> callback);

    void startImageBrowseActvity(Activity activity, Bundle bundle, String action);
}
