/*
 * Keeps one shared list of listeners and offers four post methods, each calling the matching
 * Listener method on every registered listener in registration order. The CopyOnWriteArrayList
 * lets listeners register or unregister, even from inside a callback, without breaking the loop
 * already running, which still sees the list as it was when the loop began.
 */
package com.chinamobile.mcloud.contact.module.api.event;

import com.chinamobile.mcloud.contact.model.ContactEvent;
import com.huawei.mcs.base.constant.McsError;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the contact sync's news (progress, result, errors) on to the listeners, the contact
 * screens' presenters. ContactSyncHelper posts on the main thread.
 */
public class ContactEventDispatcher {
    public interface Listener {
        void onProgress(ContactEvent event);

        void onSyncResult(ContactEvent event);

        void onError(McsError error);

        void onErrorMessage(String message);
    }

    /**
     * Created once when the class loads, so every caller shares the same listener list.
     */
    private static final ContactEventDispatcher INSTANCE = new ContactEventDispatcher();

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public static ContactEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        // addIfAbsent keeps a second registration of the same listener out, so it is called once
        // per post.
        listeners.addIfAbsent(listener);
    }

    public void unregister(Listener listener) {
        // Removing a listener that was never registered leaves the list unchanged.
        listeners.remove(listener);
    }

    public void postProgress(ContactEvent event) {
        for (Listener l : listeners) {
            l.onProgress(event);
        }
    }

    public void postSyncResult(ContactEvent event) {
        for (Listener l : listeners) {
            l.onSyncResult(event);
        }
    }

    public void postError(McsError error) {
        for (Listener l : listeners) {
            l.onError(error);
        }
    }

    /**
     * Unlike postError, this passes free text, and it reaches only onErrorMessage.
     */
    public void postErrorMessage(String message) {
        for (Listener l : listeners) {
            l.onErrorMessage(message);
        }
    }
}
