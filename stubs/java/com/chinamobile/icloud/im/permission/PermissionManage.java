/*
 * Stand-in for the outside contact-sync library's permission check (com.chinamobile.icloud.im,
 * no registry serves it): the callback that hears which permissions were denied.
 */
package com.chinamobile.icloud.im.permission;

public class PermissionManage {
    public interface ICheckPermission {
        void result(String[] deniedPermissions);
    }
}
