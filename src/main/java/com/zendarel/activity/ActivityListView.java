/*
 * This is the callback ActivityListPresenter uses to deliver one page of activities.
 */
package com.zendarel.activity;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;

import java.util.List;

public interface ActivityListView extends LoadingView {
    void showActivities(List<ActivityVO> activities, boolean isEnd, boolean refreshData);
}
