/*
 * Stores and reads join-group rows through the app's DaoSession. loadJoinGroups returns a cold
 * Observable: each subscription runs one query sorted by CreateTime, newest first, emits the
 * resulting list once and then completes. The three write methods post their work to the handler
 * given to the constructor, so writes run on that handler's thread in the order they were posted.
 * When the session is null, reads emit an empty list and writes do nothing.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import android.os.Handler;

import com.belrebex.component.AppContext;
import com.belrebex.base.core.db.entity.JoinGroupEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.JoinGroupEntityDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class JoinGroupRepository {
    /**
     * Every write runs through this handler, so the caller picks the thread for database writes by
     * picking the handler's looper.
     */
    private Handler handler;

    public JoinGroupRepository(Handler handler) {
        this.handler = handler;
    }

    public Observable<List<JoinGroupEntity>> loadJoinGroups() {
        // Nothing is queried until a subscriber arrives, and the query runs on the subscriber's
        // scheduler. An exception thrown while querying reaches the subscriber as onError through
        // Observable.create.
        return Observable.create(e -> queryJoinGroups(e));
    }

    /**
     * Always emits exactly one list, possibly empty, and then completes. A null result from the
     * query builder is treated as having no rows.
     */
    private static void queryJoinGroups(ObservableEmitter e) throws Exception {
        DaoSession session = AppContext.getInstance().getDaoSession();
        List<JoinGroupEntity> list = new ArrayList<>();
        if (session != null) {
            List<JoinGroupEntity> joinList = session.getJoinGroupEntityDao().queryBuilder().orderDesc(JoinGroupEntityDao.Properties.CreateTime).build()
                    .list();
            if (joinList != null) {
                list.addAll(joinList);
            }
        }
        e.onNext(list);
        e.onComplete();
    }


    public void replaceJoinGroups(List<JoinGroupEntity> groups) {
        handler.post(new Runnable() {
            @Override public void run() {
                DaoSession session = AppContext.getInstance().getDaoSession();
                if (session != null) {
                    // The delete runs before the insert, so rows missing from groups are dropped
                    // and the table ends up holding only the given list.
                    session.getJoinGroupEntityDao().deleteAll();
                    session.getJoinGroupEntityDao().insertOrReplaceInTx(groups);
                }
            }

        });
    }

    public void saveJoinGroup(final JoinGroupEntity joinGroup) {
        handler.post(new Runnable() {
            @Override public void run() {
                DaoSession session = AppContext.getInstance().getDaoSession();
                if (session != null) {
                    session.getJoinGroupEntityDao().insertOrReplaceInTx(joinGroup);
                }
            }

        });
    }

    public void removeJoinGroup(final long groupId, final String uid) {
        handler.post(new Runnable() {
            @Override public void run() {
                DaoSession session = AppContext.getInstance().getDaoSession();
                if (session != null) {
                    // Only rows that match both groupId and uid are deleted. Entities already
                    // loaded into greenDAO's identity scope stay attached.
                    session.getJoinGroupEntityDao().queryBuilder().where(JoinGroupEntityDao.Properties.GroupId.eq(groupId), JoinGroupEntityDao
                            .Properties.Uid.eq(uid)).buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }

        });
    }
}
