/*
 * Screen callbacks for the workbench day list: marking the selected day and showing the entries
 * the presenter builds.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchDayVO;

import java.util.List;

/**
 * Workbench day view
 *
 */
public interface WorkBenchDayView extends LoadingView {
    void showSelectedDay(long day);

    void showDays(List<WorkBenchDayVO> datas);
}
