package com.chinamobile.mcloud.common.module.permissioncompat;

/**
 * The answer to a permission request: granted, or refused (and then whether the platform would
 * still show a reason for asking).
 */
public class Permission {
    public final String name;

    public final boolean granted;

    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
