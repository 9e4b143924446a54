/*
 * Holds one episode's duration, name, pictures, tip code and message, and ID, each set and read
 * back unchanged.
 */
package com.zendarel.video.components.widgets.bean;

import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;

/**
 * One episode of a program.
 */
public class MGSVContentInfoDataBean {
    /**
     * Duration is text, so it is neither checked nor turned into a number here.
     */
    private String duration;
    private String name;
    private MGSVDisplayCompDataPicBean pics;
    /**
     * tip_code and tip_msg are set separately, and nothing keeps them consistent.
     */
    private String tip_code;
    private String tip_msg;
    private String pID;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MGSVDisplayCompDataPicBean getPics() {
        return pics;
    }

    public void setPics(MGSVDisplayCompDataPicBean pics) {
        this.pics = pics;
    }

    public String getTip_code() {
        return tip_code;
    }

    public void setTip_code(String tip_code) {
        this.tip_code = tip_code;
    }

    public String getTip_msg() {
        return tip_msg;
    }

    public void setTip_msg(String tip_msg) {
        this.tip_msg = tip_msg;
    }

    /**
     * The accessor names follow the field name pID directly, giving getpID and setpID.
     */
    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }
}
