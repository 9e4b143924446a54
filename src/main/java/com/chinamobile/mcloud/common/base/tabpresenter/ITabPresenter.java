package com.chinamobile.mcloud.common.base.tabpresenter;

import android.view.View;

/**
 * One page of a tabbed screen: its view, and the news that it is shown or hidden.
 */
public interface ITabPresenter {
    View getView();

    void onShow();

    void onHide();
}
