/*
 * Caches workbench schedule rows by remind time and type. Query results are turned into a Pair of
 * TreeMaps by WorkbenchMapper.dbToMapVos. The personal and team loads have the same shape: a cold
 * Observable runs a RemindTime range query with both ends inclusive, filtered by largeType (and by
 * teamId for the team load), then maps the resulting list. deleteWorkbenchEntities uses the same
 * range and type filters as the personal load, so a caller can clear a window before saving it
 * again with saveWorkbenchList. Each method fetches the DaoSession from AppContext; without one it
 * skips its work or returns an error stream.
 */
package com.zendarel.datasource;

import android.util.Pair;

import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.entity.WorkbenchEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.WorkbenchEntityDao;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 数据源仓库之——工作台仓库
 */
public class WorkbenchStore {

    /**
     * 加载日程列表
     *
     * @param startTime 起始时间
     * @param endTime   结束时间
     * @param largeType 数据类型
     * @return 日程表映射
     */
    public Observable<Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, Boolean>>>
    loadWorkbenchMap(long startTime, long endTime, int largeType) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // The query runs on subscription, and map turns the entity list into the Pair of maps.
            return Observable.<List<WorkbenchEntity>>create(workbenchEmitter -> {
                queryWorkbenchEntities(daoSession, startTime, endTime, largeType, workbenchEmitter);
            }).map(WorkbenchStore::convertWorkbenchToMap);
        }
        // Without a session the caller gets an immediate onError with a RuntimeException that has
        // no message.
        return Observable.error(new RuntimeException());
    }

    /**
     * 查询日程列表
     *
     * @param daoSession
     * @param startTime
     * @param endTime
     * @param largeType
     * @param workbenchEmitter
     * @throws Exception
     */
    private static void queryWorkbenchEntities(DaoSession daoSession, long startTime, long endTime,
                                               int largeType, ObservableEmitter<List<WorkbenchEntity>> workbenchEmitter) throws Exception {
        // Both bounds are inclusive. With startTime 1000 and endTime 2000, rows at RemindTime 1000
        // and 2000 are both returned, provided largeType matches.
        List<WorkbenchEntity> entityList = daoSession.getWorkbenchEntityDao().queryBuilder()
                .where(WorkbenchEntityDao.Properties.RemindTime.ge(startTime),
                        WorkbenchEntityDao.Properties.RemindTime.le(endTime),
                        WorkbenchEntityDao.Properties.LargeType.eq(largeType)).list();
        // If the list is null, only onComplete is sent, so the mapper never runs and subscribers
        // get no Pair at all. TeamRemarkStore differs here: it emits an empty list.
        if (entityList != null) {
            workbenchEmitter.onNext(entityList);
        }
        workbenchEmitter.onComplete();
    }

    /**
     * 将日程实体列表转换为日程表映射
     *
     * @param entityList 实体列表
     * @return 日程表映射
     */
    private static Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, Boolean>> convertWorkbenchToMap(List<WorkbenchEntity> entityList) throws Exception {
        // Both converters call the same mapper, so personal and team results share one format. The
        // TreeMap keys iterate in ascending order.
        return WorkbenchMapper.INSTANCE.dbToMapVos(entityList);
    }

    /**
     * 加载团队日程列表
     *
     * @param startTime 起始时间
     * @param endTime   结束时间
     * @param largeType 数据类型
     * @param teamId    团队id
     * @return 日程表映射
     */
    public Observable<Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, Boolean>>>
    loadTeamWorkbenchMap(long startTime, long endTime, int largeType, long teamId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            return Observable.<List<WorkbenchEntity>>create(workbenchEmitter -> {
                // The same flow as loadWorkbenchMap, with teamId added to the query filters.
                queryTeamWorkbenchEntities(daoSession, startTime, endTime, largeType, teamId, workbenchEmitter);
            }).map(WorkbenchStore::convertTeamWorkbenchToMap);
        }
        return Observable.error(new RuntimeException());
    }

    /**
     * 查询团队日程列表
     *
     * @param daoSession
     * @param startTime
     * @param endTime
     * @param largeType
     * @param teamId
     * @param workbenchEmitter
     * @throws Exception
     */
    private static void queryTeamWorkbenchEntities(DaoSession daoSession, long startTime,
                                                   long endTime, int largeType, long teamId, ObservableEmitter<List<WorkbenchEntity>> workbenchEmitter) throws Exception {
        // The same inclusive RemindTime range and largeType filters as the personal query, plus an
        // exact teamId match.
        List<WorkbenchEntity> entityList = daoSession.getWorkbenchEntityDao().queryBuilder()
                .where(WorkbenchEntityDao.Properties.RemindTime.ge(startTime),
                        WorkbenchEntityDao.Properties.RemindTime.le(endTime),
                        WorkbenchEntityDao.Properties.LargeType.eq(largeType),
                        WorkbenchEntityDao.Properties.TeamId.eq(teamId)).list();
        if (entityList != null) {
            workbenchEmitter.onNext(entityList);
        }
        workbenchEmitter.onComplete();
    }

    /**
     * 将团队日程实体列表转换为日程表映射
     *
     * @param entityList
     * @return
     * @throws Exception
     */
    private static Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, Boolean>>
    convertTeamWorkbenchToMap(List<WorkbenchEntity> entityList) throws Exception {
        // The mapper is identical to convertWorkbenchToMap, so any change to the map format
        // affects both loads.
        return WorkbenchMapper.INSTANCE.dbToMapVos(entityList);
    }

    /**
     * 删除指定时间段内的日程
     *
     * @param startTime
     * @param endTime
     * @param largeType
     */
    public void deleteWorkbenchEntities(long startTime, long endTime, int largeType) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // There is no teamId filter here, so rows of every team that fall in the window with
            // this largeType are deleted.
            daoSession.getWorkbenchEntityDao().queryBuilder()
                    .where(WorkbenchEntityDao.Properties.RemindTime.ge(startTime),
                            WorkbenchEntityDao.Properties.RemindTime.le(endTime),
                            WorkbenchEntityDao.Properties.LargeType.eq(largeType))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 保存日程列表
     *
     * @param entityList 日程列表
     * @param largeType  数据类型
     */
    public void saveWorkbenchList(List<WorkbenchEntity> entityList, int largeType) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // Each entity is stamped with largeType before saving, overwriting its own value, so
            // the saved rows match the largeType filter used by the loads and the delete. The
            // caller's objects are changed in place. A null list throws here when a session
            // exists.
            for (WorkbenchEntity workbenchEntity : entityList) {
                workbenchEntity.setLargeType(largeType);
            }
            // All rows are inserted in one transaction. This is plain insert, not replace, so
            // existing rows are never overwritten.
            daoSession.getWorkbenchEntityDao().insertInTx(entityList);
        }
    }

    /**
     * 保存日程实体
     *
     * @param workbenchEntity 日程实体
     */
    public void saveWorkbenchEntity(WorkbenchEntity workbenchEntity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // insertOrReplace creates the row or overwrites it by key. Unlike saveWorkbenchList,
            // largeType is left as the entity already carries it.
            daoSession.getWorkbenchEntityDao().insertOrReplace(workbenchEntity);
        }
    }
}
