/*
 * Holds the episode that plays now: its duration, name, tip code and message, ID and a list of
 * preview picture strings.
 */
package com.zendarel.video.components.widgets.bean;

import java.util.ArrayList;
import java.util.List;

import java.util.ArrayList;
import java.util.List;

/**
 * The episode of a program that plays now.
 */
public class MGSVContentInfoPlayingBean {
    /**
     * Starts empty and has no setter, so it changes only through addPreviewPicture or the list
     * that getPreviewPicture returns.
     */
    private List<String> previewPicture = new ArrayList<>();
    private String duration;
    private String name;
    private String tip_code;
    private String tip_msg;
    private String pID;

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getPreviewPicture() {
        return previewPicture;
    }

    /**
     * Appends in call order, with no null or duplicate check.
     */
    public void addPreviewPicture(String item) {
        previewPicture.add(item);
    }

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

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }
}
