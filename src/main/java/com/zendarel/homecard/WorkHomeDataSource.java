/*
 * Wraps blocking calls to the card-center, work-number and car-order service clients in RxJava
 * Observables and Completables for the work home screen. Each public method only hands a private
 * worker to create, so no request goes out until subscription, and it runs on whatever scheduler
 * the subscriber picks. Every worker first runs the inherited connectivity check. It then calls a
 * client that fills a holder object made by the caller and returns an int code: 0 means success,
 * and any other value becomes an AceException. The two home-work loaders also push the returned
 * shortcuts into the local app-info store after emitting.
 */
package com.zendarel.homecard;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.holder.LongHolder;
import com.zendarel.result.ApiResult;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.db.entity.AppInfoEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.appcenter.CardCenterServiceClient;
import com.belrebex.protocol.entpay.CarOrderServiceClient;
import com.belrebex.protocol.entpay.CurrentCarOrderVO;
import com.belrebex.protocol.entpay.Response;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.SceneEditATO;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.homepage.WorkATO;
import com.belrebex.protocol.homepage.WorkTabEditATO;
import com.belrebex.protocol.worknum.WorkNumClient;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkMapper;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class WorkHomeDataSource extends NetworkChecker {
    /**
     * Marked volatile so that the double-checked null test in getInstance sees a fully built
     * instance when another thread created it.
     */
    private static volatile WorkHomeDataSource instance;

    private WorkHomeDataSource() {
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building their own.
     */
    public static WorkHomeDataSource getInstance() {
        if (instance == null) {
            synchronized (WorkHomeDataSource.class) {
                if (instance == null) {
                    instance = new WorkHomeDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * uid and orgId go to the work-number client unchanged, and the stream emits one count and
     * then completes.
     */
    public Observable<Integer> getWorkNum(final int uid, final long orgId) {
        return Observable.create(emitter -> fetchWorkNum(uid, orgId, emitter));
    }

    private void fetchWorkNum(int uid, long orgId, ObservableEmitter<Integer> emitter) throws Exception {
        // The check is given the emitter; when it returns false this method emits nothing further
        // and simply returns.
        if (isThereInternetConnection(emitter)) {
            LongHolder number = new LongHolder();
            int code = WorkNumClient.get().getNum(uid, orgId, number);
            // The holder's long is narrowed to int with a plain cast. Any nonzero code, for
            // example 3, ends the stream with AceException(3) and no value.
            if (code == 0) {
                emitter.onNext((int) number.getValue());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    //获取首页work信息
    public Observable<ApiResult<WorkATO>> getHomeWork(HRequestVo hRequestVo) {
        return Observable.create(emitter -> fetchHomeWork(hRequestVo, emitter));
    }

    /**
     * Sends the request's home-page version and receives the card-center payload into a fresh
     * WorkATO.
     */
    private void fetchHomeWork(HRequestVo hRequestVo, ObservableEmitter<ApiResult<WorkATO>> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            WorkATO workATO = new WorkATO();
            int code = CardCenterServiceClient.get().getWorkCardsUserV623(hRequestVo, workATO);
            if (code == 0) {
                // If the version in the request equals the one returned, an empty ApiResult is
                // emitted instead of data. For example, hpVer 5 with returned version 5 gives
                // empty, while 5 with 6 gives the new WorkATO.
                if (hRequestVo.getHpVer() == workATO.getVersion()) {
                    emitter.onNext(ApiResult.empty());
                    emitter.onComplete();
                } else {
                    // Value and completion go out before the store update below, so subscribers
                    // get the result without waiting on the shortcut mapping. Anything thrown by
                    // that later code comes after completion, so this subscriber never sees it as
                    // onError.
                    emitter.onNext(ApiResult.of(workATO));
                    emitter.onComplete();
                    // Shortcuts from all cards are converted using the current org id and passed
                    // to replaceAppsAsync. This only happens on a version change, so an unchanged
                    // version leaves the stored apps as they were.
                    List<AppInfoEntity> appInfoEntities = WorkMapper.INSTANCE.shortcutsToEntities(
                            workATO.getAllShortcuts(), AccountManager2.getInstance().findCurrentOrgId());
                    AppContext.getInstance().getAppInfoManager().replaceAppsAsync(appInfoEntities, 1);
                }
            } else {
                emitter.onError(new AceException(code));
            }
        }

    }

    //获取教育首页work信息
    public Observable<ApiResult<WorkATO>> getEduHomeWork(HRequestVo hRequestVo) {
        return Observable.create(emitter -> fetchEduHomeWork(hRequestVo, emitter));
    }

    /**
     * Uses the education endpoint and, unlike fetchHomeWork, makes no version comparison here.
     */
    private void fetchEduHomeWork(HRequestVo hRequestVo, ObservableEmitter<ApiResult<WorkATO>> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            WorkATO workATO = new WorkATO();

            int code = CardCenterServiceClient.get().getWorkCardsUserEduV623(hRequestVo, workATO);
            if (code == 0) {
                // An empty card list from the server is what yields ApiResult.empty() here, and in
                // that case the stored apps are not replaced.
                if (CollectionUtils.isEmpty(workATO.getCards())) {
                    emitter.onNext(ApiResult.empty());
                    emitter.onComplete();
                } else {
                    emitter.onNext(ApiResult.of(workATO));
                    emitter.onComplete();
                    List<AppInfoEntity> appInfoEntities = WorkMapper.INSTANCE.shortcutsToEntities(
                            workATO.getAllShortcuts(), AccountManager2.getInstance().findCurrentOrgId());
                    AppContext.getInstance().getAppInfoManager().replaceAppsAsync(appInfoEntities, 1);
                }
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    public Observable<CurrentCarOrderVO> getCurrentCarOrder() {
        return Observable.create(this::fetchCurrentCarOrder);
    }

    /**
     * Both objects start empty and the client fills them: the order data goes into
     * currentCarOrderVO and the status into ato.
     */
    private void fetchCurrentCarOrder(ObservableEmitter<CurrentCarOrderVO> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            CurrentCarOrderVO currentCarOrderVO = new CurrentCarOrderVO();
            Response ato = new Response();
            int code = CarOrderServiceClient.get().queryCurrentCarOrderAction(currentCarOrderVO, ato);
            // Success needs both a zero code and the Response success flag. A zero code with the
            // flag false still errors, as AceException(0).
            if (code == 0 && ato.getSuccess()) {
                emitter.onNext(currentCarOrderVO);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    public Observable<Integer> getWorkNumByData(WorkData bean) {
        return Observable.create(emitter -> fetchWorkNumByData(bean, emitter));
    }

    /**
     * Same flow as fetchWorkNum, with the count likewise narrowed to int.
     */
    private void fetchWorkNumByData(WorkData bean, ObservableEmitter<Integer> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            LongHolder number = new LongHolder();
            // The item's data id fills the first argument, and the org comes from getCurrentOrgId,
            // not from the findCurrentOrgId used by the home-work loaders.
            int code = WorkNumClient.get().getNum(bean.getDataId(), AccountManager2.getInstance().getCurrentOrgId(), number);
            if (code == 0) {
                emitter.onNext((int) number.getValue());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }


    public Completable saveShortcutSequence(final HRequestVo hRequestVo, final ArrayList<CardATO> cardATOS) {
        return Completable.create(emitter -> doSaveShortcutSequence(hRequestVo, cardATOS, emitter));
    }

    /**
     * Completables carry no value: code 0 completes and anything else errors. The save and delete
     * workers below follow the same pattern.
     */
    private void doSaveShortcutSequence(HRequestVo hRequestVo, ArrayList<CardATO> cardATOS, CompletableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            int code = CardCenterServiceClient.get().saveHyhShortcutSequence(hRequestVo, cardATOS);
            if (code == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    public Observable<WorkTabEditATO> getWorkTabEdit(HRequestVo hRequestVo) {
        return Observable.create(emitter -> fetchWorkTabEdit(hRequestVo, emitter));
    }

    /**
     * The client fills the tab-edit object in place; on success that same object is emitted.
     */
    private void fetchWorkTabEdit(HRequestVo hRequestVo, ObservableEmitter<WorkTabEditATO> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            WorkTabEditATO hyhWorkEditVO = new WorkTabEditATO();
            int code = CardCenterServiceClient.get().getWorkTabEditATOV627(hRequestVo, hyhWorkEditVO);
            if (code == 0) {
                emitter.onNext(hyhWorkEditVO);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    public Observable<Boolean> setAnnounceOpen(HRequestVo hRequestVo, boolean isOpen) {
        return Observable.create(emitter -> doSetAnnounceOpen(hRequestVo, isOpen, emitter));
    }

    /**
     * The isOpen flag goes to the server as given, turning announcements on or off in a single
     * call.
     */
    private void doSetAnnounceOpen(HRequestVo hRequestVo, boolean isOpen, ObservableEmitter<Boolean> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            int code = CardCenterServiceClient.get().openOrCloseAnnounceV627(hRequestVo, isOpen);
            if (code == 0) {
                // Success always emits true; a failed change arrives as an error, never as false.
                emitter.onNext(true);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    public Observable<SceneEditATO> getSceneEdit(HRequestVo hRequestVo) {
        return Observable.create(emitter -> fetchSceneEdit(hRequestVo, emitter));
    }

    /**
     * On success, the emitted scene-edit object is the one the client filled.
     */
    private void fetchSceneEdit(HRequestVo hRequestVo, ObservableEmitter<SceneEditATO> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            SceneEditATO sceneEditATO = new SceneEditATO();
            int code = CardCenterServiceClient.get().getOrgSceneEditCardsV627(hRequestVo, sceneEditATO);
            if (code == 0) {
                emitter.onNext(sceneEditATO);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    public Observable<List<CardATO>> getEditCommonCards(HRequestVo hRequestVo) {
        return Observable.create(emitter -> fetchEditCommonCards(hRequestVo, emitter));
    }

    private void fetchEditCommonCards(HRequestVo hRequestVo, ObservableEmitter<List<CardATO>> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            // The client fills this list in place; on success it is emitted as is, even when
            // empty.
            ArrayList<CardATO> editCommonCards = new ArrayList<>();
            int code = CardCenterServiceClient.get().getEditCommonUtilsCardsV627(hRequestVo, editCommonCards);
            if (code == 0) {
                emitter.onNext(editCommonCards);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    public Completable saveOrgCommonShortcuts(HRequestVo hRequestVo, ArrayList<ShortCutVo> cardVos) {
        return Completable.create(emitter -> doSaveOrgCommonShortcuts(hRequestVo, cardVos, emitter));
    }

    /**
     * Sends the whole shortcut list in one request, so the server gets the full set rather than
     * single changes.
     */
    private void doSaveOrgCommonShortcuts(HRequestVo hRequestVo, ArrayList<ShortCutVo> cardVos, CompletableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            int code = CardCenterServiceClient.get().saveOrgCommonUtilsV627(hRequestVo, cardVos);
            if (code == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    public Completable saveOrgCard(HRequestVo hRequestVo, CardATO cardATO) {
        return Completable.create(emitter -> doSaveOrgCard(hRequestVo, cardATO, emitter));
    }

    /**
     * Saves one card for the organisation; the card object goes to the client without any local
     * checks.
     */
    private void doSaveOrgCard(HRequestVo hRequestVo, CardATO cardATO, CompletableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            int code = CardCenterServiceClient.get().saveOrgCardV627(hRequestVo, cardATO);
            if (code == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    public Completable deleteOrgCard(HRequestVo hRequestVo, long id) {
        return Completable.create(emitter -> doDeleteOrgCard(hRequestVo, id, emitter));
    }

    /**
     * The card id goes to the delete call unchanged; a nonzero code, such as for an id the server
     * rejects, surfaces as AceException.
     */
    private void doDeleteOrgCard(HRequestVo hRequestVo, long id, CompletableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            int code = CardCenterServiceClient.get().deleteOrgCardV627(hRequestVo, id);
            if (code == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    public Completable saveOrgSceneCards(HRequestVo hRequestVo, ArrayList<CardATO> cardATOS) {
        return Completable.create(emitter -> doSaveOrgSceneCards(hRequestVo, cardATOS, emitter));
    }

    /**
     * Sends the full list of scene cards in one call, so success or failure applies to the whole
     * batch.
     */
    private void doSaveOrgSceneCards(HRequestVo hRequestVo, ArrayList<CardATO> cardATOS, CompletableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            int code = CardCenterServiceClient.get().saveOrgSceneCardsV627(hRequestVo, cardATOS);
            if (code == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    public Observable<ArrayList<CardATO>> getAppEditCards(HRequestVo hRequestVo) {
        return Observable.create(emitter -> fetchAppEditCards(hRequestVo, emitter));
    }

    /**
     * The list the client fills is emitted as an ArrayList, matching the declared stream type.
     */
    private void fetchAppEditCards(HRequestVo hRequestVo, ObservableEmitter<ArrayList<CardATO>> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            ArrayList<CardATO> cardATOS = new ArrayList<>();
            int code = CardCenterServiceClient.get().getAppEditCardsV627(hRequestVo, cardATOS);
            if (code == 0) {
                emitter.onNext(cardATOS);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }

    public Completable saveAppVisibleInCards(HRequestVo hRequestVo, ArrayList<CardATO> cardATOS) {
        return Completable.create(emitter -> doSaveAppVisibleInCards(hRequestVo, cardATOS, emitter));
    }

    /**
     * Saves which apps are visible inside the given cards, with the same complete-or-error
     * handling as the other writes.
     */
    private void doSaveAppVisibleInCards(HRequestVo hRequestVo, ArrayList<CardATO> cardATOS, CompletableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            int code = CardCenterServiceClient.get().saveAppVisibleInCardsV627(hRequestVo, cardATOS);
            if (code == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }
    }
}
