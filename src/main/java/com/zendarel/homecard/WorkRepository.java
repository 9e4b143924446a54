/*
 * Builds the work home page data and the user's shortcut list by combining the on-device cache
 * (WorkCache, app order and app info managers) with server calls through WorkHomeDataSource,
 * CardCenterRepository and WorkCountApi. getHomeWork emits the cached home work first and then the
 * server's, and each is tagged with a type number that differs by path. The singleton keeps
 * homeWork and topShortcut between calls. loadCachedShortcuts (or loadAppOrderShortcuts) sets
 * them, and updateShortcuts later re-adds topShortcut and writes the edited list back into
 * homeWork once the server accepts it, so those calls must run in that order. Card and shortcut
 * requests are built from WorkCache.createRequestVo.
 */
package com.zendarel.homecard;

import android.util.Log;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.functions.MapFunction;
import com.zendarel.repo.RepoProvider;
import com.zendarel.result.ApiResult;
import com.zendarel.util.CollectionUtils;
import com.zendarel.workcount.WorkCountApi;
import com.belrebex.base.core.db.entity.AppInfoEntity;
import com.belrebex.base.core.db.entity.AppOrderEntity;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.protocol.contacts.UserOrgRoleInfo;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.homepage.VisibleSetting;
import com.belrebex.protocol.homepage.WorkATO;
import com.belrebex.protocol.worknum.WorkNumText;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.work.model.AppOrderVo;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.HomeWorkVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.VisibleVo;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.biz.work.util.WorkCache;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class WorkRepository implements WorkHomeService {

    /**
     * Pinned shortcut that loadCachedShortcuts and loadAppOrderShortcuts keep out of the editable
     * list and that updateShortcuts appends again. It stays null until one of those finds it.
     */
    private Shortcut topShortcut;
    /**
     * Home work read by loadCachedShortcuts. persistShortcuts edits and re-saves this same object,
     * so it must have been loaded first, or nothing is written to the cache.
     */
    private HomeWorkVo homeWork;
    private static WorkRepository instance;
    /**
     * Default app ids that loadAppOrderShortcuts appends after the org's stored order when they
     * are absent. Their order here is the order they are appended in.
     */
    private static final List<String> appOrderIds = new ArrayList<>();

    private WorkRepository() {
    }

    static {
        appOrderIds.add("4");
        appOrderIds.add("5");
        appOrderIds.add("19957641");
        appOrderIds.add("1");
        appOrderIds.add("2603492");
        appOrderIds.add("2");
        appOrderIds.add("8");
    }

    /**
     * Creates the shared instance lazily. The second null check under the class lock stops two
     * racing threads from each building one.
     */
    public static WorkRepository getInstance() {
        if (instance == null) {
            synchronized (WorkRepository.class) {
                if (instance == null) {
                    instance = new WorkRepository();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ApiResult<HomeWorkVo>> getHomeWork() {
        // concat subscribes to the server part only after the local part completes, so the cached
        // item (type 1) arrives before the server result. getEduHomeWork is invoked right here, so
        // the current org and request are read at call time, not at subscription.
        return Observable.concat(this.loadLocalWork(), this.getEduHomeWork());
    }

    @Override
    public Observable<ApiResult<HomeWorkVo>> getEduHomeWork() {
        OrganizationVo organizationVo = AccountManager2.getInstance().getCurrentOrganization();
        Log.d("tag", "#### loadWorkByServer organizationVo is empty : " + (organizationVo == null));
        // With no current org, one empty type 4 result is emitted and the server is not called.
        if (organizationVo == null) {
            return this.loadEmptyWork();
        }

        HRequestVo request = WorkCache.createRequestVo();
        // industryType 1 goes to the edu endpoint and needs the user's role map. Other types use
        // the generic endpoint with the request as created.
        if (organizationVo.industryType == 1) {
            Map<Long, UserOrgRoleInfo> userOrgRoleInfoMap = AccountManager2.getInstance().getUserOrgRoleMap();
            if (userOrgRoleInfoMap == null) {
                return this.loadEmptyWork();
            }

            // Roles come from the map entry for the request's org. If the request already lists
            // role 4, 4 is added to that entry's roles before they replace the request's ids. For
            // example, request [4] with entry [2] becomes request [2, 4].
            UserOrgRoleInfo roleInfo = userOrgRoleInfoMap.get(request.getOrgId());
            if (roleInfo != null) {
                if (request.getRoleIds().contains(4)) {
                    roleInfo.getRoles().add(4);
                }
                request.setRoleIds(roleInfo.getRoles());
            } else {
                // With no entry for this org, the request carries the single role id 0.
                ArrayList<Integer> roleIds = new ArrayList<>();
                roleIds.add(0);
                request.setRoleIds(roleIds);
            }

            // The org id is captured now, so convertWorkResponse caches the response under the org
            // the request was built for.
            return WorkHomeDataSource.getInstance().getEduHomeWork(request).map(mapWorkResponse(request.getOrgId()));
        } else {
            return WorkHomeDataSource.getInstance().getHomeWork(request).map(mapWorkResponse(request.getOrgId()));
        }
    }

    private Observable<ApiResult<HomeWorkVo>> loadEmptyWork() {
        // Cold source: each subscription emits one fresh type 4 HomeWorkVo and then completes.
        return Observable.create(WorkRepository::emitEmptyWork);
    }

    private static void emitEmptyWork(ObservableEmitter<ApiResult<HomeWorkVo>> o) throws Exception {
                HomeWorkVo homeWorkVo = new HomeWorkVo();
                homeWorkVo.setType(4);
                o.onNext(ApiResult.wrap(homeWorkVo));
                o.onComplete();
    }

    private MapFunction<ApiResult<WorkATO>, ApiResult<HomeWorkVo>> mapWorkResponse(long orgId) {
        return (apiWorkATOResult) -> convertWorkResponse(orgId, apiWorkATOResult);
    }

    /**
     * On success with a payload, maps it, stores its shortcuts as app infos, marks it type 2 and
     * caches it per org. On failure, or with no payload (the cards are unchanged), emits an empty
     * type 3 result instead of an error.
     */
    private static ApiResult convertWorkResponse(long orgId, ApiResult apiWorkATOResult) throws Exception {
        ApiResult<HomeWorkVo> result;
        HomeWorkVo homeWork;
        if (apiWorkATOResult.isSuccess() && apiWorkATOResult.hasData()) {
            homeWork = WorkMapper.INSTANCE.aceToVo((WorkATO)apiWorkATOResult.getData());
            RepoProvider.getInstance().getLocaleRepo().saveAppInfos(WorkMapper.INSTANCE.shortcutsToAppInfo(homeWork.getAllShortcuts()));
            homeWork.setType(2);
            WorkCache.saveHomeWorkVo(homeWork, orgId);
        } else {
            homeWork = new HomeWorkVo();
            homeWork.setType(3);
        }

        result = ApiResult.of(homeWork);
        return result;
    }

    private Observable<ApiResult<HomeWorkVo>> loadLocalWork() {
        return Observable.create(WorkRepository::emitLocalWork);
    }

    private static void emitLocalWork(ObservableEmitter<ApiResult<HomeWorkVo>> o) throws Exception {
                // When a cache exists, it is tagged type 1 and its shortcuts' app infos are saved,
                // the same way convertWorkResponse handles server data.
                HomeWorkVo homeWorkVo = WorkCache.getHomeWorkVo();
                if (null != homeWorkVo) {
                    homeWorkVo.setType(1);
                    RepoProvider.getInstance().getLocaleRepo().saveAppInfos(WorkMapper.INSTANCE.shortcutsToAppInfo(homeWorkVo.getAllShortcuts()));
                }

                // This also runs with a null vo, so the local part emits exactly one item and
                // completes whether or not a cache exists.
                o.onNext(ApiResult.of(homeWorkVo));
                o.onComplete();
    }

    @Override
    public Observable<List<Shortcut>> getShortcuts() {
        HRequestVo request = WorkCache.createRequestVo();
        return CardCenterRepository.getInstance().getShortcuts(request).map(WorkRepository::toShortcutList);
    }

    /**
     * to vo
     */
    private static List toShortcutList(List actShortcutList) throws Exception {
        List<Shortcut> shortcuts = WorkMapper.INSTANCE.actShortcutToVo(actShortcutList);
        // A null mapping result becomes an empty list, so callers of getShortcuts receive a list
        // rather than null.
        if (shortcuts == null) {
            shortcuts = new ArrayList<>();
        }

        return shortcuts;
    }

    @Override
    public Completable addShortcuts(List<Shortcut> list) {
        HRequestVo request = WorkCache.createRequestVo();
        // Maps the view shortcuts to ShortCutVo and sends them in list order with the current
        // request.
        ArrayList<ShortCutVo> cutVos = WorkMapper.INSTANCE.voShortcutToAce(list);
        return CardCenterRepository.getInstance().saveCommonTools(request, cutVos);
    }

    @Override
    public Completable addShortcut(Shortcut shortcut) {
        ShortCutVo shortCutVo = WorkMapper.INSTANCE.voShortcutToAce(shortcut);
        // Fetches the visible setting for this one shortcut and writes it onto the given Shortcut
        // object. The completable finishes after that write, and the shortcut is not added to any
        // list here.
        return CardCenterRepository.getInstance().getVisibleSetting(WorkCache.createRequestVo(), shortCutVo).flatMapCompletable(visibleSetting -> applyVisibleSetting(shortcut, visibleSetting));
    }

    private static CompletableSource applyVisibleSetting(Shortcut shortcut, VisibleSetting visibleSetting) throws Exception {
        shortcut.setVisibleSetting(WorkMapper.INSTANCE.aceVisiableToVo(visibleSetting));
        return Completable.complete();
    }

    public Observable<Integer> loadAdminRole() {
        long orgId = AccountManager2.getInstance().findCurrentOrgId();
        // The current org's admins are reduced by resolveAdminRole to a single number.
        return RepoProvider.getInstance().getContactGroupRepo().getAdmins(orgId).map(WorkRepository::resolveAdminRole);
    }

    /**
     * 取第一条属于当前用户且角色非空的管理员记录决定角色，没有则返回 3
     */
    private static Integer resolveAdminRole(List getAdminInfoList) throws Exception {
        // Only the first entry whose uid equals the user's and whose roles are non-empty decides
        // the result. Roles [3, 5] give 1 because 0 or 5 wins over 3; [3] gives 2; [7] gives 4.
        Iterator iterator = getAdminInfoList.iterator();
        while (iterator.hasNext()) {
            AdminInfo adminInfo = (AdminInfo) iterator.next();
            if (!CollectionUtils.isEmpty(adminInfo.getRoles()) && AccountManager2.getInstance().getUserId().equals(adminInfo.getUid())) {
                List<Integer> roleList = adminInfo.getRoles();
                if (roleList.contains(0) || roleList.contains(5)) {
                    return 1;
                }

                if (roleList.contains(3)) {
                    return 2;
                }

                return 4;
            }
        }

        return 3;
    }

    @Override
    public Observable<List<HomeCardVo>> getHomeCards() {
        HRequestVo hrequestVo = WorkCache.createRequestVo();
        return CardCenterRepository.getInstance().getWorkCards(hrequestVo).map(WorkRepository::toCardVos);
    }

    /**
     * to vo
     */
    private static List toCardVos(List data) throws Exception {
        return WorkMapper.INSTANCE.cardsToVos(data);
    }

    public List<Shortcut> loadAppOrderShortcuts(final boolean includeStar) {
        AppInfoEntity appInfoEntries;

        // sourceSize counts only the orders the org itself stored, before defaults are appended,
        // and it drives the cap below.
        final long orgId = AccountManager2.getInstance().findCurrentOrgId();
        List<AppOrderEntity> appOrderEntries = AppContext.getInstance().getAppOrderManager().getAppOrders(orgId);
        // 排好序的内部应用ID列表
        List<AppOrderVo> appSortedList = WorkMapper.INSTANCE.entitiesToVos(appOrderEntries);
        //原始应用大小
        int sourceSize = appSortedList.size();

        // 补齐缺少的默认应用
        for (AppOrderVo data : defaultAppOrders(orgId)) {
            // A default is added only when contains() does not find it, so stored orders keep
            // their positions and defaults follow in appOrderIds order.
            if (!appSortedList.contains(data)) {
                appSortedList.add(data);
            }
        }

        List<Shortcut> appSortedInfoEntries = new ArrayList<>();
        int appSortedCount = 0;
        for (AppOrderVo appOrderVo : appSortedList) {
            // Orders with no matching app info are skipped and do not count toward the cap.
            AppInfoEntity appInfoEntity = AppContext.getInstance().getAppInfoManager().findAppByOrder(appOrderVo);
            if (appInfoEntity != null) {
                appSortedInfoEntries.add(WorkMapper.INSTANCE.appInfoToVo(appInfoEntity));
                appSortedCount++;
            }

            //原始应用不超过五个，则取五个
            if (sourceSize <= 5
                    && appSortedCount == 5) {
                break;
            } else if (sourceSize > 5 && sourceSize < 9) {
                if (appSortedCount == sourceSize) {
                    break;
                }
            } else if (sourceSize >= 9 && appSortedCount == 9) {
                break;
            }
        }

        // The pinned app is looked up separately and stored in topShortcut whenever it is found,
        // so updateShortcuts can re-add it. It joins the returned list, at the end, only when
        // includeStar is true.
        AppOrderVo appOrderVo = new AppOrderVo("90368174", orgId, 1, 0L);
        appInfoEntries = AppContext.getInstance().getAppInfoManager().findAppByOrder(appOrderVo);
        if (appInfoEntries != null) {
            topShortcut = WorkMapper.INSTANCE.appInfoToVo(appInfoEntries);
            if (includeStar) {
                appSortedInfoEntries.add(topShortcut);
            }
        }

        return appSortedInfoEntries;
    }

    public List<Shortcut> loadCachedShortcuts() {
        // Both fields are cleared first, so values from an earlier call are not reused when the
        // cache or the pinned app is missing.
        homeWork = null;
        topShortcut = null;
        List<Shortcut> newApps = new ArrayList<>();
        homeWork = WorkCache.getHomeWorkVo();
        if (homeWork != null && homeWork.getCards() != null) {
            // When the app order switch is on (it defaults to off), the list comes from stored app
            // orders instead of the cards, without the pinned app.
            boolean appOrderEnable = PreferenceUtils.getInstance().getBooleanOrDefault("app_order_switch_is_open", false);
            if (appOrderEnable) {
                return loadAppOrderShortcuts(false);
            }

            // Only the first card of type 1 or 21 that has shortcuts is used. newApps is a
            // separate list, so editing it does not change the cached card until persistShortcuts
            // runs.
            for (HomeCardVo card : homeWork.getCards()) {
                if ((card.getType() == 1 || card.getType() == 21) && !CollectionUtils.isEmpty(card.getShortCuts())) {
                    newApps.addAll(card.getShortCuts());
                    break;
                }
            }

            for (Shortcut shortcut : newApps) {
                // The pinned app is pulled out of the editable list and kept in topShortcut;
                // remove drops its first occurrence.
                if ("90368174".equals(shortcut.getAppId()) && 1 == shortcut.getType()) {
                    topShortcut = shortcut;
                    break;
                }
            }

            if (topShortcut != null) {
                newApps.remove(topShortcut);
            }

            return newApps;
        } else {
            return newApps;
        }
    }

    @Override
    public Completable updateShortcuts(List<Shortcut> list) {
        // The list is copied so that appending the pinned app at the end leaves the caller's list
        // unchanged.
        List<Shortcut> shortcutList = new ArrayList(list);

        //顶部应用
        if (topShortcut != null) {
            shortcutList.add(topShortcut);
        }

        //防止visibleSetting为空
        for (Shortcut shortcut : shortcutList) {
            if (shortcut.getVisibleSetting() == null) {
                shortcut.setVisibleSetting(new VisibleVo());
            }
        }

        // The cache is written only after the server save completes. On error, the cached home
        // work is left as it was.
        return addShortcuts(shortcutList).doOnComplete(() -> this.persistShortcuts(shortcutList));
    }

    /**
     * Replaces, in place, the shortcuts of the card loadCachedShortcuts reads (else the first type 1
     * card), then saves the whole home work under the current org.
     */
    private void persistShortcuts(List<Shortcut> shortcutList) throws Exception {
        if (homeWork != null && homeWork.getCards() != null) {
            Iterator iterator = homeWork.getCards().iterator();

            HomeCardVo target = null;
            // A card of type 1 or 21 with shortcuts is chosen at once. Otherwise the first type 1
            // card seen becomes the fallback, and a type 21 card without shortcuts is never
            // chosen.
            while (iterator.hasNext()) {
                HomeCardVo card = (HomeCardVo) iterator.next();
                if ((card.getType() == 1 || card.getType() == 21) && !CollectionUtils.isEmpty(card.getShortCuts())) {
                    target = card;
                    break;
                }
                if (target == null && card.getType() == 1) {
                    target = card;
                }
            }

            if (target != null) {
                if (target.getShortCuts() == null) {
                    target.setShortCuts(new ArrayList());
                }

                target.getShortCuts().clear();
                target.getShortCuts().addAll(shortcutList);
            }

            // This runs even when no card matched, re-saving the home work unchanged under the
            // current org id.
            WorkCache.saveHomeWorkVo(homeWork, AccountManager2.getInstance().findCurrentOrgId());
        }
    }

    private List<AppOrderVo> defaultAppOrders(final long orgId) {
        List<AppOrderVo> appSorts = new ArrayList<>();
        for (String appId : appOrderIds) {
            // Each default is built with the same 1 and 0L arguments as the pinned-app lookup in
            // loadAppOrderShortcuts.
            AppOrderVo data = new AppOrderVo(appId, orgId, 1, 0L);
            appSorts.add(data);
        }
        return appSorts;
    }

    /**
     * 汇总各组织的工作数量
     */
    @Override
    public Observable<Integer> getWorkCount() {
        ArrayList<Long> orgIds = (ArrayList) AccountManager2.getInstance().getOrgIds();
        // Counts for all of the user's orgs are requested in a single call.
        return WorkCountApi.getInstance().getWorkCounts(orgIds).map(WorkRepository::sumCounts);
    }

    private static Integer sumCounts(TreeMap countList) throws Exception {
        int sum = 0;

        // Values are added regardless of key, and an empty map sums to 0.
        for (Map.Entry entry : (Set<Map.Entry>) countList.entrySet()) {
            sum += (Integer) entry.getValue();
        }

        return sum;
    }

    @Override
    public Observable<Integer> getPendingCount() {
        WorkData wData = new WorkData();
        // Asks the data source for the number tied to data id 41 and passes it through unchanged.
        wData.setDataId(41);
        return WorkHomeDataSource.getInstance().getWorkNumByData(wData);
    }

    @Override
    public Observable<ApiResult<WorkNumText>> getWorkNumText(int scene) {
        return WorkCountApi.getInstance().getWorkNumText(scene);
    }

    @Override
    public Observable<List<HomeCardVo>> getCardList() {
        HRequestVo request = WorkCache.createRequestVo();
        // Uses the app edit cards endpoint, unlike getHomeCards, but maps through the same
        // cardsToVos.
        return WorkHomeDataSource.getInstance().getAppEditCards(request).map(WorkRepository::toCardVoList);
    }

    private static List toCardVoList(ArrayList data) throws Exception {
        return WorkMapper.INSTANCE.cardsToVos(data);
    }

    @Override
    public Completable saveHomeCards(List<HomeCardVo> data) {
        HRequestVo hrequestVo = WorkCache.createRequestVo();
        // Cards are mapped back to the server model and sent with the current request. Nothing is
        // cached here.
        ArrayList cards = WorkMapper.INSTANCE.vosToCards(data);
        return WorkHomeDataSource.getInstance().saveAppVisibleInCards(hrequestVo, cards);
    }
}
