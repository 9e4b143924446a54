package com.chinamobile.mcloud.common.module.permissioncompat.callback;

/**
 * Hears the answer to a permission request (a Permission).
 */
public interface PermissionCallback {
    void onNext(Object item);
}
