/*
 * Stores incoming and outgoing friend requests in the local database. Some methods post to the
 * constructor's Handler and answer on the UI thread through ThreadUtils.runOnUiThread; the rest
 * query or write on the caller's thread. saveNewFriendReqs inserts requests whose uid is not
 * stored yet, asks the friend repository to fetch org information for every uid, and then
 * notifyNewFriendMatches counts the new requesters who share no org with the current account and
 * posts that count on EventBus. The read and deleted flags are changed in bulk with UPDATE
 * statements built by greenDAO's SqlUtils.
 */
package com.belrebex.qoffice.biz.friends.data;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;
import com.zendarel.data.DataManager;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.FriendReqEntity;
import com.belrebex.base.core.db.generator.FriendReqEntityDao;
import com.belrebex.base.core.utils.FriendReqState;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.core.eventbus.EventMatchedFriends;
import com.belrebex.qoffice.biz.friends.model.MatchedPeople;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FriendRequestManager {
    private Handler handler;

    public FriendRequestManager(Handler handler) {
        this.handler = handler;
    }

    /**
     * Finds rows by uid, or by mobile only when uid is empty; a non-empty uid with no row does not
     * fall back to mobile. Only the first row is touched: SENT gets a fresh modifyTime, PENDING
     * also becomes ADDED, and any other state is saved unchanged. With both keys empty it returns
     * without calling back; with no matching row it still calls back.
     */
    public void updateFriendReqState(final String uid, final String mobile, final ResultCallback<Void> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DataManager.getInstance().getDaoSession();
                if (session != null) {
                    List<FriendReqEntity> reqEntities = null;
                    if (!TextUtils.isEmpty(uid)) {
                        reqEntities = session.getFriendReqEntityDao().queryBuilder()
                                .where(FriendReqEntityDao.Properties.Uid.eq(uid))
                                .build().list();
                    } else if (!TextUtils.isEmpty(mobile)) {
                        reqEntities = session.getFriendReqEntityDao().queryBuilder()
                                .where(FriendReqEntityDao.Properties.Mobile.eq(mobile))
                                .build().list();
                    } else {
                        return;
                    }
                    if (reqEntities != null && reqEntities.size() > 0) {
                        FriendReqEntity reqEntity = reqEntities.get(0);
                        if (reqEntity.getState().equals(FriendReqState.SENT)) {
                            reqEntity.setModifyTime(System.currentTimeMillis());
                        } else if (reqEntity.getState().equals(FriendReqState.PENDING)) {
                            reqEntity.setModifyTime(System.currentTimeMillis());
                            reqEntity.setState(FriendReqState.ADDED);
                        }
                        session.getFriendReqEntityDao().update(reqEntity);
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
            }
        });
    }

    /**
     * Removes every request row for this uid; there is no callback.
     */
    public void deleteFriendReq(final String uid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DataManager.getInstance().getDaoSession();
                if (session != null) {
                    session.getFriendReqEntityDao().queryBuilder()
                            .where(FriendReqEntityDao.Properties.Uid.eq(uid))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }
            }
        });
    }

    /**
     * SqlUtils builds UPDATE ... SET isDel=? WHERE uid=?, so the bind array lists the new flag
     * first and the uid second; true binds 1, false binds 0. Rows stay in the table and
     * getVisibleFriendReqs filters them by this flag.
     */
    public void setFriendReqDeleted(final String uid, final boolean deleted, final ResultCallback<Void> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DataManager.getInstance().getDaoSession();
                if (session != null) {
                    String sql = org.greenrobot.greendao.internal.SqlUtils.createSqlUpdate("FRIEND_REQ_ENTITY", new String[]{
                            FriendReqEntityDao.Properties.IsDel.columnName
                    }, new String[]{
                            FriendReqEntityDao.Properties.Uid.columnName
                    });
                    session.getFriendReqEntityDao().getDatabase().execSQL(sql, new String[]{
                            String.valueOf(deleted ? 1 : 0), uid
                    });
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
     * Rows with isDel 0, newest modifyTime first; an empty list, not null, when there is no
     * session.
     */
    public List<FriendReqEntity> getVisibleFriendReqs() {
        DaoSession session = DataManager.getInstance().getDaoSession();
        List<FriendReqEntity> reqs = new ArrayList<>();
        if (session != null) {
            reqs = session.getFriendReqEntityDao()
                    .queryBuilder()
                    .where(FriendReqEntityDao.Properties.IsDel.eq(0))
                    .orderDesc(FriendReqEntityDao.Properties.ModifyTime)
                    .build().list();
        }
        return reqs;
    }

    public FriendReqEntity getFriendReqByUid(String uid) {
        DaoSession session = DataManager.getInstance().getDaoSession();
        if (session != null) {
            return session.getFriendReqEntityDao()
                    .queryBuilder()
                    .where(FriendReqEntityDao.Properties.Uid.eq(uid))
                    .build()
                    .unique();
        }
        return null;
    }

    /**
     * Runs on the caller's thread; all entities are written in one transaction, replacing rows
     * that have the same key.
     */
    public void saveFriendReqs(List<FriendReqEntity> entities) {
        DaoSession session = DataManager.getInstance().getDaoSession();
        if (session != null) {
            session.getFriendReqEntityDao().insertOrReplaceInTx(entities);
        }
    }

    /**
     * Runs on the caller's thread; rows are matched by key, so each entity must already carry its
     * key.
     */
    public void updateFriendReqs(List<FriendReqEntity> entities) {
        DaoSession session = DataManager.getInstance().getDaoSession();
        if (session != null) {
            session.getFriendReqEntityDao().updateInTx(entities);
        }
    }

    /**
     * Existing rows are left as they are; only uids with no row are inserted and added to newUids,
     * while allUids collects every uid in reqs.
     */
    public void saveNewFriendReqs(final List<FriendReqEntity> reqs) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DataManager.getInstance().getDaoSession();
                if (session != null) {
                    try {
                        session.getDatabase().beginTransaction();
                        final List<String> newUids = new ArrayList<>();
                        ArrayList<String> allUids = new ArrayList<>();
                        for (FriendReqEntity reqEntity : reqs) {
                            allUids.add(reqEntity.getUid());
                            // The lookup sees rows inserted earlier in this loop, so a uid listed
                            // twice in reqs is inserted once and appears once in newUids but twice
                            // in allUids.
                            FriendReqEntity req = session.getFriendReqEntityDao()
                                    .queryBuilder()
                                    .where(FriendReqEntityDao.Properties.Uid.eq(reqEntity.getUid()))
                                    .build().unique();
                            if (req == null) {
                                session.getFriendReqEntityDao().insert(reqEntity);
                                newUids.add(reqEntity.getUid());
                            }
                        }
                        // setTransactionSuccessful() comes before deleteFriends is started, and endTransaction() in the finally runs
                        // in every case. The catch drops any exception, so a failed loop sends no
                        // notification.
                        session.getDatabase().setTransactionSuccessful();
                        // Every uid is fetched, not only new ones; only the success path counts
                        // and posts, and errors are dropped.
                        RepoProvider.getInstance().getFriendDataRepo().fetchUserOrgInfo(allUids, new ResultCallback<Void>() {
                            @Override
                            public void onDataReceived(Void aVoid) {
                                notifyNewFriendMatches(newUids);
                            }

                            @Override
                            public void onException(int errorCode, String errorMsg) {

                            }

                            @Override
                            public void onProgress(Object data, int progress) {

                            }
                        });
                    } catch (Exception e) {
                        // ignore
                    } finally {
                        session.getDatabase().endTransaction();
                    }
                }
            }
        });
    }

    // counts the new uids that match no org of the current user and posts the count
    private void notifyNewFriendMatches(List<String> newUids) {
        // The stored JSON maps each uid to its MatchedPeople; when the string is empty nothing is
        // counted or posted.
        String orgString = PreferenceUtils.getInstance().getString("friendorginfo");
        if (!TextUtils.isEmpty(orgString)) {
            Map<String, List<MatchedPeople>> mapInfo = (new Gson()).fromJson(orgString, new TypeToken<Map<String, List<MatchedPeople>>>() {
            }.getType());
            int count = 0;
            List<Long> orgIds = AccountManager2.getInstance().getOrgIds();
            for (String uid : newUids) {
                boolean belong = false;
                // belong stays false when the map is empty, the account has no orgs or the uid has
                // no entry, so such a uid counts. For example newUids [a, b], where a lists an org
                // in orgIds and b has no entry, gives count 1.
                if (mapInfo != null
                        && mapInfo.size() != 0
                        && !CollectionUtils.isEmpty(orgIds)
                        && !CollectionUtils.isEmpty(mapInfo.get(uid))) {

                    List<MatchedPeople> peopleList = mapInfo.get(uid);
                    for (int i = 0; i < peopleList.size(); i++) {
                        if (orgIds.contains(peopleList.get(i).getOrgId())) {
                            belong = true;
                            break;
                        }
                    }
                }
                if (!belong) {
                    ++count;
                }
            }
            // A count of zero posts no event.
            if (count > 0) {
                EventBus.getDefault().post(new EventMatchedFriends(count));
            }

        }
    }

    /**
     * Counts the rows from getUnreadPendingReqs, which is null without a session, and returns 0
     * whenever CollectionUtils.isEmpty holds.
     */
    public int getPendingReqCount() {
        List<FriendReqEntity> reqs = getUnreadPendingReqs();
        if (CollectionUtils.isEmpty(reqs)) {
            return 0;
        } else {
            return reqs.size();
        }
    }

    /**
     * Returns null, not an empty list, when there is no session. isDel is not filtered, so pending
     * requests flagged deleted are included; newest first.
     */
    public List<FriendReqEntity> getUnreadPendingReqs() {
        DaoSession session = DataManager.getInstance().getDaoSession();
        List<FriendReqEntity> reqs = null;
        if (session != null) {
            reqs = session.getFriendReqEntityDao()
                    .queryBuilder()
                    .where(FriendReqEntityDao.Properties.Read.eq(0),
                            FriendReqEntityDao.Properties.State.eq(FriendReqState.PENDING))
                    .orderDesc(FriendReqEntityDao.Properties.ModifyTime)
                    .build().list();
        }
        return reqs;
    }

    public FriendReqEntity findFriendReq(String uid) {
        DaoSession session = DataManager.getInstance().getDaoSession();
        FriendReqEntity reqEntity = null;
        if (session != null) {
            reqEntity = session.getFriendReqEntityDao()
                    .queryBuilder()
                    .where(FriendReqEntityDao.Properties.Uid.eq(uid))
                    .build()
                    .unique();
        }
        return reqEntity;
    }

    /**
     * false both when no row exists and when the row is unread.
     */
    public boolean isFriendReqRead(String uid) {
        FriendReqEntity reqEntity = findFriendReq(uid);
        if (reqEntity == null) {
            return false;
        } else {
            return reqEntity.getRead();
        }
    }

    /**
     * One UPDATE on the caller's thread sets read to 1 on every PENDING row; rows in other states
     * keep their flag. Bind order follows SET then WHERE.
     */
    public void markAllReqsRead() {
        DaoSession session = DataManager.getInstance().getDaoSession();
        if (session != null) {
            String sql = org.greenrobot.greendao.internal.SqlUtils.createSqlUpdate("FRIEND_REQ_ENTITY", new String[]{
                    FriendReqEntityDao.Properties.Read.columnName
            }, new String[]{
                    FriendReqEntityDao.Properties.State.columnName
            });
            session.getFriendReqEntityDao().getDatabase().execSQL(sql, new String[]{
                    "1", FriendReqState.PENDING.intValue() + ""
            });
        }
    }
}
