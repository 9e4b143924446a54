/*
 * View for the calendar item screen: receives the selected day's start and the built item list, on
 * top of LoadingView.
 */
package com.zendarel.calendar;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchTypeItemVO;

import java.util.List;

/**
 * 日历item页面
 */

public interface CalendarItemView extends LoadingView {

    void showSelectedDay(long time);

    void showItems(List<WorkBenchTypeItemVO> typeItemList);

}
