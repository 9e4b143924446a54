package com.zendarel.alert;

/**
 * An app message to show as an alert: its title, text and the action (a link) it opens.
 */
public class AlertInfo {
    private final String title;
    private final String description;
    private final String action;

    public AlertInfo(String title, String description, String action) {
        this.title = title;
        this.description = description;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAction() {
        return action;
    }
}
