package com.chinamobile.mcloud.contact.module.net.core;

import com.chinamobile.mcloud.contact.module.net.ContactSyncHelper;

/**
 * The automatic and the interval contact sync of the signed-in account, through the sync helper
 * (which must be registered: ContactSyncHelper.ensureRegistered).
 */
public class IntervalSyncManager {
    private static final IntervalSyncManager INSTANCE = new IntervalSyncManager();

    public static IntervalSyncManager getInstance() {
        return INSTANCE;
    }

    public void setAutoSync(boolean enable) {
        if (ContactSyncHelper.getInstance() != null) {
            ContactSyncHelper.getInstance().setAutoSync(enable);
        }
    }

    public void stopInterval() {
        if (ContactSyncHelper.getInstance() != null) {
            ContactSyncHelper.getInstance().stopInterval();
        }
    }
}
