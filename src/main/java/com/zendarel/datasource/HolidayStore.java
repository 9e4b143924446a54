/*
 * Caches leave entries. Saving overwrites by key. Loading wraps a query by holiday id in a cold
 * Observable that emits the matching entity, if there is one, and then completes. Both methods
 * depend on AppContext having a DaoSession: without one the save does nothing and the load fails
 * at once.
 */
package com.zendarel.datasource;

import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.entity.HolidayEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.HolidayEntityDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * 数据源之——请假日程仓库
 */
public class HolidayStore {
    /**
     * 保存请假日程
     * @param holidayEntity
     */
    public void saveHolidayEntity(HolidayEntity holidayEntity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // Because this uses insertOrReplace, saving an existing key again overwrites that row
            // instead of failing.
            daoSession.getHolidayEntityDao().insertOrReplace(holidayEntity);
        }
    }

    /**
     * 加载请假日程实体
     * @param holidayId
     * @return
     */
    public Observable<HolidayEntity> loadHolidayEntity(long holidayId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // The query waits for subscription, and it uses the session captured here.
            return Observable.create(holidayEntityEmitter -> {
                queryHolidayEntity(daoSession, holidayId, holidayEntityEmitter);
            });
        }
        // Without a session the stream errors at once with a RuntimeException that has no message.
        return Observable.error(new RuntimeException());
    }

    /**
     * 查询请假日程实体
     * @param daoSession
     * @param holidayId
     * @param holidayEntityEmitter
     * @throws Exception
     */
    private static void queryHolidayEntity(DaoSession daoSession, long holidayId,
                                           ObservableEmitter<HolidayEntity> holidayEntityEmitter) throws Exception {
        HolidayEntity holidayEntity = daoSession.getHolidayEntityDao().queryBuilder()
                .where(HolidayEntityDao.Properties.HolidayId.eq(holidayId)).unique();
        // When no row matches, only onComplete is sent, so the stream is empty rather than
        // failing.
        if (holidayEntity != null) {
            holidayEntityEmitter.onNext(holidayEntity);
        }
        holidayEntityEmitter.onComplete();
    }
}
