package com.belrebex.core.common.jsbridge.model;

/**
 * An entry a page puts in the web screen's menu: its name, and the action called back when it
 * is chosen.
 */
public class WebMenu {
    private String name;
    private String action;

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }
}
