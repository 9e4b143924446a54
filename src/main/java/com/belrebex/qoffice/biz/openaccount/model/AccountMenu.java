package com.belrebex.qoffice.biz.openaccount.model;

/**
 * A menu entry of an open account: what it does (actionType: 1 opens the page actionContent names,
 * 3 sends actionContent to the account as a menu message) and its content.
 */
public class AccountMenu {
    private String name;
    private int actionType;
    private String actionContent;

    public String getName() {
        return name;
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionContent() {
        return actionContent;
    }
}
