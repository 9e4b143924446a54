/*
 * Wraps card-center server calls in RxJava sources: each public method returns an Observable or
 * Completable whose emitter runs a private worker when subscribed. Each worker first passes its
 * emitter to the inherited connectivity check and stops if that check fails. It then calls
 * CardCenterServiceClient, which fills an output object or list and returns a status code. A code
 * of 0 emits the result and completes, and any other code becomes an AceException error. The
 * card-scene pair converts between server CardATO objects and HomeCardVo through WorkMapper.
 */
package com.zendarel.homecard;

import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.appcenter.CardCenterServiceClient;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.homepage.VisibleSetting;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.WorkMapper;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class CardCenterRepository extends NetworkChecker{

    /**
     * Being volatile, together with the second null check inside the lock, lets getInstance create
     * exactly one instance across threads.
     */
    private static volatile CardCenterRepository instance;

    private CardCenterRepository(){}

    public static CardCenterRepository getInstance(){
        if (instance == null){
            synchronized (CardCenterRepository.class){
                if (instance == null){
                    instance = new CardCenterRepository();
                }
            }
        }

        return instance;
    }

    public Observable<List<ShortCutVo>> getShortcuts(HRequestVo request){

        // Observable.create is lazy, so no request is sent until subscription, and each
        // subscription sends its own request.
        return Observable.create(emitter -> fetchShortcuts(request, emitter));
    }

    private void fetchShortcuts(HRequestVo request, ObservableEmitter emitter) throws Exception {

        // When the check fails, this worker emits nothing further.
        if (isThereInternetConnection(emitter)) {

            ArrayList<ShortCutVo> out = new ArrayList<>();

            // The client fills out in place, and out is emitted only for status 0.
            int ret = CardCenterServiceClient.get().getAllAppsEdit(request, out);
            if (ret == 0) {
                emitter.onNext(out);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret));
            }
        }

    }

    public Observable<VisibleSetting> getVisibleSetting(HRequestVo request, final ShortCutVo vo){

        return Observable.create(emitter -> fetchVisibleSetting(request, vo, emitter));
    }

    private void fetchVisibleSetting(HRequestVo request, ShortCutVo vo, ObservableEmitter emitter) throws Exception {

        if (isThereInternetConnection(emitter)) {
            VisibleSetting out = new VisibleSetting();

            // The setting returned is the one for the given shortcut vo, filled into out.
            int ret = CardCenterServiceClient.get().getAppVisibleSetting(request, vo, out);
            if (ret == 0) {
                emitter.onNext(out);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret));
            }
        }
    }
    public Observable<List<CardATO>> getWorkCards(HRequestVo request){
        return Observable.create(emitter -> fetchWorkCards(request, emitter));
    }

    private void fetchWorkCards(HRequestVo request, ObservableEmitter emitter) throws Exception {

        if (isThereInternetConnection(emitter)){

            ArrayList<CardATO> out = new ArrayList<>();
            int ret = CardCenterServiceClient.get().getWorkCardsToEdit(request, out);
            if (ret == 0) {
                emitter.onNext(out);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret));
            }
        }
    }

    public Completable saveCommonTools(final HRequestVo request, final List<ShortCutVo> out) {

        return Completable.create(completable -> doSaveCommonTools(request, out, completable));
    }

    private void doSaveCommonTools(HRequestVo request, List out, CompletableEmitter completable) throws Exception {

        if (isThereInternetConnection(completable)) {

            // The raw list is copied into a new typed ArrayList before sending, and the elements
            // are not checked, so out must hold only ShortCutVo.
            int ret = CardCenterServiceClient.get().editCommonTools(request, new ArrayList<ShortCutVo>(out));
            if (ret == 0) {
                // Success carries no value, only completion.
                completable.onComplete();
            } else {
                completable.onError(new AceException(ret));
            }
        }
    }

    public Observable<List<HomeCardVo>> getWorkCardScenes2(final HRequestVo request) {
        return Observable.create(emitter -> fetchWorkCardScenes(request, emitter));
    }
    private void fetchWorkCardScenes(HRequestVo request, ObservableEmitter emitter) throws Exception {

        if (isThereInternetConnection(emitter)) {
            ArrayList<CardATO> out = new ArrayList<>();

            int ret = CardCenterServiceClient.get().getWorkCardScenes(request, out);

            if (ret == 0) {
                // Server cards are mapped to HomeCardVo before emitting, so subscribers never see
                // CardATO.
                emitter.onNext(WorkMapper.INSTANCE.cardsToVos(out));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret));
            }
        }
    }
    public Completable saveWorkCardScenes2(HRequestVo request, List<HomeCardVo> cards) {
        return Completable.create(cor -> doSaveWorkCardScenes(request, cards, cor));
    }

    private void doSaveWorkCardScenes(HRequestVo request, List cards, CompletableEmitter cor) throws Exception {

        if (isThereInternetConnection(cor)) {
            // The reverse mapping turns the HomeCardVo list back into server cards. Because cards
            // is a raw List, it must hold HomeCardVo.
            int ret = CardCenterServiceClient.get().saveWorkCardScenes(request, WorkMapper.INSTANCE.vosToCards(cards));
            if (ret == 0) {
                cor.onComplete();
            } else {
                cor.onError(new AceException(ret));
            }
        }
    }


}
