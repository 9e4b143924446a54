/*
 * Exposes salary-note and salary-password server calls as RxJava sources that send their request
 * when subscribed. The list, delete and password calls turn a nonzero status into an AceException.
 * The detail call instead emits the raw status inside an ApiResult and does not error on it.
 * Password calls pass the password through FileNameUtils.encode with the fixed 2L argument, and
 * checkFirstLogin also saves its answer to preferences.
 */
package com.zendarel.salary;

import com.zendarel.account.AccountManager2;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.utils.FileNameUtils;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.exception.NetworkConnectionException;
import com.zendarel.result.ApiResult;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.protocol.salarynote.SalaryListCo;
import com.belrebex.protocol.salarynote.SalaryNoteClient;
import com.belrebex.protocol.verificationcode.VerificationCodeClient;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

public class SalaryRepository extends NetworkChecker {

    private static SalaryRepository instance;

    private SalaryRepository() {
    }


    /**
     * The instance is created on first call without locking, unlike the double-checked singletons
     * in the homecard package.
     */
    public static SalaryRepository getInstance() {
        if (instance == null) {
            instance = new SalaryRepository();
        }
        return instance;
    }

    public Observable<ArrayList<SalaryListCo>> getSalaryList() {
        return Observable.create(this::fetchSalaryList);
    }

    private void fetchSalaryList(ObservableEmitter emitter) throws Exception {
        // Uses the no-argument check, so this worker emits its own NetworkConnectionException when
        // offline instead of handing the emitter over.
        if (isThereInternetConnection()) {
            // The org comes from the current account at subscribe time, not from a parameter.
            long orgId = AccountManager2.getInstance().getCurrentOrgId();
            ArrayList<SalaryListCo> salaryListVos = new ArrayList<>();
            int ret = SalaryNoteClient.get().list(orgId, salaryListVos);
            if (ret == 0) {
                emitter.onNext(salaryListVos);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret));
            }
        } else {
            emitter.onError(new NetworkConnectionException());
        }
    }

    public Observable<ApiResult<SalaryDetailCo>> getSalaryDetail(long id, long orgId) {
        // Parameters arrive as (id, orgId), but the worker takes (orgId, id), so keep the two
        // orders aligned when editing.
        return Observable.create(emitter -> fetchSalaryDetail(orgId, id, emitter));
    }

    private void fetchSalaryDetail(long orgId, long id, ObservableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            SalaryDetailCo salaryDetailCo = new SalaryDetailCo();
            int ret = SalaryNoteClient.get().getDetail(orgId, id, true, salaryDetailCo);
            // Emitted for every status, so subscribers must read the code in ApiResult to tell
            // success from failure.
            emitter.onNext(new ApiResult<>(ret, salaryDetailCo));
            emitter.onComplete();

        }
    }

    public Completable deleteSalaryRecord(final long orgId, final long ref) {
        return Completable.create(cor -> doDeleteSalaryRecord(orgId, ref, cor));
    }

    private void doDeleteSalaryRecord(final long orgId, final long ref, CompletableEmitter cor) throws Exception {
        if (isThereInternetConnection(cor)) {
            int ret = SalaryNoteClient.get().delSalaryRecord(orgId, ref);
            if (ret == 0) {
                cor.onComplete();
            } else {
                cor.onError(new AceException(ret));
            }
        }
    }

    public Completable setPassword(final String password) {
        return Completable.create(cor -> doSetPassword(password, cor));

    }

    private void doSetPassword(String password, CompletableEmitter cor) throws Exception {
        if (isThereInternetConnection(cor)) {
            // Only the encoded form is sent. verifyPassword encodes the same way, so both must
            // keep using one encoder.
            int ret = VerificationCodeClient.get().setUserPassword(2L, FileNameUtils.encode(password));
            if (ret == 0) {
                cor.onComplete();
            } else {
                cor.onError(new AceException(ret));
            }
        }
    }

    public Observable<Boolean> verifyPassword(final String password) {
        return Observable.create(emitter -> doVerifyPassword(password, emitter));
    }

    private void doVerifyPassword(final String password, ObservableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            BooleanHolder holder = new BooleanHolder();
            int ret = VerificationCodeClient.get().verifyUserPassword(2L, FileNameUtils.encode(password), holder);
            if (ret == 0) {
                // The verdict arrives as a value, and only a nonzero status is an error.
                emitter.onNext(holder.getValue());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret));
            }
        }
    }

    public Observable<Boolean> checkFirstLogin() {
        return Observable.create(this::doCheckFirstLogin);
    }

    private void doCheckFirstLogin(ObservableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            BooleanHolder first = new BooleanHolder();
            int ret = VerificationCodeClient.get().checkUserFirstLogin(2L, first);
            if (ret == 0) {
                // Saved under wage_pwd_is_first before emitting, so code that reads that
                // preference after onNext sees the new value.
                PreferenceUtils.getInstance().putBoolean2("wage_pwd_is_first", first.getValue());
                emitter.onNext(first.getValue());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret));
            }
        }
    }
}
