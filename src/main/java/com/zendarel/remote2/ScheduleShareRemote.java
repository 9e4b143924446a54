/*
 * Turns each blocking schedule-share call on ScheduleShareSrvClient into an RxJava stream, reached
 * through one lazily created shared instance. Every public method only builds the stream, so
 * nothing runs until it is subscribed, and each subscription repeats the call. The private workers
 * share one pattern: a connectivity check through the inherited isThereInternetConnection, then
 * the client call, then success on result code 0 or an AceException carrying any other code.
 * Create and detail lookups emit a value before completing; the rest only complete.
 */
package com.zendarel.remote2;

import com.zendarel.account.AccountManager2;
import com.zendarel.holder.LongHolder2;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.core.eventbus.EventWorkbenchRead;
import com.belrebex.protocol.schedulesharesrv.ScheduleShareDetail;
import com.belrebex.protocol.schedulesharesrv.ScheduleShareInfo;
import com.belrebex.protocol.schedulesharesrv.ScheduleShareSrvClient;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class ScheduleShareRemote extends NetworkChecker {
    private static ScheduleShareRemote instance;

    private ScheduleShareRemote() {}

    /**
     * Created on the first call and reused by every later one.
     */
    public static ScheduleShareRemote getInstance() {
        if (instance == null) {
            instance = new ScheduleShareRemote();
        }
        return instance;
    }

    public Observable<Long> createScheduleShare2(ScheduleShareDetail detail) {
        return Observable.create(emitter -> createScheduleShareInternal(detail, emitter));
    }

    /**
     * The share is created under the current account's user name and organisation and the
     * configured app id, all read at subscription time; holder receives the id the service
     * assigns, which is the value emitted.
     */
    private void createScheduleShareInternal(ScheduleShareDetail detail, ObservableEmitter emitter) throws Exception {
        // If the check reports no connection, the worker returns without emitting anything itself.
        if (!isThereInternetConnection(emitter)) return;
        LongHolder2 holder = new LongHolder2();
        int resCode = ScheduleShareSrvClient.get().createScheduleShare(
                AccountManager2.getInstance().getUserName(),
                AccountManager2.getInstance().getCurrentOrgId(),
                ApiConfig.appId,
                detail,
                holder);
        if (resCode == 0) {
            emitter.onNext(holder.getValue());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(resCode));
        }
    }

    public Completable modifyScheduleShare(long id, ScheduleShareDetail detail) {
        return Completable.create(emitter -> modifyScheduleShareInternal(id, detail, emitter));
    }

    /**
     * The third argument to modScheduleSharedetail is always true from this path.
     */
    private void modifyScheduleShareInternal(long id, ScheduleShareDetail detail, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        int resCode = ScheduleShareSrvClient.get().modScheduleSharedetail(id, detail, true);
        if (resCode == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(resCode));
        }
    }

    public Completable cancelScheduleShare2(long id) {
        return Completable.create(emitter -> cancelScheduleShareInternal(id, emitter));
    }

    private void cancelScheduleShareInternal(long id, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        int resCode = ScheduleShareSrvClient.get().cancelScheduleShare(id);
        if (resCode == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(resCode));
        }
    }

    public Completable deleteScheduleShare(long id) {
        return Completable.create(emitter -> deleteScheduleShareInternal(id, emitter));
    }

    private void deleteScheduleShareInternal(long id, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        int resCode = ScheduleShareSrvClient.get().delScheduleShare(id);
        if (resCode == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(resCode));
        }
    }

    public Observable<ScheduleShareInfo> getScheduleShareDetail(long id) {
        return Observable.create(emitter -> getScheduleShareDetailInternal(id, emitter));
    }

    /**
     * info is a fresh, empty object that the client fills; it is emitted only when the call
     * returns 0.
     */
    private void getScheduleShareDetailInternal(long id, ObservableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        ScheduleShareInfo info = new ScheduleShareInfo();
        int resCode = ScheduleShareSrvClient.get().getScheduleSharedetail(id, info);
        if (resCode == 0) {
            emitter.onNext(info);
            emitter.onComplete();
            // tell the workbench that this share has been read
            EventBus.getDefault().post(new EventWorkbenchRead(id));
        } else {
            emitter.onError(new AceException(resCode));
        }
    }

    public Completable openShareWarn(long id) {
        return Completable.create(emitter -> openShareWarnInternal(id, emitter));
    }

    /**
     * openShareWarn and closeShareWarn differ only in which client call they make; neither emits a
     * value, only completion or an AceException.
     */
    private void openShareWarnInternal(long id, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        int resCode = ScheduleShareSrvClient.get().openScheduleShareWarn(id);
        if (resCode == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(resCode));
        }
    }

    public Completable closeShareWarn(long id) {
        return Completable.create(emitter -> closeShareWarnInternal(id, emitter));
    }

    private void closeShareWarnInternal(long id, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        int resCode = ScheduleShareSrvClient.get().closeScheduleShareWarn(id);
        if (resCode == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(resCode));
        }
    }

    public Completable writeRemark2(long id, String remark) {
        return Completable.create(emitter -> writeRemarkInternal(id, remark, emitter));
    }

    /**
     * The remark string is passed to the client unchanged.
     */
    private void writeRemarkInternal(long id, String remark, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) return;
        int resCode = ScheduleShareSrvClient.get().writeRemark(id, remark);
        if (resCode == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(resCode));
        }
    }
}
