package com.chinamobile.mcloud.common.dispatch.module;

import android.content.Context;

import com.chinamobile.mcloud.common.module.api.ContactCountCallback;

/**
 * What the contact backup module offers the other modules.
 */
public interface ModuleContactInterface {
    void getContactNoBackupCount(Context context, ContactCountCallback callback);
}
