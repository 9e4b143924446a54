/*
 * Shows how much space the app's internal and external cache folders take, and empties both when
 * the button is pressed. showSize adds the two folders' sizes from size. The button runs delete on
 * each folder and then measures again, so the figure shown is the space left after clearing. The
 * external folder may be absent, so each use checks it for null.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.haxc.R;

import java.io.File;
import java.util.Locale;

/**
 * Clearing the app's cache: shows the size of the cache folders and empties them.
 */
public class ClearCacheActivity extends AppBaseActivity {
    private TextView sizeView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ClearCacheActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clear_cache;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        sizeView = (TextView) findViewById(R.id.tv_cache_size);
        findViewById(R.id.clear_cache_btn).setOnClickListener(v -> {
            delete(getCacheDir());
            if (getExternalCacheDir() != null) {
                delete(getExternalCacheDir());
            }
            showSize();
            showToastRes(R.string.clear_cache_done);
        });
        showSize();
    }

    private void showSize() {
        // For example, 1,572,864 bytes in total is 1.5 MB and shows as 1.5M. Locale.US keeps a dot
        // as the decimal mark.
        long size = size(getCacheDir()) + (getExternalCacheDir() == null ? 0 : size(getExternalCacheDir()));
        sizeView.setText(String.format(Locale.US, "%.1fM", size / 1024f / 1024f));
    }

    /**
     * Walks the tree recursively: a file adds its length, a folder adds the sum of its children,
     * and a missing or unreadable path counts as 0.
     */
    static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /** Empties the folder, keeping the folder itself. */
    static void delete(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Sub-folders are emptied first, because File.delete removes a folder only when it
                // is empty.
                delete(child);
            }
            // A file that cannot be deleted stays in place without an error and still counts
            // toward the next size.
            child.delete();
        }
    }
}
