package com.belrebex.qoffice.biz.login.model;

import java.util.List;

/**
 * One menu of an admin role's menu permissions (the JSON list the role keeps under key -1); the ids
 * of its sub-menus are the menus the role may open.
 */
public class PremissionItem {
    private List<SubMenu> subMenu;

    public List<SubMenu> getSubMenu() {
        return subMenu;
    }
}
