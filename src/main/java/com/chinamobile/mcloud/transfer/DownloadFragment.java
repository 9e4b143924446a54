/*
 * The transfer page for download tasks; it reports task type 1 to TransferBaseFragment.
 */
package com.chinamobile.mcloud.transfer;

import android.os.Bundle;

public class DownloadFragment extends TransferBaseFragment {

    public DownloadFragment() {

    }

    /**
     * Returns a fresh instance with an empty arguments bundle.
     */
    public static DownloadFragment reloadPage() {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTaskType() {
        // download task type
        return 1;
    }
}
