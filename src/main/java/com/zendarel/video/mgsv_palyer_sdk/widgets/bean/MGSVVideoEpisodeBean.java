package com.zendarel.video.mgsv_palyer_sdk.widgets.bean;

/**
 * One episode of a series in the episode list of the player.
 */
public class MGSVVideoEpisodeBean {
    private String pID;
    private boolean selected;

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
