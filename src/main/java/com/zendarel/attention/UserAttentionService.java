/*
 * Wraps UserStorageCenterClient calls for a user's attention list as RxJava Observables: fetching
 * the list since a version, adding one user, adding several, and removing one. Each public method
 * defers its work to subscription through Observable.create and checks the network first. It
 * passes holder objects that the client fills in. A result code of 0 becomes one onNext followed
 * by onComplete; any other code becomes an AceException error. getInstance hands out one shared
 * instance.
 */
package com.zendarel.attention;

import android.support.v4.util.Pair;

import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.userstoragecenter.StorageUser;
import com.belrebex.protocol.userstoragecenter.UserStorageCenterClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.TreeMap;

public class UserAttentionService extends NetworkChecker {
    private static UserAttentionService instance;

    private UserAttentionService() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static UserAttentionService getInstance() {
        if (instance == null) {
            instance = new UserAttentionService();
        }
        return instance;
    }

    public Observable<Pair<Long, ArrayList<StorageUser>>> getUserAttentions(final long lastVersion) {
        // Nothing runs until subscription, and each subscription repeats the request. An exception
        // thrown by the do method reaches subscribers as onError through Observable.create.
        return Observable.create(emitter -> doGetUserAttentions(lastVersion, emitter));
    }

    private void doGetUserAttentions(long lastVersion, ObservableEmitter<Pair<Long, ArrayList<StorageUser>>> emitter) throws Exception {
        // When isThereInternetConnection returns false, this method emits nothing further itself;
        // what reaches the subscriber then depends on that check.
        if (isThereInternetConnection(emitter)) {
            LongHolder2 version = new LongHolder2();
            ArrayList<StorageUser> users = new ArrayList<>();
            int result = UserStorageCenterClient.get().getUserAttention(lastVersion, version, users);
            if (result == 0) {
                // The version the client wrote into the holder is paired with the users list it
                // filled.
                emitter.onNext(new Pair<>(version.getValue(), users));

                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    public Observable<Long> addUserAttention2(final String userId, final String userName) {
        return Observable.create(emitter -> doAddUserAttention(userId, userName, emitter));
    }

    private void doAddUserAttention(String userId, String userName, ObservableEmitter<Long> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            BooleanHolder exist = new BooleanHolder();
            LongHolder2 version = new LongHolder2();
            int result = UserStorageCenterClient.get().addUserAttention(userId, userName, exist, version);
            if (result == 0) {
                // A success code with exist false is still reported as an error, using code 999.
                // Subscribers therefore never receive a version unless exist is true.
                if (exist.getValue()) {
                    emitter.onNext(version.getValue());

                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(999));
                }
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    public Observable<Long> addUserAttentionBatch2(final TreeMap<String, String> addUserIdList) {
        return Observable.create(emitter -> doAddUserAttentionBatch(addUserIdList, emitter));
    }

    private void doAddUserAttentionBatch(TreeMap<String, String> addUserIdList, ObservableEmitter<Long> emitter) throws
            Exception {
        if (isThereInternetConnection(emitter)) {
            BooleanHolder exist = new BooleanHolder();
            LongHolder2 version = new LongHolder2();
            // The TreeMap carries user ids to names, sorted by id. The batch follows the
            // single-user rule that exist must be true.
            int result = UserStorageCenterClient.get().addUserAttentionBatch(addUserIdList, exist, version);
            if (result == 0) {
                if (exist.getValue()) {
                    emitter.onNext(version.getValue());

                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(999));
                }
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }

    public Observable<Long> delUserAttention2(final String userId) {
        return Observable.create(emitter -> doDelUserAttention(userId, emitter));
    }

    private void doDelUserAttention(String userId, ObservableEmitter<Long> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            LongHolder2 version = new LongHolder2();
            // Removal returns only a version; there is no exist flag to check here.
            int result = UserStorageCenterClient.get().delUserAttention(userId, version);
            if (result == 0) {
                emitter.onNext(version.getValue());

                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        }
    }
}
