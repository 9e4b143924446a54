/*
 * Holds the ad entry of a component as five text fields with getters and setters and no logic; all
 * of them stay null until set and none is parsed or validated here.
 */
package com.zendarel.video.components.widgets.bean.display;

/**
 * The ad entry of a component.
 */
public class MGSVGroupItemComponentExtraDataAD {
    /**
     * Kept apart from actionId; setting one leaves the other unchanged, so both must be filled for
     * an entry that uses both.
     */
    private String action;
    private String actionId;
    /**
     * Colours are stored as text exactly as received; turning them into colour values, and
     * handling null or bad text, is left to the caller.
     */
    private String backgroundColor;
    private String defaultTextColor;
    /**
     * May be null when no title was supplied; nothing here substitutes a default.
     */
    private String title;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getDefaultTextColor() {
        return defaultTextColor;
    }

    public void setDefaultTextColor(String defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
