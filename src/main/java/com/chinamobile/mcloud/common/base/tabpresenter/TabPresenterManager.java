/*
 * Drives a tabbed container of presenters. The constructor binds a TabPresenterAdapter over its
 * own PresenterList, and addPresenter appends a page and refreshes the adapter. A page-change
 * listener keeps showingPresenter and tab in step with the selected page. showPresenter moves the
 * container to a tagged page, and finish hides whatever is showing.
 */
package com.chinamobile.mcloud.common.base.tabpresenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.huawei.tep.utils.Logger;

public class TabPresenterManager {
    private final String TAG = "TabPresenterManager";

    private Context context;
    private TabPresenterContainer container;
    private PresenterList presenterList;
    private ITabPresenter showingPresenter;
    private TabPresenterAdapter adapter;

    public static final int TAB_PHOTO = 1;
    public static final int TAB_VIDEO = 2;

    /**
     * Starts as TAB_PHOTO and only changes when a page is selected.
     */
    private int tab = TAB_PHOTO;

    public TabPresenterManager(@NonNull Context context, @NonNull TabPresenterContainer container) {
        this.context = context;
        this.container = container;
        presenterList = new PresenterList();
        initUI();
    }

    private void initUI() {
        adapter = new TabPresenterAdapter();
        adapter.setPresenterList(presenterList);
        container.setAdapter(adapter);
        container.setScrollable(false);
        container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Position 0 means TAB_PHOTO and every other position means TAB_VIDEO, so a third
                // page at position 2 also reports TAB_VIDEO.
                if (position == 0) {
                    tab = TAB_PHOTO;
                } else {
                    tab = TAB_VIDEO;
                }
                ITabPresenter presenter = presenterList.getPresenter(position);
                // Re-selecting the shown page, or a position with no presenter, sends no
                // callbacks; otherwise the old presenter is hidden before the new one is shown.
                if (presenter == null || presenter == showingPresenter) {
                    return;
                }
                if (showingPresenter != null) {
                    showingPresenter.onHide();
                }
                showingPresenter = presenter;
                showingPresenter.onShow();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });
    }

    public void addPresenter(String tag, ITabPresenter presenter) {
        Logger.i(TAG, "addPresenter");
        presenterList.addPresenter(tag, presenter);
        adapter.notifyDataSetChanged();
    }

    public void showPresenter(String tag) {
        Logger.i(TAG, "showPresenter");
        ITabPresenter pagePresenter = presenterList.getPresenterByTag(tag);
        if (pagePresenter == null) {
            Logger.e(TAG, "showPresenter presenter not exist");
            return;
        }
        container.setCurrentItem(presenterList.indexOf(pagePresenter));
        // If the page-change listener has already made this presenter the shown one, nothing more
        // happens. This branch covers the case where nothing has been shown yet, so the first
        // presenter still gets onShow without a selection callback.
        if (showingPresenter == null) {
            showingPresenter = pagePresenter;
            showingPresenter.onShow();
        }
    }

    public void finish() {
        Logger.i(TAG, "finish");
        // showingPresenter stays set afterwards, so a second finish calls onHide again.
        if (showingPresenter != null) {
            showingPresenter.onHide();
        }
    }

    @Nullable
    public ITabPresenter getShowingPresenter() {
        return showingPresenter;
    }

    public int getTab() {
        return tab;
    }

}
