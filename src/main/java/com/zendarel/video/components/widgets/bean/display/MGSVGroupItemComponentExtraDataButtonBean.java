/*
 * Holds one button of a component as six text fields with getters and setters and no logic; every
 * field is null until set, and nothing is parsed or checked, so a button may carry a title without
 * an action.
 */
package com.zendarel.video.components.widgets.bean.display;

/**
 * A button of a component.
 */
public class MGSVGroupItemComponentExtraDataButtonBean {
    /**
     * Stored apart from actionId; neither is derived from the other, so a caller that needs both
     * must set both.
     */
    private String action;
    private String actionId;
    /**
     * A colour kept as text; parsing it, and handling null or malformed values, is left to the
     * caller.
     */
    private String defaultTextColor;
    /**
     * Stored as given; this bean does not load or check what it refers to.
     */
    private String icon;
    /**
     * Independent of title; a button can have either, both or neither.
     */
    private String subTitle;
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

    public String getDefaultTextColor() {
        return defaultTextColor;
    }

    public void setDefaultTextColor(String defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
