/*
 * Callbacks through which a loaded schedule is shown, an error is reported with its code, and a
 * deletion is signalled.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

public interface TeamScheduleView extends LoadingView {

     void showErrorWithCode(int code, String error);

     void showSchedule(TeamScheduleVo teamScheduleVo);

     void onScheduleDeleted();
}
