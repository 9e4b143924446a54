package com.chinamobile.mcloud.common.dispatch.module;

import android.content.Context;

import com.chinamobile.mcloud.common.module.api.ContactCountCallback;

/**
 * What the contact backup module offers the other modules.
 */
public interface ModuleContactInterface {
    void getContactNoBackupCount(Context context, ContactCountCallback callback);

    /** Forgets the contact cloud's sign-in (its session ends with the account's), so the screen signs in anew. */
    void release(Context context);
}
