/*
 * Callbacks WorkbenchReminderPresenter drives: schedule and roster display, tips, reloads after
 * deletes, and forwarding a chosen item, with loading display inherited from LoadingView.
 */
package com.zendarel.remind;

import com.belrebex.base.core.LoadingView;
import com.belrebex.protocol.remindstruct.UserRosterInfo;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public interface WorkbenchReminderView extends LoadingView {

    /**
     * Daily loads pass null remarks; team schedule loads pass null flags.
     */
    void showSchedules(TreeMap<Long, ArrayList<WorkbenchDetailVo>> schedules, TreeMap<Long, Boolean> flags, List<TeamRemarkVo> remarks);

    void showTip(String tip);

    void showRoster(TreeMap<Long, UserRosterInfo> result);

    void onDataChanged();

    void onRemindAction(int action, long remindId, long remindTime);
}
