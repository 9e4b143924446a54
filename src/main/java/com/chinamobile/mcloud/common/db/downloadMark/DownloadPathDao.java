package com.chinamobile.mcloud.common.db.downloadMark;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the account's downloads were marked to go (one entry a download task), kept per account.
 */
public class DownloadPathDao {
    private final SharedPreferences store;

    private DownloadPathDao(SharedPreferences store) {
        this.store = store;
    }

    public static DownloadPathDao getInstance(Context context, String account) {
        return new DownloadPathDao(context.getApplicationContext()
                .getSharedPreferences("mcloud_download_path_" + account, Context.MODE_PRIVATE));
    }

    /** Forgets every marked download path of the account. */
    public void deleteAllTask() {
        store.edit().clear().apply();
    }
}
