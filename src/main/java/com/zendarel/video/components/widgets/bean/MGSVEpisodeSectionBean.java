package com.zendarel.video.components.widgets.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The episodes of a series shown under its player, and its update status ("updated to 12").
 */
public class MGSVEpisodeSectionBean {
    private List<MGSVContentInfoDataBean> episodes = new ArrayList<>();
    private String statusTime;

    public List<MGSVContentInfoDataBean> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<MGSVContentInfoDataBean> episodes) {
        this.episodes = episodes;
    }

    public String getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(String statusTime) {
        this.statusTime = statusTime;
    }
}
