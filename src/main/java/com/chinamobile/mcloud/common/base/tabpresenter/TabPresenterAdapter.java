/*
 * Pager adapter that shows each presenter's view as one page, reading its pages from a
 * PresenterList set after construction. instantiateItem adds the view to the container and returns
 * that view as the page key, which isViewFromObject compares by identity and destroyItem removes
 * again.
 */
package com.chinamobile.mcloud.common.base.tabpresenter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.tep.utils.Logger;

class TabPresenterAdapter extends PagerAdapter {
    private final String TAG = "TabPresenterAdapter";

    private PresenterList presenterList;

    TabPresenterAdapter() {}

    void setPresenterList(PresenterList presenterList) {
        Logger.i(TAG, "setData");
        this.presenterList = presenterList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.i(TAG, "instantiateItem");
        // With no list set, or an empty one, there is no page to build, so null is returned and no
        // view is added.
        if (presenterList == null || presenterList.size() == 0) {
            Logger.i(TAG, "instantiateItem empty data");
            return null;
        }
        if (presenterList.size() > position) {
            View view = presenterList.getPresenter(position).getView();
            container.addView(view);
            return view;
        }
        Logger.i(TAG, "instantiateItem return null");
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.i(TAG, "destroyItem");
        container.removeView(presenterList.getPresenter(position).getView());
    }

    @Override
    public int getCount() {
        // Reports 0 pages until setPresenterList has been called.
        return presenterList == null ? 0 : presenterList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
