package com.zendarel.video.components.widgets.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The people of a program shown under its player.
 */
public class MGSVStarSectionBean {
    private List<MGSVStarSectionItemBean> stars = new ArrayList<>();

    public List<MGSVStarSectionItemBean> getStars() {
        return stars;
    }

    public void setStars(List<MGSVStarSectionItemBean> stars) {
        this.stars = stars;
    }
}
