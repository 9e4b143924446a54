/*
 * Caches work-page data in preferences per organization and builds the request object sent with
 * work-page calls. Getters and savers share keys made of a prefix plus an org id, and each saver
 * also raises a shared "current_version_code" marker to at least 104. createRequestVo reads the
 * cached home-work data through getHomeWorkVersion, so a cached version is reported only once some
 * save has raised that marker and while the cached data holds cards. Setting a cached version to
 * zero makes the next request carry zero.
 */
package com.belrebex.qoffice.biz.work.util;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.protocol.contacts.UserOrgRoleInfo;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.WorkATO;
import com.belrebex.qoffice.biz.work.model.HomeWorkVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.WorkVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.zendarel.account.AccountManager2;
import com.zendarel.util.CollectionUtils;
import com.belrebex.uban.ApiConfig;

public class WorkCache {

    /**
     * Only the value 2 changes behaviour: createRequestVo then adds role 4 for a user holding role
     * 1. With the default 3, roles are sent as stored.
     */
    public static int adminRoleMode = 3;

    /**
     * App ids 10, 14, 15, 16 and 17, queried by isFixedApp.
     */
    public static final Set<Long> fixedAppIds = new HashSet<Long>() {{
        add(10L);
        add(14L);
        add(15L);
        add(16L);
        add(17L);
    }};

    public static HRequestVo createRequestVo() {
        HRequestVo requestVo = new HRequestVo();
        AccountManager2 am = AccountManager2.getInstance();
        requestVo.setOrgId(am.findCurrentOrgId());
        requestVo.setUid(am.getUserId());
        requestVo.setMoible(am.getPhone());
        requestVo.setApiVer(16);
        requestVo.setHwToken(am.getHwToken());
        requestVo.setEcids(am.getEcCodes());
        requestVo.setOs("android");
        requestVo.setOrgType(ApiConfig.orgType);
        requestVo.setLanguage("zh_CN");
        requestVo.setAppVersion("1.0.4");
        // Sends the cached home-work version, which is 0 when nothing usable is cached (see
        // getHomeWorkVersion).
        requestVo.setHpVer(getHomeWorkVersion());
        Map<Long, UserOrgRoleInfo> roleMap = AccountManager2.getInstance().getUserOrgRoleMap();
        if (roleMap != null) {
            // Roles are looked up for the org id just placed on the request, so a missing entry or
            // an empty role list leaves roleIds unset.
            UserOrgRoleInfo info = roleMap.get(requestVo.getOrgId());
            if (info != null && !CollectionUtils.isEmpty(info.getRoles())) {
                // In admin role mode 2, role 1 is also granted role 4
                if (info.getRoles().contains(1) && adminRoleMode == 2) {
                    // Adds to the list held in the account's role map itself, so later readers of
                    // that map see role 4 too.
                    info.getRoles().add(4);
                }
                requestVo.setRoleIds(info.getRoles());
            }
        }
        return requestVo;
    }

    public static WorkVo getWorkVo() {
        long orgId = AccountManager2.getInstance().findCurrentOrgId();
        // The key is the prefix plus the current org id, so org 42 reads "work_data_vo42".
        return (WorkVo) PreferenceUtils.getInstance().getObject("work_data_vo" + orgId, WorkVo.class);
    }

    public static HomeWorkVo getHomeWorkVo() {
        long orgId = AccountManager2.getInstance().findCurrentOrgId();
        return (HomeWorkVo) PreferenceUtils.getInstance().getObject("home_work_vo" + orgId, HomeWorkVo.class);
    }

    public static List<String> getTagNewAppIds() {
        HomeWorkVo localVo = getHomeWorkVo();
        if (localVo != null && localVo.getTagNewAppIds() != null) {
            return localVo.getTagNewAppIds();
        }
        // Never returns null; callers get an empty list when nothing is cached.
        return new ArrayList<>();
    }


    public static void clearHomeWorkVersion() {
        HomeWorkVo localVo = getHomeWorkVo();
        if (localVo != null) {
            // A zero version makes the next createRequestVo send hpVer 0.
            localVo.setVersion(0L);
            long orgId = AccountManager2.getInstance().findCurrentOrgId();
            saveHomeWorkVo(localVo, orgId);
        }
    }


    public static void saveWorkVo(WorkVo app) {
        long orgId = AccountManager2.getInstance().findCurrentOrgId();
        PreferenceUtils.getInstance().putObject("work_data_vo" + orgId, app);
        // Raises the marker only when it is below 104, so a higher stored value is left alone;
        // getHomeWorkVersion checks it.
        if (PreferenceUtils.getCommonInstance().getInt("current_version_code", 0) < 104) {
            PreferenceUtils.getCommonInstance().putInt("current_version_code", 104);
        }
    }

    /**
     * Unlike saveWorkVo, the caller passes the org id, so data can be stored under an org other
     * than the current one.
     */
    public static void saveHomeWorkVo(HomeWorkVo app, long orgId) {
        PreferenceUtils.getInstance().putObject("home_work_vo" + orgId, app);
        if (PreferenceUtils.getCommonInstance().getInt("current_version_code", 0) < 104) {
            PreferenceUtils.getCommonInstance().putInt("current_version_code", 104);
        }
    }

    public static void saveExpandStatus(boolean isExpand, long id) {
        // Uses getCurrentOrgId rather than findCurrentOrgId. For org 5 and id 7 the key is
        // "work_expand_status_5_7".
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        PreferenceUtils.getInstance().putBoolean("work_expand_status_" + orgId + "_" + id, isExpand);
    }

    public static boolean getExpandStatus(long id) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        // Defaults to expanded when no flag was saved for this org and id.
        return PreferenceUtils.getInstance().getBooleanOrDefault("work_expand_status_" + orgId + "_" + id, true);
    }

    private static long getHomeWorkVersion() {
        HomeWorkVo app = getHomeWorkVo();
        // A cache with no cards counts as no cache, so the request carries version 0.
        if (app == null || app.getCards() == null || app.getCards().size() == 0) {
            return 0L;
        }
        // While the marker is below 104, the cached version is ignored and 0 is sent.
        if (PreferenceUtils.getCommonInstance().getInt("current_version_code", 0) < 104) {
            return 0L;
        } else {
            return app.getVersion();
        }
    }

    public static boolean isFixedApp(long appId) {
        return fixedAppIds.contains(appId);
    }

    public static boolean isSpecialShortcut(Shortcut shortcut) {
        // Matches only when the app id string and type 1 both agree; a null shortcut gives false.
        return shortcut != null && "90368174".equals(shortcut.getAppId()) && 1 == shortcut.getType();
    }

    public static boolean hasLocalCards() {
        // True when CollectionUtils reports the account's org id list as empty.
        return CollectionUtils.isEmpty(AccountManager2.getInstance().getOrgIds());
    }

    public static WorkATO getWorkATO() {
        long orgId = AccountManager2.getInstance().findCurrentOrgId();
        return (WorkATO) PreferenceUtils.getInstance().getObject("message_work_vo" + orgId, WorkATO.class);
    }

    /**
     * Follows the same marker rule as saveHomeWorkVo, under the "message_work_vo" prefix.
     */
    public static void saveWorkATO(WorkATO app, long orgId) {
        PreferenceUtils.getInstance().putObject("message_work_vo" + orgId, app);
        if (PreferenceUtils.getCommonInstance().getInt("current_version_code", 0) < 104) {
            PreferenceUtils.getCommonInstance().putInt("current_version_code", 104);
        }
    }

    public static void clearWorkATOVersion() {
        WorkATO localVo = getWorkATO();
        if (localVo != null) {
            // Stores the data again with version 0 under the current org, keeping the rest of it.
            localVo.setVersion(0L);
            long orgId = AccountManager2.getInstance().findCurrentOrgId();
            saveWorkATO(localVo, orgId);
        }
    }

}
