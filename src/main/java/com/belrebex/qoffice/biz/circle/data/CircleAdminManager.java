/*
 * Wraps the organisation-level admin calls of WorkCircleClient as RxJava sources: sensitive words,
 * muted users with their gag records, and shielded users and departments. Each method returns a
 * cold Observable or Completable. Its subscribe body reads the current org id from AccountManager2
 * and makes one blocking client call. A zero result code becomes success, and any other code
 * becomes an AceException carrying that code. Reads pass fresh lists that the client fills, then
 * emit them once before completing. Nothing runs until subscription, and it then runs on the
 * subscribing thread unless the caller adds a scheduler.
 */
package com.belrebex.qoffice.biz.circle.data;

import android.util.Pair;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.workcircle.WorkCircleClient;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldDeptInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldUserInfo;

import com.zendarel.account.AccountManager2;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class CircleAdminManager {

    /**
     * volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed instance rather than a partly published one.
     */
    private static volatile CircleAdminManager instance;

    private CircleAdminManager() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock keeps two racing first callers from building two instances.
     */
    public static CircleAdminManager getInstance() {
        if (instance == null) {
            synchronized (CircleAdminManager.class) {
                if (instance == null) {
                    instance = new CircleAdminManager();
                }
            }
        }
        return instance;
    }

    /**
     * The org id is read at subscription, so an Observable created before an org switch queries
     * the org that is current when it is subscribed. The client fills the empty list in place, and
     * on code 0 that same list is emitted once, possibly empty, followed by completion.
     */
    public Observable<List<String>> getSensitiveWords() {
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                ArrayList<String> sensitiveWords = new ArrayList<>();
                int code = WorkCircleClient.get().getOrgSensitive(AccountManager2.getInstance().getCurrentOrgId(), sensitiveWords);
                if (code == 0) {
                    e.onNext(sensitiveWords);
                    e.onComplete();
                } else {
                    e.onError(new AceException(code));
                }
            }
        });
    }

    /**
     * The client's add call takes a list, so the single word is wrapped in a one-element list. A
     * new list is built on each subscription, so resubscribing sends the word again.
     */
    public Completable addSensitiveWord(String sensitiveWord) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                ArrayList<String> list = new ArrayList<>();
                list.add(sensitiveWord);

                int code = WorkCircleClient.get().addOrgSensitive(AccountManager2.getInstance().getCurrentOrgId(), list);
                if (code == 0) {
                    e.onComplete();
                } else {
                    e.onError(new AceException(code));
                }
            }
        });
    }

    /**
     * Unlike addSensitiveWord, the word goes to the client as a plain string. It completes only
     * when the client returns code 0.
     */
    public Completable removeSensitiveWord(String sensitiveWord) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                int code = WorkCircleClient.get().delOrgSensitive(AccountManager2.getInstance().getCurrentOrgId(), sensitiveWord);
                if (code == 0) {
                    e.onComplete();
                } else {
                    e.onError(new AceException(code));
                }
            }
        });
    }

    /**
     * Same pattern as getSensitiveWords: the client fills gagUserInfos, and the list is emitted
     * whole only on code 0.
     */
    public Observable<List<WQGagUserInfo>> getGagUsers() {
        return Observable.create(new ObservableOnSubscribe<List<WQGagUserInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WQGagUserInfo>> e) throws Exception {
                ArrayList<WQGagUserInfo> gagUserInfos = new ArrayList<>();
                int code = WorkCircleClient.get().getOrgGagList(AccountManager2.getInstance().getCurrentOrgId(), gagUserInfos);
                if (code == 0) {
                    e.onNext(gagUserInfos);
                    e.onComplete();
                } else {
                    e.onError(new AceException(code));
                }
            }
        });
    }

    /**
     * Only uid, desc and endTime of gagUserInfo are sent. They are read at subscription, so the
     * client sees whatever the object holds at that moment, not at the time of the call.
     */
    public Completable setGagUser(WQGagUserInfo gagUserInfo) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                int code = WorkCircleClient.get().setOrgUserGag(AccountManager2.getInstance().getCurrentOrgId(),
                        gagUserInfo.getUid(), gagUserInfo.getDesc(), gagUserInfo.getEndTime());
                if (code == 0) {
                    e.onComplete();
                } else {
                    e.onError(new AceException(code));
                }
            }
        });
    }

    public Completable removeGagUser(String uid) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                int code = WorkCircleClient.get().delOrgUserGag(AccountManager2.getInstance().getCurrentOrgId(), uid);
                if (code == 0) {
                    e.onComplete();
                } else {
                    e.onError(new AceException(code));
                }
            }
        });
    }

    /**
     * One client call fills both lists, so users and departments come from the same request. They
     * are emitted together as a Pair, with users first and departments second.
     */
    public Observable<Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>>> getShieldList() {
        return Observable.create(new ObservableOnSubscribe<Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>>>() {
            @Override
            public void subscribe(ObservableEmitter<Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>>> e) throws Exception {
                ArrayList<WQShieldUserInfo> shieldUserInfos = new ArrayList<>();
                ArrayList<WQShieldDeptInfo> shieldDeptInfos = new ArrayList<>();

                int code = WorkCircleClient.get().getOrgShieldList(AccountManager2.getInstance().getCurrentOrgId(), shieldUserInfos, shieldDeptInfos);
                if (code == 0) {
                    Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>> pair = new Pair<>(shieldUserInfos, shieldDeptInfos);
                    e.onNext(pair);
                    e.onComplete();
                } else {
                    e.onError(new AceException(code));
                }
            }
        });
    }

    /**
     * The client takes departments before users, which is the reverse of this method's parameter
     * order. Both lists are passed as given and read when the Completable is subscribed.
     */
    public Completable setShield(ArrayList<String> userList, ArrayList<Long> departmentList) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                int code = WorkCircleClient.get().setOrgShield(AccountManager2.getInstance().getCurrentOrgId(), departmentList, userList);
                if (code == 0) {
                    e.onComplete();
                } else {
                    e.onError(new AceException(code));
                }
            }
        });
    }
}
