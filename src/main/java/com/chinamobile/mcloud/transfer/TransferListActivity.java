/*
 * Shows uploads and downloads as the two pages of a pager, each with a tab label. Tapping a tab
 * moves the pager, and a page change marks the matching tab as selected. The pages report back
 * through OnTaskStateListener: a type change switches the page and a count change rewrites a tab's
 * label. Type 2 means uploads (page 0), the value UploadFragment returns; any other type goes to
 * downloads (page 1).
 */
package com.chinamobile.mcloud.transfer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

/**
 * The transfer list: the uploads and the downloads, each a tab of the pager.
 */
public class TransferListActivity extends FragmentActivity implements TransferBaseFragment.OnTaskStateListener {
    private CustomViewPager pager;

    private TextView uploadTab;

    private TextView downloadTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_sdk_transfer_activity_transfer_list);
        uploadTab = findViewById(R.id.tv_tab_upload);
        downloadTab = findViewById(R.id.tv_tab_download);
        pager = findViewById(R.id.vp_transfer);
        // Both fragments are built once here, and the adapter hands out these same instances by
        // index: 0 for uploads, 1 for downloads.
        final Fragment[] pages = {UploadFragment.reloadPage(), DownloadFragment.reloadPage()};
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        uploadTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });
        downloadTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Marks the upload tab at start, since the page listener is called only on later page
        // changes.
        selectTab(0);
    }

    private void selectTab(int position) {
        uploadTab.setSelected(position == 0);
        downloadTab.setSelected(position == 1);
    }

    @Override
    public void onEmptyStateChanged(boolean isUpload, boolean hasTasks) {
    }

    @Override
    public void onTypeChanged(int type) {
        pager.setCurrentItem(type == 2 ? 0 : 1);
    }

    /** The tab tells how many tasks it holds. */
    @Override
    public void onCountChanged(int count, int type) {
        // With count 3 and type 2, the upload tab shows its label plus " (3)"; a count of 0 shows
        // the bare label.
        TextView tab = type == 2 ? uploadTab : downloadTab;
        String label = getString(type == 2 ? R.string.mcloud_sdk_transfer_tab_upload : R.string.mcloud_sdk_transfer_tab_download);
        tab.setText(count > 0 ? label + " (" + count + ")" : label);
    }
}
