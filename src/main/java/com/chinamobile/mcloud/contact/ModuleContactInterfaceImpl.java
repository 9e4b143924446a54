package com.chinamobile.mcloud.contact;

import android.content.Context;

import com.chinamobile.mcloud.common.dispatch.module.ModuleContactInterface;
import com.chinamobile.mcloud.common.module.api.ContactCountCallback;
import com.chinamobile.mcloud.contact.module.api.ContactFacade;
import com.chinamobile.mcloud.contact.module.net.NetUtils;

/**
 * The contact backup module's entry for the other modules (ModuleDispatcher makes it by name).
 */
public class ModuleContactInterfaceImpl implements ModuleContactInterface {
    /** The device's and the cloud's contact counts and how many are not backed up, on the main thread. */
    @Override
    public void getContactNoBackupCount(Context context, ContactCountCallback callback) {
        ContactFacade.getInstance(context).compareContactCounts(callback);
    }

    @Override
    public void release(Context context) {
        NetUtils.setLoggedIn(context, false);
    }
}
