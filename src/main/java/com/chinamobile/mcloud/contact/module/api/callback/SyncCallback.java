/*
 * Turns the sync service's callbacks into ContactEvent and McsError news for
 * ContactEventDispatcher. Every post goes through a main-looper Handler, so listeners run on the
 * main thread whatever thread calls in. The counts text from httpResponseText is kept in
 * pendingResult and parsed only when onSync reports success, so it must arrive before the sync
 * ends. Failed syncs, thrown exceptions, delivery errors and failed sign-ins each post an error,
 * while the remaining hooks do nothing.
 */
package com.chinamobile.mcloud.contact.module.api.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.mcloud.contact.model.ContactEvent;
import com.chinamobile.mcloud.contact.module.api.event.ContactEventDispatcher;
import com.chinamobile.mcloud.contact.module.net.ContactSyncHelper;
import com.huawei.mcs.base.constant.McsError;

/**
 * The session of the contact sync (the same Auth ContactSyncHelper builds from the kept sign-in)
 * and the listener of the contacts app's sync service (ContactSyncClient): its news go to the
 * screens through ContactEventDispatcher, on the main thread.
 */
public class SyncCallback {
    /**
     * The application context, so this object holds on to no activity.
     */
    private final Context context;

    /**
     * Posting to the main looper queues each Runnable onto the main thread, whichever thread the
     * service calls from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only the most recent counts text is kept; each httpResponseText call overwrites it.
     */
    private String pendingResult;

    public SyncCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    public Auth getAuth() {
        // The same order as in ContactSyncCallback: register the helper before taking its Auth.
        ContactSyncHelper.ensureRegistered(context);
        return ContactSyncHelper.getInstance().getAuth();
    }

    public void onSync(Auth auth, int type, boolean success) {
        if (success) {
            // The event is built and parsed on the calling thread, and only the finished event
            // crosses to the main thread.
            final ContactEvent event = new ContactEvent();
            event.syncResponse = ContactSyncHelper.parseSyncResult(pendingResult);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ContactEventDispatcher.getInstance().postSyncResult(event);
                }
            });
        } else {
            postError(McsError.contactError);
        }
    }

    public void onExecuting(Auth auth, int type) {
    }

    public void onProgress(Auth auth, int type, int percent, int count) {
        final ContactEvent event = new ContactEvent();
        // percent becomes the event's float progress, so 40 gives 40.0. count is not passed on.
        event.progress = percent;
        handler.post(new Runnable() {
            @Override
            public void run() {
                ContactEventDispatcher.getInstance().postProgress(event);
            }
        });
    }

    public void onPreExecuteAuthSession(Auth auth) {
    }

    public void onThrowException(Auth auth, int type, Exception e) {
        postError(McsError.contactError);
    }

    public void onAuthSession(Auth auth, boolean success) {
        if (!success) {
            // A failed sign-in posts the general McsError.McsError instead of contactError; a
            // successful one posts nothing.
            postError(McsError.McsError);
        }
    }

    public void isRuning(Auth auth) {
    }

    /** The sync's counts as "key:value" lines; kept for the sync's end. */
    public void httpResponseText(String result, String kind) {
        pendingResult = result;
    }

    /**
     * views and errorCode are not passed on: every delivery error reaches the screens as
     * contactError.
     */
    public void onDeliverError(int views, int errorCode) {
        postError(McsError.contactError);
    }

    private void postError(final McsError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ContactEventDispatcher.getInstance().postError(error);
            }
        });
    }
}
