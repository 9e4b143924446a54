package com.zendarel.locale;

import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The work apps the current organisation offers (RepoProvider.getLocaleRepo()): saved each time the work tab's home
 * data comes in (from the server or the cache), dropped when the user switches organisation (reset) and at logout
 * (clear). An app is enabled while the organisation offers it. The unread counts the apps announce (a web app's red
 * dot, the work circle's new posts) go on the saved app.
 */
public class LocaleRepository {
    private final Map<String, AppInfoVo> apps = new LinkedHashMap<>();

    /** Replaces the saved apps with these; an app saved before keeps its unread count. */
    public synchronized void saveAppInfos(List<AppInfoVo> appInfos) {
        Map<String, AppInfoVo> saved = new LinkedHashMap<>(apps);
        apps.clear();
        if (appInfos == null) {
            return;
        }
        for (AppInfoVo appInfo : appInfos) {
            if (appInfo != null && appInfo.getAppId() != null) {
                if (saved.containsKey(appInfo.getAppId())) {
                    appInfo.setMsgCount(saved.get(appInfo.getAppId()).getMsgCount());
                }
                apps.put(appInfo.getAppId(), appInfo);
            }
        }
    }

    public synchronized boolean isEnabled(String appId) {
        return apps.containsKey(appId);
    }

    /**
     * The app announces count unread items in the organisation orgId; with show false its dot goes (count 0). A saved
     * app of another organisation (its orgId set and different) keeps its count.
     */
    public synchronized void update(String appId, long orgId, int count, boolean show) {
        AppInfoVo appInfo = apps.get(appId);
        if (appInfo != null && (appInfo.getOrgId() == 0 || appInfo.getOrgId() == orgId)) {
            appInfo.setMsgCount(show ? count : 0);
        }
    }

    /** The app announced unread items in the organisation orgId (its red dot shows). */
    public synchronized boolean hasDot(String appId, long orgId) {
        AppInfoVo appInfo = apps.get(appId);
        return appInfo != null && (appInfo.getOrgId() == 0 || appInfo.getOrgId() == orgId) && appInfo.getMsgCount() > 0;
    }

    /** The organisation changes: its apps come with its home data. */
    public synchronized void reset() {
        apps.clear();
    }

    public synchronized void clear() {
        apps.clear();
    }
}
