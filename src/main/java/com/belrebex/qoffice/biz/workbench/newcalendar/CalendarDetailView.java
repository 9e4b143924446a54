package com.belrebex.qoffice.biz.workbench.newcalendar;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;

/**
 * The calendar event's detail as CalendarPresenter drives it: the loaded event, the event gone (1003), and each
 * action's answer (cancelled, deleted, the user's remind on or off, his remark written or refused).
 */
public interface CalendarDetailView extends LoadingView {
    void showCalendar(CalendarVo calendarVo);

    void onCalendarNotExist();

    void onUpdateSuccess();

    void onDeleteSuccess();

    void onQuitCalendarSuccess();

    void onSubscribeSuccess();

    void onUnsubscribeSuccess();

    void onUnsubscribeError(Integer code, String msg);
}
