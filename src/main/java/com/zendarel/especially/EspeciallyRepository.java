/*
 * Keeps the user's special-attention members as a uid-to-name map, cached as JSON in preferences
 * under especially_list, and mirrors each change made through UserAttentionService. Each
 * Completable sends its request, then updates the in-memory map and the JSON cache in a map step
 * placed after ioToMainTransformer. Sync, add and remove also update the stored
 * especially_version. Local changes happen only after the server call succeeds.
 * Completable.fromObservable discards the version value and passes errors on.
 */
package com.zendarel.especially;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.attention.UserAttentionService;
import com.zendarel.functions.MapFunction;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.userstoragecenter.StorageUser;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class EspeciallyRepository implements com.belrebex.qoffice.biz.main.especially.EspeciallyRepository {
    /**
     * Insertion-ordered map from uid to name. It is null only before loading or if parsing the
     * cache returns null; ensureLoaded reloads it in that case.
     */
    LinkedHashMap<String, String> map = null;

    public EspeciallyRepository() {
        loadFromCache();
    }

    private void loadFromCache() {
        String especiallyListCache = PreferenceUtils.getInstance().getString("especially_list");
        if (!TextUtils.isEmpty(especiallyListCache)) {
            Gson gson = new Gson();
            map = gson.fromJson(especiallyListCache, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } else {
            map = new LinkedHashMap<>();
        }
    }

    private void ensureLoaded() {
        if (null == map) {
            loadFromCache();
        }
    }

    private void saveToCache() {
        if (null != map) {
            // An empty map removes the key rather than storing empty JSON, so the next load starts
            // from a new empty map.
            if (CollectionUtils.isEmpty(map)) {
                PreferenceUtils.getInstance().remove2("especially_list");
            } else {
                PreferenceUtils.getInstance().putString2("especially_list", JsonUtils.toJson(map));
            }
        }
    }

    @Override
    public Completable syncMembers() {
        // The version is read when syncMembers is called, not at subscription, and the comparison
        // below uses this same value.
        long lastVersion = PreferenceUtils.getInstance().getLongOrDefault("especially_version", 0);
       return Completable.fromObservable(UserAttentionService.getInstance()
               .getUserAttentions(lastVersion)
               .compose(RxSchedulers.ioToMainTransformer())
               .map(new MapFunction<Pair<Long, ArrayList<StorageUser>>, Object>() {

                   @Override
                   public Object apply(Pair<Long, ArrayList<StorageUser>> longArrayListPair) throws Exception {

                       // A server version that differs from the stored one replaces the whole map
                       // with the returned users and saves both; an equal version changes nothing.
                       // Example: stored version 0 and a server reply of 5 with two users leave
                       // the map holding those two users and store 5.
                       if (longArrayListPair.first != lastVersion) {
                           map = new LinkedHashMap<>();
                           if (!CollectionUtils.isEmpty(longArrayListPair.second)) {
                               for (StorageUser user : longArrayListPair.second) {
                                   map.put(user.getUid(), user.getName());
                               }
                           }
                           saveToCache();

                           PreferenceUtils.getInstance().putLong2("especially_version", longArrayListPair.first);
                       }
                       return longArrayListPair.first;
                   }
               }));
    }

    @Override
    public Completable addMembers(final List<MemberVo> members) {
        // The TreeMap keeps one entry per uid, so a repeated uid keeps the last name given.
        TreeMap<String, String> addUserIdList = new TreeMap<>();
        for (MemberVo member : members) {
            addUserIdList.put(member.getUid(), member.getName());
        }

        return Completable.fromObservable(UserAttentionService.getInstance().addUserAttentionBatch2(addUserIdList)
                .compose(RxSchedulers.ioToMainTransformer())
                .map(new MapFunction<Long, Object>() {
                    @Override
                    public Object apply(Long aLong) throws Exception {
                        // The version is stored before the members are added locally, and each
                        // putUser call rewrites the JSON cache.
                        PreferenceUtils.getInstance().putLong2("especially_version", aLong);
                        for (MemberVo member : members) {
                            putUser(member.getUid(), member.getName());
                        }
                        return aLong;
                    }
                }));
    }

    @Override
    public Completable updateMember(final String userId, final String userName) {
        return Completable.fromObservable(UserAttentionService.getInstance().addUserAttention2(userId, userName)
                .compose(RxSchedulers.ioToMainTransformer())
                .map(new MapFunction<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // Unlike add and remove, this path leaves especially_version unchanged.
                        putUser(userId, userName);
                        return aLong;
                    }
                }));
    }

    @Override
    public boolean isMember(String userId) {
        ensureLoaded();
        return map.get(userId) != null;
    }

    private void putUser(String userId, String userName) {
        ensureLoaded();
        // Putting a uid that is already present replaces its name but keeps its place in the
        // insertion order.
        map.put(userId, userName);
        saveToCache();
    }

    @Override
    public List<MemberVo> getMembers() {
        // There is no ensureLoaded call here, so a null map returns null rather than reloading.
        // Each entry is inserted at index 0, which gives reverse insertion order: a map of a, b, c
        // becomes c, b, a.
        if (null != map) {
            List<MemberVo> members = new ArrayList<>();
            for (String uid : map.keySet()) {
                members.add(0, new MemberVo(uid, map.get(uid)));
            }
            return members;
        } else {
            return null;
        }
    }

    private void removeUser(String userId) {
        ensureLoaded();
        // An absent uid leaves the cache untouched.
        if (isMember(userId)) {
            map.remove(userId);
            saveToCache();
        }
    }

    @Override
    public Completable removeMember(final String userId) {
        return Completable.fromObservable(UserAttentionService.getInstance()
                .delUserAttention2(userId)
                .compose(RxSchedulers.ioToMainTransformer())
                .map(new MapFunction<Long, Object>() {
                    @Override
                    public Object apply(Long aLong) throws Exception {
                        PreferenceUtils.getInstance().putLong2("especially_version", aLong);
                        removeUser(userId);
                        return aLong;
                    }
                }));
    }
}
