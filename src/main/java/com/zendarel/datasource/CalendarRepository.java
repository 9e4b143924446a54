package com.zendarel.datasource;

import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;

import io.reactivex.Observable;

/**
 * 仓库接口之——日程仓库
 */
public interface CalendarRepository {
    /**
     * 根据id获取日程
     * @param calendarId
     * @return
     */
    Observable<CalendarVo> loadCalendar(long calendarId);

    /**
     * 保存日程
     * @param calendarVo
     * @return
     */
    io.reactivex.a saveCalendar(CalendarVo calendarVo);

    /**
     * 删除日程
     * @param calendarId
     * @return
     */
    io.reactivex.a removeCalendar(long calendarId);

    /**
     * 同步日程
     * @param calendarVo
     * @return
     */
    io.reactivex.a syncCalendar(CalendarVo calendarVo);

    /**
     * Adds the schedule in calendarVo. It returns io.reactivex.a like the other writes; only
     * loadCalendar returns an Observable.
     */
    io.reactivex.a addCalendar(CalendarVo calendarVo);

    /**
     * Shares the schedule in calendarVo, with the same return type as addCalendar.
     */
    io.reactivex.a shareCalendar(CalendarVo calendarVo);

    /**
     * 编辑日程
     * @param calendarVo
     * @return
     */
    io.reactivex.a editCalendar(CalendarVo calendarVo);

    /**
     * 订阅日程
     * @param calendarVo
     * @return
     */
    io.reactivex.a subscribeCalendar(CalendarVo calendarVo);
}
