/*
 * Caches votes in the database reached through the app's DaoSession, split by vote status: rows
 * with status 1 form the ended set and all others the in-progress set. Every method looks up the
 * session on each call and does nothing when it is null. The remote repository in this document
 * writes here after server reads and writes, and reads loadLocalVotes to show cached data before
 * fresh data.
 */
package com.zendarel.vote.repository;

import android.os.Handler;

import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.entity.VoteEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.VoteEntityDao;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.qoffice.biz.vote.model.mapper.VoteMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 投票本地数据缓存
 */
public class VoteLocalStore {

    private Handler handler;

    public VoteLocalStore(Handler handler) {
        this.handler = handler;
    }

    public void insertVote(final VoteEntity entity) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            // insertOrReplace overwrites any row with the same key, so refetching or re-creating a
            // vote replaces its old row instead of adding a duplicate.
            session.getVoteEntityDao().insertOrReplaceInTx(entity);
        }
    }

    public void replaceVotes(final boolean oldVote,final List<VoteEntity> entities) {

        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            List<Long> ids = new ArrayList<>();

            for (VoteEntity entity : entities) {
                ids.add(entity.getVoteId());
            }

            // Only rows in the selected status group whose id is missing from the new list are
            // deleted, so the other group survives. For example, with cached ended ids 1, 2, 3 and
            // fresh ids 2, 3, 4, row 1 is deleted and then 2, 3, 4 are upserted.
            session.getVoteEntityDao().queryBuilder()
                    .where(oldVote ? VoteEntityDao.Properties.VoteStatus.eq(1) : VoteEntityDao.Properties.VoteStatus.notEq(1), VoteEntityDao.Properties.VoteId.notIn(ids))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

            insertVotes(entities);
        }
    }

    public void insertVotes(final List<VoteEntity> entities) {

        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            session.getVoteEntityDao().insertOrReplaceInTx(entities);
        }
    }

    public Observable<ArrayList<VoteVo>> loadLocalVotes(boolean isEnd) {

        return Observable.create(e -> queryVotes(isEnd, e));
    }

    private static void queryVotes(boolean isEnd, ObservableEmitter e) throws Exception {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            VoteEntityDao dao = session.getVoteEntityDao();
            // Both branches sort newest first by creation time; isEnd true selects status 1, false
            // selects every other status.
            List<VoteEntity> list = (isEnd ?
                    dao.queryBuilder().where(VoteEntityDao.Properties.VoteStatus.eq(1)).orderDesc(VoteEntityDao.Properties.CreatedTime).build()
                    : dao.queryBuilder().where(VoteEntityDao.Properties.VoteStatus.notEq(1)).orderDesc(VoteEntityDao.Properties.CreatedTime).build()).list();
            e.onNext(VoteMapper.INSTANCE.voteEntitytoVos(list));
            e.onComplete();
        }
    }

    public void deleteVote(final long id) {
        DaoSession session = AppContext.getInstance().getDaoSession();
        if (session != null) {
            session.getVoteEntityDao().deleteByKey(id);
        }
    }

    public void updateUserStatus(final long id, final int userAction, final int viewStatus) {
        DaoSession session = AppContext.getInstance().getDaoSession();

        if (session != null) {
            VoteEntity entity = session.getVoteEntityDao().queryBuilder().where(VoteEntityDao.Properties.VoteId.eq(id)).unique();
            if (entity != null) {
                // Action 1 only raises an unviewed status (0) to viewStatus, and action 2 always
                // overwrites it. Any other action, or an id with no cached row, changes nothing.
                if (userAction == 1) {
                    if (entity.getUserStatus() == 0) {
                        entity.setUserStatus(viewStatus);
                        session.getVoteEntityDao().update(entity);
                    }
                } else if (userAction == 2) {
                    entity.setUserStatus(viewStatus);
                    session.getVoteEntityDao().update(entity);
                }
            }
        }
    }
}
