/*
 * Caches team reminder rows, which are looked up by remind id. Insert adds a row, replace
 * overwrites by key, update changes an existing row, and delete removes a row by key. Loading runs
 * the id query inside a cold Observable that emits the match, if there is one, and then completes.
 * Each call fetches the DaoSession from AppContext. When it is absent the writes are skipped and
 * the read returns an error stream.
 */
package com.zendarel.datasource;

import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.entity.TeamRemindEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.TeamRemindEntityDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class TeamRemindStore {
    /**
     * 插入提醒实体
     * @param remindEntity
     */
    public void insertRemindEntity(TeamRemindEntity remindEntity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // Plain insert, so an existing row is never overwritten. replaceRemindEntity is the
            // overwriting form.
            daoSession.getTeamRemindEntityDao().insert(remindEntity);
        }
    }

    /**
     * 根据id加载提醒实体
     * @param remindId
     * @return
     */
    public Observable<TeamRemindEntity> loadRemindEntity(long remindId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // The query is deferred until subscription and uses the session captured here.
            return Observable.create(remindEntityEmitter -> {
                queryRemindEntity(daoSession, remindId, remindEntityEmitter);
            });
        }
        // Without a session the caller gets an immediate onError with a RuntimeException that has
        // no message.
        return Observable.error(new RuntimeException());
    }

    /**
     * Any exception thrown here leaves the create callback and reaches subscribers as onError.
     */
    private static void queryRemindEntity(DaoSession daoSession, long remindId,
                                          ObservableEmitter<TeamRemindEntity> remindEntityEmitter) throws Exception {
        TeamRemindEntity remindEntity = daoSession.getTeamRemindEntityDao().queryBuilder()
                .where(TeamRemindEntityDao.Properties.RemindId.eq(remindId)).unique();
        // An unknown remind id yields only onComplete, so the stream is empty rather than failed.
        if (remindEntity != null) {
            remindEntityEmitter.onNext(remindEntity);
        }
        remindEntityEmitter.onComplete();
    }

    /**
     * 更新提醒实体
     * @param remindEntity
     */
    public void updateRemindEntity(TeamRemindEntity remindEntity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getTeamRemindEntityDao().update(remindEntity);
        }
    }

    /**
     * 缓存或更新提醒实体
     * @param remindEntity
     */
    public void replaceRemindEntity(TeamRemindEntity remindEntity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // insertOrReplace creates the row if it is missing and overwrites it if its key
            // exists.
            daoSession.getTeamRemindEntityDao().insertOrReplace(remindEntity);
        }
    }

    /**
     * 根据提醒id删除提醒实体
     * @param remindId
     */
    public void deleteRemindEntity(long remindId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // This returns silently without a session, so callers cannot tell whether a row was
            // deleted.
            daoSession.getTeamRemindEntityDao().deleteByKey(remindId);
        }
    }
}
