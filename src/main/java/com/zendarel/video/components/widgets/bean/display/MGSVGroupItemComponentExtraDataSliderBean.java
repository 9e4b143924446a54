/*
 * Holds what a slider shows: title, subtitle, display text, a background image string, the buttons
 * and a picture set. Every field is a plain value with a getter and setter, nothing is checked,
 * and any field may be null until it is set.
 */
package com.zendarel.video.components.widgets.bean.display;

import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;

/**
 * The slider of a component.
 */
public class MGSVGroupItemComponentExtraDataSliderBean {
    private String backgroundImg;
    /**
     * The buttons are one string here, not a list; any splitting or parsing of it happens outside
     * this class.
     */
    private String buttons;
    private String displayText;
    /**
     * Pictures come as an MGSVDisplayCompDataPicBean, the same type MGSVOpenSearchResultBean uses
     * for its pictures.
     */
    private MGSVDisplayCompDataPicBean pics;
    private String subTitle;
    private String title;

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getButtons() {
        return buttons;
    }

    public void setButtons(String buttons) {
        this.buttons = buttons;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public MGSVDisplayCompDataPicBean getPics() {
        return pics;
    }

    public void setPics(MGSVDisplayCompDataPicBean pics) {
        this.pics = pics;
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
