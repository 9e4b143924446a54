/*
 * Supplies recent-contact groups for a user and tag as an Observable. It first emits the copy
 * cached in preferences and then, when the network is available, a fresh list from
 * UserStorageCenterClient. The fetch is incremental: it sends the version saved by the last call
 * and stores the version it gets back. The cache is rewritten only when the server returns
 * non-empty groups. One lazily created instance is shared through getInstance.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zendarel.holder.LongHolder2;
import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.userstoragecenter.StorageUser;
import com.belrebex.protocol.userstoragecenter.UserStorageCenterClient;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RecentContactsCache extends NetworkChecker {

    private static RecentContactsCache instance;

    private RecentContactsCache() {
    }

    public static RecentContactsCache getInstance() {
        if (instance == null) {
            instance = new RecentContactsCache();
        }
        return instance;
    }

    public Observable<List<List<UserVo>>> getRecentContactsObservable(long uid, long tag) {
        // concat subscribes to the network source only after the cache source completes.
        // Subscribers therefore get the cached list first, possibly empty, and at most one fresh
        // list after it.
        return Observable.concat(
                        loadCachedRecentContacts(uid, tag),
                        fetchRecentContactsObservable(uid, tag)
                )
                .compose(RxSchedulers.ioToMainTransformer());
    }

    private Observable<List<List<UserVo>>> loadCachedRecentContacts(final long uid, final long tag) {
        return Observable.create(new ObservableOnSubscribe<List<List<UserVo>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<List<UserVo>>> emitter) throws Exception {
                String json = PreferenceUtils.getInstance().getString(buildCacheKey(uid, tag));
                List<List<UserVo>> vos = null;
                if (!TextUtils.isEmpty(json)) {
                    vos = JsonUtils.fromJson(
                            json, new TypeToken<List<List<UserVo>>>() {
                            }.getType());
                }
                // Missing JSON, or JSON that parses to null, still emits an empty list, so concat
                // always moves on to the network step.
                if (vos == null) {
                    vos = new ArrayList<>();
                }
                emitter.onNext(vos);
                emitter.onComplete();
            }
        });
    }

    private Observable<List<List<UserVo>>> fetchRecentContactsObservable(final long uid, final long tag) {
        return Observable.create(new ObservableOnSubscribe<List<List<UserVo>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<List<UserVo>>> emitter) throws Exception {
                // Without a connection this source emits nothing further itself. What the emitter
                // receives in that case is decided by NetworkChecker.
                if (!isThereInternetConnection(emitter)) {
                    return;
                }
                TreeMap<Long, ArrayList<StorageUser>> notifys = new TreeMap<>();
                // Version 0 is sent when none is stored for this uid and tag.
                long version = PreferenceUtils.getInstance().getLongOrDefault(buildVersionKey(uid, tag), 0L);
                LongHolder2 newVersion = new LongHolder2();
                int result = UserStorageCenterClient.get().getRecentContacts(uid, 1, tag, version, notifys, newVersion);

                if (result != 0) {
                    emitter.onError(new AceException(result));
                    return;
                }

                // The new version is saved before the groups are built, so a later call asks only
                // for changes after this one, even when nothing gets cached.
                PreferenceUtils.getInstance().putLong2(buildVersionKey(uid, tag), newVersion.getValue());

                List<List<UserVo>> members = new ArrayList<>();
                if (notifys.size() > 0) {
                    for (ArrayList<StorageUser> storageUserList : notifys.values()) {
                        if (storageUserList == null || storageUserList.size() <= 0) {
                            continue;
                        }
                        List<UserVo> memberList = new ArrayList<>();
                        for (StorageUser user : storageUserList) {
                            if (TextUtils.isEmpty(user.getName()) || TextUtils.isEmpty(user.getUid())) {
                                continue;
                            }
                            // Long.valueOf throws on a non-numeric uid, and Observable.create
                            // passes that exception to onError.
                            UserVo userVo = new UserVo(Long
                                    .valueOf(user.getUid()), user.getName());
                            userVo.isLogin = true;
                            memberList.add(userVo);
                        }
                        if (memberList.size() > 0) {
                            // Each non-empty group is inserted at the front, so TreeMap keys 1, 2
                            // and 3 produce groups in the order 3, 2, 1.
                            members.add(0, memberList);
                        }
                    }
                }

                // With no groups, the cache is left untouched and only onComplete follows, so the
                // subscriber keeps the cached list it already received.
                if (members.size() > 0) {
                    PreferenceUtils.getInstance()
                            .putString2(buildCacheKey(uid, tag), JsonUtils.toJson(members));
                    emitter.onNext(members);
                }

                emitter.onComplete();
            }
        });
    }

    private String buildCacheKey(long uid, long tag) {
        // Example: uid 42 and tag 7 give latest_notify_42_7, while the version key gives
        // latest_notify_version_42_7, so the two keys never collide.
        return "latest_notify_" + uid + "_" + tag;
    }

    private String buildVersionKey(long uid, long tag) {
        return "latest_notify_version_" + uid + "_" + tag;
    }
}
