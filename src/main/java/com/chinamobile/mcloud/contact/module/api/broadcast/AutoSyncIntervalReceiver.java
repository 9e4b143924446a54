package com.chinamobile.mcloud.contact.module.api.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.icloud.im.sync.interval.ContactSyncService;

/**
 * The alarm of the automatic contact sync ("com.chinamobile.mcloud.contacts.im.ACTION_SYNC_ALARM"):
 * runs the sync the contact-sync library keeps switched on.
 */
public class AutoSyncIntervalReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, ContactSyncService.class));
    }
}
