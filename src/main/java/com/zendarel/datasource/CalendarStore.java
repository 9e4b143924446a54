/*
 * Reads, writes and deletes cached schedule rows through the DaoSession that AppContext supplies
 * at each call. The read returns a cold RxJava Observable: its query runs only when it is
 * subscribed and emits at most one entity. The writes run at once on the calling thread. Every
 * method first checks that the session exists. If it does not, the read returns an error stream
 * and the writes do nothing.
 */
package com.zendarel.datasource;

import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.entity.CalendarEntity;
import com.belrebex.base.core.db.generator.CalendarEntityDao;
import com.belrebex.base.core.db.generator.DaoSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * 数据源之——日程仓库
 */
public class CalendarStore {
    /**
     * 加载日程实体
     *
     * @param calendarId 日程id
     * @return
     */
    public Observable<CalendarEntity> loadCalendarEntity(long calendarId) {
        // The session is fetched now and captured by the lambda, so a later subscription queries
        // this same session object.
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            return Observable.create(calendarEntityEmitter -> queryCalendarEntity(daoSession, calendarId, calendarEntityEmitter));
        }
        // With no session the caller gets an immediate onError carrying a RuntimeException with no
        // message, not an empty stream.
        return Observable.error(new RuntimeException());
    }

    /**
     * 查询日程实体
     *
     * @param daoSession
     * @param calendarId
     * @param calendarEntityEmitter
     * @throws Exception
     */
    private static void queryCalendarEntity(DaoSession daoSession, long calendarId, ObservableEmitter<CalendarEntity> calendarEntityEmitter) throws Exception {
        CalendarEntity calendarEntity = daoSession.getCalendarEntityDao().queryBuilder()
                .where(CalendarEntityDao.Properties.CalendarId.eq(calendarId)).unique();
        // A missing row produces only onComplete, so subscribers see an empty stream. An exception
        // from the query leaves the create callback, and RxJava delivers it as onError.
        if (calendarEntity != null) {
            calendarEntityEmitter.onNext(calendarEntity);
        }
        calendarEntityEmitter.onComplete();
    }

    /**
     * 保存日程实体
     *
     * @param calendarEntity 日程实体
     */
    public void saveCalendarEntity(CalendarEntity calendarEntity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // insertOrReplace overwrites a row with the same key, so saving the same schedule
            // twice does not fail.
            daoSession.getCalendarEntityDao().insertOrReplace(calendarEntity);
        }
    }

    /**
     * 更新日程实体
     *
     * @param calendarEntity 日程实体
     */
    public void updateCalendarEntity(CalendarEntity calendarEntity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getCalendarEntityDao().update(calendarEntity);
        }
    }

    /**
     * 删除日程实体
     *
     * @param calendarId
     */
    public void deleteCalendarEntity(long calendarId) {
        // Like the other writes, this returns silently when there is no session, so the caller
        // cannot tell whether anything was deleted.
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getCalendarEntityDao().deleteByKey(calendarId);
        }
    }
}
