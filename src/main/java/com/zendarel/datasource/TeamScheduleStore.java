/*
 * Caches team schedule rows and serves them as view objects. Loading queries by schedule id inside
 * a cold Observable and maps the entity through WorkbenchMapper.scheduleDb2Vo, so subscribers
 * receive a TeamScheduleVo or nothing. Insert adds a row without overwriting, replace creates or
 * overwrites by key, and delete removes a row by key. Each method fetches the DaoSession from
 * AppContext. When it is absent the writes are skipped and the load returns an error stream.
 */
package com.zendarel.datasource;

import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.entity.TeamScheduleEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.TeamScheduleEntityDao;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class TeamScheduleStore {
    /**
     * 插入团队日程实体
     *
     * @param teamScheduleEntity
     */
    public void insertScheduleEntity(TeamScheduleEntity teamScheduleEntity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // Plain insert, so an existing row is never overwritten. replaceScheduleEntity is the
            // overwriting form.
            daoSession.getTeamScheduleEntityDao().insert(teamScheduleEntity);
        }
    }

    /**
     * 根据id加载团队日程
     *
     * @param scheduleId
     * @return
     */
    public Observable<TeamScheduleVo> loadScheduleEntity(long scheduleId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // The explicit type argument names the emitted entity type. map then converts each
            // emitted entity to a TeamScheduleVo.
            return Observable.<TeamScheduleEntity>create(scheduleEntityEmitter -> {
                queryScheduleEntity(daoSession, scheduleId, scheduleEntityEmitter);
            }).map(TeamScheduleStore::convertScheduleEntity);
        }
        // With no session the stream fails at once with a RuntimeException that has no message.
        return Observable.error(new RuntimeException());
    }

    /**
     * 查询日程实体
     * @param daoSession
     * @param scheduleId
     * @param scheduleEntityEmitter
     * @throws Exception
     */
    private static void queryScheduleEntity(DaoSession daoSession, long scheduleId,
                                            ObservableEmitter<TeamScheduleEntity> scheduleEntityEmitter) throws Exception {
        TeamScheduleEntity scheduleEntity = daoSession.getTeamScheduleEntityDao().queryBuilder()
                .where(TeamScheduleEntityDao.Properties.ScheduleId.eq(scheduleId)).unique();
        // When no row matches, nothing is emitted, so the mapper never runs and subscribers see
        // only onComplete.
        if (scheduleEntity != null) {
            scheduleEntityEmitter.onNext(scheduleEntity);
        }
        scheduleEntityEmitter.onComplete();
    }

    /**
     * 将schedule实体转换为vo对象
     * @param scheduleEntity
     * @return
     * @throws Exception
     */
    private static TeamScheduleVo convertScheduleEntity(TeamScheduleEntity scheduleEntity) throws Exception {
        // This runs inside map, so an exception thrown by the mapper is delivered as onError.
        return WorkbenchMapper.INSTANCE.scheduleDb2Vo(scheduleEntity);
    }

    /**
     * 缓存或更新团队日程实体
     *
     * @param scheduleEntity
     */
    public void replaceScheduleEntity(TeamScheduleEntity scheduleEntity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // A missing row is created and an existing key is overwritten.
            daoSession.getTeamScheduleEntityDao().insertOrReplace(scheduleEntity);
        }
    }

    /**
     * 根据团队日程id删除团队日程实体
     *
     * @param scheduleId
     */
    public void deleteScheduleEntity(long scheduleId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // This returns silently when there is no session, so the caller cannot tell whether
            // the row was removed.
            daoSession.getTeamScheduleEntityDao().deleteByKey(scheduleId);
        }
    }
}
