package com.belrebex.qoffice.biz.contacts.data.impl;

import com.zendarel.schedulers.AppSchedulers;
import android.text.TextUtils;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorCodeResolver;
import com.zendarel.config.FeatureConfig;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.contacts.ContactsService;
import com.zendarel.contacts.OrgAdminService;
import com.belrebex.component.AppContext;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.functions.MapFunction;
import com.zendarel.functions.OnCompleteAction;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.indexmanager.IndexManager;
import com.zendarel.indexes.ContactsIndex2;
import com.zendarel.indexes.IndexWorker;
import com.zendarel.repo.RepoProvider;
import com.zendarel.task.Task2;
import com.zendarel.task.TaskCallback;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.JsonUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.AppComponent;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.core.eventbus.EventAdminInfo;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventFreqDepart;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.core.eventbus.EventUpdateCustomerInfo;
import com.belrebex.core.eventbus.EventUpdateOrgRole;
import com.belrebex.core.eventbus.EventUserHistoryRefresh;
import com.belrebex.protocol.clientsms.ClientSmsClient;
import com.belrebex.protocol.clientsms.SendInstallSmsNewCallback;
import com.belrebex.protocol.contacts.CheckUserFrequentOrgDepartmentCallback;
import com.belrebex.protocol.contacts.ContactsClient;
import com.belrebex.protocol.contacts.DepartmentVo;
import com.belrebex.protocol.contacts.OrgConfVo;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.protocol.contacts.RelationUser;
import com.belrebex.protocol.contacts.SetUserFrequentOrgDepartmentCallback;
import com.belrebex.protocol.contacts.User;
import com.belrebex.protocol.contacts.UserOrgDepartment;
import com.belrebex.protocol.contacts.UserOrgName;
import com.belrebex.protocol.contacts.UserOrgRoleInfo;
import com.belrebex.protocol.customerinfo.CustomerInfoVO;
import com.belrebex.protocol.entsrv.AdminRole;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.ModifyNameCallback;
import com.belrebex.protocol.imlogin.UserHasLoginCallback;
import com.belrebex.protocol.imlogin.UserLoginStatus;
import com.belrebex.protocol.openesop.GroupVPMN;
import com.belrebex.protocol.orgadmin.AdminCacheInfo;
import com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo;
import com.belrebex.protocol.orgjoinapply.JoinOrgApplyInfo;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.data.impl.VersionCache;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.main.contacts.model.UserHistoryInfo;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Besides syncing, the class holds per-instance state that spans calls: the sync throttle, the
 * delayed index check and the in-memory frequent list. These only take effect across calls made on
 * the same instance.
 */
public class ContactsRepository extends NetworkChecker implements ContactsService {

    // 常用部门列表
    private List<BranchVo> frequentBranches = new ArrayList<>();
    private List<BranchVo> pendingBranches = new ArrayList<>();
    /**
     * Set at the end of a sync that reached its last step; 0 means no such sync yet. isSyncExpired
     * reads it to throttle forced syncs, and reset puts it back to 0.
     */
    private long lastSyncTime;
    /**
     * Timer created at the end of each full sync to check the organisation table a minute later.
     * reset cancels only the timer held here.
     */
    private Timer syncTimer;
    private TimerTask syncTimerTask;
    /**
     * Starts true so that the first refreshActiveOrgUsers call asks the server.
     * checkServerVersions then sets it by comparing the activity versions, and
     * refreshActiveOrgUsers returns at once while it is false.
     */
    private boolean orgActivityChanged = true;
    // Guards read-modify-write of the version maps shared by the sync workers.
    private final Object versionLock = new Object();

    /**
     * Entry point for UI and push triggers. Without a network a forced call shows a toast and a
     * silent one just returns. A forced call within 60 seconds of the last completed sync shows a
     * "too fast" toast; silent calls ignore that throttle. On both early returns the callback is
     * never handed to a task.
     */
    @Override
    public void syncContacts(boolean isForce, TaskCallback taskCallback) {

        if (!DensityUtils.isNetworkAvailable()) {
            if (isForce) {
                ThreadUtils.runOnUiThread(() -> ContactsRepository.showNoNetworkToast());
            }
            return;
        }

        // Example: a forced sync finished at 10:00:00 and another is forced at 10:00:30.
        // isSyncExpired returns false, so the toast is shown and no task starts.
        if (isForce && !isSyncExpired()) {
            ThreadUtils.runOnUiThread(() -> ContactsRepository.showSyncFastToast());
            return;
        }

        // The blocking sync runs inside Task2 off the calling thread. The tag groups it with other
        // contacts tasks, and the callback is passed to Task2 together with the body.
        Task2.create(() -> runSyncTask(isForce), taskCallback)
                .setTag("contacts_group")
                .setName("syncContacts")
                .start();
    }

    private static void showNoNetworkToast() {
        ToastUtils.show(AppContext.getContext(),
                AppContext.getContext().getString(com.belrebex.haxc.R.string.no_network));
    }

    private static void showSyncFastToast() {
        ToastUtils.show(AppContext.getContext(),
                AppContext
                        .getContext()
                        .getString(com.belrebex.base.R.string.contacts_sync_fast));
    }

    /**
     * Adapter so the void, exception-throwing sync fits a task body that must return a value; the
     * value is always null.
     */
    private Object runSyncTask(boolean isForce) throws Exception {
        syncContacts(isForce);
        return null;
    }

    /**
     * 检查ver组织架构有没有版本变化
     * 
     * @throws Exception
     */
    @Override
    public synchronized void syncContacts(boolean isForce) throws Exception {
        // One sync at a time: a second one (two pushes) saved the departments back over the -1 the
        // first one's full update set, and the members the server then pushed were skipped.
        // The steps run in a fixed order. checkServerVersions goes first because a forced sync
        // empties the local version caches there. Deletions then use the versions still stored.
        // Changed ids are computed against VersionCache before any worker writes to it. A non-zero
        // code from checkVer throws, so nothing below runs in that case.
        DebugLog.info("sync_contacts", "start sync contacts");
        // Out-parameters that checkVer fills: server organisation versions and server group
        // versions keyed by organisation id. Later steps compare them with VersionCache, and both
        // are handed to several helpers below.
        TreeMap<Long, Long> orgVerMap = new TreeMap<Long, Long>();
        TreeMap<Long, Long> groupVerMap = new TreeMap<Long, Long>();
        // 检测版本号
        checkServerVersions(isForce, orgVerMap, groupVerMap);
        DebugLog.info("sync_contacts", "checkNew end");

        // 删除不存在的普通组织
        removeDeletedOrgs(orgVerMap);

        // 删除不存在的部门
        removeDeletedDepartments(groupVerMap);

        // 找出版本有变化的组织
        TreeMap<Long, Long> localOrgMap = VersionCache.getInstance().getOrgVersion();
        // localOrgMap is read after removeDeletedOrgs has pruned deleted organisations. On a
        // forced sync it is the map checkServerVersions emptied, so every organisation with a
        // non-zero server version counts as changed.
        Set<Long> changeIds = findChangedOrgIds(localOrgMap, orgVerMap);

        // 刷新组织用户
        updateOrgUsers(orgVerMap, groupVerMap, changeIds);

        // 后台刷新组织管理员信息
        fetchOrgInfos(orgVerMap, groupVerMap);

        // The keys are copied now; the cache set up on the UI thread keeps this full list.
        ArrayList<Long> orgIds = new ArrayList<>(orgVerMap.keySet());
        // OrgCacheManager gets the new id list on the UI thread. The copy keeps the list handed
        // over independent of orgVerMap.
        ThreadUtils.runOnUiThread(() -> updateOrgCache(orgIds, groupVerMap));

        // 服务器没有任何组织的情况,也要回调事件
        if (orgVerMap.isEmpty()) {
            // Marks that a sync has completed even though the server listed no organisation.
            // shouldSyncNow then stops forcing syncs on that ground.
            PreferenceUtils.getInstance().putBoolean2("firstasyncsuccess", true);
            RepoProvider.getInstance().getStorageRepo().reload(-1, true);
            notifyOrgLoaded();
            return;
        }

        RepoProvider.getInstance().getTaskRepo().refresh();
        RepoProvider.getInstance().getStorageRepo().reload(-1, true);
        RepoProvider.getInstance().getImRepo().refreshConversations();
        RepoProvider.getInstance().getContactGroupRepo().saveCache();
        // Whether the database already holds any organisation. It decides whether the no-change
        // path ends early, and whether every server organisation is pushed into changeIds below.
        boolean hasOrgList = !AppContext.getInstance().getContactsDbManager().getOrganizationIds().isEmpty();
        // No organisation version moved. With organisations stored, only bookkeeping runs: virtual
        // codes, the settings timestamp, active users and the loaded event. With none stored,
        // departments the database lists as pending are requested as well.
        if (changeIds.isEmpty()) {
            // 刷新虚拟手机号码
            refreshVirtualCodes();

            // 本地原本有组织列表，更新数据库中的标志位
            if (hasOrgList) {
                ContactsSettingVO settingVO = (ContactsSettingVO) PreferenceUtils.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
                if (settingVO != null) {
                    settingVO.setLastUpdateTime(System.currentTimeMillis());
                    settingVO.setHasNew(false);
                    PreferenceUtils.getInstance().putObject("contactsSetting", settingVO);
                }
            }
            refreshActiveOrgUsers();
            notifyOrgLoaded();
            if (hasOrgList) {
                return;
            }
            fetchMissingDepartments();
            return;
        }

        // Adds every server organisation, including those with version 0 that findChangedOrgIds
        // leaves out, because an empty database needs all of them.
        if (!hasOrgList) {
            // 本地没有组织数据时，所有组织都需要更新
            changeIds.addAll(orgVerMap.keySet());
        }

        // When settings forbid this sync, nothing is saved as synced: versions and lastSyncTime
        // stay as they were, so the same organisations count as changed next time.
        if (!shouldSyncNow(isForce)) {
            // 版本变动之前刷新组织活动用户
            refreshActiveOrgUsers();
            return;
        }

        // Staged before any worker starts. Workers read their organisation's version from this
        // stored map in notifyOrgUpdate and rewrite their entry on a 705 reply, while
        // VersionCache's organisation map stays on the old versions until the commit below.
        VersionCache.getInstance().saveVersionMap("latestorgvermap", orgVerMap);
        // 只同步有变更的组织信息
        final CountDownLatch signal = new CountDownLatch(changeIds.size());
        // Shared success list that worker threads append to at the same time; an id appears only
        // when that organisation's update request succeeded.
        CopyOnWriteArrayList<Long> changedOrgIds = new CopyOnWriteArrayList<>();
        // Each changed organisation gets its own thread, so workers run at the same time and
        // coordinate their version-map writes through versionLock.
        for (long orgId : changeIds) {
            ContactSyncWorker worker = new ContactSyncWorker(signal,
                    changedOrgIds, orgId);
            worker.start();
        }
        // 最多等待一分钟
        signal.await(60, TimeUnit.SECONDS);

        // No organisation succeeded. A failure event is posted, VersionCache keeps the old
        // versions, and lastSyncTime is not set, so a forced retry is allowed at once.
        if (changedOrgIds.size() == 0) {
            notifySyncFailed();
            return;
        }

        // Commit step: failed organisations are removed from the staged map first, and only then
        // does that map become VersionCache's organisation versions.
        discardFailedOrgs(changeIds, changedOrgIds);
        // 更新组织用户版本
        VersionCache.getInstance().setOrgVersion(VersionCache.getInstance().loadVersionMap("latestorgvermap"));

        // 重新加载组织缓存
        OrgCacheManager.getInstance().reload();

        // The department search index is rebuilt from the database the workers just wrote.
        IndexManager.getInstance().getDepartmentEntry().rebuild();

        // 实时更新当前界面内容
        EventBus.getDefault().post(new EventConversationChange(""));

        // EventOrgUpdated is posted only on this path, after at least one organisation was
        // rewritten; the other paths post EventOrgLoaded instead.
        EventOrgUpdated eventOrgUpdated = new EventOrgUpdated();
        eventOrgUpdated.orgList = getOrgAndBranches();
        EventBus.getDefault().post(eventOrgUpdated);

        // 一分钟后检查索引状态
        final Timer timer = new Timer();
        // Runs once, 60 seconds after the sync. If the organisation table is still empty, it
        // closes the contacts index, clears the indexing flag, sets the stored finish flag and
        // posts a failure so waiting screens stop. Either way it cancels its own timer, which ends
        // that timer's thread.
        syncTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (AppContext.getInstance().getContactsDbManager().getOrganizationIds().isEmpty()) {
                    try {
                        IndexManager.getInstance().getContactsEntry()
                                .close();
                        ContactsIndex2.indexing = false;
                        PreferenceUtils.getInstance().putBoolean2(
                                "indextFinishFlag", true);
                        notifySyncFailed();
                    } catch (Exception ex) {
                        DebugLog.logException("sync_contacts", "timertask exception", ex);
                    }
                }
                timer.cancel();
            }
        };
        syncTimer = timer;
        syncTimer.schedule(syncTimerTask, 60000L);
        // Only a sync that reaches this line starts the 60-second throttle on forced syncs.
        setLastSyncTime(System.currentTimeMillis());
    }

    /**
     * Static helper so the UI-thread lambda does not capture more than the id list and the group
     * map.
     */
    private static void updateOrgCache(ArrayList<Long> orgIds, TreeMap<Long, Long> groupVerMap) {
        OrgCacheManager.getInstance().setOrgIds(orgIds, groupVerMap);
    }

    /**
     * Loads admin information for the union of organisation ids from both server maps, with no
     * duplicates. The result is dropped because loadAdminInfoObservable saves the map and posts
     * EventAdminInfo in doOnNext; errors are swallowed by ignoreError.
     */
    private void fetchOrgInfos(TreeMap<Long, Long> orgVerMap, TreeMap<Long, Long> groupVerMap) {
        Set<Long> orgIds = new HashSet<>();
        if (groupVerMap != null && groupVerMap.size() > 0) {
            orgIds.addAll(groupVerMap.keySet());
        }

        if (orgVerMap != null && orgVerMap.size() > 0) {
            orgIds.addAll(orgVerMap.keySet());
        }

        loadAdminInfoObservable(new ArrayList<>(orgIds))
                .subscribeOn(AppSchedulers.background())
                .observeOn(AppSchedulers.background())
                .subscribe(map -> {
                }, ContactsRepository::ignoreError);
    }

    /**
     * Refreshes the current user's roles and the group (edu) organisations. With no cached role
     * map the roles of every listed organisation are requested; otherwise only those of
     * organisations whose organisation or group version moved, and no request is sent when none
     * moved.
     */
    private void updateOrgUsers(TreeMap<Long, Long> orgVerMap, TreeMap<Long, Long> groupVerMap, Set<Long> changeIds) {
        // 获取群版本有变化的部门id集合
        Set<Long> orgVerChanges = findChangedOrgIds(VersionCache.getInstance().getEduOrgVersion(), groupVerMap);

        // 如果用户属于的组织角色信息为空，则所有组织版本都有变化
        Map<Long, UserOrgRoleInfo> map = AccountManager2.getInstance().getUserOrgRoleMap();
        if (map == null || map.size() == 0) {
            Set<Long> allChangedIdsSet = new HashSet<>();
            allChangedIdsSet.addAll(orgVerMap.keySet());
            allChangedIdsSet.addAll(groupVerMap.keySet());
            RepoProvider.getInstance().getContactGroupRepo().getUserRoles(new ArrayList<>(allChangedIdsSet)).subscribe();
        } else {
            Set<Long> allChangedIdsSet = new HashSet<>();
            allChangedIdsSet.addAll(changeIds);
            allChangedIdsSet.addAll(orgVerChanges);

            if (!allChangedIdsSet.isEmpty()) {
                RepoProvider.getInstance().getContactGroupRepo().getUserRoles(new ArrayList<>(allChangedIdsSet)).subscribe();
            }
        }

        // loadOrgsInSet writes groupVerMap into the edu version cache only after all relation
        // requests complete, so a failed request leaves these groups looking changed next sync.
        loadOrgsInSet(orgVerChanges, groupVerMap);
    }

    /**
     * For each organisation the database lists with pending departments, asks the server for those
     * departments at the cached organisation version. A 705 reply carries a newer version in the
     * holder, and the request is repeated once with it.
     */
    private void fetchMissingDepartments() {
        for (Map.Entry<Long, List<Long>> entry : AppContext.getInstance().getContactsDbManager().getPendingDepartmentsByOrg()
                .entrySet()) {
            LongHolder2 latestGroupVersion = new LongHolder2();
            int syncGroupError = ContactsClient.get().needOrgDepartments(entry.getKey(), ((Long) VersionCache.getInstance().getOrgVersion().get(entry.getKey())).longValue(), (ArrayList<Long>) entry.getValue(), latestGroupVersion);

            if (syncGroupError == 705) {
                syncGroupError = ContactsClient.get().needOrgDepartments(entry.getKey(), latestGroupVersion.getValue(), (ArrayList<Long>) entry.getValue(), latestGroupVersion);
            }
        }
    }

    /**
     * Example: changeIds is {2, 4} and only org 2's worker succeeded. Org 4 is removed from the
     * stored map, so after the commit VersionCache has no version for org 4 and the next sync
     * treats it as changed again.
     */
    private void discardFailedOrgs(Set<Long> changeIds, CopyOnWriteArrayList<Long> changedOrgIds) {
        // 如果部分组织同步失败，需要从orgVerMap中将其舍弃， 以便下次重新更新
        if (changedOrgIds.size() != changeIds.size()) {
            List<Long> failOrgIds = new ArrayList<>();
            for (long orgId : changeIds) {
                if (!changedOrgIds.contains(orgId)) {
                    failOrgIds.add(orgId);
                }
            }
            synchronized (versionLock) {
                // The stored map is reloaded, so versions saved by workers on 705 are kept.
                TreeMap<Long, Long> storedMap = VersionCache.getInstance().loadVersionMap("latestorgvermap");
                storedMap.keySet().removeAll(failOrgIds);
                VersionCache.getInstance().saveVersionMap("latestorgvermap", storedMap);
            }
        }
    }

    /**
     * Returns the server departments whose id has no local version or whose version differs.
     * Example: local {10:3, 11:4} and server 10 v3, 11 v5, 12 v1 gives [11, 12].
     */
    private ArrayList<DepartmentVo> filterChangedDepartments(
            Map<Long, Long> departmentVersionMap,
            ArrayList<DepartmentVo> departmentVoList) {
        ArrayList<DepartmentVo> changedList = new ArrayList<>();
        for (DepartmentVo department : departmentVoList) {
            Long localVersion = departmentVersionMap.get(department.getId());
            if (localVersion == null || localVersion.longValue() != department.getVersion()) {
                changedList.add(department);
            }
        }
        return changedList;
    }

    /**
     * Deletes local departments, with their users, that the server list no longer contains. An
     * empty local map is the organisation's first sync and nothing is deleted. Example: local {10,
     * 11, 12} and server {10, 12} deletes [11].
     */
    private void removeStaleDepartments(Long orgId, Map<Long, Long> localDepartmentVersions, ArrayList<DepartmentVo> allDepartments) {
        if (!localDepartmentVersions.isEmpty()) {
            Set<Long> localDepartmentIds = localDepartmentVersions.keySet();
            Set<Long> remoteDepartmentIds = new HashSet<>();
            for (DepartmentVo branch : allDepartments) {
                remoteDepartmentIds.add(branch.getId());
            }
            List<Long> toBeDeleted = new ArrayList<>();
            for (Long localDepartmentId : localDepartmentIds) {
                if (!remoteDepartmentIds.contains(localDepartmentId)) {
                    toBeDeleted.add(localDepartmentId);
                }
            }
            if (!toBeDeleted.isEmpty()) {
                AppContext.getInstance().getContactsDbManager().deleteDepartmentsAndUsers(orgId, toBeDeleted);
            }
        }
    }

    private Map<Long, Long> getDepartmentVersions(long orgId) {
        return AppContext.getInstance().getContactsDbManager().getDepartmentVersions(orgId);
    }

    /**
     * Fills allDepartments and the organisation version holder as out-parameters. Returns true
     * only for result code 0; the holder is later compared in saveDepartmentChanges.
     */
    private boolean fetchAllDepartments(long orgId, ArrayList<DepartmentVo> allDepartments, LongHolder2 orgVersion) {
        final String phone = AccountManager2.getInstance().getPhone();
        int error = ContactsClient.get().getDepts(phone, orgId, allDepartments, orgVersion);
        if (error != 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 如果组织用户版本号有变化则更新并返回true
     * 
     * @param orgId
     * @param userVersion
     */
    private boolean updateOrgVersion(long orgId, long userVersion) {
        // The check and the write happen under versionLock because several workers update the same
        // cached map. Example: stored 7 and new 7 returns false with nothing written; stored 7 and
        // new 8, or no entry, writes 8 and returns true. The new version is stored before the
        // department update is confirmed, so a retry of this organisation returns false here and
        // takes the filtered path.
        synchronized (versionLock) {
            TreeMap<Long, Long> orgUserVerMap = VersionCache.getInstance().getOrgUserVersion();
            // The second get is unboxed against the long parameter, so the versions are compared
            // by value, not by Long identity.
            if (orgUserVerMap.get(orgId) != null
                    && orgUserVerMap.get(orgId) == userVersion) {
                return false;
            }
            orgUserVerMap.put(orgId, userVersion);
            // 更新组织用户版本map
            VersionCache.getInstance().setOrgUserVersion(orgUserVerMap);
            return true;
        }
    }

    /**
     * 从服务端获取组织信息并保存
     * 
     * @param orgId
     */
    private OrgVo fetchOrgInfo(long orgId) {
        // The organisation row is saved as soon as the server answers, before any department is
        // fetched; a non-zero result code returns null and saves nothing.
        OrgVo orgVo = new OrgVo();
        int getError = ContactsClient.get().getOrgInfo(orgId, orgVo);
        if (getError != 0) {
            return null;
        }
        // 更新组织信息
        saveOrganization(orgVo);
        return orgVo;
    }

    /**
     * 判断本次同步是否需要进行
     * 
     * @return
     */
    private boolean shouldSyncNow(boolean isForce) {
        // Decision order: a forced sync always runs, then a never-completed first sync runs, then
        // auto update off stops it, then the Wi-Fi-only flag requires Wi-Fi. An absent stored
        // setting is replaced by a new default object whose flags then decide.
        ContactsSettingVO settingVo = (ContactsSettingVO) PreferenceUtils
                .getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        if (settingVo == null) {
            settingVo = new ContactsSettingVO();
        }

        if (isForce) {
            return true;
        }

        // 没有成功同步过一次则同步通讯录
        if (!PreferenceUtils.getInstance().getBoolean("firstasyncsuccess")) {
            return true;
        }

        // 未开启自动更新时不同步
        if (settingVo.isAutoUpdate()) {
            if (settingVo.isOnlyWifiUpdate()) {
                return DensityUtils.isWifi();
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 通过对比版本号找出发生改变的orgId
     * 
     * @param localVerMap 本地map
     * @param latestVerMap 最新map
     * @return
     */
    private Set<Long> findChangedOrgIds(TreeMap<Long, Long> localVerMap,
                                        TreeMap<Long, Long> latestVerMap) {
        // Server entries with version 0 are never reported. An id absent locally compares against
        // null and counts as changed. Example: local {1:5, 2:7} and server {1:5, 2:8, 3:0, 4:2}
        // gives {2, 4}.
        Set<Long> changed = new HashSet<Long>();
        for (Map.Entry<Long, Long> entry : latestVerMap.entrySet()) {
            if (entry.getValue() != 0
                    && !entry.getValue().equals(localVerMap.get(entry.getKey())))
                changed.add(entry.getKey());
        }
        return changed;
    }

    /**
     * 获取最新的server版本，需要同步的OrgId
     * 
     * @param isForce 是否是强制刷新
     * @param orgVerMap 组织版本map
     * @param groupVerMap 群组版本map
     * @throws Exception
     */
    private void checkServerVersions(boolean isForce, TreeMap<Long, Long> orgVerMap, TreeMap<Long, Long> groupVerMap) throws Exception {
        // Calls checkVer with the local version maps and fills the caller's maps with server
        // versions. A forced sync first empties the organisation, edu and organisation-user
        // caches, so the server is asked as if nothing were stored locally.
        TreeMap<Long, Long> activeVerMap = new TreeMap<>();
        TreeMap<Long, Long> localOrgVerMap;
        TreeMap<Long, Long> localGroupVerMap;
        if (isForce) {
            localOrgVerMap = new TreeMap<>();
            localGroupVerMap = new TreeMap<>();
            VersionCache.getInstance().setOrgVersion(localOrgVerMap);
            VersionCache.getInstance().setEduOrgVersion(localGroupVerMap);
            VersionCache.getInstance().setOrgUserVersion(null);
        } else {
            localOrgVerMap = VersionCache.getInstance().getOrgVersion();
            localGroupVerMap = VersionCache.getInstance().getEduOrgVersion();
        }

        // 从服务器获取最新版本号
        TreeMap<Long, OrgConfVo> orgConf = new TreeMap<>();
        // Also fills activeVerMap with per-organisation activity versions and orgConf with
        // per-organisation settings.
        int error = ContactsClient.get().checkVer(ApiConfig.CLIENT_TYPE, localOrgVerMap,
                localGroupVerMap, orgVerMap, groupVerMap, activeVerMap, orgConf);
        // Code 100 disconnects and logs the account out; any other non-zero code posts a sync
        // failure. Both throw, which ends the synchronized sync before anything is deleted.
        if (error != 0) {
            if (error == 100) {
                ConnectionPool.getInstance().disconnect();
                AccountManager2.getInstance().logout();
            } else {
                notifySyncFailed();
            }
            DebugLog.error("sync_contacts", "checkNew retCode=" + error + " orgVerMap "
                    + localOrgVerMap.size());
            throw new Exception("checkNew retCode=" + error);
        }

        // For each returned setting, message encryption is switched on when flagged, and the
        // server's start tab is stored per organisation id.
        if (orgConf.size() > 0) {
            AccountManager2.getInstance().saveOrgConfs(orgConf);

            for (Map.Entry<Long, OrgConfVo> entry : orgConf.entrySet()) {
                if (entry.getValue().getMsgEncryptOpen()) {
                    RepoProvider.getInstance().getContactDetailRepo().enableMsgEncrypt(entry.getKey());
                }

                // 存储服务器配置的起始tab
                PreferenceUtils.getInstance().putInt2("server_tab_position_" + entry.getKey(), entry.getValue().getStartTab());
            }
        }

        // Decides orgActivityChanged from organisations present in both activeVerMap and
        // orgVerMap, in ascending id order. The first new or differing version sets true and stops
        // the loop; each equal one sets false. If no organisation is in both maps, the flag keeps
        // its earlier value. Example: local {1:3, 2:4} and server {1:3, 2:5} sets false for 1,
        // then true for 2.
        TreeMap<Long, Long> localActiveVerMap = VersionCache.getInstance().loadVersionMap("orgactivevermap");
        Set<Map.Entry<Long, Long>> entries = activeVerMap.entrySet();
        for (Map.Entry<Long, Long> entry : entries) {
            Long orgId = entry.getKey();
            if (orgVerMap.get(orgId) == null) {
                continue;
            }
            Long version = entry.getValue();
            Long localVersion = localActiveVerMap.get(orgId);
            if (localVersion == null || !localVersion.equals(version)) {
                orgActivityChanged = true;
                break;
            } else {
                orgActivityChanged = false;
            }
        }
    }

    /**
     * 删除服务端已经删除了的组织
     */
    private void removeDeletedOrgs(TreeMap<Long, Long> latestOrgVersions) throws Exception {
        TreeMap<Long, Long> existingOrgVersions = VersionCache.getInstance().getOrgVersion();
        Set<Long> remoteAvailableOrgIds = latestOrgVersions.keySet();
        Set<Long> localAvailableOrgs = existingOrgVersions.keySet();
        if (localAvailableOrgs == null || localAvailableOrgs.size() == 0) {
            localAvailableOrgs = AppContext.getInstance().getContactsDbManager().getOrganizationIds();
        }
        // 待删除的组织列表
        List<Long> toDeleteOrgIds = new ArrayList<>();
        for (Long localAvailableOrgId : localAvailableOrgs) {
            if (!remoteAvailableOrgIds.contains(localAvailableOrgId)) {
                // 不再可用的组织
                toDeleteOrgIds.add(localAvailableOrgId);
            }
        }
        List<Long> allOrgIds = new ArrayList<>();
        for (long orgId : remoteAvailableOrgIds) {
            allOrgIds.add(orgId);
        }
        // 删除本地不可用组织数据
        if (toDeleteOrgIds.size() > 0) {
            AppContext.getInstance().getContactsDbManager().deleteOrganizations((List) new ArrayList<>(toDeleteOrgIds));
            // 清空组织缓存
            reset();

            // Both version maps are pruned, and saved, only when the organisation-user map has
            // entries.
            TreeMap<Long, Long> orgUserVersionMap = VersionCache.getInstance().getOrgUserVersion();
            if (orgUserVersionMap != null && orgUserVersionMap.size() > 0) {
                for (Long orgId : toDeleteOrgIds) {
                    orgUserVersionMap.remove(orgId);
                    existingOrgVersions.remove(orgId);
                }
                VersionCache.getInstance().setOrgUserVersion(orgUserVersionMap);
                VersionCache.getInstance().setOrgVersion(existingOrgVersions);
            }
            // Index work is queued on IndexWorker, so the sync does not wait for it.
            IndexWorker.getInstance().post(() -> rebuildContactIndexes(allOrgIds, toDeleteOrgIds));
        }
    }

    /**
     * Rebuilds user indexes for the organisations the server still lists, then deletes the indexes
     * of the removed ones; an exception is logged and ends both steps.
     */
    private static void rebuildContactIndexes(List allOrgIds, List deletedOrgIds) {
        try {
            IndexManager.getInstance().getContactsEntry()
                    .rebuildUserIndexes(allOrgIds);
            IndexManager.getInstance().getContactsEntry()
                    .deleteUserIndexesAsync(deletedOrgIds);
        } catch (Exception ex) {
            DebugLog.logException("sync_contacts", "rebuild exception", ex);
        }
    }

    /**
     * 删除服务端已经删除了的部门
     */
    private void removeDeletedDepartments(TreeMap<Long, Long> latestGroupVersions) throws Exception {
        // Same rule as for orgs. When the edu version cache is empty, the education organisations
        // stored locally are compared against the server's.
        TreeMap<Long, Long> existingGroupVersions = VersionCache.getInstance()
                .getEduOrgVersion();
        Set<Long> remoteAvailableGroupIds = latestGroupVersions.keySet();
        Set<Long> localGroupIds = existingGroupVersions.keySet();
        if (localGroupIds == null || localGroupIds.size() == 0) {
            localGroupIds = AppContext.getInstance().getEduOrgManager()
                    .getOrganizationIds();
        }
        // 待删除的部门列表
        List<Long> toDeleteGroupIds = new ArrayList<Long>();
        for (Long localGroupId : localGroupIds) {
            if (!remoteAvailableGroupIds.contains(localGroupId)) {
                // 不再可用的部门id
                toDeleteGroupIds.add(localGroupId);
            }
        }
        // 删除本地不可用部门数据
        if (toDeleteGroupIds.size() > 0) {
            // The edu version cache is pruned of the deleted groups and saved. No index work
            // follows, unlike removeDeletedOrgs.
            AppContext.getInstance().getEduOrgManager().deleteOrganizations((List) new ArrayList<Long>(toDeleteGroupIds));
            for (Long groupId : toDeleteGroupIds) {
                existingGroupVersions.remove(groupId);
            }
            VersionCache.getInstance().setEduOrgVersion(existingGroupVersions);
        }
    }

    /**
     * 获取分区信息（不含常用）
     * 
     * @return 返回部门列表
     */
    @Override
    public List<OrganizationVo> getOrganizations() {
        // Served from OrgCacheManager, so the result reflects the last reload or setOrgIds, not
        // the database directly.
        return OrgCacheManager.getInstance().getOrgList();
    }

    @Override
    public List<OrgAndBranchVO> getOrgAndBranches() {
        // Returns null when the cache has no list, and notifyOrgLoaded and the update event then
        // carry a null list.
        List<OrgAndBranchVO> branchList = OrgCacheManager.getInstance()
                .getOrgBranchList();
        if (branchList != null) {
            return CommonHelper.sortOrgAndBranches(branchList);
        }
        return null;
    }

    @Override
    public void setNickname(long orgId, String nickname) {
        // The name and a pinyin form of it are stored together, then the cache is reloaded and
        // EventOrgLoaded is posted so lists show the new name.
        String firstPinyin = PinyinMatcher.toPinyin(nickname);
        AppContext.getInstance().getContactsDbManager().updateOrganizationName(orgId, nickname, firstPinyin);
        OrgCacheManager.getInstance().reload();
        EventOrgLoaded eventOrgLoaded = new EventOrgLoaded();
        eventOrgLoaded.orgList = getOrgAndBranches();
        EventBus.getDefault().post(eventOrgLoaded);
    }

    @Override
    public boolean isMember(long orgId, long depId) {
        // Scans only the in-memory list and does not load it from preferences, so it returns false
        // until the list has been filled.
        boolean ret = false;
        for (BranchVo d : frequentBranches) {
            if (d.orgId == orgId && d.departmentId == depId) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    @Override
    public void addFrequentDepartment(BranchVo d,
                                      ResultCallback<Long> callback) {
        // A department already present (by BranchVo.equals) is ignored and the callback is not
        // called. Otherwise the list is saved locally, the organisation's full frequent set is
        // sent to the server, and EventFreqDepart is posted.
        if (!frequentBranches.contains(d)) {
            frequentBranches.add(d);
            PreferenceUtils.getInstance().putObject("myfreqdepart", frequentBranches);
            saveFrequentDepartment(d, callback);
            EventBus.getDefault().post(new EventFreqDepart());
        }
    }

    @Override
    public List<BranchVo> getFrequentDepartments() {
        // Returns the live field, not a copy; getPendingList returns a copy instead.
        return frequentBranches;
    }

    @Override
    public boolean isFrequentDepartment(long orgId, long departmentId) {
        // Goes through getPendingList so the stored list is loaded when memory is empty. The probe
        // BranchVo has a null name, so the match rests on how BranchVo.equals treats its fields.
        return getPendingList().contains(new BranchVo(orgId, departmentId, null));
    }

    @Override
    public void removeFrequentDepartment(BranchVo d, boolean isServerProcess,
                                         ResultCallback<Long> callback) {
        // With an empty list nothing happens and the callback is not called. Otherwise the
        // remaining ids of the department's organisation are sent to the server, possibly as an
        // empty list, and the event is posted only when isServerProcess is true.
        if (frequentBranches.size() > 0) {
            frequentBranches.remove(d);
            PreferenceUtils.getInstance().putObject("myfreqdepart", frequentBranches);
            saveFrequentDepartment(d, callback);
            if (isServerProcess) {
                EventBus.getDefault().post(new EventFreqDepart());
            }
        }
    }

    @Override
    public void loadFrequentDepartments(ResultCallback<Long> callback) {
        // The request passes version 0, so the server returns the full list. The local version
        // only decides whether the list is rebuilt: it is rebuilt and the new version stored only
        // when the server version differs. The event and the callback with the server version
        // follow on every accepted result; failures are passed to the callback through
        // ErrorCodeResolver.
        long orgFreOrgVerLocal = PreferenceUtils.getInstance()
                .getLongOrDefault("frequDepartment_version", 0L);
        ContactsClient.get()
                .async_checkUserFrequentOrgDepartment(0L, new CheckUserFrequentOrgDepartmentCallback() {

                    @Override
                    protected void process(int statusCode,
                                           ArrayList<UserOrgDepartment> orgDepartments,
                                           long orgFreOrgVerServer) {
                        if (ErrorCodeResolver.checkContactsResult(statusCode, callback)) {
                            if (orgFreOrgVerLocal != orgFreOrgVerServer) {
                                PreferenceUtils.getInstance()
                                        .putLong2("frequDepartment_version", orgFreOrgVerServer);
                                if (orgDepartments != null)
                                    setFrequentBranches(orgDepartments);
                            }
                            EventBus.getDefault().post(new EventFreqDepart());
                            AppComponent.getInstance().getMainHandler()
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onDataReceived(orgFreOrgVerServer);
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    public void setFrequentDepartment(UserOrgDepartment orgDepartment,
                                      ResultCallback<Long> callback) {
        ContactsClient.get()
                .async_setUserFrequentOrgDepartment(orgDepartment, 0L, new SetUserFrequentOrgDepartmentCallback() {

                    @Override
                    protected void process(int statusCode, long orgFreOrgVerServer,
                                           boolean success) {
                        if (ErrorCodeResolver.checkContactsResult(statusCode, callback)) {
                            AppComponent.getInstance().getMainHandler()
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onDataReceived(orgFreOrgVerServer);
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    public Observable<Boolean> isNameTaken(long orgId, long departmentId,
                                           String name) {
        // Emits true when any direct child in the database, as getChildDepartments returns them,
        // has exactly this name, on the subscribing thread.
        return Observable.create(emitter -> emitDepartmentStatus(orgId, departmentId, name, emitter));
    }

    private static void emitDepartmentStatus(long orgId, long departmentId, String name, ObservableEmitter emitter) throws Exception {
        List<BranchVo> children = AppContext.getInstance().getContactsDbManager().getChildDepartments(orgId, departmentId);
        boolean ret = children != null && com.annimon.stream.Stream.of(children).anyMatch(b -> TextUtils.equals(b.name, name));
        emitter.onNext(ret);
        emitter.onComplete();
    }

    @Override
    public Observable<Boolean> shouldHideFrequent(Long orgId, long departmentId, String uid) {
        // True when the user's record in this organisation has the department as primary or among
        // departmentIds. A non-numeric uid throws NumberFormatException, which fromCallable
        // delivers as an error.
        return Observable.fromCallable(() -> {
            UserVo user = AppContext.getInstance().getContactsDbManager().getUserVoWithDepart(orgId, Long.parseLong(uid));
            return user != null && (user.departmentId == departmentId
                    || (user.departmentIds != null && user.departmentIds.contains(departmentId)));
        });
    }

    @Override
    public boolean isAdminOf(long orgId, long departmentId) {
        // Counts frequent departments of the organisation and returns true from three upward.
        // Example: two gives false, three gives true.
        int count = 0;
        for (BranchVo d : frequentBranches) {
            if (d.orgId == orgId) {
                count++;
            }
        }
        return count >= 3;
    }

    @Override
    public List getPendingList() {
        // Loads from preferences only when the in-memory list is empty and the stored one is not,
        // then returns a copy so callers cannot change the field.
        if (frequentBranches.size() <= 0) {
            List<BranchVo> vo = (List<BranchVo>) PreferenceUtils.getInstance()
                    .getObject("myfreqdepart", new TypeToken<List<BranchVo>>() {
                    }.getType());
            if (vo != null && vo.size() > 0) {
                frequentBranches = vo;
            }
        }
        return new ArrayList<>(frequentBranches);
    }

    @Override
    public void loadBranches(long orgId, long departmentId,
                             ResultCallback<List<BranchVo>> callback) {
        // 获取某个分区的部门列表
        Task2.runAsync(new Runnable() {

            @Override
            public void run() {
                final List<BranchVo> list = AppContext.getInstance().getContactsDbManager().getChildDepartments(orgId, departmentId);
                if (callback != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            callback.onDataReceived(list);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadBranchesByIds(long orgId, ArrayList<Long> departmentIds,
                                  ResultCallback<List<BranchVo>> callback) {
        // Same pattern as loadBranches, reading only the listed department ids.
        Task2.runAsync(new Runnable() {

            @Override
            public void run() {
                final List<BranchVo> list = AppContext.getInstance().getContactsDbManager().getDepartmentsByIds(orgId, departmentIds);
                if (callback != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            callback.onDataReceived(list);
                        }
                    });
                }
            }
        });
    }

    @Override
    public Observable<EventQueryOrgItems> queryOrgItemsByIds(long orgId,
                                                             List<Long> departmentIds) {
        // Emits the departments, completes, and then posts the same EventQueryOrgItems object on
        // EventBus.
        return Observable.create(new ObservableOnSubscribe<EventQueryOrgItems>() {
            @Override
            public void subscribe(ObservableEmitter<EventQueryOrgItems> emitter) throws Exception {
                List<BranchVo> branchVoList = AppContext.getInstance().getContactsDbManager().getDepartmentVosByIds(orgId,
                        departmentIds);
                EventQueryOrgItems items = new EventQueryOrgItems();
                items.branchVoList = branchVoList;
                emitter.onNext(items);
                emitter.onComplete();

                EventBus.getDefault().post(items);
            }
        });
    }

    @Override
    public Observable<EventQueryOrgItems> queryOrgItems(long orgId,
                                                        long departmentId) {
        // Users of the department come from the database and are sorted when present. When neither
        // users nor child departments exist, a first result with the empty user list is emitted,
        // users are fetched from the server and saved, and a second result is emitted. A
        // subscriber can therefore get one or two onNext calls for the same object.
        return Observable.create(new ObservableOnSubscribe<EventQueryOrgItems>() {
            @Override
            public void subscribe(ObservableEmitter<EventQueryOrgItems> emitter) throws Exception {
                List<UserVo> userVoList = AppContext.getInstance().getContactsDbManager().getUserVosInDepartment(orgId, departmentId);
                List<BranchVo> branchVoList = AppContext.getInstance().getContactsDbManager().getChildDepartments(orgId, departmentId);
                EventQueryOrgItems items = new EventQueryOrgItems();
                items.departmentId = departmentId;
                items.branchVoList = branchVoList;
                if (userVoList != null && userVoList.size() > 0) {
                    sortUsers(userVoList);
                } else {
                    // 只有部门列表为空的时候才去服务端拉人员
                    if (branchVoList == null || branchVoList.size() == 0) {
                        items.userVoList = userVoList;
                        emitter.onNext(items);
                        try {
                            ArrayList<User> userList = new ArrayList<User>();
                            BooleanHolder end = new BooleanHolder();

                            String phone = AccountManager2.getInstance().getPhone();
                            // Only one segment is requested: offset 0, at most 2000 users of this
                            // department. On a non-zero result the empty database result is kept.
                            if (ContactsClient.get().getUsersSegment(phone, orgId,
                                    0, 2000, departmentId, userList, end) != 0) {
                            } else {
                                // Each server user is tagged with this organisation's id and its
                                // stored name before conversion; the database rows and the view
                                // objects are built in the same loop.
                                OrganizationVo orgVo = AppContext.getInstance().getContactsDbManager()
                                        .getOrganization(orgId);
                                ArrayList<com.belrebex.base.core.db.generator.User> dbUserList = new ArrayList<>();
                                userVoList = new ArrayList<>();
                                for (User user : userList) {
                                    OrgVo orgNew = new OrgVo();
                                    orgNew.setId(orgId);
                                    orgNew.setName(orgVo.name);
                                    UserVo userVo = new UserVo();
                                    userVo.setFromNet(orgNew, user);
                                    dbUserList.add(userVo.getFromDb());
                                    userVoList.add(userVo);
                                }
                                AppContext.getInstance().getContactsDbManager().saveUsers(dbUserList);
                                sortUsers(userVoList);
                            }

                        } catch (Exception e) {
                            DebugLog.logException("sync_contacts", "queryOrgItems error", e);
                        }
                    }
                }
                items.userVoList = userVoList;

                EventBus.getDefault().post(items);
                emitter.onNext(items);
                emitter.onComplete();
            }
        });
    }

    /**
     * One worker thread per changed organisation. The latch and the success list are shared with
     * syncContacts; the organisation id is added to the list only when its update request
     * succeeds, or when no request was needed.
     */
    class ContactSyncWorker extends Thread {
        private CountDownLatch signal;
        private long orgId;
        private CopyOnWriteArrayList<Long> changedOrgIds;

        public ContactSyncWorker(final CountDownLatch signal,
                                 CopyOnWriteArrayList<Long> changedOrgIds, final long orgId) {
            this.signal = signal;
            this.changedOrgIds = changedOrgIds;
            this.orgId = orgId;
        }

        @Override
        public void run() {
            try {
                syncOrg();
            } catch (Exception e) {
                DebugLog.logException("sync_contacts", "ContactWorker exception=" + e.getMessage(), e);
            } finally {
                signal.countDown();
            }
        }

        /**
         * Steps: save organisation info, fetch all departments, delete departments the server
         * dropped, then check the organisation's user version. An early return here leaves the
         * organisation out of changedOrgIds, so the commit treats it as failed.
         */
        private void syncOrg() throws Exception {
            DebugLog.info("sync_contacts", "ContactWorker start orgId=" + orgId);
            OrgVo orgVo = fetchOrgInfo(orgId);
            if (orgVo == null) {
                DebugLog.error("sync_contacts", "getOrgInfo error");
                return;
            }
            LongHolder2 orgVersion = new LongHolder2();
            ArrayList<DepartmentVo> allDepartments = new ArrayList<>();
            // 直接拉取组织所有的群组信息(分组信息)
            boolean brachUpdated = fetchAllDepartments(orgId, allDepartments, orgVersion);
            if (!brachUpdated) {
                DebugLog.info("sync_contacts", "getAllDeptFromNet error");
                return;
            }

            Map<Long, Long> localDepartmentVersions = getDepartmentVersions(orgId);
            // 删除本地存在，服务端已经被删除的部门信息
            removeStaleDepartments(orgId, localDepartmentVersions, allDepartments);
            // 更新该组织的版本信息
            boolean orgUserUpdated = updateOrgVersion(orgId, orgVo.getUserVersion());
            ArrayList<DepartmentVo> allChanges = null;
            // User version moved: every department is saved with version -1 and the whole
            // organisation is requested (null list). saveBranchesAndRefresh in the other branch
            // keeps server versions instead.
            if (orgUserUpdated) {
                // 该组织的整体版本有变化,不对department进行过滤
                saveBranches(orgVo, allDepartments);
                notifyOrgUpdate(null);
            } else {
                // The full list is saved with server versions first, then only the changed
                // departments are saved again with -1. In the reverse order the -1 marks would be
                // overwritten.
                allChanges = filterChangedDepartments(localDepartmentVersions, allDepartments);
                saveBranchesAndRefresh(orgVo, allDepartments);
                if (!allChanges.isEmpty()) {
                    saveBranches(orgVo, allChanges);
                }
                saveDepartmentChanges(orgVersion, allChanges);
            }
            DebugLog.info("sync_contacts", "ContactWorker end orgId=" + orgId);
        }

        /**
         * A null list asks for the whole organisation; otherwise the listed department ids are
         * asked for, with 0 standing for the organisation-level entry. Success records the
         * organisation in changedOrgIds and sets hasNew in the stored settings. A 705 reply stores
         * the server's version in the staged map and reruns syncOrg from the start, and it repeats
         * while the server keeps answering 705.
         */
        private void notifyOrgUpdate(ArrayList<Long> toUpdateDepartments) throws Exception {
            DebugLog.info("sync_contacts", "updateNotify start orgId=" + orgId);
            LongHolder2 updatedOrgVersion = new LongHolder2();
            // Every id in changeIds is a key of orgVerMap, and that map was staged before workers
            // started, so the entry is present for the unboxing get.
            long localOrgVersion = VersionCache.getInstance().loadVersionMap("latestorgvermap").get(orgId);
            int error = ContactsClient.get().needOrgDepartments(orgId,
                    localOrgVersion, toUpdateDepartments, updatedOrgVersion);
            if (error == 0) {
                changedOrgIds.add(orgId);
                ContactsSettingVO settingVO = (ContactsSettingVO) PreferenceUtils.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
                if (settingVO == null) {
                    settingVO = new ContactsSettingVO();
                }
                settingVO.setHasNew(true);
                PreferenceUtils.getInstance().putObject("contactsSetting", settingVO);
            } else {
                DebugLog.info("sync_contacts", "updateNotify error retCode=" + error);
                if (error == 705) {
                    // 更新组织版本号后重新同步
                    synchronized (versionLock) {
                        TreeMap<Long, Long> orgVerMap = VersionCache.getInstance().loadVersionMap("latestorgvermap");
                        orgVerMap.put(orgId, updatedOrgVersion.getValue());
                        VersionCache.getInstance().saveVersionMap("latestorgvermap", orgVerMap);
                    }
                    // On the rerun updateOrgVersion finds the user version it stored on the first
                    // pass and returns false, so the rerun takes the filtered path.
                    syncOrg();
                }
            }
        }

        /**
         * Builds the request list from the organisation version and the changed departments. A
         * server version of -1 stores 0 and adds no organisation entry; a version that differs
         * from the stored one adds 0. Example: stored 4, server 5 and changes [11, 12] gives [0,
         * 11, 12]. Server -1 with no changes stores 0 and counts as success without a request.
         */
        private void saveDepartmentChanges(LongHolder2 latestGroupVersion,
                                           ArrayList<DepartmentVo> allChanges) throws Exception {

            ArrayList<Long> toUpdateDepartments = new ArrayList<Long>();
            Long localGroupVersion = (Long) VersionCache.getInstance().getDirectVersionMap().get(orgId);

            if (latestGroupVersion.getValue() == -1L) {// 版本为-1时写入默认的0版本号
                VersionCache.getInstance().getDirectVersionMap().put(orgId, 0L);
                VersionCache.getInstance().setDirectVersionMap(VersionCache.getInstance().getDirectVersionMap());
            } else if (localGroupVersion == null
                    || localGroupVersion.longValue() != latestGroupVersion.getValue()) {
                toUpdateDepartments.add(0L);
            }

            for (DepartmentVo updatedGroup : allChanges) {
                toUpdateDepartments.add(updatedGroup.getId());
            }

            if (!toUpdateDepartments.isEmpty()) {
                notifyOrgUpdate(toUpdateDepartments);
            } else {
                changedOrgIds.add(orgId);
            }
        }
    }

    /**
     * Skips when checkServerVersions found no activity change. For each organisation of the
     * account, asks for users active since the stored activity version (0 when none), marks them
     * logged in and stores the returned version. An organisation whose request fails keeps its old
     * version, and the map is saved once at the end.
     */
    private void refreshActiveOrgUsers() {

        if (!orgActivityChanged) {
            return;
        }

        List<Long> orgIds = AccountManager2.getInstance().getOrgIds();
        if (orgIds == null || orgIds.isEmpty()) {
            return;
        }

        List<Long> tempIds = new ArrayList<>();
        tempIds.addAll(orgIds);

        TreeMap<Long, Long> orgActiveVerMap = VersionCache.getInstance().loadVersionMap("orgactivevermap");

        for (Long orgId : tempIds) {
            Long version = orgActiveVerMap.get(orgId);
            if (version == null) {
                version = 0L;
            }

            ArrayList<String> userIds = new ArrayList<>();
            LongHolder2 currentVersion = new LongHolder2();
            int error = ContactsClient.get().getOrgActiveUser(orgId, version, userIds, currentVersion);
            if (error == 0) {
                orgActiveVerMap.put(orgId, currentVersion.getValue());
                AppContext.getInstance().getContactsDbManager()
                        .markLoggedIn(userIds);
            }
        }

        VersionCache.getInstance().saveVersionMap("orgactivevermap", orgActiveVerMap);
    }

    /**
     * All relation requests run at once (concurrency equals the set size), and their items and
     * errors are ignored. Only completion of every request stores groupVerMap as the edu version
     * cache, so any error leaves the old versions and the groups are requested again next sync.
     */
    private void loadOrgsInSet(Set<Long> orgIds,
                               final TreeMap<Long, Long> groupVerMap) {
        if (CollectionUtils.isNotEmpty(orgIds)) {
            List<Observable<OrgVo>> observableList = new ArrayList<>();
            for (Long orgId : orgIds) {
                Observable<OrgVo> orgObservable = OrgAdminService.getInstance().getRelationOrg2(orgId);
                observableList.add(orgObservable);
            }
            Observable.fromIterable(observableList)
                    .flatMap(Functions.identity(), orgIds.size())
                    .subscribe(new io.reactivex.observers.DisposableObserver<OrgVo>() {
                        @Override
                        public void onNext(OrgVo orgVo) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            VersionCache.getInstance().setEduOrgVersion(groupVerMap);
                        }
                    });

        }
    }

    /**
     * Sorts by UserVo's natural order only when the stored sort setting is 1; otherwise the order
     * from the database stays.
     */
    public static void sortUsers(List<UserVo> userList) {
        ContactsSettingVO settingVO = (ContactsSettingVO) PreferenceUtils.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        if (settingVO == null) {
            settingVO = new ContactsSettingVO();
        }
        if (settingVO.getSort() == 1) {
            Collections.sort(userList);
        }
    }

    @Override
    public LinkedHashMap<Long, List<UserVo>> getUsersGroupedByBranch(long orgId) {
        // Fills the list through containsUser with orgId as its id argument, then groups the
        // result with groupUsersByBranch.
        List<UserVo> userVoList = new ArrayList<>();
        containsUser(userVoList, orgId);
        return groupUsersByBranch(userVoList);
    }

    /**
     * Returns the first list with those entries of the second added whose "orgId_userId" key is
     * not in it; example key for user 42 in org 7: "7_42". The key map comes from the first list
     * only, so two equal entries in the second list are both added. When one list is empty the
     * other is returned as it is, null included.
     */
    public static List mergeUserLists(List<UserVo> userVoList,
                                      List<UserVo> userVoList2) {
        if (CollectionUtils.isEmpty(userVoList2)) {
            return userVoList;
        }
        if (CollectionUtils.isEmpty(userVoList)) {
            return userVoList2;
        }
        Map<String, UserVo> userMap = new HashMap<>();
        for (UserVo userVo : userVoList) {
            userMap.put(userVo.orgId + "_" + userVo.getUserId(), userVo);
        }

        for (UserVo userVo2 : userVoList2) {
            if (userMap.size() != 0) {
                if (userMap.get(userVo2.orgId + "_" + userVo2.getUserId()) == null) {
                    userVoList.add(userVo2);
                }
            } else {
                userVoList.add(userVo2);
            }
        }
        return userVoList;
    }

    @Override
    public boolean containsMobile(List<UserVo> userVoList, String mobile) {
        List<UserVo> userVoList1 = null;
        List<UserVo> userVoList2 = null;
        if (mobile.length() == 11) {
            userVoList1 = AppContext.getInstance().getContactsDbManager().getUserVosByMobile(mobile);
            userVoList2 = AppContext.getInstance().getShareContactsManager().getUsersByMobile(mobile);
        } else if (mobile.length() == 6 || mobile.length() == 5
                || mobile.length() == 4 || mobile.length() == 3) {
            userVoList1 = AppContext.getInstance().getContactsDbManager().getUsersByVirtualPhone(mobile);
            userVoList2 = AppContext.getInstance().getShareContactsManager().getUsersByVirtualPhone(mobile);
        } else if (mobile.length() >= 7) {
            userVoList1 = AppContext.getInstance().getContactsDbManager().getUsersByWorkPhone(mobile);
            userVoList2 = AppContext.getInstance().getShareContactsManager().getUsersByWorkPhone(mobile);
        }

        List<UserVo> allUserVos = mergeUserLists(userVoList1, userVoList2);
        if (CollectionUtils.isEmpty(allUserVos)) {
            return false;
        }

        if (userVoList != null) {
            userVoList.addAll(allUserVos);
        } else {
            new ArrayList<UserVo>().addAll(allUserVos);
        }
        return CollectionUtils.isEmpty(userVoList1);
    }

    @Override
    public Observable loadOrganizations() {
        return Observable.create(this::emitOrganizations);
    }

    /**
     * Needs a connection. It fetches the organisation names of the current user and emits them as
     * OrganizationVo with id and name, or fails with AceException for a non-zero code. Without a
     * connection it neither emits nor terminates.
     */
    private void emitOrganizations(ObservableEmitter emitter) throws Exception {
        if (isThereInternetConnection()) {

            ArrayList<String> userIds = new ArrayList<>();
            userIds.add(AccountManager2.getInstance().getUserId());
            ArrayList<UserOrgName> userOrgNames = new ArrayList<>();
            int errorCode = ContactsClient.get().getUserOrgNameInfo(userIds, ApiConfig.CLIENT_TYPE, userOrgNames);

            if (errorCode == 0) {
                List<OrganizationVo> allOrgs = new ArrayList<OrganizationVo>();
                OrganizationVo vo;
                for (UserOrgName userOrgName : userOrgNames) {
                    vo = new OrganizationVo();
                    vo.id = userOrgName.getOrgId();
                    vo.name = userOrgName.getOrgName();
                    allOrgs.add(vo);
                }
                emitter.onNext(allOrgs);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(errorCode));
            }
        }
    }

    @Override
    public boolean containsUser(List<UserVo> userVoList, long userId) {
        List<UserVo> userVoList1 = AppContext.getInstance().getContactsDbManager()
                .getUserVosByUid(userId);
        List<UserVo> userVoList2 = AppContext.getInstance().getShareContactsManager()
                .getUsersByUid(userId);
        List<UserVo> allUserVos = mergeUserLists(userVoList1, userVoList2);

        if (CollectionUtils.isEmpty((Collection) allUserVos)) {
            return false;
        }
        boolean result = CollectionUtils.isEmpty((Collection) userVoList1);
        if (userVoList != null) {
            userVoList.addAll(allUserVos);
        } else {
            new ArrayList<UserVo>().addAll(allUserVos);
        }
        return result;
    }

    @Override
    public LinkedHashMap<Long, List<UserVo>> groupUsersByBranch(List<UserVo> userVoList) {
        Set<Long> orgs = new HashSet<>();
        List<UserVo> allUsers = new ArrayList<>();
        LinkedHashMap<Long, List<UserVo>> userMap = new LinkedHashMap<>();

        if (userVoList != null && userVoList.size() > 0) {
            for (UserVo vo : userVoList) {
                if (!orgs.contains(vo.orgId)) {
                    orgs.add(vo.orgId);
                }

                BranchVo departmentVo = AppContext.getInstance().getContactsDbManager()
                        .getDepartment(vo.orgId, vo.departmentId);
                boolean isLocal = false;
                if (departmentVo == null) {
                    departmentVo = AppContext.getInstance().getShareContactsManager()
                            .getDepartment(vo.orgId, vo.departmentId);
                    isLocal = true;
                    if (departmentVo == null || TextUtils.isEmpty(departmentVo.name)) {
                        vo.sequence = 0;
                        allUsers.add(vo);
                        continue;
                    }
                }

                vo.srcDepartName = departmentVo.name;
                vo.sequence = departmentVo.sequence;
                vo.departName = buildDepartmentPath(departmentVo, isLocal);
                allUsers.add(vo);
            }

            for (long orgId : orgs) {
                List<UserVo> tmpUsers = new ArrayList<>();
                for (UserVo vo : allUsers) {
                    if (orgId == vo.orgId) {
                        tmpUsers.add(vo);
                    }
                }

                Collections.sort(tmpUsers, new Comparator<UserVo>() {

                    @Override
                    public int compare(UserVo userVo1, UserVo userVo2) {
                        return userVo1.sequence - userVo2.sequence;
                    }
                });
                userMap.put(orgId, tmpUsers);
            }
        }
        return userMap;
    }

    @Override
    public synchronized void releaseResources() {
        // 将本地缓存信息存放在OrgCacheManager缓存中
        OrgCacheManager.getInstance().reload();
        List<OrganizationVo> organizationVoList = getOrganizations();
        if (organizationVoList.size() > 0) {
            refreshActiveOrgUsers();
            notifyOrgLoaded();

            ContactsSettingVO settingVO = (ContactsSettingVO) PreferenceUtils.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
            if (settingVO != null) {
                settingVO.setLastUpdateTime(System.currentTimeMillis());
                settingVO.setHasNew(false);
                PreferenceUtils.getInstance().putObject("contactsSetting", settingVO);
            }

            if (!PreferenceUtils.getInstance().getBooleanOrDefault("firstasyncsuccess", false)) {
                RepoProvider.getInstance().getDepartmentRepo().setFrequentEnabled(true);
                PreferenceUtils.getInstance().putBoolean2("firstasyncsuccess", true);
            }

            if (PreferenceUtils.getInstance().getBooleanOrDefault("first_match", true)) {
                RepoProvider.getInstance().getFriendDataRepo().refreshContacts();
            }

            refreshVirtualCodes();
        }
    }

    /**
     * Posts the current organisation list, which may be null, and asks ContactGroupRepo to reload
     * frequent departments without a callback.
     */
    private void notifyOrgLoaded() {
        EventOrgLoaded eventOrgLoaded = new EventOrgLoaded();
        eventOrgLoaded.orgList = getOrgAndBranches();
        EventBus.getDefault().post(eventOrgLoaded);
        RepoProvider.getInstance().getContactGroupRepo().loadFrequentDepartments((ResultCallback) null);
    }

    /**
     * Failure is signalled by isSuccess false on the same event type; no organisation list is
     * attached.
     */
    private void notifySyncFailed() {
        EventOrgLoaded event = new EventOrgLoaded();
        event.isSuccess = false;
        EventBus.getDefault().post(event);
    }

    /**
     * 存储组织信息
     * 
     * @param orgVo
     */
    private void saveOrganization(OrgVo orgVo) {
        com.belrebex.qoffice.biz.contacts.model.OrganizationVo orgTentVo = new com.belrebex.qoffice.biz.contacts.model.OrganizationVo();
        orgTentVo.setFromNet(orgVo);
        AppContext.getInstance().getContactsDbManager().saveOrganization(orgTentVo);
    }

    /**
     * 将该组织下的部门列表存入数据库
     * 
     * @param orgVo
     * @param allDepartments
     */
    private void saveBranches(OrgVo orgVo, List<DepartmentVo> allDepartments) {
        if (allDepartments != null && allDepartments.size() > 0) {
            List<BranchVo> convertList = new ArrayList<>();
            for (DepartmentVo info : allDepartments) {
                BranchVo saveInfo = new BranchVo();
                saveInfo.setFromNet(orgVo, info);
                saveInfo.version = -1L;
                convertList.add(saveInfo);
            }
            AppContext.getInstance().getContactsDbManager().saveDepartments(convertList);
        }
    }

    private void saveBranchesAndRefresh(
                                        OrgVo orgVo, List<DepartmentVo> allDepartments) {
        if (allDepartments != null && allDepartments.size() > 0) {
            List<BranchVo> convertList = new ArrayList<>();
            for (DepartmentVo info : allDepartments) {
                BranchVo saveInfo = new BranchVo();
                saveInfo.setFromNet(orgVo, info);
                convertList.add(saveInfo);
            }
            AppContext.getInstance().getContactsDbManager().saveDepartments(convertList);
        }
    }

    @Override
    public void isUserLoggedIn(final long userId,
                               final ResultCallback<Boolean> callback) {
        ArrayList<String> userIds = Lists.newArrayList(new String[]{String.valueOf(userId)});
        IMLoginClient.get().async_userHasLogin(userIds, new UserHasLoginCallback() {

            @Override
            protected void process(int statusCode, ArrayList<UserLoginStatus> userLoginStatusList) {
                if (statusCode == 0) {
                    AppComponent.getInstance().getMainHandler()
                            .post(new Runnable() {

                                @Override
                                public void run() {
                                    if (callback != null) {
                                        if (userLoginStatusList != null && userLoginStatusList.size() > 0) {
                                            boolean result = userLoginStatusList.get(0).getHasLogin();
                                            if (result) {
                                                AppContext.getInstance().getContactsDbManager().updateLoginStatusAsync(userId, true);
                                            }
                                            callback.onDataReceived(result);
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    public void sendInstallSms(final long userId, String mobile,
                               final ResultCallback<Void> callback) {
        ClientSmsClient.get().async_sendInstallSmsNew(userId, Lists.newArrayList(new String[]{mobile}), new SendInstallSmsNewCallback() {

            @Override
            protected void process(final int statusCode) {
                AppComponent.getInstance().getMainHandler()
                        .post(new Runnable() {

                            @Override
                            public void run() {
                                if (statusCode == 0) {
                                    if (callback != null) {
                                        callback.onDataReceived(null);
                                    }
                                } else {
                                    String error = AppContext
                                            .getContext()
                                            .getString(com.belrebex.base.R.string.send_sms_fail);
                                    if (FeatureConfig.getInstance().getOrgType(userId) != 1) {
                                        error = AppContext
                                                .getContext()
                                                .getString(com.belrebex.base.R.string.send_sms_not_org);
                                    } else {
                                        if (550 == statusCode) {
                                            error = AppContext
                                                    .getContext()
                                                    .getString(com.belrebex.base.R.string.send_sms_no_enough_fail);
                                        }
                                    }

                                    if (callback != null) {
                                        callback.onException(statusCode, error);
                                    }
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void reset() {
        OrgCacheManager.getInstance().clear();

        lastSyncTime = 0L;
        if (syncTimer != null) {
            syncTimer.cancel();
        }
    }

    public void setLastSyncTime(long time) {
        lastSyncTime = time;
    }

    /**
     * True when no sync has completed or more than 60,000 ms have passed. Example: last sync at t
     * and now t plus 61 s gives true.
     */
    public boolean isSyncExpired() {
        long SYNC_EXPIRE_DURATION = 60000;
        return lastSyncTime == 0 || (System.currentTimeMillis() - lastSyncTime > SYNC_EXPIRE_DURATION);
    }

    /**
     * Sends the whole frequent set of vo's organisation as read from the list after the change.
     * Example: list {(1,10), (1,11), (2,5)} and vo in org 1 sends [10, 11].
     */
    private void saveFrequentDepartment(BranchVo vo,
                                        ResultCallback<Long> callback) {
        if (vo == null) {
            return;
        }
        UserOrgDepartment orgDepartment = new UserOrgDepartment();
        orgDepartment.setOrgId(vo.orgId);
        List<Long> departmentIds = new ArrayList<>();
        for (BranchVo d : frequentBranches) {
            if (d.orgId == vo.orgId) {
                departmentIds.add(d.departmentId);
            }
        }
        orgDepartment.setDepartments((ArrayList<Long>) departmentIds);
        setFrequentDepartment(orgDepartment, callback);
    }

    @Override
    public void loadUsersByIds(final long orgId, final long[] userIs,
                               final ResultCallback<List<UserVo>> callback) {
        Task2.runAsync(new Runnable() {

            @Override
            public void run() {
                // The invite page's members: those of the departments named (of the whole organisation
                // when none is) who have not signed in yet, each once, by name as its letter index files them.
                final List<UserVo> list = new ArrayList<>();
                Set<Long> listed = new HashSet<>();
                for (com.belrebex.base.core.db.generator.User u : AppContext.getInstance().getContactsDbManager().getUsersByOrg(orgId)) {
                    // listed.add is evaluated last, so a uid is claimed only by a row that passes
                    // the login and department tests. Example: uid 5 is in department 3 (not
                    // requested) and in department 4 (requested); the department 3 row does not
                    // claim it, and the department 4 row adds it once.
                    if (!u.getIsLogin() && (userIs == null || com.google.common.primitives.Longs.contains(userIs, u.getDepartmentId()))
                            && listed.add(u.getUid())) {
                        UserVo vo = new UserVo();
                        vo.setFromDb(u);
                        list.add(vo);
                    }
                }
                Collections.sort(list);
                if (callback != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            callback.onDataReceived(list);
                        }
                    });
                }
            }
        });
    }

    /**
     * Rebuilds the list from the database per organisation; ids the database does not return are
     * dropped, and the result is saved to preferences.
     */
    public void setFrequentBranches(List<UserOrgDepartment> orgDepartments) {
        frequentBranches.clear();
        for (int i = 0; i < orgDepartments.size(); i++) {
            List<BranchVo> departmentVos = AppContext
                    .getInstance().getContactsDbManager()
                    .getDepartmentVosByIds(orgDepartments.get(i).getOrgId(), orgDepartments.get(i).getDepartments());
            if (departmentVos != null) {
                frequentBranches.addAll(departmentVos);
            }
        }
        PreferenceUtils.getInstance()
                .putObject("myfreqdepart", frequentBranches);
    }

    @Override
    public Observable<Long> getLatestVersion(final long userId, boolean forceUpdate) {
        return Observable.create(emitter -> emitLatestVersion(userId, forceUpdate, emitter));
    }

    private static void emitLatestVersion(long userId, boolean forceUpdate, ObservableEmitter emitter) throws Exception {
        // The org's version of the last sync: stored (forced) or the one in memory.
        Long stored = (forceUpdate ? VersionCache.getInstance().loadVersionMap("latestorgvermap")
                : VersionCache.getInstance().getOrgVersion()).get(userId);
        long version = stored == null ? 0L : stored;
        emitter.onNext(version);
        emitter.onComplete();
    }

    @Override
    public void refreshCache() {
        loadAdminInfoMap().subscribeOn(AppSchedulers.background())
                .observeOn(AppSchedulers.background())
                .subscribe(map -> {
                }, ContactsRepository::ignoreError);
    }

    @Override
    public void saveCache() {
        final ArrayList<Long> orgIds = (ArrayList<Long>) AccountManager2
                .getInstance().getOrgIds();
        loadOrgVersions(orgIds)
                .compose(RxSchedulers.<TreeMap<Long, Integer>> ioToMainTransformer())
                .subscribe(new BooleanConsumer<TreeMap<Long, Integer>>() {

                    @Override
                    public void accept(TreeMap<Long, Integer> serVersionMap) throws Exception {
                        ArrayList<Long> finalOrgIds = new ArrayList<>();
                        TreeMap<Long, Integer> localVersionMap = AccountManager2.getInstance()
                                .getMyAdminRolesVersion();

                        if (CollectionUtils.isEmpty(localVersionMap)) {
                            finalOrgIds.addAll(orgIds);
                        } else if (CollectionUtils.isEmpty(serVersionMap)) {
                            AccountManager2.getInstance()
                                    .saveMyAdminRoles(new TreeMap<Long, AdminRole>());
                        } else if (CollectionUtils.isNotEmpty(localVersionMap)
                                && CollectionUtils.isNotEmpty(serVersionMap)) {
                            Iterator<Long> iterator = serVersionMap.keySet().iterator();
                            while (iterator.hasNext()) {
                                long orgId = iterator.next();
                                if (localVersionMap.get(orgId) == null
                                        || serVersionMap.get(orgId) > localVersionMap.get(orgId)) {
                                    finalOrgIds.add(orgId);
                                }
                            }
                        }
                        refreshAdminRoles(finalOrgIds, serVersionMap);
                    }
                });
    }

    /**
     * An empty list stops here. Otherwise roles are fetched and merged, and only after they arrive
     * is the server version map saved, so a failed fetch keeps the old versions and the
     * organisations are picked again next time.
     */
    public void refreshAdminRoles(ArrayList<Long> orgIds,
                                  TreeMap<Long, Integer> serVersionMap) {
        if (CollectionUtils.isEmpty((Collection<?>) orgIds)) {
            return;
        }
        loadAdminRoles(orgIds).subscribeOn(AppSchedulers.background())
                .observeOn(AppSchedulers.background())
                .subscribe(map -> saveAdminRolesVersion(serVersionMap, map));
    }

    /**
     * The whole server version map is stored, including organisations that were not refetched
     * because their versions had not moved.
     */
    private static void saveAdminRolesVersion(TreeMap serverVersions, TreeMap adminRoles) throws Exception {
        AccountManager2.getInstance().saveMyAdminRolesVersion(serverVersions);
    }

    @Override
    public List<BranchVo> getChildBranches(long orgId, long branchId) {
        return AppContext.getInstance().getContactsDbManager().getChildDepartments(orgId, branchId);
    }

    @Override
    public boolean isSameBranch(long orgId, long branchId, long parentBranchId) {
        List<BranchVo> branches = AppContext.getInstance().getContactsDbManager().getChildDepartments(orgId, parentBranchId);
        if (!CollectionUtils.isEmpty(branches)) {
            for (BranchVo branchVo : branches) {
                if (branchVo.departmentId == branchId) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Observable<List<Integer>> getRoleTypes(final long orgId) {
        final String userId = AccountManager2.getInstance().getUserId();

        return getAdmins(orgId).map(adminInfos -> findRolesByUid(userId, adminInfos));
    }

    private static List findRolesByUid(String userId, List adminInfos) throws Exception {
        if (adminInfos != null && !adminInfos.isEmpty()) {
            for (AdminInfo adminInfo : (List<AdminInfo>) adminInfos) {
                if (adminInfo.getUid()
                        .equals(userId)) {
                    return adminInfo.getRoles();
                }
            }
        }
        return new ArrayList<>();
    }

    @Override
    public Observable<List<AdminInfo>> getAdmins(final long orgId) {
        // The cached map is keyed by the organisation id as a string, the form convertAdminInfoMap
        // writes; an absent organisation gives an empty list.
        return createAdminInfoMapObservable().map(adminInfoMap -> getAdminsFromMap(orgId, adminInfoMap));
    }

    private static List getAdminsFromMap(long orgId, Map adminInfoMap) throws Exception {
        List<AdminInfo> admins = (List<AdminInfo>) adminInfoMap.get(String.valueOf(orgId));
        return admins == null ? new ArrayList<AdminInfo>() : admins;
    }

    /**
     * The role codes 0 and 5 and the page size are passed to the database query together with the
     * admin list.
     */
    private static Observable queryUsersByRoles(long orgId, int pageSize, List admins) throws Exception {
        return AppContext.getInstance().getContactsDbManager()
                .getAdminUsersRx(orgId, (List<AdminInfo>) admins, pageSize,
                        new int[] { 0, 5 });
    }

    @Override
    public Observable<List<UserVo>> getUsersByPage(final long orgId,
                                                   final int pageSize) {
        return getAdmins(orgId).flatMap(admins -> queryUsersByRoles(orgId, pageSize, admins));
    }

    @Override
    public Completable recommendAdmin(String toUid, long orgId,
                                  String realName) {
        // Both sides' apply information comes from the local database: the current user as sender
        // and toUid as recipient.
        OAApplyUserInfo fromApplyUserInfo = buildApplyUserInfo(AccountManager2.getInstance().getUserId(), orgId);
        OAApplyUserInfo toApplyUserInfo = buildApplyUserInfo(toUid, orgId);
        return OrgAdminService.getInstance().recommendOrgAdmin(toUid, toApplyUserInfo, orgId,
                realName, fromApplyUserInfo);
    }

    public Observable<Map<String, List<AdminInfo>>> createAdminInfoMapObservable() {
        return Observable.create(ContactsRepository::emitAdminInfoMap);
    }

    /**
     * Emits the cached map or an empty one, then completes; it does not emit an error of its own.
     */
    private static void emitAdminInfoMap(ObservableEmitter emitter) throws Exception {
        Map<String, List<AdminInfo>> map = AccountManager2.getInstance().getOrgAdminMap();
        if (map != null && map.size() > 0) {
            emitter.onNext(map);
        } else {
            emitter.onNext(new HashMap<String, List<AdminInfo>>());
        }
        emitter.onComplete();
    }

    @Override
    public Completable updateMemberInfo(long orgId, String uid, String realName,
                                        String mobile, int role, boolean isChanged) {
        // Once the server accepts, refreshCache reloads the admin map so getAdmins sees the
        // change.
        return OrgAdminService.getInstance().addOrgAdmin2(orgId, uid, realName, mobile, role,
                isChanged)
                .doOnComplete(() -> refreshAdminsAfterWrite());
    }

    private void refreshAdminsAfterWrite() throws Exception {
        refreshCache();
    }

    @Override
    public Observable<List<UserVo>> getUsersOfBranch(final long orgId,
                                                     final long branchId, final int pageSize) {
        return getAdmins(orgId).flatMap(admins -> fetchUsersOfBranches(pageSize, orgId, branchId, admins));
    }

    /**
     * Keeps the first pageSize admins before the database query. Example: 25 admins and page size
     * 10 passes the first 10.
     */
    private static ObservableSource fetchUsersOfBranches(int pageSize, long orgId, long branchId, List admins) throws Exception {
        List<AdminInfo> adminInfos = admins;
        if (admins.size() > pageSize) {
            adminInfos = admins.subList(0, pageSize);
        }
        return AppContext.getInstance().getContactsDbManager().getDepartmentAdminsRx(orgId, branchId,
                adminInfos);
    }

    @Override
    public Observable<List<UserVo>> getUsersByIds(final long orgId,
                                                  final List<Long> branchIdlist, final int showNum) {
        return getAdmins(orgId).map(admins -> pickAdminUsers(branchIdlist, showNum, orgId, admins));
    }

    /**
     * Department heads come first: for each listed department, admins with role 3 whose deptIds
     * contain it, so one head of two listed departments appears twice. Then every admin with role
     * 0 or 5 is appended, and the list is cut to showNum. Example: heads [a], leads [b, c],
     * showNum 2 gives [a, b].
     */
    private static List pickAdminUsers(List branchIdlist, int showNum, long orgId, List admins) throws Exception {
        List<AdminInfo> users = new ArrayList<>();
        List<AdminInfo> backAdmins = new ArrayList<>(admins);
        List<AdminInfo> adminInfos = admins;
        if (!CollectionUtils.isEmpty(branchIdlist)) {
            for (Long depId : (List<Long>) branchIdlist) {
                for (AdminInfo required : adminInfos) {
                    if (!CollectionUtils.isEmpty(required.getRoles())
                            && required.getRoles().contains(3)) {
                        if (required.getDeptIds() != null && required.getDeptIds().size() > 0
                                && required.getDeptIds().contains(depId)) {
                            users.add(required);
                        }
                    }
                }
            }
        }

        if (CollectionUtils.isEmpty(admins)) {
            return new ArrayList<>();
        }

        // 去除用户角色中的部门负责人
        backAdmins.removeAll(users);

        for (AdminInfo lead : adminInfos) {
            if (!CollectionUtils.isEmpty(lead.getRoles())
                    && (lead.getRoles().contains(0) || lead.getRoles()
                    .contains(5))) {
                users.add(lead);
            }
        }

        List<AdminInfo> subList = users;
        if (users.size() > showNum) {
            subList = users.subList(0, showNum);
        }

        return AppContext.getInstance().getContactsDbManager().getAdminUserVos(orgId,
                subList);
    }

    @Override
    public Completable saveRemark(String toUid, long orgId, long deptId,
                                  String mobile) {
        OAApplyUserInfo fromApplyUserInfo = buildApplyUserInfo(AccountManager2.getInstance().getUserId(), orgId);
        OAApplyUserInfo toApplyUserInfo = buildApplyUserInfo(toUid, orgId);
        return OrgAdminService.getInstance()
                .recommendDepartHead(toUid, toApplyUserInfo, orgId, deptId, mobile, fromApplyUserInfo);
    }

    @Override
    public Completable updateBranchName(final long orgId, final long deptId,
                                        final String name) {
        OAApplyUserInfo oaApplyUserInfo = buildApplyUserInfo(AccountManager2.getInstance().getUserId(), orgId);
        return OrgAdminService.getInstance().applyDepartHead2(orgId, deptId, name, oaApplyUserInfo);
    }

    @Override
    public Observable<List<Contacts>> loadContacts(final ContactsLoader.LoaderType loaderType) {
        return Observable.create(emitter -> emitContacts(loaderType, emitter));
    }

    /**
     * Reads device email or phone contacts; a null result becomes an empty list, and exceptions go
     * to onError.
     */
    private static void emitContacts(ContactsLoader.LoaderType loaderType, ObservableEmitter emitter) throws Exception {
        try {
            List<Contacts> mContacts = RxSchedulers.nullToEmpty(loaderType == ContactsLoader.LoaderType.EMAIL
                    ? ContactsLoader.loadEmailContacts(AppContext.getContext(), false)
                    : ContactsLoader.loadPhoneContacts(AppContext.getContext(), false));
            emitter.onNext(mContacts);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Used as the error handler of fire-and-forget subscriptions, so a failure is dropped instead
     * of reaching RxJava's global error handler.
     */
    private static void ignoreError(Throwable e) throws Exception {

    }

    /**
     * The uid is parsed as a long, so a non-numeric one throws. The first database record supplies
     * mobile, name and job; without one, an empty info object is returned.
     */
    private OAApplyUserInfo buildApplyUserInfo(String userId, long orgId) {
        List<UserVo> list = AppContext.getInstance().getContactsDbManager()
                .getUserVosWithDepartNameByUid(orgId, Long.valueOf(userId));
        OAApplyUserInfo oaApplyUserInfo = new OAApplyUserInfo();
        if (list != null && !list.isEmpty()) {
            UserVo tmp = list.get(0);
            oaApplyUserInfo.setMobile(tmp.mobile);
            oaApplyUserInfo.setName(tmp.name);
            oaApplyUserInfo.setJob(tmp.title);
        }
        return oaApplyUserInfo;
    }

    public Observable<Map<String, List<AdminInfo>>> loadAdminInfoMap() {
        List<Long> orgIds = AccountManager2.getInstance().getOrgIds();
        return loadAdminInfoObservable((ArrayList<Long>) orgIds);
    }

    /**
     * Each subscription fetches from the server, converts the result, saves it to the account
     * store and posts EventAdminInfo before the map reaches the subscriber.
     */
    private Observable<Map<String, List<AdminInfo>>> loadAdminInfoObservable(ArrayList<Long> orgIdList) {
        return OrgAdminService.getInstance().getOrgAdminInfo2(new ArrayList<Long>(orgIdList))
                .map(orgAdmins -> convertAdminInfoMap(orgAdmins)).doOnNext(map -> saveAdminInfoMap(map));
    }

    /**
     * Keys become the organisation id as a string, and admins without a uid are dropped. An
     * organisation with no admins still gets an empty list. Example: {7: [a with uid "1", b with
     * empty uid]} gives {"7": [a]}.
     */
    private static Map<String, List<AdminInfo>> convertAdminInfoMap(TreeMap orgAdmins) throws Exception {
        Map<String, List<AdminInfo>> map = new HashMap<>();
        Iterator it = orgAdmins.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            long orgId = (Long) entry.getKey();
            ArrayList<AdminCacheInfo> adminInfos = (ArrayList<AdminCacheInfo>) entry.getValue();

            List<AdminInfo> list = new ArrayList<>();
            if (adminInfos != null && !adminInfos.isEmpty()) {
                for (AdminCacheInfo adminCacheInfo : adminInfos) {
                    if (!TextUtils.isEmpty(adminCacheInfo.getUid())) {
                        AdminInfo adminInfo = new AdminInfo();
                        adminInfo.setDeptIds(adminCacheInfo.getDeptIds());
                        adminInfo.setMobile(adminCacheInfo.getMobile());
                        adminInfo.setUid(adminCacheInfo.getUid());
                        adminInfo.setRoles(adminCacheInfo.getRoles());
                        adminInfo.setUserName(adminCacheInfo.getUsername());
                        list.add(adminInfo);
                    }
                }
            }
            map.put(String.valueOf(orgId), list);
        }
        return map;
    }

    private static void saveAdminInfoMap(Map map) throws Exception {
        AccountManager2.getInstance().saveOrgAdminMap(map);
        EventBus.getDefault().post(new EventAdminInfo());
    }

    @Override
    public void modifyName(final String name, final ResultCallback<Void> callback) {
        IMLoginClient.get().async_modifyName(AccountManager2.getInstance().getPhone(), name,
                new ModifyNameCallback() {

                    @Override
                    protected void process(int statusCode) {
                        if (ErrorCodeResolver.checkLoginResult(statusCode, callback)) {
                            ThreadUtils.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    AccountManager2.getInstance().setUserName(name);
                                    callback.onDataReceived(null);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public boolean isInBranches(Long oldOrgId, Long oldDeptId, List<Long> newBranceIds) {
        if (CollectionUtils.isEmpty((Collection<?>) newBranceIds)) {
            return true;
        }
        for (Long departmentId : newBranceIds) {
            if (departmentId.longValue() == oldDeptId.longValue() || departmentId == 0)
                return true;
        }
        List<Long> oldBrances = getStoredIdList(oldOrgId, oldDeptId);
        for (Long id : newBranceIds) {
            if (oldBrances.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the stored comma list and skips empty pieces. Example: "1,,10" gives [1, 10].
     */
    private List<Long> getStoredIdList(Long orgId, Long deptId) {
        List<Long> oldBrances = new ArrayList<>();
        String oldBranceStr = AppContext.getInstance().getContactsDbManager()
                .getDepartmentParentIds(orgId, deptId);
        if (!TextUtils.isEmpty(oldBranceStr)) {
            String[] olds = oldBranceStr.split(",");
            if (olds != null && olds.length > 0) {
                for (String branceId : olds) {
                    if (!TextUtils.isEmpty(branceId)) {
                        oldBrances.add(Long.valueOf(Long.valueOf(branceId)));
                    }
                }
            }
        }
        return oldBrances;
    }

    @Override
    public Observable<String> getOrgName(final long orgId) {
        return Observable.create(emitter -> emitOrgAddress(orgId, emitter));
    }

    /**
     * Emits the address field of the organisation's database record.
     */
    private static void emitOrgAddress(long orgId, ObservableEmitter emitter) throws Exception {
        String address = AppContext.getInstance().getContactsDbManager().getOrganization(orgId).address;
        emitter.onNext(address);
        emitter.onComplete();
    }

    @Override
    public Observable<List<UserVo>> searchUsers(final String name) {
        return Observable.create(emitter -> searchUsersEmit(name, emitter));
    }

    /**
     * The primary user goes first, then every other user whose uid has not been seen. With no
     * match the list still holds one entry: the blank UserVo that pickPrimaryUser returns.
     */
    private void searchUsersEmit(String name, ObservableEmitter emitter) throws Exception {
        final List<UserVo> userList = searchUserList(name);
        final UserVo userVo = pickPrimaryUser(userList);
        final List<UserVo> result = new ArrayList<>();
        final Set<Long> userIds = new HashSet<>();

        result.add(userVo);
        userIds.add(userVo.uid);

        if (!CollectionUtils.isEmpty(userList)) {
            for (UserVo user : userList) {
                if (!userIds.contains(user.uid)) {
                    result.add(user);
                    userIds.add(user.uid);
                }
            }
        }

        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public Observable<List<UserVo>> getRoleUsers(long orgId, int role, boolean excludeGeneralAdmins, int maxCount) {
        // Each admin lands in one bucket, in order of precedence: the requested role, then role 0,
        // then role 5; admins without roles are skipped. With a limit, matches above it are cut
        // and nothing else is added; otherwise general admins (unless excluded) and other admins
        // are appended and the list is cut. Example: limit 4, two matches, three general and one
        // other gives two matches plus two general.
        return getAdmins(orgId).map(new MapFunction<List<AdminInfo>, List<UserVo>>() {
            @Override
            public List<UserVo> apply(List<AdminInfo> admins) {
                if (CollectionUtils.isEmpty((Collection) admins)) {
                    return new ArrayList<>();
                }
                List<AdminInfo> generalAdmins = new ArrayList<>();
                List<AdminInfo> matchedAdmins = new ArrayList<>();
                List<AdminInfo> otherAdmins = new ArrayList<>();
                for (AdminInfo info : admins) {
                    if (!CollectionUtils.isEmpty((Collection) info.getRoles())) {
                        if (info.getRoles().contains(role)) {
                            matchedAdmins.add(info);
                            continue;
                        }
                        if (info.getRoles().contains(0)) {
                            generalAdmins.add(info);
                            continue;
                        }
                        if (info.getRoles().contains(5)) {
                            otherAdmins.add(info);
                        }
                    }
                }
                // maxCount为-1时不限制数量
                if (maxCount != -1) {
                    if (matchedAdmins.size() > maxCount) {
                        matchedAdmins = matchedAdmins.subList(0, maxCount);
                    } else {
                        if (!excludeGeneralAdmins) {
                            matchedAdmins.addAll(generalAdmins);
                        }
                        matchedAdmins.addAll(otherAdmins);
                        if (matchedAdmins.size() > maxCount) {
                            matchedAdmins = matchedAdmins.subList(0, maxCount);
                        }
                    }
                } else {
                    if (!excludeGeneralAdmins) {
                        matchedAdmins.addAll(generalAdmins);
                    }
                    matchedAdmins.addAll(otherAdmins);
                }
                return AppContext.getInstance().getContactsDbManager().getAdminUserVos(orgId, matchedAdmins);
            }
        });
    }

    /**
     * 优先选择当前组织下的用户，没有则取第一个用户所在的组织；再从中选择部门层级最浅的用户。
     *
     * @param userList
     * @return
     */
    private UserVo pickPrimaryUser(List<UserVo> userList) {
        UserVo dst = new UserVo();
        if (CollectionUtils.isNotEmpty(userList)) {
            long curOrgId = AccountManager2.getInstance().getCurrentOrgId();
            List<UserVo> sameUsers = new ArrayList<>();
            UserVo firstUser = userList.get(0);
            long firstOrg = firstUser.orgId;
            boolean found = false;
            for (UserVo userVo : userList) {
                if (curOrgId == userVo.orgId) {
                    firstUser = userVo;
                    found = true;
                    break;
                }
            }
            // 当前组织下没有该用户时，使用第一个用户所在的组织
            if (!found) {
                curOrgId = firstOrg;
            }
            for (UserVo user : userList) {
                if (curOrgId == user.orgId) {
                    sameUsers.add(user);
                }
            }
            DebugLog.debug("tag", "getUserInfoForCard  name====" + firstUser.name);
            BranchVo firstBranch = null;
            int minBranchLevel = Integer.MAX_VALUE;
            int minBranchSequence = Integer.MAX_VALUE;
            for (UserVo user : sameUsers) {
                BranchVo branchVo = AppContext.getInstance().getContactsDbManager().getDepartment(user.orgId, user.departmentId);
                if (branchVo != null) {
                    user.departName = branchVo.name;
                    String branchIdsStr = buildDepartmentIds(branchVo, false);
                    if (!TextUtils.isEmpty(branchIdsStr)) {
                        int branchLevelTmp = Splitter.on(",").splitToList(branchIdsStr).size();
                        if (minBranchLevel > branchLevelTmp) {
                            minBranchLevel = branchLevelTmp;
                            minBranchSequence = branchVo.sequence;
                            firstBranch = branchVo;
                            firstUser = user;
                        } else if (minBranchLevel == branchLevelTmp && minBranchSequence > branchVo.sequence) {
                            minBranchSequence = branchVo.sequence;
                            firstBranch = branchVo;
                            firstUser = user;
                        }
                    }
                }
            }
            if (firstBranch != null) {
                firstUser.departName = buildDepartmentPath(firstBranch, false);
            }
            dst = firstUser;
            DebugLog.debug("tag", "getUserInfoForCard  name22222====" + dst.name);
        }
        return dst;
    }

    /**
     * Walks up the parents, prefixing each name with "-" until parentId 0 or an absent parent.
     * Example: Team under 20 "East", under 10 "Sales" with parent 0, gives "Sales-East-Team". Each
     * lookup uses the starting department's organisation id.
     */
    private String buildDepartmentPath(BranchVo basic, boolean isLocal) {
        String result = basic.name;
        if (basic.parentId == 0) {
            return result;
        }
        BranchVo parent = null;
        if (!isLocal) {
            parent = AppContext.getInstance().getContactsDbManager().getDepartment(basic.orgId, basic.parentId);
        } else {
            parent = AppContext.getInstance().getShareContactsManager().getDepartment(basic.orgId, basic.parentId);
        }

        while (parent != null) {
            result = parent.name + "-" + result;
            if (parent.parentId == 0) {
                break;
            }
            if (!isLocal) {
                parent = AppContext.getInstance().getContactsDbManager().getDepartment(basic.orgId, parent.parentId);
            } else {
                parent = AppContext.getInstance().getShareContactsManager().getDepartment(basic.orgId, parent.parentId);
            }
        }
        return result;
    }

    /**
     * Each ancestor prepends its own parentId, so the piece count grows by one per level, which
     * pickPrimaryUser uses as depth. Example: 30 under 20 under 10 with parent 0 gives "0,10,30"
     * (3 pieces), and a top-level department 10 gives "10" (1 piece).
     */
    private String buildDepartmentIds(BranchVo basic, boolean isLocal) {
        String result = String.valueOf(basic.departmentId);
        if (basic.parentId == 0) {
            return result;
        }
        BranchVo parent = null;
        if (!isLocal) {
            parent = AppContext.getInstance().getContactsDbManager().getDepartment(basic.orgId, basic.parentId);
        } else {
            parent = AppContext.getInstance().getShareContactsManager().getDepartment(basic.orgId, basic.parentId);
        }

        while (parent != null) {
            result = parent.parentId + "," + result;
            if (parent.parentId == 0) {
                break;
            }
            if (!isLocal) {
                parent = AppContext.getInstance().getContactsDbManager().getDepartment(basic.orgId, parent.parentId);
            } else {
                parent = AppContext.getInstance().getShareContactsManager().getDepartment(basic.orgId, parent.parentId);
            }
        }
        return result;
    }

    /**
     * The main database is searched first and the shared contacts only when it finds nothing.
     * Length 11 means mobile; lengths 3 to 6, or a "600" prefix, mean virtual code; other lengths
     * of 7 or more mean work phone. Because the length-11 test comes first, an 11-character "600…"
     * input is treated as mobile. Shorter inputs without that prefix return null.
     */
    private List<UserVo> searchUserList(String name) {
        List<UserVo> userList = null;

        if (name.length() == 11) {
            userList = AppContext.getInstance().getContactsDbManager().getUserVosByMobile(name);
            if (CollectionUtils.isEmpty(userList)) {
                userList = AppContext.getInstance().getShareContactsManager().getUsersByMobile(name);
            }
        } else if (name.length() == 6 || name.length() == 5
                || name.length() == 4 || name.length() == 3
                || name.startsWith("600")) {
            userList = AppContext.getInstance().getContactsDbManager().getUsersByVirtualPhone(name);
            if (CollectionUtils.isEmpty(userList)) {
                userList = AppContext.getInstance().getShareContactsManager().getUsersByVirtualPhone(name);
            }
        } else if (name.length() >= 7) {
            userList = AppContext.getInstance().getContactsDbManager().getUsersByWorkPhone(name);
            if (CollectionUtils.isEmpty(userList)) {
                userList = AppContext.getInstance().getShareContactsManager().getUsersByWorkPhone(name);
            }
        }

        return userList;
    }

    @Override
    public Completable applyJoinOrg(long orgId, long deptId, String deptName, String mobile,
                                    String name, String job, String desc) {
        JoinOrgApplyInfo applyInfo = new JoinOrgApplyInfo();
        applyInfo.setDeptId(deptId);
        // 部门id为0时使用组织名称
        if (deptId == 0L) {
            applyInfo.setDeptName(AccountManager2.getInstance().getOrgName(orgId));
        } else {
            applyInfo.setDeptName(deptName);
        }
        applyInfo.setMobile(mobile);
        applyInfo.setName(name);
        applyInfo.setJob(job);
        applyInfo.setDesc(desc);
        return OrgAdminService.getInstance().recommendJoinOrg(orgId, applyInfo);
    }

    @Override
    public Observable<Long> getUserCount(long orgId, boolean needDistinct) {
        return Observable.fromCallable(() -> AppContext.getInstance().getContactsDbManager().countUsers(orgId, needDistinct));
    }

    @Override
    public Observable<Integer> getUserCount(long orgId) {
        // Returns 1 when no admin holds role 1, 0 or 5 (or there are no admins), 2 when some do
        // but the current user is not among them, and 3 when the current user is.
        return RepoProvider.getInstance().getContactGroupRepo().getAdmins(orgId).map(userOrgNameList -> computeAdminLevel(userOrgNameList));
    }

    private static Integer computeAdminLevel(List userOrgNameList) throws Exception {
        if (CollectionUtils.isNotEmpty(userOrgNameList)) {
            Map<String, AdminInfo> adminInfos = new HashMap<>();
            for (AdminInfo adminInfo : (List<AdminInfo>) userOrgNameList) {
                List<Integer> roles = adminInfo.getRoles();
                if (!CollectionUtils.isNotEmpty(roles)) {
                    continue;
                }

                if (roles.contains(1) || roles.contains(0) || roles.contains(5)) {
                    adminInfos.put(adminInfo.getUid(), adminInfo);
                }
            }

            if (adminInfos.isEmpty()) {
                return 1;
            } else {
                String uid = AccountManager2.getInstance().getUserId();
                if (adminInfos.get(uid) == null) {
                    return 2;
                } else {
                    return 3;
                }
            }
        }

        return 1;
    }

    /**
     * Collects the current user's virtual codes across organisations, checks them in one batch,
     * and stores the result map as JSON under "VirtualCodeValid". Nothing is sent without a user
     * id or codes, and errors are ignored.
     */
    private void refreshVirtualCodes() {
        Set<String> tels = new HashSet<>();
        String uid = AccountManager2.getInstance().getUserId();
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        List<UserVo> userVoList = AppContext.getInstance().getContactsDbManager()
                .getUserVosByUid(Long.valueOf(uid));

        if (CollectionUtils.isNotEmpty(userVoList)) {
            for (UserVo userVo : userVoList) {
                if (userVo.virtualCode != null) {
                    tels.add(userVo.virtualCode);
                }
            }
            if (CollectionUtils.isEmpty(tels)) {
                return;
            }

            OrgAdminService.getInstance().isVirtualCodeValidBatch2(tels)
                    .compose(RxSchedulers.<Map<String, Boolean>> ioToMainTransformer())
                    .subscribe(new io.reactivex.observers.DisposableObserver<Map<String, Boolean>>() {

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Map<String, Boolean> map) {
                            PreferenceUtils.getInstance()
                                    .putString2("VirtualCodeValid", JsonUtils.toJson((Object) map));
                        }
                    });
        }
    }

    @Override
    public boolean isValidPhone(String phoneNumber) {
        String jsonStr = PreferenceUtils.getInstance().getString("VirtualCodeValid");
        if (!TextUtils.isEmpty(jsonStr)) {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<Map<String, Boolean>>() {

            }.getType();
            Map<String, Boolean> map = gson.fromJson(jsonStr, type);
            if (map == null || map.get(phoneNumber) == null) return false;

            return map.get(phoneNumber).booleanValue();
        } else {
            return false;
        }
    }

    @Override
    public boolean isAllValid(Set<String> contacts) {
        String jsonStr = PreferenceUtils.getInstance().getString("VirtualCodeValid");
        if (!TextUtils.isEmpty(jsonStr)) {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<Map<String, Boolean>>() {

            }.getType();
            Map<String, Boolean> map = gson.fromJson(jsonStr, type);
            if (map == null || contacts == null || contacts.isEmpty()) return false;
            for (String contact : contacts) {
                if (map.get(contact) != null && map.get(contact).booleanValue()) return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Server roles are merged into the saved roles per organisation. An empty reply stores null
     * for each requested organisation; the merged map is saved either way.
     */
    public Observable<TreeMap<Long, AdminRole>> loadAdminRoles(ArrayList<Long> orgIds) {
        return OrgAdminService.getInstance().getOrgAdminRoles(orgIds)
                .doOnNext(map -> mergeAdminRoles(orgIds, map));
    }

    private static void mergeAdminRoles(ArrayList orgIds, TreeMap map) throws Exception {
        TreeMap<Long, AdminRole> myAdminRoles = AccountManager2.getInstance().loadMyAdminRoles();
        if (CollectionUtils.isNotEmpty(map)) {
            TreeMap<Long, AdminRole> tempMap = map;
            for (long orgId : tempMap.keySet()) {
                myAdminRoles.put(orgId, tempMap.get(orgId));
            }
        } else {
            for (Long id : (ArrayList<Long>) orgIds) {
                myAdminRoles.put(id, null);
            }
        }
        AccountManager2.getInstance().saveMyAdminRoles(myAdminRoles);
    }

    public Observable<TreeMap<Long, Integer>> loadOrgVersions(ArrayList<Long> orgIds) {
        return OrgAdminService.getInstance().checkVersions(orgIds);
    }

    @Override
    public Observable<ArrayList<RelationUser>> getRelations(long orgId, String key) {
        return OrgAdminService.getInstance().getOrgUserRelation2(orgId, key);
    }

    @Override
    public Observable<List<UserOrgRoleInfo>> getUserRoles(ArrayList<Long> orgIds) {
        // Each emission is saved to the account store and announced with EventUpdateOrgRole;
        // updateOrgUsers subscribes only for this side effect.
        return OrgAdminService.getInstance().getUserOrgRoles(orgIds)
                .doOnNext(userOrgRoleInfos -> saveUserOrgRolesAndNotify(userOrgRoleInfos));
    }

    private static void saveUserOrgRolesAndNotify(List userOrgRoleInfos) throws Exception {
        AccountManager2.getInstance().saveUserOrgRoles(userOrgRoleInfos);
        EventBus.getDefault().post(new EventUpdateOrgRole());
    }

    @Override
    public Observable<RelationUser> getRelation(long orgId, String toUid) {
        return OrgAdminService.getInstance().getOrgRelationInfo2(orgId, toUid);
    }

    @Override
    public Completable deleteAdmins(final long orgId, ArrayList<String> orgUids, int orgLead) {
        // Once the server completes, refreshCache reloads the admin map.
        return OrgAdminService.getInstance().deleteOrgAdminRole(orgId, orgUids, orgLead)
                .doOnComplete(new OnCompleteAction() {
                    @Override
                    public void run() throws Exception {
                        refreshCache();
                    }
                });
    }

    @Override
    public Completable setAdmin(long orgId, String uid, String mobile, String name, int role, boolean ifSend) {
        AdminInfo admin = new AdminInfo();
        admin.setUid(uid);
        admin.setMobile(mobile);
        admin.setUserName(name);
        admin.setRoles(Lists.newArrayList(role));
        return addAdmins(orgId, Lists.newArrayList(admin), ifSend).ignoreElements();
    }

    @Override
    public Observable<AdminInfo> addAdmins(final long orgId, List<AdminInfo> list, boolean isChanged) {
        // Once the server completes, refreshCache reloads the admin map so later getAdmins calls
        // see the new admins.
        return OrgAdminService.getInstance().addOrgAdmins(orgId, list, isChanged)
                .doOnComplete(new OnCompleteAction() {
                    @Override
                    public void run() throws Exception {
                        refreshCache();
                    }
                });
    }

    @Override
    public int getUserRole(long orgId) {
        // The first of the user's roles in the org stored by getUserRoles; -1 with none stored.
        Map<Long, UserOrgRoleInfo> roles = AccountManager2.getInstance().getUserOrgRoleMap();
        // Reads the role map that getUserRoles stores; there is no server call here.
        UserOrgRoleInfo info = roles == null ? null : roles.get(orgId);
        return info == null || CollectionUtils.isEmpty(info.getRoles()) ? -1 : info.getRoles().get(0);
    }

    @Override
    public Observable<OrgConfVo> getOrgConf(long orgId) {
        return OrgAdminService.getInstance().getOrgConf2(orgId);
    }

    @Override
    public Observable<TreeMap<String, CustomerInfoVO>> getCustomerInfos() {
        // Each emitted map is kept in the account store and in preferences, and
        // EventUpdateCustomerInfo is posted.
        return OrgAdminService.getInstance().getByOrgIds2().doOnNext(map -> saveCustomerInfos(map));
    }

    private static void saveCustomerInfos(TreeMap map) throws Exception {
        AccountManager2.getInstance().setCustomerInfoMap(map);
        PreferenceUtils.getInstance().putObject("org_customer_infos", (Object) map);
        EventBus.getDefault().post(new EventUpdateCustomerInfo());
    }

    @Override
    public Observable<GroupVPMN> getVpmnGroup() {
        return OrgAdminService.getInstance().checkGxGroupOrderVPMN2();
    }

    @Override
    public Completable clearLocal() {
        return OrgAdminService.getInstance().sendYDCloudMessage2();
    }

    @Override
    public Observable<List<UserVo>> getOnlineUsers(long orgId) {
        return AppContext.getInstance().getContactsDbManager().getOrgUsersRx(orgId);
    }

    @Override
    public void recordHistory(UserHistoryInfo tempEntity) {
        List<UserHistoryInfo> history = getHistory();
        if (history == null) {
            history = new ArrayList<>();
        } else {
            if (history.contains(tempEntity)) {
                history.remove(tempEntity);
            }
        }

        history.add(0, tempEntity);

        PreferenceUtils.getInstance().putObject("user_history_list", history);
        EventBus.getDefault().post(new EventUserHistoryRefresh());
    }

    @Override
    public List<UserHistoryInfo> getHistory() {
        List<UserHistoryInfo> his = (List<UserHistoryInfo>) PreferenceUtils.getInstance()
                .getObject("user_history_list", new TypeToken<List<UserHistoryInfo>>(){}.getType());
        if (CollectionUtils.isNotEmpty(his)) {
            if (his.size() > 12) return his.subList(0, 12);
        }

        return his;
    }

}
