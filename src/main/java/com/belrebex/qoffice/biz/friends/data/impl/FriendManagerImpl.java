/*
 * Keeps the user's friend list, friend requests and address-book matches in step with the
 * friend-center and contact-matching servers, and hands them to callers through ResultCallback and
 * RxJava streams. Most network work runs on a Task2 worker and replies on the main thread via
 * ThreadUtils. With no network, the callback instead gets code 0 and the no-network string. A
 * static copy-on-write list caches friends in memory for every instance. Version numbers, the
 * invite map, org info and the first-match flag persist in PreferenceUtils between calls. Contact
 * matching uploads MD5 hashes of normalised phone numbers, fetches matched people since the stored
 * matching version, saves matched contacts, sets their states, and stores activated users who are
 * not yet friends as recommended requests.
 */
package com.belrebex.qoffice.biz.friends.data.impl;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorCodeResolver;
import com.zendarel.friend.FriendConverter;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.IntHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;
import com.zendarel.repo.RepoProvider;
import com.zendarel.service.ServiceManager;
import com.zendarel.task.Task2;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.JsonUtils;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.core.db.generator.ContactMatched;
import com.belrebex.base.core.db.generator.FriendEntity;
import com.belrebex.base.core.db.generator.FriendReqEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.exception.NetworkConnectionException;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.FriendReqState;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.core.eventbus.EventFriendPush;
import com.belrebex.haxc.R;
import com.belrebex.protocol.contacts.ContactsClient;
import com.belrebex.protocol.contacts.UserOrgName;
import com.belrebex.protocol.contactsmatching.ContactsMatchingClient;
import com.belrebex.protocol.contactsmatching.MatchingPeople;
import com.belrebex.protocol.friendcenter.FriendCenterClient;
import com.belrebex.protocol.friendcenter.FriendInfo;
import com.belrebex.protocol.friendcenter.FriendRequestInfo;
import com.belrebex.protocol.friendcenter.GetUserNameCallback;
import com.belrebex.protocol.friendcenter.IsMobileRegisterCallback;
import com.belrebex.protocol.friendcenter.UnfiendInfo;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.FriendRequestManager;
import com.belrebex.qoffice.biz.friends.data.PhoneContactState;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.friends.model.MatchedPeople;
import com.belrebex.qoffice.biz.friends.model.SimpleUser;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FriendManagerImpl implements FriendDataSource {
    /**
     * Static, so every FriendManagerImpl shares one friend list. CopyOnWriteArrayList lets
     * main-thread readers iterate while worker tasks clear and refill it. An empty list is read as
     * "not loaded", so loadFriends and getFriendVos go back to the database whenever it is empty,
     * including for a user with no friends.
     */
    private static List<FriendVo>         cachedFriends = new CopyOnWriteArrayList<>();
    /**
     * Maps uid to the MatchedPeople rows parsed from the "friendorginfo" preference by
     * loadOrgInfo. It stays null until that preference holds text, and keeps its last value if the
     * preference later becomes empty.
     */
    private Map<String, List<MatchedPeople>> matchedOrgMap = null;
    /**
     * Org ids of the current account, re-read from AccountManager2 on every loadOrgInfo call.
     */
    private List<Long>                    orgIds;

    /**
     * Pulls the friend delta through refreshMyFriends. On success it replaces the cache with the
     * returned list and posts EventFriendPush so listeners reload. onException does nothing, so on
     * failure the cache keeps its old contents.
     */
    @Override
    public void refreshFriends() {
        try {
            refreshMyFriends(new ResultCallback<List<FriendVo>>() {
                @Override
                public void onDataReceived(List<FriendVo> data) {
                    // The list is cleared and refilled rather than reassigned, because
                    // getFriendVos hands out this same object and holders of it see the new
                    // contents.
                    cachedFriends.clear();
                    if (data != null && data.size() != 0) {
                        cachedFriends.addAll(data);
                    }

                    EventBus.getDefault().post(new EventFriendPush());
                }

                @Override
                public void onProgress(Object o, int currentProgress) {
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while scheduling the refresh reach this catch; failures
            // inside the background task are reported through the callback.
            DebugLog.error("FriendManagerImpl","refreshFriends error",e);
        }
    }

    /**
     * Replies immediately, on the caller's thread, when the cache holds anything. Otherwise it
     * reads the database on a worker, fills the cache and replies on the main thread. If the
     * database is empty too, it falls back to a server refresh.
     */
    @Override
    public void loadFriends(final ResultCallback<List<FriendVo>> callback) {
        if (!cachedFriends.isEmpty()) {
            // This reply is synchronous and passes the shared static list itself.
            callback.onDataReceived(cachedFriends);
        } else {

            final Runnable queryMyFriendsFromDB = new Runnable() {
                @Override
                public void run() {
                    final List<FriendVo> list = ServiceManager.getInstance().getFriendManager().getAllFriendVos();
                    if (null != list && list.size() > 0) {
                        cachedFriends.clear();
                        cachedFriends.addAll(list);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(list);
                            }
                        });
                    } else {
                        // The caller's callback is passed straight on, so the server result
                        // reaches the caller but this path does not put it into cachedFriends.
                        refreshMyFriends(callback);
                    }

                }
            };

            Task2.create(queryMyFriendsFromDB).setTag("FriendManagerImpl").setName("queryMyFriendsFromDB").start();
        }
    }

    /**
     * Looks a user up by mobile number. searchMobile fills uid and name through StringHolder
     * out-parameters and returns an error code. On success the result is wrapped in a SimpleUser
     * carrying the searched mobile.
     */
    @Override
    public void fetchUserInfo(final String mobile, final ResultCallback<SimpleUser> callback) {
        if (isNetworkAvailable()) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    StringHolder uid = new StringHolder();
                    StringHolder name = new StringHolder();
                    int err = FriendCenterClient.get().searchMobile(mobile, uid, name);
                    // When checkFriendResult returns false this method posts nothing further;
                    // whatever the callback hears about the error comes from ErrorCodeResolver.
                    if (ErrorCodeResolver.checkFriendResult(err, callback)) {
                        final SimpleUser data = new SimpleUser();
                        data.setName(name.get());
                        data.setUid(uid.get());
                        data.setMobile(mobile);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(data);
                            }
                        });
                    }
                }
            };

            Task2.create(runnable).setTag("FriendManagerImpl").setName("searchFriendByMobile").start();
        } else {
            // Even without network the callback runs asynchronously on the main thread, with code
            // 0 and the localized no-network text. The other network methods here use the same
            // pattern.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onException(0, AppContext.application().getString(R.string.no_network));
                }
            });
        }
    }

    /**
     * Sends a friend request through the private overload. On success it records the invite time,
     * updates the local request state for uid and mobile, and reports success with a null value.
     */
    @Override
    public void addFriendRequest(final String uid, final String mobile, final SourceEnum source, final String tribArg, final String content,
            final ResultCallback<Void> callback) {
        if (isNetworkAvailable()) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    int err = addFriendRequest(source, tribArg, uid, mobile, content);
                    if (ErrorCodeResolver.checkFriendResult(err, callback)) {
                        // The follow-up runs on the main thread, so the invite-map preference
                        // write and updateFriendReqState both finish before onDataReceived is
                        // called.
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                recordInvite(uid);
                                ServiceManager.getInstance().getFriendRequestManager().updateFriendReqState(uid, mobile, null);
                                callback.onDataReceived(null);
                            }
                        });
                    }
                }
            };

            Task2.create(runnable).setTag("FriendManagerImpl").setName("inviteFriendByUid").start();
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onException(0, AppContext.application().getString(R.string.no_network));
                }
            });
        }
    }

    /**
     * Stores the current time under uid in "friendinvitemap". getPhoneContactStates and
     * syncFriendsFromServer read it to treat invites under a day old as sent. An empty or null uid
     * is ignored.
     */
    private void recordInvite(String uid) {
        if (TextUtils.isEmpty(uid))
            return;

        Map<String, Long> map = getInviteMap();
        // getInviteMap returns Collections.emptyMap(), which rejects put, when nothing is stored
        // or parsing fails, so a new HashMap is created first. A non-empty map that was read back
        // is written to directly.
        if (map.isEmpty()) {
            map = new HashMap<>();
        }
        // Inviting the same uid again overwrites its timestamp, which restarts its one-day window.
        map.put(uid, System.currentTimeMillis());
        PreferenceUtils.getInstance().putObject("friendinvitemap", map);
    }

    /**
     * Removes a friend on the server. On success it drops the chat conversation when the uid is
     * not also a contact, deletes the local friend row, stores the returned friend version,
     * removes the cached entry and forgets the invite. The friend request for the uid is removed
     * afterwards whether or not the server call succeeded.
     */
    @Override
    public void removeFriend2(final String uid, final ResultCallback<Void> callback) {
        if (isNetworkAvailable()) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    LongHolder2 version = new LongHolder2();
                    int err = FriendCenterClient.get().removeFriend(uid, version);
                    if (ErrorCodeResolver.checkFriendResult(err, callback)) {
                        // Long.parseLong throws NumberFormatException for a non-numeric uid, which
                        // ends this task before any local cleanup or request removal.
                        List<UserVo> imList = ServiceManager.getInstance().getContactManager().getUserVosByUid(Long.parseLong(uid));
                        if (imList == null || imList.size() == 0) {
                            // The conversation is removed only when getUserVosByUid finds no
                            // contact with this uid, so chats with people who are still contacts
                            // stay.
                            RepoProvider.getInstance().getImRepo().removeConversation(uid, true);
                        }
                        ServiceManager.getInstance().getFriendManager().deleteFriend(uid, callback);
                        PreferenceUtils.getInstance().putLong2("friendversion", version.get());

                        // A new FriendVo carrying only the uid is passed to remove, so whether a
                        // cached entry is dropped depends on how FriendVo.equals compares entries.
                        FriendVo vo = new FriendVo();
                        vo.setUid(uid);
                        // An empty cache is left empty, so the next read reloads from the
                        // database.
                        if (!cachedFriends.isEmpty()) {
                            cachedFriends.remove(vo);
                        }

                        removeInvite(uid);
                    }

                    // This runs outside the success branch. removeFriendRequest checks the network
                    // again and does its work on another Task2; no callback is passed to it.
                    removeFriendRequest(uid, null);
                }
            };

            Task2.create(runnable).setTag("FriendManagerImpl").setName("removeFriend").start();
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onException(0, AppContext.application().getString(R.string.no_network));
                }
            });
        }
    }

    /**
     * Accepts a request from user. acceptFriend takes the uid as a long plus the account's own
     * phone and name, and returns the new friend version through a holder. On success it saves a
     * FriendEntity with the pinyin of the name, updates the request state, stores the version,
     * appends to the cache and forgets the invite.
     */
    @Override
    public void addFriend2(final SimpleUser user, final ResultCallback<Void> callback) {
        if (isNetworkAvailable()) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    LongHolder2 version = new LongHolder2();
                    // Long.parseLong throws for a non-numeric uid, ending the task before the
                    // server call.
                    int err = FriendCenterClient.get().acceptFriend(Long.parseLong(user.getUid()), AccountManager2.getInstance().getPhone(),
                            AccountManager2.getInstance().getUserName(), version);
                    if (ErrorCodeResolver.checkFriendResult(err, callback)) {
                        FriendEntity entity = new FriendEntity();
                        entity.setUid(user.getUid());
                        entity.setName(user.getName());
                        entity.setMobile(user.getMobile());
                        entity.setPinyin(PinyinMatcher.toPinyin(entity.getName()));
                        ServiceManager.getInstance().getFriendManager().saveFriend(entity, callback);

                        ServiceManager.getInstance().getFriendRequestManager().updateFriendReqState(entity.getUid(), entity.getMobile(), null);
                        PreferenceUtils.getInstance().putLong2("friendversion", version.get());

                        FriendVo vo = new FriendVo();
                        vo.setUid(entity.getUid());
                        vo.setName(entity.getName());
                        vo.setMobile(entity.getMobile());
                        vo.setPinyin(entity.getPinyin());
                        // The new friend is appended only when the cache is already loaded. A
                        // one-entry cache would count as loaded and hide every other friend from
                        // loadFriends and getFriendVos.
                        if (!cachedFriends.isEmpty()) {
                            cachedFriends.add(vo);
                        }

                        removeInvite(user.getUid());
                    }
                }
            };

            Task2.create(runnable).setTag("FriendManagerImpl").setName("acceptFriend").start();
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onException(0, AppContext.application().getString(R.string.no_network));
                }
            });
        }
    }

    /**
     * Looks up the local request for uid. A request still PENDING is also deleted on the server
     * through delRequestData, whose result is ignored, and the local record is then flagged
     * deleted. With no local record there is no server call, and this method never calls the
     * callback.
     */
    @Override
    public void removeFriendRequest(final String uid, final ResultCallback<Void> callback) {
        if (isNetworkAvailable()) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    FriendReqEntity req = ServiceManager.getInstance().getFriendRequestManager().getFriendReqByUid(uid);
                    if (req != null) {
                        if (req.getState().equals(FriendReqState.PENDING)) {
                            FriendCenterClient.get().delRequestData(uid);
                        }
                        ServiceManager.getInstance().getFriendRequestManager().setFriendReqDeleted(uid, true, callback);
                    }
                }
            };
            Task2.create(runnable).setTag("FriendManagerImpl").setName("delRequestData").start();
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onException(0, AppContext.application().getResources().getString(R.string.no_network));
                }
            });
        }
    }

    /**
     * Pulls friend requests changed since "friend_request_version" and saves each as a PENDING
     * request. It then tells the IM repo about the newest one, posts EventFriendPush, and deletes
     * locally each uid listed in fullList. Without network it does nothing and has no callback to
     * report to.
     */
    @Override
    public void clearCache() {
        if (isNetworkAvailable()) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    FriendReqEntity toReturn = null;
                    List<FriendReqEntity> results = new ArrayList<>();
                    long longHolder = PreferenceUtils.getInstance().getLong("friend_request_version");

                    ArrayList<FriendRequestInfo> changeList = new ArrayList<>();
                    ArrayList<String> fullList = new ArrayList<>();
                    LongHolder2 longHolder2 = new LongHolder2();
                    BooleanHolder flag = new BooleanHolder();

                    int err = FriendCenterClient.get().getRequestData(longHolder, changeList, fullList,
                            longHolder2, flag);
                    if (err == 0) {
                        // The new version is stored before the lists are processed, so the next
                        // call asks only for changes after this batch.
                        PreferenceUtils.getInstance().putLong2("friend_request_version", longHolder2.get());
                        if (!changeList.isEmpty()) {
                            for (FriendRequestInfo f : changeList) {
                                FriendReqEntity entity = new FriendReqEntity();
                                // The first entity seeds toReturn, and later ones replace it only
                                // with a strictly larger modify time. For times 5, 9, 9, the first
                                // entity with time 9 is the one notified.
                                if (toReturn == null) {
                                    toReturn = entity;
                                }

                                entity.setUid(f.getUid());
                                entity.setMobile(f.getMobile());
                                entity.setName(f.getName());
                                entity.setModifyTime(f.getGmtTime());
                                entity.setSource(f.getSource());
                                entity.setState(FriendReqState.PENDING);
                                entity.setContent_new(f.getContent());
                                entity.setOrgName(f.getOrgName());
                                // The read flag is taken from the existing local state for this
                                // uid instead of being reset.
                                entity.setRead(ServiceManager.getInstance().getFriendRequestManager().isFriendReqRead(f.getUid()));
                                if (entity.getModifyTime() > toReturn.getModifyTime()) {
                                    toReturn = entity;
                                }
                                results.add(entity);
                                // Each entity is saved on its own, through a single-element list
                                // that is cleared after every save.
                                ServiceManager.getInstance().getFriendRequestManager().saveFriendReqs(results);
                                results.clear();
                            }

                            // toReturn is set whenever changeList had at least one entry, so the
                            // notification and event happen once per non-empty batch.
                            if (toReturn != null) {
                                RepoProvider.getInstance().getImRepo().notifyFriendRequest(toReturn);
                                EventBus.getDefault().post(new EventFriendPush());
                            }
                        }

                        if (fullList.size() > 0) {
                            for (String s : fullList) {
                                ServiceManager.getInstance().getFriendRequestManager().deleteFriendReq(s);
                            }
                        }
                    }
                }
            };

            Task2.create(runnable).setTag("FriendManagerImpl").setName("addNewFriends").start();
        }
    }

    /**
     * Runs a versioned delta sync against "friendversion", which reads as -1 when unset.
     * getFriendData fills changeList with friends to store, fullList with UnfiendInfo entries
     * whose uids are removed, the new version, and a full-list flag. callback may be null on the
     * server paths; it is null-checked before each direct call here, and the friend-manager calls
     * receive it as is.
     */
    public void refreshMyFriends(final ResultCallback<List<FriendVo>> callback) {
        if (isNetworkAvailable()) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    long version = PreferenceUtils.getInstance().getLongOrDefault(
                            "friendversion", -1);

                    ArrayList<FriendInfo> changeList = new ArrayList<>();
                    ArrayList<UnfiendInfo> fullList = new ArrayList<>();
                    LongHolder2 newVersionHolder = new LongHolder2();
                    BooleanHolder fullFlagHodler = new BooleanHolder();
                    final int err = FriendCenterClient.get().getFriendData(version, changeList, fullList,
                            newVersionHolder,
                            fullFlagHodler);

                    if (err == 0) {
                        // An unchanged version means nothing to apply, so the callback gets the
                        // current database list.
                        if (version != newVersionHolder.get()) {
                            // With the full flag set, changeList is the whole friend list. All
                            // local friends are replaced by it, or cleared when it is empty.
                            if (fullFlagHodler.get()) {
                                if (!changeList.isEmpty()) {
                                    ServiceManager.getInstance().getFriendManager().replaceAllFriends(changeList, callback);
                                } else {
                                    ServiceManager.getInstance().getFriendManager().clearFriends(callback);
                                }
                            } else {
                                // Otherwise the change is incremental: changeList is upserted and
                                // the uids from fullList are deleted. For example, a move from
                                // version 12 to 15 with one FriendInfo and two UnfiendInfo entries
                                // gives one upsert and two removals.
                                if (!fullList.isEmpty() || !changeList.isEmpty()) {
                                    List<String> removeList = new ArrayList<>();
                                    for (UnfiendInfo info : fullList) {
                                        removeList.add(info.getUid());
                                    }
                                    ServiceManager.getInstance().getFriendManager().syncFriends(changeList, removeList, callback);
                                } else {
                                    if (callback != null) {
                                        ThreadUtils.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onDataReceived(ServiceManager.getInstance().getFriendManager().getAllFriendVos());
                                            }
                                        });
                                    }
                                }
                            }

                            // The version is stored right after the work is handed to the friend
                            // manager, in every branch where it changed.
                            PreferenceUtils.getInstance().putLong2("friendversion",
                                    newVersionHolder.get());
                        } else {
                            if (callback != null) {
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onDataReceived(ServiceManager.getInstance().getFriendManager().getAllFriendVos());
                                    }
                                });
                            }
                        }
                    } else {
                        if (callback != null) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The message is just the numeric error code as text.
                                    callback.onException(err, "" + err);
                                }
                            });
                        }
                    }
                }
            };

            Task2.create(runnable).setTag("FriendManagerImpl").setName("refreshMyFriends").start();
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    callback.onException(0, AppContext.application().getString(R.string.no_network));
                }
            });
        }
    }

    /**
     * Mostly local work, apart from the network check. It marks stored requests from people who
     * are already friends as ADDED and prunes the invite map. It shows still-recommended requests
     * from recently invited uids as INVITED, then returns the visible requests after org
     * filtering.
     */
    @Override
    public void syncFriendsFromServer(final ResultCallback<List<FriendVo>> callback) {
        if (isNetworkAvailable()) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    FriendRequestManager requestManager = ServiceManager.getInstance().getFriendRequestManager();
                    List<FriendReqEntity> toSave = new ArrayList<>();
                    List<FriendEntity> friendEntities = ServiceManager.getInstance().getFriendManager().getAllFriendEntities();
                    // All ADDED updates are written in one updateFriendReqs call. Requests are
                    // looked up per friend, so this costs one query per stored friend.
                    if (friendEntities != null && !friendEntities.isEmpty()) {
                        for (FriendEntity f : friendEntities) {
                            FriendReqEntity req = ServiceManager.getInstance().getFriendRequestManager().getFriendReqByUid(f.getUid());
                            if (req != null) {
                                req.setState(FriendReqState.ADDED);
                                toSave.add(req);
                            }
                        }
                        requestManager.updateFriendReqs(toSave);
                        toSave.clear();
                    }

                    List<FriendReqEntity> visibleList = requestManager.getVisibleFriendReqs();

                    Map<String, Long> map = getInviteMap();
                    if (!map.isEmpty()) {
                        // invites older than one day are dropped
                        Map<String, Long> map2 = new HashMap<>();
                        for (Map.Entry<String, Long> entry : map.entrySet()) {
                            long use = System.currentTimeMillis() - entry.getValue();
                            // 24 * 60 * 60 * 1000 is 86,400,000 ms, computed as long because of
                            // the L suffix. An invite from 23 hours ago (82,800,000 ms) is kept;
                            // one from 25 hours ago is dropped.
                            if (use < 24 * 60 * 60 * 1000L) {
                                map2.put(entry.getKey(), entry.getValue());
                            }
                        }

                        if (!map2.isEmpty() && !visibleList.isEmpty()) {
                            for (FriendReqEntity entity : visibleList) {
                                Object fVo = map2.get(entity.getUid());
                                if (fVo != null) {
                                    // An invite to someone now added is forgotten. A RECOMMENDED
                                    // request from a recently invited uid is switched to INVITED
                                    // only on this in-memory entity, which is converted and
                                    // returned but not saved here.
                                    if (entity.getState().equals(FriendReqState.ADDED)) {
                                        map2.remove(entity.getUid());
                                    } else if (entity.getState().equals(FriendReqState.RECOMMENDED)) {
                                        entity.setState(FriendReqState.INVITED);
                                    }
                                }
                            }
                        }
                        // The pruned map replaces the stored one even when it ends up empty, but
                        // only when a stored map existed.
                        PreferenceUtils.getInstance().putObject("friendinvitemap", map2);
                    }

                    // The result is built from friend requests, not from friend rows.
                    final List<FriendVo> visibleFriendVos = filterVisibleFriends(new FriendConverter().reqEntitiesToVos(visibleList));
                    if (callback != null) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(visibleFriendVos);
                            }
                        });
                    }
                }
            };

            Task2.create(runnable).setTag("FriendManagerImpl").setName("getRequestData").start();
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    callback.onException(0, AppContext.application().getString(R.string.no_network));
                }
            });
        }
    }

    // Requests without a message are hidden when the sender shares one of the user's orgs
    private List<FriendVo> filterVisibleFriends(List<FriendVo> visibleFriendVos) {
        // Requests that carry a message are always kept. A request without a message is kept
        // unchanged when no org data is known for its uid. When org data exists, it is kept only
        // if no matched org is among the user's orgIds.
        List<FriendVo> res = new ArrayList<>();
        if (!CollectionUtils.isEmpty(visibleFriendVos)) {
            for (FriendVo vo : visibleFriendVos) {
                if (TextUtils.isEmpty(vo.getContent_new())) {
                    // loadOrgInfo runs once per message-less request, re-reading orgIds and
                    // re-parsing the stored JSON each time.
                    loadOrgInfo();
                    if (matchedOrgMap == null || matchedOrgMap.size() == 0 || CollectionUtils.isEmpty(orgIds)
                            || CollectionUtils.isEmpty(matchedOrgMap.get(vo.getUid()))) {
                        res.add(vo);
                    } else {
                        // Example: with orgIds [3, 7], a sender matched only in org 5 is kept and
                        // labelled with org 5, while a sender matched in org 7 is dropped.
                        List<MatchedPeople> matchedPeoples = matchedOrgMap.get(vo.getUid());
                        boolean markHide = true;
                        for (int i = 0; i < matchedPeoples.size(); i++) {
                            if (orgIds.contains(matchedPeoples.get(i).getOrgId())) {
                                markHide = false;
                                break;
                            }
                        }
                        if (markHide) {
                            // get(0) cannot fail here, because empty lists took the first branch.
                            vo.setUserName(matchedPeoples.get(0).getUserName());
                            vo.setOrgId(matchedPeoples.get(0).getOrgId());
                            vo.setOrgName(matchedPeoples.get(0).getOrgName());
                            res.add(vo);
                        }
                    }
                } else {
                    res.add(vo);
                }
            }
        }

        return res;
    }

    /**
     * Refreshes orgIds and, when "friendorginfo" holds text, replaces matchedOrgMap with its Gson
     * parse. The anonymous TypeToken subclass keeps the generic Map<String, List<MatchedPeople>>
     * type for Gson. That JSON is written by fetchUserOrgInfo.
     */
    private void loadOrgInfo() {
        orgIds = AccountManager2.getInstance().getOrgIds();
        String orgData = PreferenceUtils.getInstance().getString("friendorginfo");
        if (!TextUtils.isEmpty(orgData)) {
            Type type = new TypeToken<Map<String, List<MatchedPeople>>>() {
            }.getType();
            matchedOrgMap = new Gson().fromJson(orgData, type);
        }
    }

    /**
     * Synchronous counterpart of loadFriends. It runs the database query on the calling thread
     * when the cache is empty and returns the shared static list, which stays empty if the
     * database has no friends.
     */
    @Override
    public List<FriendVo> getFriendVos() {
        if (!cachedFriends.isEmpty()) {
            return cachedFriends;
        } else {
            final List<FriendVo> list = ServiceManager.getInstance().getFriendManager().getAllFriendVos();
            if (null != list && list.size() > 0) {
                cachedFriends.clear();
                cachedFriends.addAll(list);
            }
            return cachedFriends;
        }
    }

    /**
     * Reads visible friend requests from the database on a worker, converts and org-filters them
     * as syncFriendsFromServer does, and replies on the main thread. It uses neither the network
     * nor cachedFriends.
     */
    @Override
    public void getFriendVosAsync(final ResultCallback<List<FriendVo>> callback) {
        Task2.create(new Runnable() {
            @Override
            public void run() {
                List<FriendReqEntity> l = ServiceManager.getInstance().getFriendRequestManager().getVisibleFriendReqs();
                final List<FriendVo> list = filterVisibleFriends(new FriendConverter().reqEntitiesToVos(l));
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(list);
                    }
                });
            }

        }).setTag("FriendManagerImpl").setName("queryMyFriendsFromDB").start();
    }

    @Override
    public FriendEntity findFriendEntity(String uid) {
        return ServiceManager.getInstance().getFriendManager().getFriendByUid(uid);
    }

    @Override
    public FriendEntity findFriendByMobile(String mobile) {
        return ServiceManager.getInstance().getFriendManager().getFriendByMobile(mobile);
    }

    /**
     * Gives each uid a state: UnInvited by default, Sended when invited less than a day ago, Added
     * when already a friend, with later steps overriding earlier ones. Along the way it rewrites
     * the stored invite map without expired entries or entries for friends in this list. For uids
     * [a, b, c], with a invited two hours ago and b a friend, the result is {a: Sended, b: Added,
     * c: UnInvited}.
     */
    @Override
    public Map<String, PhoneContactState> getPhoneContactStates(List<String> uids) {
        // uids must not be null; its size is the initial map capacity.
        Map<String, PhoneContactState> map = new HashMap<String, PhoneContactState>(uids.size());
        for (String uid : uids) {
            map.put(uid, PhoneContactState.UnInvited);
        }

        List<FriendEntity> friendList = ServiceManager.getInstance().getFriendManager().getFriendsByUids(uids);
        Map<String, Long> inviteMap = getInviteMap();
        if (!inviteMap.isEmpty()) {
            // invites younger than one day count as sent
            Map<String, Long> map2 = new HashMap<>();
            for (Map.Entry<String, Long> entry : inviteMap.entrySet()) {
                long use = System.currentTimeMillis() - entry.getValue();
                if (use < 24 * 60 * 60 * 1000L) {
                    map2.put(entry.getKey(), entry.getValue());
                    // Every fresh invite goes into the result, including uids that were not asked
                    // about.
                    map.put(entry.getKey(), PhoneContactState.Sended);
                }
            }

            if (!map2.isEmpty() && !friendList.isEmpty()) {
                for (FriendEntity f : friendList) {
                    Object fVo = map2.get(f.getUid());
                    if (fVo != null) {
                        // Friends drop out of the invite map, because Added supersedes Sended for
                        // them.
                        map2.remove(f.getUid());
                    }
                }
            }

            PreferenceUtils.getInstance().putObject("friendinvitemap", map2);
        }

        // Added is written last so it wins over Sended for the same uid.
        if (!friendList.isEmpty()) {
            for (FriendEntity f : friendList) {
                map.put(f.getUid(), PhoneContactState.Added);
            }
        }

        return map;
    }

    /**
     * Turns each suggested user into a RECOMMENDED request with the mobile source and the current
     * time, then saves all of them in one saveNewFriendReqs call. An empty list still produces
     * that call.
     */
    public void saveSuggestedRequests(List<SimpleUser> suggestions) {
        List<FriendReqEntity> list = new ArrayList<>();
        for (SimpleUser suggestion : suggestions) {
            FriendReqEntity vo = new FriendReqEntity();
            vo.setName(suggestion.getName());
            vo.setMobile(suggestion.getMobile());
            vo.setUid(suggestion.getUid());
            vo.setState(FriendReqState.RECOMMENDED);
            vo.setSource(SourceEnum.SOURCE_MOBILE.getSource());
            vo.setModifyTime(System.currentTimeMillis());
            list.add(vo);
        }

        ServiceManager.getInstance().getFriendRequestManager().saveNewFriendReqs(list);
    }

    /**
     * Chooses the source string: null means SOURCE_NET, and for SOURCE_TRIB the source's string is
     * a String.format pattern filled with tribArg. The request is then sent with the account's
     * phone, name and current org name. The raw server error code is returned for the caller to
     * check.
     */
    private int addFriendRequest(SourceEnum source, String tribArg, String uid, String mobile, String content) {
        if (source == null) {
            source = SourceEnum.SOURCE_NET;
        }
        String src = source.getSource();
        if (SourceEnum.SOURCE_TRIB.equals(source)) {
            src = String.format(src, tribArg);
        }
        int err = FriendCenterClient.get().addFriend(uid, mobile, AccountManager2.getInstance().getPhone(),
                AccountManager2.getInstance().getUserName(), src, content, AccountManager2.getInstance().getCurrentOrgName());
        return err;
    }

    /**
     * Checks connectivity only at the moment of the call; a task started after a true result can
     * still fail on the network.
     */
    private boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(AppContext.application());
    }

    /**
     * Reads "friendinvitemap" as Map<String, Long>. A missing value or any exception while reading
     * gives an immutable empty map, which is why every writer checks isEmpty or builds a new map
     * before changing it.
     */
    private Map<String, Long> getInviteMap() {
        try {
            Type type = new TypeToken<Map<String, Long>>() {
            }.getType();
            Map<String, Long> m = (Map<String, Long>) PreferenceUtils.getInstance().getObject("friendinvitemap", type);
            if (null != m) {
                return m;
            }
        } catch (Exception ignored) {

        }

        return Collections.emptyMap();
    }

    /**
     * A null map is ignored, leaving the stored value as it was.
     */
    private void saveInviteMap(Map<String, Long> map) {
        if (map == null)
            return;
        PreferenceUtils.getInstance().putObject("friendinvitemap", map);
    }

    /**
     * Does nothing when no invites are stored. Otherwise it removes uid and saves the map, even
     * when uid was not in it.
     */
    private void removeInvite(String uid) {
        Map<String, Long> map = getInviteMap();
        if (!map.isEmpty()) {
            map.remove(uid);
            saveInviteMap(map);
        }
    }

    /**
     * Only empties the shared friend cache, so the next loadFriends or getFriendVos reads the
     * database again.
     */
    @Override
    public void markRequestsRead() {
        if (cachedFriends != null) {
            cachedFriends.clear();
        }
    }

    //---------------------------------------------------新好友管理-----------------------------------------------

    private Observable<Integer> uploadContacts(final ArrayList<String> toUploadList) {
        // Nothing is uploaded until subscription; the work then runs on the subscriber's
        // scheduler.
        return Observable.create(emitter -> emitUploadContacts(toUploadList, emitter));
    }

    /**
     * Uploads the hashed numbers. On success it sets "matchingversion" to 0, so the next
     * getMatchingPeople call starts from version 0, then emits the code 0 once and completes. A
     * server error becomes an AceException carrying the code, and no network becomes
     * NetworkConnectionException.
     */
    private void emitUploadContacts(final ArrayList<String> toUploadList, ObservableEmitter emitter) throws Exception {
        if (isNetworkAvailable()) {
            int err = ContactsMatchingClient.get().uploadContacts(toUploadList);
            if (err == 0) {
                //重新拉取
                PreferenceUtils.getInstance().putInt2("matchingversion", 0);
                emitter.onNext(err);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(err));
            }
        } else {
            emitter.onError(new NetworkConnectionException());
        }
    }

    /**
     * Asks the contacts server which orgs each uid in toUploadList belongs to, groups the rows by
     * uid into MatchedPeople lists, and stores the map as JSON in "friendorginfo" for loadOrgInfo.
     * On a server error it sets "matchingversion" to 0 and reports the code with an empty message.
     */
    @Override
    public void fetchUserOrgInfo(final ArrayList<String> toUploadList, final ResultCallback<Void> callback) {
        if (isNetworkAvailable()) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ArrayList<UserOrgName> retList = new ArrayList<>();
                    Map<String, List<MatchedPeople>> orgMap = new HashMap<>();
                    final int err = ContactsClient.get().getUserOrgNameInfo(toUploadList, ApiConfig.USER_ORG_TYPE, retList);
                    if (err == 0) {
                        for (UserOrgName u : retList) {
                            MatchedPeople matchedPeople = new MatchedPeople();
                            matchedPeople.setUid(u.getUid());
                            matchedPeople.setOrgId(u.getOrgId());
                            matchedPeople.setUserName(u.getUserName());
                            matchedPeople.setOrgName(u.getOrgName());
                            // Example: rows (u1, org 3), (u1, org 5), (u2, org 3) give {u1: [org
                            // 3, org 5], u2: [org 3]}.
                            List<MatchedPeople> peoples = orgMap.get(u.getUid());
                            if (CollectionUtils.isEmpty(peoples)) {
                                peoples = new ArrayList<>();
                            }
                            peoples.add(matchedPeople);
                            orgMap.put(u.getUid(), peoples);
                        }

                        // The whole stored map is overwritten with this response, so uids not in
                        // this request lose their org entries.
                        PreferenceUtils.getInstance().putString2("friendorginfo", JsonUtils.toJson(orgMap));
                        if (callback != null) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onDataReceived(null);
                                }
                            });
                        }
                    } else {
                        //重新拉取
                        PreferenceUtils.getInstance().putInt2("matchingversion", 0);
                        if (callback != null) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onException(err, "");
                                }
                            });
                        }
                    }
                }
            };

            Task2.create(runnable).setTag("FriendManagerImpl").setName("uploadContacts").start();
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onException(0, AppContext.application().getResources().getString(R.string.no_network));
                }
            });
        }
    }

    /**
     * Deferred until subscription. It emits one Pair holding the combined matched-people list and
     * the new matching version.
     */
    private Observable<Pair<List<MatchedPeople>, Integer>> fetchMatchingPeople() {
        return Observable.create(emitter -> emitMatchingPeople(emitter));
    }

    private void emitMatchingPeople(ObservableEmitter emitter) throws Exception {
        if (isNetworkAvailable()) {
            int matchingVersion = PreferenceUtils.getInstance().getInt("matchingversion");
            IntHolder matchingVersionHolder = new IntHolder();
            ArrayList<MatchingPeople> updateList = new ArrayList<>();
            ArrayList<MatchingPeople> delList = new ArrayList<>();
            int err = ContactsMatchingClient.get().getMatchingPeople(matchingVersion,
                    matchingVersionHolder,
                    updateList, delList);
            if (err == 0) {
                List<MatchedPeople> list = new ArrayList<>();
                // Updated people come first, then deleted ones, each flagged through
                // convertMatchingPeople's isUpdate argument. The new version is not stored here;
                // the consumer stores it after the local data is written.
                addMatchedPeople(list, updateList, true);
                addMatchedPeople(list, delList, false);
                emitter.onNext(new Pair<>(list, matchingVersionHolder.get()));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(err));
            }
        } else {
            emitter.onError(new NetworkConnectionException());
        }
    }

    /**
     * A null or empty source list adds nothing.
     */
    private void addMatchedPeople(List<MatchedPeople> list, List<MatchingPeople> peopleList, boolean isUpdate) {
        if (peopleList == null || peopleList.size() == 0)
            return;
        for (MatchingPeople p : peopleList) {
            MatchedPeople people = new MatchedPeople();
            people.convertMatchingPeople(p, isUpdate);
            list.add(people);
        }
    }

    /**
     * Converts each vo to its database form with convertToDb and saves the whole batch in one
     * call.
     */
    private void saveMatchedContacts(List<ContactsMatchedVo> vos) {
        ArrayList<ContactMatched> list = new ArrayList<ContactMatched>(vos.size());
        for (ContactsMatchedVo vo : vos) {
            ContactMatched contactMatched = vo.convertToDb();
            list.add(contactMatched);
        }
        ServiceManager.getInstance().getContactMatchedManager().saveContactMatches(list);
    }

    /**
     * Reads every stored matched contact on a worker and replies on the main thread, without
     * touching the network.
     */
    @Override
    public void loadMatchedContacts(final ResultCallback<List<ContactsMatchedVo>> callback) {
        Task2.create(new Runnable() {
            @Override
            public void run() {
                final List<ContactsMatchedVo> list = ServiceManager.getInstance().getContactMatchedManager().getAllContactsMatched();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(list);
                    }
                });
            }

        }).setTag("FriendManagerImpl").setName("queryMyFriendsFromDB").start();
    }

    /**
     * Synchronous read of registered matched contacts only, done on the calling thread.
     */
    @Override
    public List<ContactsMatchedVo> getAllMatchedContacts() {
        return ServiceManager.getInstance().getContactMatchedManager().getRegisteredContacts();
    }

    /**
     * Hashes and de-duplicates the contacts into toUpload and toReturn, uploads the hashes,
     * fetches matches, then applies them in handleMatchResult. Nothing is uploaded until the
     * returned Observable is subscribed.
     */
    @Override
    public Observable<List<ContactsMatchedVo>> matchContacts(List<Contacts> contactsList, boolean isFromPhone) {
        int size = contactsList.size();
        final ArrayList<String> toUpload = new ArrayList<>(size);
        // A capacity of 1.4 times the contact count stays under HashMap's 0.75 load factor. For
        // 100 contacts, 140 is requested, rounded up to 256 buckets with a resize threshold of
        // 192.
        final HashMap<String, ContactsMatchedVo> toReturn = new HashMap<>((int) (contactsList.size() * 1.4));
        collectUploadList(contactsList, toUpload, toReturn, null);
        // The upload's Integer is ignored; flatMap only makes the fetch start after a successful
        // upload.
        return uploadContacts(toUpload)
                .flatMap(result -> fetchMatchingPeopleAfterUpload(result))
                .map(pairs -> handleMatchResult(toReturn, pairs));
    }

    private ObservableSource<Pair<List<MatchedPeople>, Integer>> fetchMatchingPeopleAfterUpload(Integer result) throws Exception {
        return fetchMatchingPeople();
    }

    /**
     * pairs.first is the matched-people list and pairs.second the new version. The steps are:
     * match, save every hashed contact (matched or not), set states and prune suggestions, save
     * suggestions, then store the version last, so an exception earlier keeps the old version.
     * Only the contacts that matched are returned.
     */
    private List handleMatchResult(HashMap toReturn, Pair pairs) throws Exception {
        final ArrayList<SimpleUser> suggestions = new ArrayList<>(((List) pairs.first).size());
        ArrayList<ContactsMatchedVo> toMatch = new ArrayList<>();
        ArrayList<String> uids = new ArrayList<>();
        matchPeople((List) pairs.first, toReturn, suggestions, toMatch, uids);
        saveMatchedContacts(new ArrayList(toReturn.values()));
        // getPhoneContactStates also rewrites the stored invite map as a side effect.
        applyContactStates(toMatch, getPhoneContactStates(uids), suggestions);
        saveSuggestedRequests(suggestions);
        PreferenceUtils.getInstance().putInt2("matchingversion", (Integer) pairs.second);
        return toMatch;
    }

    /**
     * Runs only once "firstasyncsuccess" is true. It fetches the match delta and applies it
     * through syncMatched on the completable schedulers, without keeping the subscription.
     */
    @Override
    public void refreshContacts() {
        if (!PreferenceUtils.getInstance().getBooleanOrDefault("firstasyncsuccess", false))
            return;

        fetchMatchingPeople().flatMapCompletable(pairs -> syncMatchedPeople(pairs))
                .compose(RxSchedulers.completableSchedulers()).subscribe();
    }

    private CompletableSource syncMatchedPeople(Pair<List<MatchedPeople>, Integer> pairs) throws Exception {
        return syncMatched(pairs.first, pairs.second);
    }

    /**
     * Collects the hashed mobiles of the matched people, then branches on the "first_match" flag.
     * When it is true, the filter runs the full phone-contact match and the stream ends without
     * updateCachedMatches. When it is false, only already-stored matches are updated.
     */
    private Completable syncMatched(List<MatchedPeople> matchedPeoples, Integer version) {
        final ArrayList<String> mobileList = new ArrayList<>(matchedPeoples.size());
        for (MatchedPeople p : matchedPeoples) {
            mobileList.add(p.getMobile());
        }
        return Observable.<Boolean>create(emitter -> emitFirstMatch(emitter))
                .filter(isFirst -> checkFirstMatch(mobileList, matchedPeoples, version, isFirst))
                .flatMapCompletable(isFirst -> createUpdateCachedMatches(matchedPeoples, mobileList, version, isFirst));
    }

    /**
     * The flag reads as true when unset; this class only reads it.
     */
    private static void emitFirstMatch(ObservableEmitter<Boolean> emitter) throws Exception {
        emitter.onNext(PreferenceUtils.getInstance().getBooleanOrDefault("first_match", true));
        emitter.onComplete();
    }

    // On the first match all phone contacts are matched; later only the cached ones are updated
    private boolean checkFirstMatch(ArrayList mobileList, List matchedPeoples, Integer version, Boolean isFirst) throws Exception {
        // The first-match work runs inside the predicate, so it finishes on the stream's thread
        // before filter drops the item.
        if (isFirst)
            matchPhoneContacts(mobileList, matchedPeoples, version);
        return !isFirst;
    }

    private CompletableSource createUpdateCachedMatches(List matchedPeoples, ArrayList mobileList, Integer version, Boolean isFirst) throws Exception {
        return updateCachedMatches(matchedPeoples, mobileList, version);
    }

    /**
     * Deferred until subscription; the work is done by doUpdateCachedMatches.
     */
    public Completable updateCachedMatches(final List<MatchedPeople> matchedPeoples, ArrayList<String> mobileList, Integer version) {
        return Completable.create(emitter -> doUpdateCachedMatches(mobileList, matchedPeoples, version, emitter));
    }

    /**
     * Finds stored matched contacts by hashed mobile and refreshes their uid, type and state. It
     * saves activated ones as suggestions and stores the version, but only when some were found.
     * With no stored match the version stays as it was and the stream simply completes.
     */
    private void doUpdateCachedMatches(ArrayList mobileList, List matchedPeoples, Integer version, CompletableEmitter emitter) throws Exception {
        List<ContactsMatchedVo> cachedMatchedContacts = ServiceManager.getInstance().getContactMatchedManager().findMatchedByMd5Mobiles(mobileList);
        if (!CollectionUtils.isEmpty(cachedMatchedContacts)) {
            Pair<ArrayList<SimpleUser>, List<String>> pairs = matchCachedContacts(cachedMatchedContacts, matchedPeoples);
            applyContactStates(cachedMatchedContacts, getPhoneContactStates(pairs.second), pairs.first);
            saveSuggestedRequests(pairs.first);
            PreferenceUtils.getInstance().putInt2("matchingversion", version);
        }
        emitter.onComplete();
    }

    /**
     * Compares every stored contact with every matched person. Activated people give type 1 and
     * become suggestions; others give type 2. Each contact with a uid is written back and its uid
     * collected for the state lookup.
     */
    private Pair<ArrayList<SimpleUser>, List<String>> matchCachedContacts(List<ContactsMatchedVo> contactsMatchedVos, List<MatchedPeople> matchedPeoples) {
        ArrayList<SimpleUser> suggestions = new ArrayList<>(contactsMatchedVos.size());
        List<String> uids = new ArrayList<>(contactsMatchedVos.size());
        for (ContactsMatchedVo vo : contactsMatchedVos) {
            for (MatchedPeople m : matchedPeoples) {
                if (vo.getMd5Mobile().equals(m.getMobile())) {
                    vo.setUid(m.getUid());
                    if (m.isActivated()) {
                        vo.setType(1);
                    } else {
                        vo.setType(2);
                    }

                    break;
                }
            }

            // A contact that already had a uid from storage passes this check even without a match
            // in this batch, and is written back with its stored type.
            if (vo.getUid() != null) {
                if (vo.getType() == 1) {
                    suggestions.add(new SimpleUser().transfer(vo));
                }
                ServiceManager.getInstance().getContactMatchedManager().updateMatchedContact(vo);
                uids.add(vo.getUid());
            }
        }

        return new Pair<>(suggestions, uids);
    }

    /**
     * Loads the phone's contacts; a load failure or null list returns silently and leaves the
     * stored version unchanged. Only contacts whose hashed number is among the matched people's
     * mobiles are kept. The rest follows the same save, state, suggestion and version steps as
     * handleMatchResult.
     */
    private void matchPhoneContacts(ArrayList<String> uploadList, List<MatchedPeople> matchedPeoples, Integer version) {
        List<Contacts> phoneList = null;
        try {
            phoneList = ContactsLoader.loadPhoneContacts(AppContext.application(), false);
        } catch (Exception e) {

        }

        if (phoneList == null) {
            return;
        }

        ArrayList<String> toUploadList = new ArrayList<>();
        HashMap<String, ContactsMatchedVo> toReturn = new HashMap<>();
        // uploadList acts as the filter. With matched hashes [h1, h2] and phone contacts hashing
        // to h1, h3 and h1, only the first h1 contact is kept.
        collectUploadList(phoneList, toUploadList, toReturn, uploadList);
        final ArrayList<SimpleUser> suggestions = new ArrayList<>(phoneList.size());
        ArrayList<ContactsMatchedVo> toMatch = new ArrayList<>();
        ArrayList<String> uids = new ArrayList<>();
        matchPeople(matchedPeoples, toReturn, suggestions, toMatch, uids);
        saveMatchedContacts(new ArrayList<>(toReturn.values()));
        applyContactStates(toMatch, getPhoneContactStates(uids), suggestions);
        saveSuggestedRequests(suggestions);
        PreferenceUtils.getInstance().putInt2("matchingversion", version);
    }

    /**
     * Answers from the matched-contacts store, not from the friend table.
     */
    @Override
    public boolean isFriend(String uid) {
        return ServiceManager.getInstance().getContactMatchedManager().hasContactMatched(uid);
    }

    /**
     * Runs only after the first match has been done, that is, when "first_match" is false. It
     * loads contacts, drops the ones already stored as matched, and sends the rest through
     * matchContacts on the observable schedulers.
     */
    @Override
    public void startSync() {
        if (PreferenceUtils.getInstance().getBooleanOrDefault("first_match", true))
            return;

        RepoProvider.getInstance().getContactGroupRepo().loadContacts(ContactsLoader.LoaderType.Normal)
                .map(list -> removeMatchedContacts(list))
                .flatMap(list -> matchNewContacts(list))
                .compose(RxSchedulers.observableSchedulers())
                .subscribe();
    }

    /**
     * Marks every friend request read.
     */
    @Override
    public void stopSync() {
        ServiceManager.getInstance().getFriendRequestManager().markAllReqsRead();
    }

    /**
     * Compares each contact's phone number with the stored mobiles and removes hits from the given
     * list in place, returning that same list.
     */
    private static List removeMatchedContacts(List<Contacts> toSyncList) throws Exception {
        List<String> md5List = ServiceManager.getInstance().getContactMatchedManager().getAllMobiles();
        if (md5List != null && md5List.size() > 0) {
            for (int i = 0; i < toSyncList.size(); i++) {
                //如果已存在，就踢掉
                if (md5List.contains(toSyncList.get(i).getPhoneNumber())) {
                    toSyncList.remove(i);
                    // Stepping the index back keeps the element that shifted into this slot from
                    // being skipped. For [a, b, c] with a and b stored, the loop removes a,
                    // rechecks index 0, removes b, and leaves [c].
                    i--;
                }
            }
        }

        return toSyncList;
    }

    private ObservableSource matchNewContacts(List<Contacts> toSyncList) throws Exception {
        return matchContacts(toSyncList, true);
    }

    /**
     * Normalises each number and skips empty results. It hashes the rest, uploads each hash once,
     * and maps hash to a new ContactsMatchedVo. A null inUserIds means no filter; otherwise only
     * hashes in inUserIds are taken. When two contacts normalise to the same number, only the
     * first is kept.
     */
    private void collectUploadList(final List<Contacts> contactsList, ArrayList<String> toUploadList, HashMap<String, ContactsMatchedVo> toReturn, ArrayList<String> inUserIds) {
        for (Contacts p : contactsList) {
            String raw = p.getPhoneNumber();
            raw = DensityUtils.normalizePhone(raw);
            if (raw == null || raw.length() == 0) {
                continue;
            }

            String md5Mobile = FileNameUtils.md5(raw);
            if (!toUploadList.contains(md5Mobile) && (inUserIds == null || inUserIds.contains(md5Mobile))) {
                toUploadList.add(md5Mobile);
                toReturn.put(md5Mobile, new ContactsMatchedVo().convertFromContacts(p, md5Mobile));
            }
        }
    }

    /**
     * Sets each matched contact's state from map, leaving contacts without a uid untouched. It
     * removes from suggestions people who are already friends, then people that getUidStrings
     * reports from the contact manager. suggestions is changed in place, and that list is what
     * callers then save.
     */
    private void applyContactStates(List<ContactsMatchedVo> contactsMatchedVos, Map<String, PhoneContactState> map, ArrayList<SimpleUser> suggestions) {
        for (ContactsMatchedVo vo : contactsMatchedVos) {
            if (vo.getUid() != null) {
                final PhoneContactState state = map.get(vo.getUid());
                vo.setState(state);
                if (state == PhoneContactState.Added) {
                    for (int i = 0; i < suggestions.size(); i++) {
                        if (suggestions.get(i).getUid() != null && vo.getUid().equals(suggestions.get(i).getUid())) {
                            // Only the first suggestion with this uid is removed, because break
                            // ends the inner scan.
                            suggestions.remove(i);
                            break;
                        }
                    }
                }
            }
        }

        ArrayList<String> suggestionUids = new ArrayList<>(suggestions.size());
        for (SimpleUser info : suggestions) {
            suggestionUids.add(info.getUid());
        }
        List<String> friendUidList = ServiceManager.getInstance().getContactManager().getUidStrings(suggestionUids);
        for (int i = 0; i < suggestions.size(); i++) {
            if (friendUidList.contains(suggestions.get(i).getUid())) {
                suggestions.remove(i);
                // Stepping back keeps the element that moved into index i from being skipped.
                i--;
            }
        }
    }

    /**
     * Static matcher keyed by hashed mobile. Each matched person whose mobile is a key in
     * uploadList sets the uid on that contact, gets type 1 and a suggestion when activated or type
     * 2 otherwise, and is added to updateList and uids. People whose mobile is not a key are
     * ignored. With keys {h1, h2} and people [h1 activated, h3], only h1 is matched and suggested.
     */
    public static void matchPeople(List<MatchedPeople> peopleList, HashMap<String, ContactsMatchedVo> uploadList, ArrayList<SimpleUser> suggestions,
                         ArrayList<ContactsMatchedVo> updateList, ArrayList<String> uids) {
        for (MatchedPeople m : peopleList) {
            ContactsMatchedVo vo = uploadList.get(m.getMobile());
            if (vo != null) {
                vo.setUid(m.getUid());
                if (m.isActivated()) {
                    suggestions.add(new SimpleUser().transfer(vo, m));
                    vo.setType(1);
                } else {
                    vo.setType(2);
                }
                updateList.add(vo);
                uids.add(m.getUid());
            }
        }
    }

    @Override
    public void getFriendRemark(String uid, final ResultCallback<String> callback) {
        // The client runs this call on its own and calls process later. The name is posted to the
        // main thread only when checkFriendResult accepts the code.
        FriendCenterClient.get().async_getUserName(uid, new GetUserNameCallback() {
            @Override
            protected void process(int code, String name) {
                if (ErrorCodeResolver.checkFriendResult(code, callback)) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(name);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void checkFriendStatus(String mobile, final ResultCallback<Boolean> callback) {
        // Same asynchronous pattern as getFriendRemark: the registration flag is forwarded on the
        // main thread when the result code is accepted.
        FriendCenterClient.get().async_isMobileRegister(mobile, new IsMobileRegisterCallback() {
            @Override
            protected void process(int resultCode, final boolean isRegFriend) {
                if (ErrorCodeResolver.checkFriendResult(resultCode, callback)) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(isRegFriend);
                        }
                    });
                }
            }
        });
    }

    /**
     * Looks in the cache first, then converts the database entity, and returns null when neither
     * has the uid.
     */
    @Override
    public FriendVo findFriendVo(String uid) {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so a concurrent clear from another
        // thread does not throw here.
        for (FriendVo vo : cachedFriends) {
            if (vo.getUid().equals(uid)) {
                return vo;
            }
        }

        FriendEntity entity = findFriendEntity(uid);
        if (entity != null) {
            return new FriendConverter().toVo(entity);
        }

        return null;
    }
}
