package com.belrebex.qoffice.biz.login.model;

/**
 * A sub-menu of an admin role's menu permission; its id is a menu id (AccountManager2.hasMenuPermission).
 */
public class SubMenu {
    private Long id;

    public Long getId() {
        return id;
    }
}
