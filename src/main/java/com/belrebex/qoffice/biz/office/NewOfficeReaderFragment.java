/*
 * Hosts a TbsReaderView that renders the file named in the arguments, using the app's cache
 * directory as its temporary space. The reader is stopped when the fragment's view goes away.
 */
package com.belrebex.qoffice.biz.office;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.utils.FileHelper;
import com.tencent.smtt.sdk.TbsReaderView;

/**
 * Opens a downloaded document (office files, PDF) in the X5 browser's document reader (TbsReaderView), for the
 * types the reader says it supports (CommonHelper.isSupportedDocument).
 */
public class NewOfficeReaderFragment extends Fragment {
    private static final String ARG_PATH = "filePath";

    private TbsReaderView readerView;

    public static NewOfficeReaderFragment newInstance(String filePath) {
        NewOfficeReaderFragment fragment = new NewOfficeReaderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, filePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String filePath = getArguments().getString(ARG_PATH);
        // The reader's action callback ignores every event it reports.
        readerView = new TbsReaderView(inflater.getContext(), (action, args, result) -> {
        });
        Bundle bundle = new Bundle();
        bundle.putString(TbsReaderView.KEY_FILE_PATH, filePath);
        // The reader needs a writable temporary directory; the cache directory is one the system
        // may clear.
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, inflater.getContext().getCacheDir().getAbsolutePath());
        // preOpen decides from the file extension whether the reader takes this type. When it
        // refuses, openFile is skipped and the view stays blank.
        if (readerView.preOpen(FileHelper.getExtension(filePath), false)) {
            readerView.openFile(bundle);
        }
        return readerView;
    }

    @Override
    public void onDestroyView() {
        // Stops the reader before the view is torn down, so its work on the file ends together
        // with the view that shows it.
        readerView.onStop();
        super.onDestroyView();
    }
}
