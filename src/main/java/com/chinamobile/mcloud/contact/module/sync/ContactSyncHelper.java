package com.chinamobile.mcloud.contact.module.sync;

import android.content.Context;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;

/**
 * The automatic contact sync's switch: at the contact cloud (syncContacts) and on the device
 * (startSync, through the sync helper of module.net).
 */
public class ContactSyncHelper {
    /** Switches the account's automatic sync at the cloud; the cloud's answer, or null. */
    public static String syncContacts(Context context, Auth auth, boolean enable) {
        ContactManager.init(context);
        return ContactManager.getInstance().setAutoSync(auth, enable);
    }

    /** Starts the automatic sync of the device's contacts. */
    public static void startSync(Context context) {
        com.chinamobile.mcloud.contact.module.net.ContactSyncHelper.ensureRegistered(context);
        com.chinamobile.mcloud.contact.module.net.ContactSyncHelper.getInstance().setAutoSync(true);
    }
}
