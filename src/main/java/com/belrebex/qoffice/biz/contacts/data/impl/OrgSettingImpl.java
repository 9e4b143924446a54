/*
 * Holds per-organization configuration in a TreeMap keyed by org id and answers whether a phone
 * number falls under an org's hide-mobile department rule. The map is loaded from the JSON stored
 * under org_setting_map when the object is built, and cacheOrgConfs can replace it. sync fetches
 * each account org's configuration and stores it through AccountManager2 rather than in this map.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;
import com.zendarel.contacts.OrgConfService;
import com.zendarel.repo.RepoProvider;
import com.belrebex.component.AppContext;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.protocol.contacts.OrgConfVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class OrgSettingImpl implements OrgConfService {

    /**
     * Stays null when stored JSON exists but parses to null. checkConf treats that the same as
     * having no configuration.
     */
    private TreeMap<Long, OrgConfVo> orgConfMap = null;

    public OrgSettingImpl() {
        loadOrgSettings();
    }

    @Override
    public void cacheOrgConfs(TreeMap<Long, OrgConfVo> orgConfMap) {
        this.orgConfMap = orgConfMap;
    }

    @Override
    public io.reactivex.Completable sync() {
        // concatMap fetches the orgs one at a time, in getOrgIds order. onErrorResumeNext swallows
        // a failing org, so the rest still run and the Completable still completes.
        return io.reactivex.Observable.fromIterable(AccountManager2.getInstance().getOrgIds())
                .concatMap(orgId -> RepoProvider.getInstance().getContactGroupRepo().getOrgConf(orgId)
                        .doOnNext(vo -> AccountManager2.getInstance().putOrgSetting(orgId, vo))
                        .onErrorResumeNext(io.reactivex.Observable.<OrgConfVo>empty()))
                .ignoreElements()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private void loadOrgSettings() {
        String orgConfString = PreferenceUtils.getInstance().getString("org_setting_map");
        if (!TextUtils.isEmpty(orgConfString)) {
            TreeMap<Long, OrgConfVo> orgConfs = JsonUtils.fromJson(
                    orgConfString, new TypeToken<TreeMap<Long, OrgConfVo>>() {
                    }.getType());
            if (orgConfs != null) {
                orgConfMap = orgConfs;
            }
        } else {
            orgConfMap = new TreeMap<>();
        }
    }

    @Override
    public boolean checkConf(long tag, String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        if (number.equals(AccountManager2.getInstance().getUserId())) {
            return false;
        }
        long mobile;
        try {
            mobile = Long.valueOf(number);
        } catch (Exception e) {
            return false;
        }
        List<UserVo> userVos = AppContext.getInstance().getContactsDbManager().getUserVosWithBranchNames(tag, mobile);
        if (CollectionUtils.isNotEmpty(userVos)) {
            OrgConfVo orgConfVo = orgConfMap != null ? orgConfMap.get(tag) : null;
            for (UserVo userVo : userVos) {
                if (orgConfMap == null || orgConfVo == null) {
                    continue;
                }

                ArrayList<Long> deptIds = orgConfVo.getHideMobileDepts();
                if (CollectionUtils.isNotEmpty(deptIds)) {
                    for (long dept : deptIds) {
                        if (dept == 0) {
                            return true;
                        }
                        for (long d : userVo.departmentIds) {
                            if (dept == d) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
