/*
 * Passes every event of the contact-sync library's listener, unchanged, to the shared
 * ContactSyncHelper, so a sync started by mode is reported the same way as those the helper starts
 * itself. The one order it needs comes in the constructor: the helper is registered before its
 * instance is taken. After that, no event handling depends on state of its own.
 */
package com.chinamobile.mcloud.contact.module.api.callback;

import android.content.Context;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.mcloud.contact.module.net.ContactSyncHelper;

import java.util.List;

/**
 * Hears a sync started by mode (ContactFacade.startSyncByMode) and hands its news on as
 * ContactSyncHelper does for the syncs it starts. backupStatus: the mode the sync was started with.
 */
public class ContactSyncCallback implements ContactSyncManager.ContactSyncListener {
    private final int backupStatus;

    private final ContactSyncHelper helper;

    public ContactSyncCallback(Context context, int backupStatus) {
        this.backupStatus = backupStatus;
        // Comes before getInstance so that the helper every event below goes to is the registered
        // one; keep this order.
        ContactSyncHelper.ensureRegistered(context);
        helper = ContactSyncHelper.getInstance();
    }

    @Override
    public void onAuthSession(Auth auth, boolean success) {
        // Sign-in outcomes go to the helper as they are, like every event below, so all sync news
        // follows one path.
        helper.onAuthSession(auth, success);
    }

    @Override
    public void onExecuting(Auth auth, ContactSyncManager.SyncAction action) {
        helper.onExecuting(auth, action);
    }

    @Override
    public void onSync(Auth auth, ContactSyncManager.SyncAction action, boolean success) {
        helper.onSync(auth, action, success);
    }

    @Override
    public void onThrowException(Auth auth, ContactSyncManager.SyncAction action, Exception e) {
        helper.onThrowException(auth, action, e);
    }

    @Override
    public void onHttpResponeText(String result, String raw) {
        helper.onHttpResponeText(result, raw);
    }

    @Override
    public void onRunning() {
        helper.onRunning();
    }

    @Override
    public void onPreExecuteAuthSession(Auth auth) {
        helper.onPreExecuteAuthSession(auth);
    }

    @Override
    public void onProgress(Auth auth, ContactSyncManager.ContactAction action, int done, int total) {
        // done and total stay raw counts here; the helper decides how to turn them into progress.
        helper.onProgress(auth, action, done, total);
    }

    @Override
    public void onSyncFailData(List list) {
        // The list of failed items is passed on without being looked at.
        helper.onSyncFailData(list);
    }

    @Override
    public boolean isContactCanReadAndWrite() {
        // The library's question, whether contacts may be read and written, is also answered by
        // the helper, so that check lives in one place.
        return helper.isContactCanReadAndWrite();
    }
}
