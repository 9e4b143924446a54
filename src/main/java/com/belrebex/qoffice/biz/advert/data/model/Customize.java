package com.belrebex.qoffice.biz.advert.data.model;

import org.json.JSONArray;

/**
 * An item the organisation customises for its users: a banner, a splash page, a service-tab article or
 * a search find (type tells which), with its name, description, picture, font colour, the action (link)
 * it leads to, the actions of its strips (actions, for a banner split in strips), its button's word,
 * its id (UUid), its showing settings (customizeConfig) and whether the open accounts are switched on.
 */
public class Customize {
    private int type;
    private String UUid;
    private String name;
    private String description;
    private String imgUrl;
    private String fontColor;
    private String action;
    private JSONArray actions;
    private String buttonName;
    private String customizeConfig;
    private boolean openAccountSwitch;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUUid() {
        return UUid;
    }

    public void setUUid(String UUid) {
        this.UUid = UUid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public JSONArray getActions() {
        return actions;
    }

    public void setActions(JSONArray actions) {
        this.actions = actions;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getCustomizeConfig() {
        return customizeConfig;
    }

    public void setCustomizeConfig(String customizeConfig) {
        this.customizeConfig = customizeConfig;
    }

    public boolean getOpenAccountSwitch() {
        return openAccountSwitch;
    }

    public void setOpenAccountSwitch(boolean openAccountSwitch) {
        this.openAccountSwitch = openAccountSwitch;
    }

    /** A find shown in the search screen: its name and the action it leads to. */
    public static class SearchFind {
        private String name;
        private String action;

        public String getName() {
            return name;
        }

        public String getAction() {
            return action;
        }
    }
}
