/*
 * Callbacks through which SchedulePresenter delivers its three schedule lists, with LoadingView
 * supplying showError.
 */
package com.zendarel.remind;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.workbench.model.main.ScheduleListVo;

import java.util.List;

public interface ScheduleView extends LoadingView {
    void showSchedules(List<ScheduleListVo> list);

    void showSchedulesFrom(List<ScheduleListVo> list, long startTime);

    void showScheduleGroups(List<ScheduleListVo> list);
}
