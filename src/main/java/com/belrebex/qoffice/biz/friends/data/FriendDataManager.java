/*
 * Stores the user's friend list in the local database and converts rows to FriendVo for display.
 * Writes are posted to the constructor's Handler, and when a callback is given it is invoked
 * through ThreadUtils.runOnUiThread, so results arrive on the UI thread. Each name gets a pinyin
 * spelling before it is written. Reads run on the caller's thread. Without a DaoSession,
 * saveFriend, replaceAllFriends and syncFriends skip both the work and the callback, while
 * deleteFriend and clearFriends still call back.
 */
package com.belrebex.qoffice.biz.friends.data;

import android.os.Handler;

import com.zendarel.data.DataManager;
import com.zendarel.friend.FriendConverter;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.FriendEntity;
import com.belrebex.base.core.db.generator.FriendEntityDao;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.protocol.friendcenter.FriendInfo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendDataManager {
    /**
     * Thread that runs every write Runnable.
     */
    private Handler handler;

    public FriendDataManager(Handler handler) {
        this.handler = handler;
    }

    /**
     * Fills pinyin from the name and stamps modifyTime with the current wall-clock millis, then
     * inserts or replaces the row; the passed entity itself is modified. The callback receives
     * null.
     */
    public void saveFriend(final FriendEntity entity, final ResultCallback<Void> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DataManager.getInstance().getDaoSession();
                if (session != null) {
                    String pinyin = PinyinMatcher.toPinyin(entity.getName());
                    entity.setPinyin(pinyin);
                    entity.setModifyTime(System.currentTimeMillis());
                    session.getFriendEntityDao().insertOrReplace(entity);
                    if (callback != null) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(null);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * infos are converted on the calling thread; only the size check and the database work run on
     * the handler.
     */
    public void replaceAllFriends(final List<FriendInfo> infos, final ResultCallback<List<FriendVo>> callback) {
        final FriendConverter converter = new FriendConverter();
        final List<FriendEntity> entities = converter.toEntities(infos);

        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DataManager.getInstance().getDaoSession();
                // An empty infos list leaves the table untouched and never calls back, so an empty
                // reply does not clear the stored friends.
                if (session != null && infos.size() > 0) {
                    // The whole table is cleared before the new rows go in, so friends absent from
                    // infos disappear.
                    session.getFriendEntityDao().deleteAll();
                    for (FriendEntity entity : entities) {
                        entity.setPinyin(PinyinMatcher.toPinyin(entity.getName()));
                    }
                    session.getFriendEntityDao().insertInTx(entities);
                    if (callback != null) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The callback gets objects built from the entities just written,
                                // not a reload of the table.
                                callback.onDataReceived(converter.toVos(entities));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Upserts infos, then deletes rows whose uid is in uids, all between beginTransaction() and the finally's
     * endTransaction(). setTransactionSuccessful() is reached only if both steps complete. The callback is skipped without a session.
     */
    public void syncFriends(final List<FriendInfo> infos, final List<String> uids, final ResultCallback<List<FriendVo>> callback) {
        // Conversion happens on the calling thread before the post.
        final FriendConverter converter = new FriendConverter();
        final List<FriendEntity> entities = converter.toEntities(infos);

        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DataManager.getInstance().getDaoSession();
                if (session != null) {
                    // Called before the try, so if beginTransaction() itself throws, endTransaction() does not run.
                    session.getDatabase().beginTransaction();
                    try {
                        FriendEntityDao dao = session.getFriendEntityDao();
                        if (!entities.isEmpty()) {
                            for (FriendEntity entity : entities) {
                                String pinyin = PinyinMatcher.toPinyin(entity.getName());
                                entity.setPinyin(pinyin);
                                dao.insertOrReplace(entity);
                            }
                        }
                        // Deletion runs after the upserts, so a uid present in both infos and uids
                        // ends up deleted.
                        if (uids != null && !uids.isEmpty()) {
                            dao.queryBuilder().where(FriendEntityDao.Properties.Uid.in(uids)).buildDelete().executeDeleteWithoutDetachingEntities();
                        }
                        session.getDatabase().setTransactionSuccessful();
                    } finally {
                        session.getDatabase().endTransaction();
                    }
                    if (callback != null) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // getAllFriendEntities runs here on the UI thread and reloads the
                                // whole table after the commit, unlike replaceAllFriends, which
                                // returns what it wrote. An exception inside the try propagates
                                // past the finally, so the callback is then not reached.
                                callback.onDataReceived(converter.toVos(getAllFriendEntities()));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * With no session the converter receives an empty list.
     */
    public List<FriendVo> getAllFriendVos() {
        FriendConverter converter = new FriendConverter();
        List<FriendEntity> entities = new ArrayList<>();
        DaoSession session = DataManager.getInstance().getDaoSession();
        if (session != null) {
            entities = session.getFriendEntityDao().queryBuilder().build().list();
        }
        return converter.toVos(entities);
    }

    /**
     * Returns rows unconverted; a new empty list, not null, when there is no session.
     */
    public List<FriendEntity> getAllFriendEntities() {
        List<FriendEntity> entities = new ArrayList<>();
        DaoSession session = DataManager.getInstance().getDaoSession();
        if (session != null) {
            entities = session.getFriendEntityDao().queryBuilder().build().list();
        }
        return entities;
    }

    /**
     * Bulk delete by uid on the handler thread. The callback is called with null whether or not a
     * session existed.
     */
    public void deleteFriend(final String uid, final ResultCallback<Void> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DataManager.getInstance().getDaoSession();
                if (session != null) {
                    session.getFriendEntityDao().queryBuilder()
                            .where(FriendEntityDao.Properties.Uid.eq(uid))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }
                if (callback != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Empties the friend table; the callback is called with null whether or not a session existed.
     */
    public void clearFriends(final ResultCallback<List<FriendVo>> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DataManager.getInstance().getDaoSession();
                if (session != null) {
                    session.getFriendEntityDao().deleteAll();
                }
                if (callback != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * null when there is no session or no friend has this uid.
     */
    public FriendEntity getFriendByUid(String uid) {
        DaoSession session = DataManager.getInstance().getDaoSession();
        FriendEntity entity = null;
        if (session != null) {
            entity = session.getFriendEntityDao().queryBuilder()
                    .where(FriendEntityDao.Properties.Uid.eq(uid)).build().unique();
        }
        return entity;
    }

    /**
     * null when there is no session or no friend has this mobile.
     */
    public FriendEntity getFriendByMobile(String mobile) {
        DaoSession session = DataManager.getInstance().getDaoSession();
        FriendEntity entity = null;
        if (session != null) {
            entity = session.getFriendEntityDao().queryBuilder()
                    .where(FriendEntityDao.Properties.Mobile.eq(mobile)).build().unique();
        }
        return entity;
    }

    /**
     * Results follow database order, not the order of uids, and uids with no row are simply
     * absent. Without a session the result is Collections.emptyList(), which cannot be modified.
     */
    public List<FriendEntity> getFriendsByUids(List<String> uids) {
        DaoSession session = DataManager.getInstance().getDaoSession();
        if (session != null) {
            List<FriendEntity> friends = new ArrayList<>();
            // query in chunks of 500 to keep the IN clause small
            if (uids.size() > 500) {
                List<List<String>> lists = DensityUtils.splitList(uids, 500);
                for (List<String> uList : lists) {
                    friends.addAll(session.getFriendEntityDao().queryBuilder()
                            .where(FriendEntityDao.Properties.Uid.in(uList)).build().list());
                }
            } else {
                friends = session.getFriendEntityDao().queryBuilder()
                        .where(FriendEntityDao.Properties.Uid.in(uids)).build().list();
            }
            return friends;
        }
        return Collections.emptyList();
    }
}
