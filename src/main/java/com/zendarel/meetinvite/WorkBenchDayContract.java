/*
 * Contract for the day list: the view receives the computed previous-month start and the built
 * WorkBenchDayVO list.
 */
package com.zendarel.meetinvite;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchDayVO;

import java.util.List;

public interface WorkBenchDayContract {

  interface WorkBenchDayView extends LoadingView {
    void setPreMonthStartTime(long time);
    void onGetData(List<WorkBenchDayVO> vos);
  }

}
