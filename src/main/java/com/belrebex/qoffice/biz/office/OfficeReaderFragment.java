/*
 * Shows the file named in the arguments as plain text when its extension is in
 * FileTypeUtils.TXT_TYPES, reading at most MOST_BYTES as UTF-8. Any other extension shows the
 * ring_office_unreadable message with the file's name, and a read error shows its message in the
 * same TextView.
 */
package com.belrebex.qoffice.biz.office;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrebex.base.core.utils.FileTypeUtils;
import com.zendarel.utils.FileHelper;

import java.io.File;
import java.io.FileInputStream;

/**
 * An office or text file the X5 reader does not take: a text file shows its text; any other names the file
 * and that it cannot be shown here (the reader screen's "open with" offers another app).
 */
public class OfficeReaderFragment extends Fragment {
    private static final String ARG_PATH = "filePath";
    /**
     * 1 << 20 is 1,048,576 bytes (1 MiB); a larger file shows only its start.
     */
    private static final int MOST_BYTES = 1 << 20;

    public static OfficeReaderFragment newInstance(String filePath) {
        OfficeReaderFragment fragment = new OfficeReaderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, filePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String filePath = getArguments().getString(ARG_PATH);
        ScrollView scroll = new ScrollView(inflater.getContext());
        TextView text = new TextView(inflater.getContext());
        scroll.addView(text);
        File file = new File(filePath);
        if (FileTypeUtils.TXT_TYPES.contains(FileHelper.getExtension(filePath))) {
            try (FileInputStream in = new FileInputStream(file)) {
                // The buffer is sized to whichever is smaller, the file or the cap; an empty file
                // gives a zero-length buffer.
                byte[] data = new byte[(int) Math.min(file.length(), MOST_BYTES)];
                int n = in.read(data);
                // read returns -1 at end of stream, so max(n, 0) turns that into an empty string
                // instead of a negative length.
                text.setText(new String(data, 0, Math.max(n, 0), "UTF-8"));
            } catch (Exception e) {
                text.setText(String.valueOf(e.getMessage()));
            }
        } else {
            text.setText(getString(com.belrebex.haxc.R.string.ring_office_unreadable, file.getName()));
        }
        return scroll;
    }
}
