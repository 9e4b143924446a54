/*
 * Stand-in for the outside contact-sync library (com.chinamobile.icloud.im.sync, no registry serves
 * it): the service that runs the automatic sync. Started, it runs the sync that
 * ContactSyncManager.setEnableAutoSync switched on, with the session saved by saveAuth, and stops.
 */
package com.chinamobile.icloud.im.sync.interval;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

public class ContactSyncService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ContactSyncManager.SyncAction action = ContactSyncManager.autoSyncAction(this);
        Auth auth = ContactSyncManager.savedAuth(this);
        if (ContactSyncManager.getEnableAutoSync(this) && action != null && auth != null) {
            ContactSyncManager.init(getApplicationContext());
            ContactSyncManager.getInstance().startSyncTask(auth, action);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
