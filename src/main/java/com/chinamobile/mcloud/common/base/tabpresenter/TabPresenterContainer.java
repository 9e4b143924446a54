package com.chinamobile.mcloud.common.base.tabpresenter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The pager that shows the pages of a TabPresenterManager (MCloudViewPager).
 */
public interface TabPresenterContainer {
    void setAdapter(PagerAdapter adapter);

    void setScrollable(boolean scrollable);

    void addOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void setCurrentItem(int item);
}
