/*
 * Syncs shared-organization contacts from the contacts server into the local share-contacts store.
 * clearCache starts pullContacts on a Task2. pullContacts fetches the latest org version map,
 * deletes local orgs missing from it, and selects orgs whose version string changed. It then
 * starts one OrgSyncWorker thread per changed org and waits on a latch. Each worker saves org info
 * and departments, deletes departments gone from the server, and asks the server for users of
 * changed departments, adding its org id to a shared list on success. The version map stored under
 * "sharelatestorgvermap" is saved before workers start, and orgs that fail are later removed from
 * it so they count as changed on the next pull; workers and removeFailedOrgs lock the service
 * instance when rewriting it. The class also answers org-item and user-count queries from the
 * local stores as Observables.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.contacts.OrgItemsCache;
import com.belrebex.component.AppContext;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;
import com.zendarel.indexmanager.IndexManager;
import com.zendarel.indexes.ShareContactsIndex;
import com.zendarel.task.Task2;
import com.belrebex.base.core.db.entity.ShareOrganization;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.core.eventbus.EventShareOrgLoaded;
import com.belrebex.protocol.contacts.ContactsClient;
import com.belrebex.protocol.contacts.DepartmentVo;
import com.belrebex.protocol.contacts.OrgBaseInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 同步共享组织通讯录
 */
public class ContactsSyncService implements OrgItemsCache {


    /**
     * Set by pullContacts after a pull with at least one successful org; each later pull replaces
     * it.
     */
    private TimerTask syncTimerTask;
    private Timer syncTimer;

    @Override
    public void clearCache() {
        try {
            // The catch covers only creating and starting the task; exceptions thrown by
            // pullContacts occur inside the task.
            Task2.create(new Callable() {
                @Override
                public Object call() throws Exception {
                    pullContacts();
                    return null;
                }
            }, null).setTag("share_contacts_group").setName("syncShareContacts").execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Throws when the version check fails, before any local data is changed.
     */
    public void pullContacts() throws Exception {
        TreeMap<Long, String> latestOrgVerMap = new TreeMap<>();
        // 获得最新的组织机构版本信息,保存在latestOrgVerMap中
        checkShareOrgVers(latestOrgVerMap);

        // Removal runs before change detection and also deletes the removed ids from the in-memory
        // version maps.
        removeDeletedOrgs(latestOrgVerMap);

        Set<Long> changedOrgIds = findChangedOrgs(latestOrgVerMap);

        // while the share index is being built
        boolean shareSearching = ShareContactsIndex.indexing;

        // With no changed org, shared department users are refreshed only when the share index is
        // not being built.
        if (changedOrgIds.isEmpty()) {
            if (shareSearching) {
                return;
            }
            updateSharedDeptUsers();
            return;
        }

        if (!shareSearching) {
            // When the index is not being built, all orgs the user shares are synced too, not only
            // changed ones.
            changedOrgIds.addAll(AppContext.getInstance().getShareContactsManager().getUserSharedOrgIds());
        }
        // 保持version信息为最新的
        ShareVersionStore.instance.saveVersionMap("sharelatestorgvermap", latestOrgVerMap);

        // Main worker.
        CountDownLatch latch = new CountDownLatch(changedOrgIds.size());
        // Copy-on-write because each worker thread adds to it while this thread later reads it.
        CopyOnWriteArrayList<Long> doneOrgIds = new CopyOnWriteArrayList<Long>();

        for (Long orgId : changedOrgIds) {
            new OrgSyncWorker(latch, doneOrgIds, orgId).start();
        }

        // Waits at most 60 seconds; the await result is not checked, and orgs whose workers have
        // not finished by then are treated as failed below.
        latch.await(60L, TimeUnit.SECONDS);

        // When no org succeeded, the stored versions are not copied to the in-memory map and no
        // event is posted.
        if (doneOrgIds.size() == 0) {
            resetSync();
            return;
        }

        // Failed orgs lose their stored version, so the next pull finds them changed again.
        removeFailedOrgs(changedOrgIds, doneOrgIds);

        //相同版本信息
        ShareVersionStore.instance.setShareOrgVersions(ShareVersionStore.instance.loadVersionMap("sharelatestorgvermap"));

        // One-shot timer: the task runs once after 60 seconds and cancels its own timer whether or
        // not it did any work.
        final Timer timer = new Timer();
        syncTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The index builder is closed and the entry fetched again only when no indexing is
                // in progress.
                if (!ShareContactsIndex.indexing) {
                    DebugLog.info("sync_contacts", "start timertask");
                    try {
                        IndexManager.instance.getShareContactsEntry().getBuilder().close();
                        IndexManager.instance.getShareContactsEntry();
                        ShareContactsIndex.indexing = false;
                        PreferenceUtils.getInstance().putBoolean2("shareindextFinishFlag", true);
                        resetSync();
                    } catch (Exception e) {
                        DebugLog.error("sync_contacts", "timertask exception", e);
                    }
                }
                timer.cancel();
            }
        };
        syncTimer = timer;
        syncTimer.schedule(syncTimerTask, 1000L * 60);

        DebugLog.info("sync_contacts", "end pull contacts");
        // Posted once per pull that had at least one successful org.
        EventBus.getDefault().post(new EventShareOrgLoaded());
    }

    /**
     * For each shared org, asks the server for users of its shared departments; a return code of
     * 705 triggers one retry with the same arguments. The cast requires each department list from
     * the manager to be an ArrayList.
     */
    private void updateSharedDeptUsers() {

        Map<Long, List<Long>> userSharedOrgsDepts = AppContext.getInstance().getShareContactsManager().getUserSharedOrgDepts();
        for (Map.Entry<Long, List<Long>> entry : userSharedOrgsDepts.entrySet()) {
            StringHolder outVersion = new StringHolder();
            int returnCode = ContactsClient.get().needShareOrgDeptUsers(entry.getKey(), ApiConfig.clientId, (ArrayList<Long>) entry.getValue(), outVersion);
            if (returnCode == 705) {
                ContactsClient.get().needShareOrgDeptUsers(entry.getKey(), ApiConfig.clientId, (ArrayList<Long>) entry.getValue(), outVersion);
            }
        }
    }

    /**
     * Every changed org that did not report success is dropped from the stored version map.
     */
    private void removeFailedOrgs(Set<Long> changedOrgIds, CopyOnWriteArrayList<Long> doneOrgIds) {
        // Equal sizes mean every changed org reported success, so the stored map is left alone.
        if (doneOrgIds.size() != changedOrgIds.size()) {
            List<Long> failedOrgIds = new ArrayList<Long>();
            for (Long orgId : changedOrgIds) {
                if (doneOrgIds.contains(orgId)) {
                    continue;
                } else {
                    failedOrgIds.add(orgId);
                }
            }
            synchronized (this) {
                // The stored map is reloaded, so versions saved by workers on 705 are kept.
                TreeMap<Long, String> storedMap = ShareVersionStore.instance.loadVersionMap("sharelatestorgvermap");
                storedMap.keySet().removeAll(failedOrgIds);
                ShareVersionStore.instance.saveVersionMap("sharelatestorgvermap", storedMap);
            }
        }
    }


    /**
     * Runs the sync of one org on its own thread. It adds the org id to doneOrgIds only when the
     * server accepts the user request or nothing needs updating.
     */
    class OrgSyncWorker extends Thread {
        private CountDownLatch latch;
        private CopyOnWriteArrayList<Long> doneOrgIds;
        private long orgId;

        public OrgSyncWorker(CountDownLatch latch, CopyOnWriteArrayList<Long> doneOrgIds, long orgId) {
            super();
            this.latch = latch;
            this.doneOrgIds = doneOrgIds;
            this.orgId = orgId;
        }


        @Override
        public void run() {
            try {
                syncOrg();
            } catch (Exception e) {
                DebugLog.error("sync_contacts", "ContactWorker exception=" + e.getMessage(), e);
            } finally {
                // Counting down in finally lets the main wait end even when syncOrg throws.
                latch.countDown();
            }
        }


        /**
         * Order matters: local department versions are read before branches are saved, so
         * comparisons use the previous state.
         */
        private void syncOrg() throws Exception {
            DebugLog.info("sync_contacts", "ContactWorker start orgId=" + orgId);
            OrgBaseInfo baseInfo = fetchOrgBaseInfo(orgId);
            // Returning without adding to doneOrgIds makes this org count as failed.
            if (baseInfo == null) {
                DebugLog.info("sync_contacts", "getOrgInfo error");
                return;
            }
            LongHolder2 outVersion = new LongHolder2();
            ArrayList<DepartmentVo> currentDepartmentVos = new ArrayList<DepartmentVo>();
            // outVersion receives the version the server returns with the department list;
            // finishOrgSync compares it with the stored direct-member version.
            boolean needGet = fetchShareOrgDepts(orgId, currentDepartmentVos, outVersion);
            if (!needGet) {
                DebugLog.info("sync_contacts", "getAllDeptFromNet error");
                return;
            }

            //读取本地保存的各部门version
            Map<Long, Long> userSharedOrgs = getDeptVersions(orgId);
            //移除远端已不存在的本地部门
            removeDeletedDepts(this.orgId, userSharedOrgs, currentDepartmentVos);
            //过滤出新增或版本变化的部门
            ArrayList<DepartmentVo> filterNewDeparts = filterChangedDepts(userSharedOrgs, currentDepartmentVos);
            //保存当前的分支
            saveBranches(baseInfo, currentDepartmentVos);

            // Changed departments are saved again with version -1 after saveBranches has stored
            // them.
            if (!filterNewDeparts.isEmpty()) {
                //保存新的分之
                saveNewBranches(baseInfo, filterNewDeparts);
            }

            finishOrgSync(outVersion, filterNewDeparts);

            DebugLog.info("sync_contacts", "ContactWorker end orgId=" + orgId);
        }

        /**
         * Selects departments with no local version or a different one; for example local {1:3,
         * 2:5} and remote 1 v3, 2 v6, 4 v1 select 2 and 4.
         */
        private ArrayList<DepartmentVo> filterChangedDepts(Map<Long, Long> self, ArrayList<DepartmentVo> remote) {
            ArrayList<DepartmentVo> hitList = new ArrayList<DepartmentVo>();
            for (DepartmentVo d : remote) {
                Long ver = self.get(d.getId());
                if (ver == null || ver != d.getVersion()) {
                    hitList.add(d);
                }
            }
            return hitList;
        }

        private void saveNewBranches(OrgBaseInfo baseInfo, List<DepartmentVo> newDepartLs) {
            if (newDepartLs != null && newDepartLs.size() > 0) {
                List<BranchVo> branchVoList = new ArrayList<>();
                for (DepartmentVo departmentVo : newDepartLs) {
                    BranchVo branchVo = new BranchVo();
                    branchVo.setFromNet(baseInfo, departmentVo);
                    branchVo.version = -1L;
                    branchVoList.add(branchVo);
                }
                AppContext.getInstance().getShareContactsManager().saveDepartments(branchVoList);
            }
        }


        private void saveBranches(OrgBaseInfo baseInfo, List<DepartmentVo> departments) {
            if (departments != null && departments.size() > 0) {
                List<BranchVo> branchVoList = new ArrayList<BranchVo>();
                for (DepartmentVo departmentVo : departments) {
                    BranchVo branchVo = new BranchVo();
                    branchVo.setFromNet(baseInfo, departmentVo);
                    branchVoList.add(branchVo);
                }
                AppContext.getInstance().getShareContactsManager().saveDepartments(branchVoList);
            }
        }


        /**
         * Sends all department ids in one request. Code 0 marks the org done. Code 705 stores the
         * returned version as the org's latest under the service lock, then runs the whole org
         * sync again on this thread.
         */
        private void notifyUpdateDepts(ArrayList<Long> deptIds) throws Exception {

            DebugLog.info("sync_contacts", "updateNotify start orgId=" + orgId);
            StringHolder outVersion = new StringHolder();
            // 现在批量提交所有的部门id列表
            int returnCode = ContactsClient.get().needShareOrgDeptUsers(orgId, ApiConfig.clientId, deptIds,
                    outVersion);

            if (returnCode == 0) {
                doneOrgIds.add(orgId);
            } else {
                DebugLog.info("sync_contacts", "updateNotify error retCode=" + returnCode);

                if (returnCode == 705) {
                    synchronized (ContactsSyncService.this) {
                        TreeMap<Long, String> latestOrgVerMap = ShareVersionStore.instance.loadVersionMap("sharelatestorgvermap");
                        latestOrgVerMap.put(orgId, outVersion.getValue());
                        ShareVersionStore.instance.saveVersionMap("sharelatestorgvermap", latestOrgVerMap);
                    }
                    syncOrg();

                }
            }
        }

        /**
         * Builds the list of department ids whose users must be fetched. Id 0 is added when the
         * stored direct-member version differs; for example stored "12" and outVersion 13 add 0.
         * With outVersion -1 the org's user version is set to "0" instead and 0 is not added. An
         * empty list marks the org done without a server call.
         */
        private void finishOrgSync(LongHolder2 outVersion, ArrayList<DepartmentVo> departments) throws Exception {
            ArrayList<Long> needUpdateDeptIdsArrayList = new ArrayList<Long>();
            String lastDeptVer = (String) ShareVersionStore.instance.getShareCdirectVersionMap().get(this.orgId);

            if (outVersion.getValue() == -1) {
                Map<Long, String> userVersions = ShareVersionStore.instance.getShareOrgUserVersions();
                userVersions.put(this.orgId, "0");
                ShareVersionStore.instance.setShareOrgUserVersions(userVersions);
            } else {
                if (lastDeptVer == null || !lastDeptVer.equals(String.valueOf(outVersion.getValue()))) {
                    // 直属成员版本有修改，也需要更新
                    needUpdateDeptIdsArrayList.add(0l);
                }
            }


            for (DepartmentVo d : departments) {
                needUpdateDeptIdsArrayList.add(d.getId());
            }
            if (!needUpdateDeptIdsArrayList.isEmpty()) {
                notifyUpdateDepts(needUpdateDeptIdsArrayList);
            } else {
                doneOrgIds.add(this.orgId);
            }

        }
    }


    private void resetSync() {
    }

    /**
     * Deletes every org that is known locally but absent from the latest map. If the stored
     * version map is empty, the manager's org ids serve as the local set. The version maps are
     * updated only when the user-version map is non-empty, and the share index is rebuilt after
     * any deletion.
     */
    private void removeDeletedOrgs(TreeMap<Long, String> latestOrgVerMap) throws Exception {
        TreeMap<Long, String> localOrgVerMap = ShareVersionStore.instance.getShareOrgVersions();

        Set<Long> latestOrgSet = latestOrgVerMap.keySet();
        Set<Long> localOrgSet = localOrgVerMap.keySet();
        if (localOrgSet == null || localOrgSet.size() == 0) {
            localOrgSet = new HashSet<Long>(AppContext.getInstance().getShareContactsManager().getOrganizationIds());
        }

        List<Long> removeList = new ArrayList<Long>();

        //计算需要删除的组织id
        for (Long orgId : localOrgSet) {
            if (!latestOrgSet.contains(orgId)) {
                removeList.add(orgId);
            }
        }

        if (removeList.size() > 0) {
            // 删除已删除的org
            AppContext.getInstance().getShareContactsManager().deleteOrganizations(new ArrayList<>(removeList));
            //删除内存中的数据
            Map<Long, String> maps = ShareVersionStore.instance.getShareOrgUserVersions();
            if (maps != null && maps.size() > 0) {
                for (Long id : removeList) {
                    maps.remove(id);
                    localOrgVerMap.remove(id);
                }
                ShareVersionStore.instance.setShareOrgUserVersions(maps);
                ShareVersionStore.instance.setShareOrgVersions(localOrgVerMap);
            }
            IndexManager.instance.getShareContactsEntry().rebuild();
        }
    }

    /**
     * Fills outOrgMaps from the server. Any non-zero code throws, which aborts pullContacts; code
     * 100 first resets the connection pool and sends a heartbeat.
     */
    private void checkShareOrgVers(TreeMap<Long, String> outOrgMaps) throws Exception {
        int returnCode = ContactsClient.get().getShareOrgVers(ApiConfig.clientId, outOrgMaps);
        if (returnCode != 0) {
            if (returnCode == 100) {
                ConnectionPool.getInstance().reset();
                AccountManager2.getInstance().sendHeartbeat();
            } else {
                resetSync();
            }
            DebugLog.info("sync_contacts", "checkNew retCode=" + returnCode);
            throw new Exception("checkNew retCode=" + returnCode);
        }
    }

    /**
     * Orgs with an empty latest version are ignored; for example local {7:"3"} and latest {7:"4",
     * 8:"1", 9:""} give {7, 8}.
     */
    private Set<Long> findChangedOrgs(TreeMap<Long, String> latestOrgVerMap) {
        Set<Long> changedOrgIds = new HashSet<Long>();
        TreeMap<Long, String> localOrgVerMap = ShareVersionStore.instance.getShareOrgVersions();
        for (Map.Entry<Long, String> e : latestOrgVerMap.entrySet()) {
            if (!TextUtils.isEmpty(e.getValue())) {
                if (!e.getValue().equals(localOrgVerMap.get(e.getKey()))) {
                    // 比较组织集团id和版本，如果不一致，则把需要更新的组织集团id加入列表
                    changedOrgIds.add(e.getKey());
                }
            }
        }

        return changedOrgIds;
    }

    private Map<Long, Long> getDeptVersions(long orgId) {
        //查询orgid 部门的shareorg列表
        return AppContext.getInstance().getShareContactsManager().getDepartmentVersions(orgId);
    }

    /**
     * Deletes departments, with their users, that are stored locally but absent from the server
     * list; nothing happens when no local versions exist.
     */
    private void removeDeletedDepts(Long orgId, Map<Long, Long> localDeptVersions, ArrayList<DepartmentVo> remoteDepartments) {
        if (!localDeptVersions.isEmpty()) {
            //找出需要删除的id
            Set<Long> localIntgers = localDeptVersions.keySet();
            Set<Long> remoteIntgers = new HashSet<Long>();
            for (DepartmentVo d : remoteDepartments) {
                remoteIntgers.add(d.getId());
            }
            List<Long> toRemove = new ArrayList<Long>();
            for (Long i : localIntgers) {
                if (!remoteIntgers.contains(i)) {
                    // this branch removed
                    toRemove.add(i);
                }
            }
            if (!toRemove.isEmpty()) {
                AppContext.getInstance().getShareContactsManager().deleteDepartmentsAndUsers(orgId, toRemove);
            }
        }
    }

    /**
     * Returns true only for return code 0; outDepartmentVos and longHolder are filled by the
     * client call.
     */
    private boolean fetchShareOrgDepts(long orgId, ArrayList<DepartmentVo> outDepartmentVos, LongHolder2 longHolder) {
        int returnCode = ContactsClient.get().getShareOrgDepts(orgId, ApiConfig.clientId, outDepartmentVos, longHolder);
        if (returnCode != 0) {
            return false;
        }
        return true;
    }

    /**
     * On success the base info is also saved as a ShareOrganization before being returned;
     * otherwise returns null.
     */
    private OrgBaseInfo fetchOrgBaseInfo(long orgId) {
        OrgBaseInfo orgBaseInfo = new OrgBaseInfo();
        int returnCode = ContactsClient.get().getOrgBaseInfo(orgId, orgBaseInfo);
        if (returnCode == 0) {
            saveOrgBaseInfo(orgBaseInfo);
            return orgBaseInfo;
        }
        return null;
    }

    private void saveOrgBaseInfo(OrgBaseInfo orgBaseInfo) {
        ShareOrganization org = new OrganizationVo().setFromNetForOrgBaseInfo(orgBaseInfo);
        AppContext.getInstance().getShareContactsManager().saveOrganization(org);
    }

    @Override
    public Observable<EventQueryOrgItems> queryOrgItems(long orgId, long curDeptId) {
        // Work is deferred until subscription and runs on the subscriber's thread.
        return Observable.create(emitter -> queryOrgItems(orgId, curDeptId, emitter));
    }

    /**
     * Emits one event with the users and child departments of curDeptId in orgId, then completes.
     */
    private static void queryOrgItems(long orgId, long curDeptId, ObservableEmitter emitter) throws Exception {
        List<UserVo> userVoList = AppContext.getInstance().getShareContactsManager().getUsersInDepartment(orgId, curDeptId);
        List<BranchVo> branchList = AppContext.getInstance().getShareContactsManager().getChildDepartments(orgId, curDeptId);

        EventQueryOrgItems eventQueryOrgItems = new EventQueryOrgItems();
        eventQueryOrgItems.departmentId = curDeptId;
        eventQueryOrgItems.branchVoList = branchList;
        eventQueryOrgItems.userVoList = userVoList;

        emitter.onNext(eventQueryOrgItems);
        emitter.onComplete();
    }

    @Override
    public Observable<Long> getUserCount(long orgId, boolean isShare) {
        // Emits one count from the shared or own contacts store, then completes.
        return Observable.create(emitter -> queryOrgState(orgId, isShare, emitter));
    }

    private static void queryOrgState(long orgId, boolean isShare, ObservableEmitter emitter) throws Exception {
        // The org's stored members, each counted once, from the shared or the own store.
        Long version = isShare ? AppContext.getInstance().getShareContactsManager().countUsers(orgId, true)
                : AppContext.getInstance().getContactsDbManager().countUsers(orgId, true);
        emitter.onNext(version);
        emitter.onComplete();
    }
}
