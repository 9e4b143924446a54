/*
 * Holds one program's details as plain values: text fields for names, people, dates and IDs, two
 * int counts, a picture set, the episode playing now, and two lists of episodes and people. It
 * only stores values and validates or derives nothing, so unset strings stay null and unset counts
 * stay 0. The two lists start empty and grow only through their add methods or the lists their
 * getters return.
 */
package com.zendarel.video.components.widgets.bean;

import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;
import java.util.ArrayList;
import java.util.List;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of a program: names, people, pictures, episodes and what plays now.
 */
public class MGSVContentInfoBean {
    /**
     * Starts as an empty list so getData never returns null. Entries keep the order in which they
     * were added.
     */
    private List<MGSVContentInfoDataBean> data = new ArrayList<>();
    /**
     * Follows the same empty-start rule as data and holds the program's people.
     */
    private List<MGSVContentInfoStarBean> star = new ArrayList<>();
    private String actor;
    private String area;
    private String assetID;
    private String contentStyle;
    private String cpName;
    private String detail;
    private String director;
    private String epsAssetID;
    /**
     * Defaults to 0 when never set. Nothing ties it to the size of data or to totalCount.
     */
    private int epsCount;
    private String epsID;
    private String name;
    /**
     * Uses the same picture set type as the display component and episode beans.
     */
    private MGSVDisplayCompDataPicBean pics;
    /**
     * Stays null until setPlaying is called, unlike the two lists.
     */
    private MGSVContentInfoPlayingBean playing;
    private String prdPackId;
    private String programType;
    private String publishTime;
    private String score;
    private String stateTime;
    private int totalCount;
    private String updateEP;
    private String way;
    private String year;

    /**
     * Returns the bean's own list, not a copy, so a caller that adds or removes items changes this
     * bean.
     */
    public List<MGSVContentInfoDataBean> getData() {
        return data;
    }

    /**
     * Appends without any null or duplicate check, so adding the same episode twice lists it
     * twice.
     */
    public void addData(MGSVContentInfoDataBean item) {
        data.add(item);
    }

    public List<MGSVContentInfoStarBean> getStar() {
        return star;
    }

    /**
     * Appends to the people list with no checks, as addData does.
     */
    public void addStar(MGSVContentInfoStarBean item) {
        star.add(item);
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public String getContentStyle() {
        return contentStyle;
    }

    public void setContentStyle(String contentStyle) {
        this.contentStyle = contentStyle;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getEpsAssetID() {
        return epsAssetID;
    }

    public void setEpsAssetID(String epsAssetID) {
        this.epsAssetID = epsAssetID;
    }

    public int getEpsCount() {
        return epsCount;
    }

    public void setEpsCount(int epsCount) {
        this.epsCount = epsCount;
    }

    public String getEpsID() {
        return epsID;
    }

    public void setEpsID(String epsID) {
        this.epsID = epsID;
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

    public MGSVContentInfoPlayingBean getPlaying() {
        return playing;
    }

    public void setPlaying(MGSVContentInfoPlayingBean playing) {
        this.playing = playing;
    }

    public String getPrdPackId() {
        return prdPackId;
    }

    public void setPrdPackId(String prdPackId) {
        this.prdPackId = prdPackId;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStateTime() {
        return stateTime;
    }

    public void setStateTime(String stateTime) {
        this.stateTime = stateTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Stored as given, even if negative or different from the number of entries in data.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getUpdateEP() {
        return updateEP;
    }

    public void setUpdateEP(String updateEP) {
        this.updateEP = updateEP;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getYear() {
        return year;
    }

    /**
     * Kept as text, so the year is neither parsed nor range-checked.
     */
    public void setYear(String year) {
        this.year = year;
    }
}
