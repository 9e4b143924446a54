/*
 * Caches the signed-in account's organization ids, org names, organization list and
 * org-with-branch list in one lazily created shared instance. The two id lists are stored in the
 * preference cache as comma-joined strings under "real_orgids" and "all_orgids" and are read back
 * when the instance is built. The organization lists are fetched from the app's org manager.
 * setOrgIds rebuilds both id lists and makes sure the account's current org id is one of them.
 * clear empties memory and the stored strings and drops the instance, so the next getInstance
 * builds a new one from scratch.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.google.common.base.Joiner;
import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrgCacheManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile OrgCacheManager instance;

    /**
     * Maps org id to name; loadOrgList fills it and only removeOrg and clear take entries out.
     */
    private Map<Long, String> orgNames = Collections.synchronizedMap(new HashMap<>());
    /**
     * "Real" ids are exactly the first argument of setOrgIds; allOrgIds holds those plus the keys
     * of the edu org version map. Copy-on-write lets readers iterate while setOrgIds or removeOrg
     * change the lists.
     */
    private CopyOnWriteArrayList<Long> realOrgIds = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<Long> allOrgIds = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OrganizationVo> orgList = new CopyOnWriteArrayList<>();
    /**
     * A read-only wrapper, not a copy, so callers holding it see every later change to orgList.
     */
    private List<OrganizationVo> orgListView = Collections.unmodifiableList(orgList);
    private CopyOnWriteArrayList<OrgAndBranchVO> orgBranchList = new CopyOnWriteArrayList<>();
    private List<OrgAndBranchVO> orgBranchListView = Collections.unmodifiableList(orgBranchList);

    /**
     * Ids come from preferences first, then both object lists are fetched from the org manager,
     * all on the thread that first calls getInstance.
     */
    private OrgCacheManager() {
        loadOrgIds();
        reload();
    }

    /**
     * 获取所有实际组织id
     */
    public List<Long> getRealOrgIds() {
        // Returns a fresh copy, so callers may change it without touching the cache; it is empty,
        // never null, when nothing is cached.
        List<Long> orgIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(realOrgIds)) {
            orgIds.addAll(realOrgIds);
        }
        return orgIds;
    }

    public String getOrgName(long orgCode) {
        // An org with no cached name gives "" rather than null.
        return orgNames.get(orgCode) == null ? "" : orgNames.get(orgCode);
    }

    /**
     * 获取全部组织id
     */
    public List<Long> getAllOrgIds() {
        List<Long> orgIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(allOrgIds)) {
            orgIds.addAll(allOrgIds);
        }
        return orgIds;
    }

    public List<OrganizationVo> getOrgList() {
        // An empty cache triggers a refetch, so if the org manager returns nothing it is asked
        // again on every call.
        if (CollectionUtils.isEmpty(orgList)) {
            loadOrgList();
        }
        return orgListView;
    }

    public List<OrgAndBranchVO> getOrgBranchList() {
        if (CollectionUtils.isEmpty(orgBranchList)) {
            loadOrgBranchList();
        }
        return orgBranchListView;
    }

    private void loadOrgIds() {
        String realOrgIdsStr = PreferenceUtils.getCache().readString("real_orgids");
        if (!TextUtils.isEmpty(realOrgIdsStr)) {
            // Parses "3,7,3" to [3, 7], because the contains check drops repeats; a piece that is
            // not a number makes Long.parseLong throw.
            String[] realOrgIdsArray = realOrgIdsStr.split(",");
            for (String orgId : realOrgIdsArray) {
                long id = Long.parseLong(orgId);
                if (!realOrgIds.contains(id)) {
                    realOrgIds.add(id);
                }
            }
        }

        String orgIdsStr = PreferenceUtils.getCache().readString("all_orgids");
        if (!TextUtils.isEmpty(orgIdsStr)) {
            String[] orgIdsArray = orgIdsStr.split(",");
            for (String orgId : orgIdsArray) {
                long id = Long.parseLong(orgId);
                if (!allOrgIds.contains(id)) {
                    allOrgIds.add(id);
                }
            }
        }
    }

    public void setOrgIds(List<Long> realOrgProx, TreeMap<Long, Long> mEduOrgVersion) {
        realOrgIds.clear();
        allOrgIds.clear();
        // Real ids come first in allOrgIds, followed by the edu version keys in ascending key
        // order, since that map is a TreeMap.
        if (!CollectionUtils.isEmpty(realOrgProx)) {
            realOrgIds.addAll(realOrgProx);
            allOrgIds.addAll(realOrgProx);
        }

        // A null argument falls back to the version map cached in VersionCache.
        if (mEduOrgVersion == null) {
            mEduOrgVersion = VersionCache.getInstance().getEduOrgVersion();
        }

        if (mEduOrgVersion != null) {
            allOrgIds.addAll(mEduOrgVersion.keySet());
        }

        long currentOrgId = AccountManager2.getInstance().findCurrentOrgId();
        // If the current org is no longer listed, it moves to the first real id, else the first id
        // of any kind, else 0. Example: no real ids, edu keys {5, 9}, current 4 → current becomes
        // 5.
        if (!allOrgIds.contains(currentOrgId)) {
            long defaultOrgId = 0;
            if (realOrgIds.size() > 0) {
                defaultOrgId = realOrgIds.get(0);
            } else if (allOrgIds.size() > 0) {
                defaultOrgId = allOrgIds.get(0);
            }

            AccountManager2.getInstance().setCurrentOrgId(defaultOrgId);
        }

        // Persisting both lists lets the next construction restore them through loadOrgIds.
        PreferenceUtils.getCache().putString2("all_orgids", Joiner.on(",").join(allOrgIds));
        PreferenceUtils.getCache().putString2("real_orgids", Joiner.on(",").join(realOrgIds));
    }

    public void reload() {
        loadOrgList();
        loadOrgBranchList();
    }

    public void removeOrg(long orgId) {
        // orgId is a long, which cannot be passed as an int index, so it is boxed and the Long
        // value is removed rather than a position.
        realOrgIds.remove(orgId);
        allOrgIds.remove(orgId);

        PreferenceUtils.getCache().putString2("real_orgids", Joiner.on(",").join(realOrgIds));
        PreferenceUtils.getCache().putString2("all_orgids", Joiner.on(",").join(allOrgIds));

        if (CollectionUtils.isNotEmpty(orgList)){
            // The iteration runs over a snapshot of the copy-on-write list, so removing entries
            // inside the loop does not throw.
            for (OrganizationVo org : orgList){
                if (org.id == orgId){
                    orgList.remove(org);
                    orgNames.remove(org.id);
                }
            }
        }

        if (CollectionUtils.isNotEmpty(orgBranchList)){
            for (OrgAndBranchVO orgAndBranch : orgBranchList){
                if (orgAndBranch.organizationVo.getId() == orgId){
                    orgBranchList.remove(orgAndBranch);
                }
            }
        }
    }

    public void clear() {
        realOrgIds.clear();
        allOrgIds.clear();
        orgList.clear();
        orgNames.clear();
        orgBranchList.clear();
        // Any caller still holding the old reference keeps an emptied object, while getInstance
        // builds a new one from the now-empty preferences.
        instance = null;
        PreferenceUtils.getCache().putString2("real_orgids", "");
        PreferenceUtils.getCache().putString2("all_orgids", "");
    }

    private void loadOrgList() {
        List<OrganizationVo> orgs = fetchOrgList();
        // orgNames is not cleared here, so names of orgs that are no longer returned still resolve
        // through getOrgName.
        orgList.clear();
        if (CollectionUtils.isNotEmpty(orgs)) {
            for (OrganizationVo org : orgs) {
                orgNames.put(org.id, org.name);
                orgList.add(org);
            }
        }
    }

    public void loadOrgBranchList() {
        List<OrgAndBranchVO> vos = fetchOrgBranchList();
        orgBranchList.clear();
        if (CollectionUtils.isNotEmpty(vos)) {
            orgBranchList.addAll(vos);
        }
        // Views handed out earlier wrap the same list, so they show the new contents as well.
        orgBranchListView = Collections.unmodifiableList(orgBranchList);
    }

    private List<OrganizationVo> fetchOrgList() {
        return AppContext.getInstance()
                .getOrgManager()
                .getAllOrganizations();
    }

    private List<OrgAndBranchVO> fetchOrgBranchList() {
        String userId = AccountManager2.getInstance().getUserId();
        // Without a user id this returns null and loadOrgBranchList leaves the list empty; an id
        // that is not numeric makes Long.valueOf throw.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return AppContext.getInstance()
                .getOrgManager()
                .getOrgAndBranches(Long.valueOf(userId));
    }

    public static OrgCacheManager getInstance() {
        if (instance == null) {
            synchronized (OrgCacheManager.class) {
                if (instance == null) {
                    instance = new OrgCacheManager();
                }
            }
        }
        return instance;
    }
}
