/*
 * Keeps shared calendars in step between ScheduleShareRemote and the local calendar store. Each
 * write calls the remote first and touches the store only when that call succeeds, through
 * doOnComplete or flatMapCompletable, so a remote error leaves the store as it was. Several writes
 * set a field on the caller's CalendarVo before storing it, so the caller sees the change. Loading
 * emits the stored copy first and then the remote copy, which is saved to the store on the way.
 */
package com.zendarel.repository;

import com.zendarel.account.AccountManager2;
import com.zendarel.datasource.CalendarRepository;
import com.belrebex.component.AppContext;
import com.zendarel.remote2.ScheduleShareRemote;
import com.belrebex.base.core.db.entity.CalendarEntity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.schedulesharesrv.ScheduleShareInfo;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.mapper.CalendarMapper;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;

public class CalendarRepositoryImpl implements CalendarRepository {

    @Override
    public Completable addCalendar(CalendarVo vo) {
        // The remote call yields the new calendar id, and saveCalendarLocally writes that id into
        // vo before storing it.
        return ScheduleShareRemote.getInstance()
                .createScheduleShare2(CalendarMapper.INSTANCE.vo2Ace(vo))
                .flatMapCompletable(calendarId -> saveCalendarLocally(vo, calendarId));
    }

    @Override
    public Completable editCalendar(CalendarVo vo) {
        return ScheduleShareRemote.getInstance()
                .modifyScheduleShare(vo.getCalendarId(), CalendarMapper.INSTANCE.vo2Ace(vo))
                .doOnComplete(() -> updateLocalCalendar(vo));
    }

    @Override
    public Completable saveCalendar(CalendarVo vo) {
        // Cancels the share remotely, then stores vo with status 1 instead of deleting its row.
        // Only removeCalendar deletes the row.
        return ScheduleShareRemote.getInstance()
                .cancelScheduleShare2(vo.getCalendarId())
                .doOnComplete(() -> markCalendarDeleted(vo));
    }

    @Override
    public Completable removeCalendar(long calendarId) {
        return ScheduleShareRemote.getInstance()
                .deleteScheduleShare(calendarId)
                .doOnComplete(() -> deleteLocalCalendar(calendarId));
    }

    @Override
    public Completable shareCalendar(CalendarVo vo) {
        // A successful openShareWarn sets personRemind to true locally. subscribeCalendar does the
        // reverse with closeShareWarn and false.
        return ScheduleShareRemote.getInstance()
                .openShareWarn(vo.getCalendarId())
                .doOnComplete(() -> enablePersonRemind(vo));

    }

    @Override
    public Completable subscribeCalendar(CalendarVo vo) {
        return ScheduleShareRemote.getInstance()
                .closeShareWarn(vo.getCalendarId())
                .doOnComplete(() -> disablePersonRemind(vo));
    }


    @Override
    public Completable syncCalendar(CalendarVo vo) {
        // Sends the personal mark of vo to the remote, then stores vo unchanged.
        return ScheduleShareRemote.getInstance()
                .writeRemark2(vo.getCalendarId(), vo.getPersonMark())
                .doOnComplete(() -> updateLocalPersonMark(vo));
    }

    @Override
    public Observable<CalendarVo> loadCalendar(long calendarId) {
        // concat subscribes to the remote source only after the local one completes, so
        // subscribers can get two values, cached then fresh. An error from the local load ends the
        // stream before the remote fetch starts.
        return Observable.concat(getLocalCalendar(calendarId), getRemoteCalendar(calendarId));
    }

    /**
     * Stamps the remote id and the current account's name and uid on vo, then stores it
     * synchronously. It returns an already completed Completable, so flatMapCompletable finishes
     * after the store write.
     */
    private static CompletableSource saveCalendarLocally(CalendarVo vo, Long calendarId) throws Exception {
        vo.setCalendarId(calendarId);
        vo.setCreatorName(AccountManager2.getInstance().getUserName());
        vo.setCreatorUid(AccountManager2.getInstance().getUserId());

        CalendarEntity entity = CalendarMapper.INSTANCE.vo2Db(vo);
        AppContext.get()
                .getCalendarStore()
                .saveCalendarEntity(entity);

        return Completable.complete();
    }

    private static void updateLocalCalendar(CalendarVo vo) throws Exception {
        AppContext.get()
                .getCalendarStore()
                .updateCalendarEntity(CalendarMapper.INSTANCE.vo2Db(vo));
    }

    private static void markCalendarDeleted(CalendarVo vo) throws Exception {
        vo.setStatus(1);
        AppContext.get()
                .getCalendarStore()
                .updateCalendarEntity(CalendarMapper.INSTANCE.vo2Db(vo));
    }

    private static void deleteLocalCalendar(long calendarId) throws Exception {
        AppContext.get()
                .getCalendarStore()
                .deleteCalendarEntity(calendarId);
    }

    private static void enablePersonRemind(CalendarVo vo) throws Exception {
        vo.setPersonRemind(true);
        AppContext.get()
                .getCalendarStore()
                .updateCalendarEntity(CalendarMapper.INSTANCE.vo2Db(vo));
    }

    private static void disablePersonRemind(CalendarVo vo) throws Exception {
        vo.setPersonRemind(false);
        AppContext.get()
                .getCalendarStore()
                .updateCalendarEntity(CalendarMapper.INSTANCE.vo2Db(vo));
    }

    private static void updateLocalPersonMark(CalendarVo vo) throws Exception {
        AppContext.get()
                .getCalendarStore()
                .updateCalendarEntity(CalendarMapper.INSTANCE.vo2Db(vo));
    }

    private Observable<CalendarVo> getRemoteCalendar(final long calendarId) {
        return ScheduleShareRemote.getInstance()
                .getScheduleShareDetail(calendarId)
                .map(detail -> cacheRemoteCalendar(calendarId, detail))
                .compose(RxSchedulers.ioToMainTransformer());
    }

    /**
     * Sets the requested id on the mapped vo, so the stored row and the emitted value carry the id
     * that was asked for.
     */
    private static CalendarVo cacheRemoteCalendar(long calendarId, ScheduleShareInfo detail) throws Exception {
        CalendarVo vo = CalendarMapper.INSTANCE.ace2Vo(detail);

        vo.setCalendarId(calendarId);
        AppContext.get()
                .getCalendarStore()
                .saveCalendarEntity(CalendarMapper.INSTANCE.vo2Db(vo));

        return vo;
    }

    private Observable<CalendarVo> getLocalCalendar(final long calendarId) {
        return AppContext.get()
                .getCalendarStore()
                .loadCalendarEntity(calendarId)
                .map(entity -> entityToCalendarVo(entity))
                .compose(RxSchedulers.ioToMainTransformer());
    }

    private static CalendarVo entityToCalendarVo(CalendarEntity entity) throws Exception {
        return CalendarMapper.INSTANCE.db2Vo(entity);
    }

}
