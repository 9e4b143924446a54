/*
 * Exposes create, read, edit and delete of a personal remind on WorkBenchClient as deferred RxJava
 * streams: each public method builds an Observable or Completable, and its private partner runs
 * when something subscribes. Each private method calls the client only after the inherited
 * internet check passes. It turns code 0 into an emission or completion and wraps any other code
 * in AceException. The lazily created single instance is the only state.
 */
package com.zendarel.remote2;

import com.zendarel.account.AccountManager2;
import com.zendarel.holder.LongHolder2;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.protocol.remindstruct.PersonalRemind;
import com.belrebex.protocol.workbench.WorkBenchClient;
import com.belrebex.uban.ApiConfig;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class PersonalRemindManager extends NetworkChecker {
    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static PersonalRemindManager instance;

    private PersonalRemindManager() {
    }

    public static PersonalRemindManager getInstance() {
        if (instance == null) {
            instance = new PersonalRemindManager();
        }
        return instance;
    }

    public Observable<Long> createPersonalRemind2(PersonalRemind remind) {
        return Observable.create(e -> doCreatePersonalRemind(remind, e));
    }

    private void doCreatePersonalRemind(PersonalRemind remind, ObservableEmitter<Long> e) throws Exception {
        if (isThereInternetConnection(e)) {
            // The creator is the signed-in user, with id and name read from AccountManager2 when
            // the subscription runs.
            CreateUser user = new CreateUser();
            user.setUid(AccountManager2.getInstance().getUserId());
            user.setName(AccountManager2.getInstance().getUserName());
            long orgId = AccountManager2.getInstance().getOrgId();
            int clientType = ApiConfig.CLIENT_TYPE;
            LongHolder2 remindId = new LongHolder2();
            // remindId is filled by the client with the new remind's id, which is then emitted.
            int result = WorkBenchClient.get().createPersonalRemind(user, remind, orgId, clientType, remindId);
            if (result == 0) {
                e.onNext(remindId.getValue());
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

    public Observable<PersonalRemind> getPersonalRemind2(long remindId) {
        return Observable.create(e -> doGetPersonalRemind(remindId, e));
    }

    private void doGetPersonalRemind(long remindId, ObservableEmitter<PersonalRemind> e) throws Exception {
        if (isThereInternetConnection(e)) {
            PersonalRemind remind = new PersonalRemind();
            CreateUser user = new CreateUser();
            // The client also fills a CreateUser for the creator, but only the remind object is
            // emitted.
            int result = WorkBenchClient.get().getPersonalRemind(remindId, remind, user);
            if (result == 0) {
                e.onNext(remind);
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }

    public Observable<Long> editPersonalRemind2(long remindId, PersonalRemind remind) {
        return Observable.create(e -> doEditPersonalRemind(remindId, remind, e));
    }

    private void doEditPersonalRemind(long remindId, PersonalRemind remind, ObservableEmitter<Long> e) throws Exception {
        if (isThereInternetConnection(e)) {
            LongHolder2 newId = new LongHolder2();
            int result = WorkBenchClient.get().editPersonalRemind(remindId, remind, newId);
            if (result == 0) {
                // Emits the id the client wrote into newId rather than the remindId passed in.
                e.onNext(newId.getValue());
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }


    public Completable deletePersonalRemind(long remindId, long remindUid) {
        return Completable.create(e -> doDeletePersonalRemind(remindId, remindUid, e));
    }

    private void doDeletePersonalRemind(long remindId, long remindUid, CompletableEmitter e) throws Exception {
        if (isThereInternetConnection(e)) {
            // Both the remind id and remindUid are sent to the client; neither is checked here.
            int result = WorkBenchClient.get().delPersonalRemind(remindId, remindUid);
            if (result == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(result));
            }
        }
    }
}
