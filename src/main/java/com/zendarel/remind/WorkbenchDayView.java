/*
 * Receives the day list WorkbenchDayPresenter builds, with errors through LoadingView.
 */
package com.zendarel.remind;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchDayVO;

import java.util.List;

public interface WorkbenchDayView extends LoadingView {
    void showDays(List<WorkBenchDayVO> list);
}
