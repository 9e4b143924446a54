/*
 * The upload page of the transfer list, marked by task type 2, which TransferListActivity maps to
 * its first tab; reloadPage builds a new instance with an empty argument bundle.
 */
package com.chinamobile.mcloud.transfer;

import android.os.Bundle;

/**
 * The transfer list's uploads.
 */
public class UploadFragment extends TransferBaseFragment {

    public UploadFragment() {

    }

    public static UploadFragment reloadPage() {
        UploadFragment fragment = new UploadFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTaskType() {
        // upload task type
        return 2;
    }
}
