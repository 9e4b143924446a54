package com.zendarel.reddot;

import android.view.View;

import com.zendarel.appcenter.AppCenterManager;

/**
 * The red dot of an app in the service tab's lists: shown while the app has a "new" or "hot" mark the
 * user has not yet seen by opening the app (AppCenterManager keeps what was seen).
 */
public class RedDotHelper {
    private final AppCenterManager appCenterManager = new AppCenterManager();

    public void bindDot(String uniqueId, boolean isNew, boolean isHot, View dotView) {
        boolean show = (isNew && appCenterManager.canShowNew(uniqueId)) || (isHot && appCenterManager.canShowHot(uniqueId));
        dotView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The user opened the app: its marks are seen and the dot goes. */
    public void markRead(String uniqueId, boolean isNew, boolean isHot, View dotView) {
        appCenterManager.markRead(uniqueId, isNew, isHot);
        dotView.setVisibility(View.GONE);
    }
}
