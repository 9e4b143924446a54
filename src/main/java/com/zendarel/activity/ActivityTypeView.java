/*
 * This is the callback ActivityTypePresenter uses to deliver the organisation's activity types.
 */
package com.zendarel.activity;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.activity.model.ActivityTypeVO;

import java.util.List;

public interface ActivityTypeView extends LoadingView {
    void showActivityTypes(List<ActivityTypeVO> activityTypeVOS);
}
