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
    io.reactivex.Completable saveCalendar(CalendarVo calendarVo);

    /**
     * 删除日程
     * @param calendarId
     * @return
     */
    io.reactivex.Completable removeCalendar(long calendarId);

    /**
     * 同步日程
     * @param calendarVo
     * @return
     */
    io.reactivex.Completable syncCalendar(CalendarVo calendarVo);

    /**
     * Adds the schedule in calendarVo. It returns io.reactivex.Completable like the other writes; only
     * loadCalendar returns an Observable.
     */
    io.reactivex.Completable addCalendar(CalendarVo calendarVo);

    /**
     * Shares the schedule in calendarVo, with the same return type as addCalendar.
     */
    io.reactivex.Completable shareCalendar(CalendarVo calendarVo);

    /**
     * 编辑日程
     * @param calendarVo
     * @return
     */
    io.reactivex.Completable editCalendar(CalendarVo calendarVo);

    /**
     * 订阅日程
     * @param calendarVo
     * @return
     */
    io.reactivex.Completable subscribeCalendar(CalendarVo calendarVo);
}
