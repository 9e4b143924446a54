package com.zendarel.appcenter;

import com.belrebex.base.core.utils.PreferenceUtils;

/**
 * Whether an app's "new" and "hot" marks may still show: a mark shows until the user opened the app
 * while it had the mark (RedDotHelper.markRead records that in the user's preferences).
 */
public class AppCenterManager {
    static final String NEW_READ = "app_new_read_";
    static final String HOT_READ = "app_hot_read_";

    public boolean canShowNew(String appId) {
        return !PreferenceUtils.getInstance().getBooleanOrDefault(NEW_READ + appId, false);
    }

    public boolean canShowHot(String appId) {
        return !PreferenceUtils.getInstance().getBooleanOrDefault(HOT_READ + appId, false);
    }

    /** Records that the user opened the app while it had its marks. */
    public void markRead(String appId, boolean isNew, boolean isHot) {
        if (isNew) {
            PreferenceUtils.getInstance().putBoolean2(NEW_READ + appId, true);
        }
        if (isHot) {
            PreferenceUtils.getInstance().putBoolean2(HOT_READ + appId, true);
        }
    }
}
