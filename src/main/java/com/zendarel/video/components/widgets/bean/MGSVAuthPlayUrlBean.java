package com.zendarel.video.components.widgets.bean;

/**
 * The answer to a play authorisation: the URL to play and whether the logo is laid over it.
 */
public class MGSVAuthPlayUrlBean {
    private boolean needClothHat;
    private String playUrl;

    public boolean isNeedClothHat() {
        return needClothHat;
    }

    public void setNeedClothHat(boolean needClothHat) {
        this.needClothHat = needClothHat;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
