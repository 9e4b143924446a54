/*
 * Wraps blocking service client calls into RxJava Observables and one Completable, with a single
 * lazily created instance shared by all callers. Each emit method creates an empty result object,
 * lets the client fill it and return a code: 0 sends the result and completes, and any other code
 * fails the stream with an AceException carrying that code. Because Observable.create runs its
 * body on subscription, every subscription makes a fresh call on whichever thread it subscribes
 * on. The customer service URL, work number texts and hot activity fetches first ask
 * NetworkChecker's isThereInternetConnection and go no further when it returns false.
 */
package com.zendarel.enterprise;

import com.zendarel.account.AccountManager2;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.ShortcutIdHolder;
import com.zendarel.holder.StringHolder;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.eventbus.EventMobileBenefit;
import com.belrebex.protocol.appcenter.CardCenterServiceClient;
import com.belrebex.protocol.cmmchotactive.HotActivityClient;
import com.belrebex.protocol.cmmchotactive.HotActivityResponse;
import com.belrebex.protocol.cmsskfsrv.CmssKfSrvClient;
import com.belrebex.protocol.homepage.EntServerInfo;
import com.belrebex.protocol.homepage.EntServerParam;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.Result;
import com.belrebex.protocol.homepage.WorkATO;
import com.belrebex.protocol.isreadcount.ExclusiveCountClient;
import com.belrebex.protocol.modem.CtResource;
import com.belrebex.protocol.modem.CtResourceServiceClient;
import com.belrebex.protocol.newenterpriseserve.NewEnterpriseServeClient;
import com.belrebex.protocol.worknum.WorkNumClient;
import com.belrebex.protocol.worknum.WorkNumText;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.CtResourceVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.mapper.EnterpriseServiceMapper;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.TreeMap;

public class RemoteDataSource extends NetworkChecker {
    /**
     * volatile makes the unlocked first check in getInstance see either null or a fully
     * constructed instance.
     */
    private static volatile RemoteDataSource instance = null;

    private RemoteDataSource() {
    }

    public static RemoteDataSource getInstance() {
        if (instance == null) {
            // The second check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (RemoteDataSource.class) {
                if (instance == null) {
                    instance = new RemoteDataSource();
                }
            }
        }
        return instance;
    }

    public Observable<WorkATO> fetchWorkCards(HRequestVo hRequestVo) {
        return Observable.create(emitter -> emitWorkCards(hRequestVo, emitter));
    }

    private static void emitWorkCards(HRequestVo hRequestVo, ObservableEmitter emitter) throws Exception {
        WorkATO workATO = new WorkATO();
        Result result = new Result();
        int rc;
        OrganizationVo currentVo = AccountManager2.getInstance().getCurrentOrganization();
        // Organizations with industryType 1 use getWorkCardsUserEduV623; any other type, or no
        // current organization, uses getWorkCardsUserV623. Both fill the same WorkATO.
        if (currentVo != null && currentVo.industryType == 1) {
            rc = CardCenterServiceClient.get().getWorkCardsUserEduV623(hRequestVo, workATO);
        } else {
            rc = CardCenterServiceClient.get().getWorkCardsUserV623(hRequestVo, workATO);
        }
        // Only 0 counts as success; for example, rc 3 reaches the subscriber as onError with
        // AceException(3), and no WorkATO is emitted.
        if (rc == 0) {
            emitter.onNext(workATO);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(rc));
        }
    }

    public Observable<EntServerInfo> fetchEntServerInfo(EntServerParam entServerParam) {
        return Observable.create(emitter -> emitEntServerInfo(entServerParam, emitter));
    }

    private static void emitEntServerInfo(EntServerParam entServerParam, ObservableEmitter emitter) throws Exception {
        EntServerInfo result = new EntServerInfo();
        int rc = NewEnterpriseServeClient.get().newServerList(entServerParam, result);
        if (rc == 0) {
            emitter.onNext(result);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(rc));
        }
    }

    public Observable<CtResourceVO> fetchCtResource() {
        return Observable.create(RemoteDataSource::emitCtResource);
    }

    private static void emitCtResource(ObservableEmitter emitter) throws Exception {
        CtResource result = new CtResource();
        // Uses the current user and org at subscription time, and maps the raw CtResource to a
        // CtResourceVO before emitting it.
        int rc = CtResourceServiceClient.get().getAllRemain(AccountManager2.getInstance().getUserId(), AccountManager2.getInstance().getCurrentOrgId(), result);
        if (rc == 0) {
            CtResourceVO vo = EnterpriseServiceMapper.INSTANCE.ctResourceToVO(result);
            emitter.onNext(vo);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(rc));

        }
    }

    public Observable<String> fetchKfUrl(String fromType) {
        return Observable.create(emitter -> emitKfUrl(fromType, emitter));
    }

    private void emitKfUrl(String fromType, ObservableEmitter emitter) throws Exception {
        // When the check returns false, this method emits nothing itself; any terminal event then
        // has to come from isThereInternetConnection, which is handed the emitter.
        if (isThereInternetConnection(emitter)) {
            StringHolder kfUrl = new StringHolder();
            int rc = CmssKfSrvClient.get().getKfUrl(fromType, kfUrl);
            if (rc == 0) {
                // Emits the value that getKfUrl wrote into the StringHolder.
                emitter.onNext(kfUrl.getValue());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rc));
            }
        }
    }

    public Observable<TreeMap<Integer, WorkNumText>> fetchWorkNumTexts(ArrayList<Integer> types) {
        return Observable.create(emitter -> emitWorkNumTexts(types, emitter));
    }

    private void emitWorkNumTexts(ArrayList<Integer> types, ObservableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            TreeMap<Integer, WorkNumText> workNumTextTreeMap = new TreeMap<>();
            long orgId = AccountManager2.getInstance().getCurrentOrgId();
            // The TreeMap filled by getNumTexts keeps its entries ordered by their Integer keys.
            int rc = WorkNumClient.get().getNumTexts(types, orgId, workNumTextTreeMap);
            if (rc == 0) {
                emitter.onNext(workNumTextTreeMap);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rc));
            }
        }
    }

    public Observable<HotActivityResponse> fetchHotActivity(String activityId) {
        return Observable.create(emitter -> emitHotActivity(activityId, emitter));
    }

    private void emitHotActivity(String activityId, ObservableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            HotActivityResponse hotActivityResponse = new HotActivityResponse();
            int rc = HotActivityClient.get().getHotActivity(activityId, hotActivityResponse);
            if (rc == 0) {
                emitter.onNext(hotActivityResponse);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(rc));
            }
        }
    }

    public Completable fetchUnreadCount() {
        return Completable.create(RemoteDataSource::emitUnreadCount);
    }

    /**
     * Emits no value. On success it posts an EventMobileBenefit with the user id, shortcut id and
     * count, stores that event and completes, so callers learn the count through the event bus or
     * preferences.
     */
    private static void emitUnreadCount(CompletableEmitter emitter) throws Exception {
        LongHolder count = new LongHolder();
        ShortcutIdHolder shortCutId = new ShortcutIdHolder();
        String userId = AccountManager2.getInstance().getUserId();
        int rc = ExclusiveCountClient.get().getUnreadCount(userId, count, shortCutId);
        if (rc == 0) {
            EventMobileBenefit event = new EventMobileBenefit();
            event.setUserId(userId);
            event.setShortcutId(shortCutId.getValue());
            event.setMsgCount(count.getValue());
            EventBus.getDefault().post(event);
            // The key includes the user id, so each user's last count is kept separately; for
            // example, user "u1" is stored under "service_unread_count" followed by "u1".
            PreferenceUtils.getInstance().putObject("service_unread_count" + userId, event);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(rc));
        }
    }
}
