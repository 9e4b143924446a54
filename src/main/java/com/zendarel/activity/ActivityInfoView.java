/*
 * These are the callbacks ActivityAttachmentPresenter uses to deliver activity types, which may be
 * null on failure, along with the saved activity and its members.
 */
package com.zendarel.activity;

import com.belrebex.base.core.LoadingView;
import com.belrebex.base.qoffice.biz.orderroom.model.ActivityMemberVo;
import com.belrebex.qoffice.biz.activity.model.ActivityTypeVO;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;

import java.util.List;

public interface ActivityInfoView extends LoadingView {
    void showActivityTypes(List<ActivityTypeVO> activityTypeVOS);
    void showActivity(ActivityVO activity);
    void showMembers(List<ActivityMemberVo> activityMemberVos);
}
