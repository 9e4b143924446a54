/*
 * Caches remarks on team schedules and turns them into view objects. loadTeamRemarks queries rows
 * by team and ShowTime, sorts them by Index, and maps the entity list through
 * WorkbenchMapper.remarkEntityToVos, so subscribers receive TeamRemarkVo lists and never entities.
 * The writes cover single inserts, a batch insert-or-replace in one transaction, and updates.
 * Deletes remove either one remark of a team or every remark of a team within an inclusive
 * ShowTime window. Every method gets the DaoSession from AppContext; without one it skips its work
 * or returns an error stream.
 */
package com.zendarel.datasource;

import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.entity.TeamRemarkEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.TeamRemarkEntityDao;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据源之——团队日程备注仓库
 */
public class TeamRemarkStore {

    /**
     * 加载团队日程备注实体
     *
     * @param endTime
     * @param startTime
     * @param teamId
     * @return
     */
    public Observable<List<TeamRemarkVo>> loadTeamRemarks(long endTime, long startTime, long teamId) {
        // The parameters arrive as endTime, startTime, teamId and are passed on to the query as
        // startTime, endTime, teamId.
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // The explicit type argument fixes what the emitter carries. map then changes the
            // element type to List<TeamRemarkVo>.
            return Observable.<List<TeamRemarkEntity>>create(remarkListEmitter -> {
                queryTeamRemarks(daoSession, startTime, endTime, teamId, remarkListEmitter);
            }).map(TeamRemarkStore::convertRemarkEntities);
        }
        // With no session the stream fails at once with a RuntimeException that has no message.
        return Observable.error(new RuntimeException());
    }

    /**
     * 查询备注实体列表
     *
     * @param daoSession
     * @param startTime
     * @param endTime
     * @param teamId
     * @param remarkListEmitter
     * @throws Exception
     */
    private static void queryTeamRemarks(DaoSession daoSession, long startTime, long endTime,
                                         long teamId, ObservableEmitter<List<TeamRemarkEntity>> remarkListEmitter) throws Exception {
        List<TeamRemarkEntity> remarkEntityList = daoSession.getTeamRemarkEntityDao().queryBuilder()
                .where(TeamRemarkEntityDao.Properties.ShowTime.le(startTime),
                        TeamRemarkEntityDao.Properties.ShowTime.ge(endTime),
                        TeamRemarkEntityDao.Properties.TeamId.eq(teamId))
                .orderAsc(TeamRemarkEntityDao.Properties.Index).list();
        // Unlike the single-entity loaders, this always emits exactly one list, using an empty
        // list when the query result is null. The mapper and the subscribers therefore always get
        // a value before onComplete.
        if (remarkEntityList != null) {
            remarkListEmitter.onNext(remarkEntityList);
        } else {
            remarkListEmitter.onNext(new ArrayList<>());
        }
        remarkListEmitter.onComplete();
    }

    /**
     * 将备注实体列表转换为vo列表
     *
     * @param remarkEntityList
     * @return
     * @throws Exception
     */
    private static List<TeamRemarkVo> convertRemarkEntities(List<TeamRemarkEntity> remarkEntityList) throws Exception {
        // This runs inside map, so an exception thrown by the mapper ends the stream with onError.
        return WorkbenchMapper.INSTANCE.remarkEntityToVos(remarkEntityList);
    }

    /**
     * 插入备注实体
     *
     * @param teamRemarkEntity
     */
    public void insertRemarkEntity(TeamRemarkEntity teamRemarkEntity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // Plain insert, so an existing row is never overwritten. Use insertRemarkEntities to
            // replace rows.
            daoSession.getTeamRemarkEntityDao().insert(teamRemarkEntity);
        }
    }

    /**
     * 保存备注实体列表
     *
     * @param teamRemarkEntityList
     */
    public void insertRemarkEntities(List<TeamRemarkEntity> teamRemarkEntityList) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // The whole list is written in a single transaction, and rows with existing keys are
            // overwritten.
            daoSession.getTeamRemarkEntityDao().insertOrReplaceInTx(teamRemarkEntityList);
        }
    }

    /**
     * 更新备注实体
     *
     * @param teamRemarkEntity
     */
    public void updateRemarkEntity(TeamRemarkEntity teamRemarkEntity) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getTeamRemarkEntityDao().update(teamRemarkEntity);
        }
    }

    /**
     * 删除备注实体
     * @param remarkId
     * @param teamId
     */
    public void deleteRemarkEntity(long remarkId, long teamId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // Matching on both remark id and team id means a remark id belonging to another team
            // deletes nothing.
            daoSession.getTeamRemarkEntityDao().queryBuilder()
                    .where(TeamRemarkEntityDao.Properties.RemarkId.eq(remarkId),
                            TeamRemarkEntityDao.Properties.TeamId.eq(teamId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 删除该团队在指定时间段的备注
     * @param startTime
     * @param endTime
     * @param teamId
     */
    public void deleteRemarksByTime(long startTime, long endTime, long teamId) {
        DaoSession daoSession = AppContext.getInstance().getDaoSession();
        if (daoSession != null) {
            // Both bounds are inclusive. With startTime 100 and endTime 200, this team's rows at
            // ShowTime 100 and at 200 are both removed.
            daoSession.getTeamRemarkEntityDao().queryBuilder()
                    .where(TeamRemarkEntityDao.Properties.TeamId.eq(teamId),
                            TeamRemarkEntityDao.Properties.ShowTime.ge(startTime),
                            TeamRemarkEntityDao.Properties.ShowTime.le(endTime))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }
}
