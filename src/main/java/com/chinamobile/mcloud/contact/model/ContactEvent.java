package com.chinamobile.mcloud.contact.model;

import android.content.ContentValues;

/**
 * A contact sync's news for the screens: its progress (0–100) or, when it has ended well, the
 * counts the sync reported (locadd, locreplace, locdelete, serverAddIds, …).
 */
public class ContactEvent {
    public ContentValues syncResponse;

    public float progress;

    public float getProgress() {
        return progress;
    }
}
