/*
 * Builds the home screen's enterprise data by combining values cached in EnterpriseCache and
 * PreferenceUtils with fetches from RemoteDataSource. Server info and cards can be served
 * cache-first: the cached emission comes first, then the network result, which is written back to
 * the cache. Card fetches send a home page version, hpVer; when the server answers with that same
 * version, the cached cards are reused instead of being remapped. The remaining methods pass
 * RemoteDataSource streams through unchanged.
 */
package com.zendarel.enterprise;

import com.zendarel.servicecache.EnterpriseCache;
import com.zendarel.servicehelper.ServerParamFactory;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.protocol.cmmchotactive.HotActivityResponse;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.EntServerInfo;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.WorkATO;
import com.belrebex.protocol.worknum.WorkNumText;
import com.belrebex.qoffice.biz.enterpriseserve.model.CtResourceVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.mapper.EnterpriseServiceMapper;
import com.belrebex.qoffice.biz.work.util.WorkCache;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class HomeRepository {

    /**
     * Returns 0 when there are no cached cards or the stored "current_version_code" is below 104;
     * otherwise it returns the cached WorkATO version. Example: a cached version of 12 with stored
     * code 110 gives 12, while stored code 103 gives 0 even though cards are cached.
     */
    private static long getLocalVersion() {
        long hpVer;
        WorkATO workATO = EnterpriseCache.getInstance().getWorkAto();
        if (workATO == null || workATO.getCards() == null || workATO.getCards().size() == 0) {
            hpVer = 0;
        } else {
            int oldVersion = PreferenceUtils.getCache().getIntOrDefault("current_version_code", 0);
            if (oldVersion < 104) {
                hpVer = 0;
            } else {
                hpVer = workATO.getVersion();
            }
        }
        return hpVer;

    }

    /**
     * Resetting the cached version to 0 makes the next non-forced card fetch send hpVer 0; the
     * cached cards themselves are kept.
     */
    public static void clearCardVersion() {
        WorkATO workATO = EnterpriseCache.getInstance().getWorkAto();
        if (workATO != null) {
            workATO.setVersion(0);
            EnterpriseCache.getInstance().saveWorkAto(workATO);
        }
    }

    public Observable<EntServerInfoVO> getServerInfo() {
        // concat subscribes to the network source only after the cached one completes, so
        // subscribers get the cached value first and the fresh one second.
        return Observable.concat(
                getCachedServerInfo(),
                getServerInfoFromNetwork()
        );
    }

    public Observable<EntServerInfoVO> getCachedServerInfo() {
        return Observable.create(HomeRepository::emitCachedServerInfo);
    }

    private static void emitCachedServerInfo(ObservableEmitter emitter) throws Exception {
        EntServerInfoVO entServerInfoVO = EnterpriseCache.getInstance().getServerInfo();
        String url = PreferenceUtils.getInstance().getString("NOT_OPEN_APP_ALL_URL");
        // The URL is kept in preferences apart from the cached VO, and cacheServerInfo writes
        // both, so the cached emission carries the URL from the last network result.
        entServerInfoVO.url = url;
        emitter.onNext(entServerInfoVO);
        emitter.onComplete();
    }

    public Observable<CtResourceVO> getCtResource() {
        return RemoteDataSource.getInstance().fetchCtResource();
    }

    public Observable<List<MyCardVO>> getMyCards(boolean forceFetch){
        if (forceFetch){
            // A forced fetch emits the cached cards first and then the network cards requested
            // with hpVer 0. A non-forced call skips the cache emission and relies on mapCards to
            // return cached cards when the version is unchanged.
            return Observable.concat(getCachedCards(), getCardsFromNetwork(forceFetch));
        }
        return getCards();
    }

    public Observable<List<MyCardVO>> getCachedCards() {
        return Observable.create(HomeRepository::emitCachedCards);
    }

    private static void emitCachedCards(ObservableEmitter emitter) throws Exception {
        List<MyCardVO> myCards = EnterpriseCache.getInstance().getMyCards();
        emitter.onNext(myCards);
        emitter.onComplete();
    }

    public Observable<List<MyCardVO>> getCards() {
        return getCardsFromNetwork(false);
    }

    public Observable<List<MyCardVO>> getCardsFromNetwork(boolean isRefresh) {
        HRequestVo requestVo = WorkCache.createRequestVo();
        // mapCards reads hpVer back from this same request object, so it must be set here before
        // the request goes out.
        if (isRefresh) {
            requestVo.setHpVer(0);
        } else {
            requestVo.setHpVer(getLocalVersion());
        }
        return RemoteDataSource.getInstance().fetchWorkCards(requestVo).map(workATO -> HomeRepository.mapCards(requestVo, workATO));

    }

    private static List mapCards(HRequestVo requestVo, WorkATO workATO) throws Exception{
        // Equal versions mean the cache is current: with hpVer 12 and a reply version of 12, the
        // cached cards are returned and the reply is not saved. With hpVer 0, any reply version
        // other than 0 takes the else branch and replaces the cached WorkATO.
        if (requestVo.getHpVer() == workATO.getVersion()) {
            List<MyCardVO> myCardVOS = EnterpriseCache.getInstance().getMyCards();
            return myCardVOS;
        } else {
            // The whole WorkATO is saved, including its version and cards of every scope, before
            // the returned list is filtered.
            EnterpriseCache.getInstance().saveWorkAto(workATO);
            List<MyCardVO> cards = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(workATO.getCards())) {
                for (CardATO card : workATO.getCards()) {
                    //只有2才做装换
            	    if (card.getScope() == 2) {
                        MyCardVO myCardVO = EnterpriseServiceMapper.INSTANCE.mycardToVo(card);
                        cards.add(myCardVO);
                    }
                }
            }

            return cards;
        }
    }

    public Completable syncUnreadBenefit() {
        return RemoteDataSource.getInstance().fetchUnreadCount();
    }


    /**
     * The service apps from the server into the cache (RepoProvider.getAppManager().sync() at the main screen's start);
     * a failed fetch keeps the cache as it is.
     */
    public Completable sync() {
        // ignoreElements still subscribes to the network stream, so doAfterNext in
        // getServerInfoFromNetwork writes the result to the cache even though no value reaches the
        // caller.
        return getServerInfoFromNetwork().ignoreElements().onErrorComplete();
    }

    /**
     * doAfterNext caches each mapped value only after it has been delivered downstream, so
     * subscribers see the value before it is stored; an error in the fetch or in the mapping
     * stores nothing.
     */
    public Observable<EntServerInfoVO> getServerInfoFromNetwork() {
        return RemoteDataSource.getInstance().fetchEntServerInfo(ServerParamFactory.createServerParam())
                .map(HomeRepository::toServerInfoVo)
                .doAfterNext(HomeRepository::cacheServerInfo);
    }

    private static EntServerInfoVO toServerInfoVo(EntServerInfo entServerInfo) throws Exception {
        return EnterpriseServiceMapper.INSTANCE.entServerInfoToVO(entServerInfo);
    }

    private static void cacheServerInfo(EntServerInfoVO entServerInfoVO) throws Exception {
        EnterpriseCache.getInstance().setServerInfo(entServerInfoVO);
        // Stores the URL that emitCachedServerInfo later puts back onto the cached VO.
        PreferenceUtils.getInstance().putString("NOT_OPEN_APP_ALL_URL", entServerInfoVO.url);
    }

    public Observable<TreeMap<Integer, WorkNumText>> getWorkNumTexts(ArrayList<Integer> types) {
        return RemoteDataSource.getInstance().fetchWorkNumTexts(types);
    }

    public Observable<HotActivityResponse> getHotActivity(String activityId) {
        return RemoteDataSource.getInstance().fetchHotActivity(activityId);
    }
}
