/*
 * Describes one component of a display page group: its layout, playback and background settings,
 * its data source and nested ad, extra-data and search-condition beans, all as plain fields with
 * getters and setters. Many on/off switches are stored as Strings and a few as ints, so callers
 * compare text or numbers themselves. Only fitProgramType is created up front; every nested bean
 * starts null and is set by reference, so a getter returns the same object that was set.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One component of a display page group: its type, style, look and data source.
 */
public class MGSVGroupItemComponentBean {
    /**
     * The only field created at construction, so getFitProgramType is never null; entries are
     * added one at a time and kept in insertion order.
     */
    private List<String> fitProgramType = new ArrayList<>();
    /**
     * One of several separate title fields, along with fcomptitle, extra_title, title and name;
     * none of them falls back to another here, so each must be filled on its own.
     */
    private String acomptitle;
    /**
     * Null until setAdInfo runs; components without ads keep it null, so readers must check before
     * use.
     */
    private MGSVAdInfoBean adInfo;
    /**
     * A String flag, not a boolean, so code that reads it must compare text, and a null value is
     * possible.
     */
    private String autoPlay;
    /**
     * Four separate background values (backgroundImg, backgroundImgH, bgImageUrl, bgPureColor) are
     * kept side by side, and this class does not choose between them, so that precedence is left
     * to the caller.
     */
    private String backgroundImg;
    private String backgroundImgH;
    private String bgImageUrl;
    private String bgPureColor;
    private String compReplay;
    private String compStyle;
    private String compType;
    /**
     * An int that starts at 0, so an unset count reads as zero items rather than unknown.
     */
    private int dataCount;
    private String dataSource;
    /**
     * Separate from dataCount; setting one never changes the other, and no relation between them
     * is enforced.
     */
    private int displayCount;
    /**
     * The typed extra data; extraDataNew is held alongside it and is not derived from it, so
     * updating one leaves the other as it was.
     */
    private MGSVGroupItemComponentExtraDataBean extraData;
    /**
     * A raw JSONObject stored by reference; edits to the returned object change this component's
     * data.
     */
    private JSONObject extraDataNew;
    private String extra_title;
    private String fcomptitle;
    private String fetchDataType;
    private String fitArea;
    private String id;
    /**
     * Like isWifiPlay and mute, a text flag whose accepted values are not checked here.
     */
    private String is4GPlay;
    private String isBgSwichOpen;
    /**
     * An int flag that starts at 0, so a component never set from data reads as 0.
     */
    private int isContainAD;
    /**
     * Also an int flag, unlike the String flags around it, so the two kinds are read differently.
     */
    private int isWaterfallFlow;
    private String isWifiPlay;
    private String location;
    private String mute;
    private String name;
    private String regulationId;
    /**
     * Null until set and stored by reference.
     */
    private MGSVGroupItemComponentSearchConditionBean searchConditionBean;
    /**
     * Stored only; this class does no sorting, so ordering by this value is up to whoever holds a
     * list of components.
     */
    private int sortValue;
    /**
     * A plain int with default 0; its codes are not defined in this class.
     */
    private int status;
    private String title;
    private String vomsNodeID;

    public List<String> getFitProgramType() {
        return fitProgramType;
    }

    public void addFitProgramType(String item) {
        // Appends with no null or duplicate check.
        fitProgramType.add(item);
    }

    public String getAcomptitle() {
        return acomptitle;
    }

    public void setAcomptitle(String acomptitle) {
        this.acomptitle = acomptitle;
    }

    public MGSVAdInfoBean getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(MGSVAdInfoBean adInfo) {
        this.adInfo = adInfo;
    }

    public String getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(String autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getBackgroundImgH() {
        return backgroundImgH;
    }

    public void setBackgroundImgH(String backgroundImgH) {
        this.backgroundImgH = backgroundImgH;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getBgPureColor() {
        return bgPureColor;
    }

    public void setBgPureColor(String bgPureColor) {
        this.bgPureColor = bgPureColor;
    }

    public String getCompReplay() {
        return compReplay;
    }

    public void setCompReplay(String compReplay) {
        this.compReplay = compReplay;
    }

    public String getCompStyle() {
        return compStyle;
    }

    public void setCompStyle(String compStyle) {
        this.compStyle = compStyle;
    }

    public String getCompType() {
        return compType;
    }

    public void setCompType(String compType) {
        this.compType = compType;
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public MGSVGroupItemComponentExtraDataBean getExtraData() {
        return extraData;
    }

    public void setExtraData(MGSVGroupItemComponentExtraDataBean extraData) {
        this.extraData = extraData;
    }

    /**
     * Returns the stored JSONObject itself, which may be null.
     */
    public JSONObject getExtraDataNew() {
        return extraDataNew;
    }

    public void setExtraDataNew(JSONObject extraDataNew) {
        this.extraDataNew = extraDataNew;
    }

    public String getExtra_title() {
        return extra_title;
    }

    public void setExtra_title(String extra_title) {
        this.extra_title = extra_title;
    }

    public String getFcomptitle() {
        return fcomptitle;
    }

    public void setFcomptitle(String fcomptitle) {
        this.fcomptitle = fcomptitle;
    }

    public String getFetchDataType() {
        return fetchDataType;
    }

    public void setFetchDataType(String fetchDataType) {
        this.fetchDataType = fetchDataType;
    }

    public String getFitArea() {
        return fitArea;
    }

    public void setFitArea(String fitArea) {
        this.fitArea = fitArea;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs4GPlay() {
        return is4GPlay;
    }

    public void setIs4GPlay(String is4GPlay) {
        this.is4GPlay = is4GPlay;
    }

    public String getIsBgSwichOpen() {
        return isBgSwichOpen;
    }

    public void setIsBgSwichOpen(String isBgSwichOpen) {
        this.isBgSwichOpen = isBgSwichOpen;
    }

    public int getIsContainAD() {
        return isContainAD;
    }

    public void setIsContainAD(int isContainAD) {
        this.isContainAD = isContainAD;
    }

    public int getIsWaterfallFlow() {
        return isWaterfallFlow;
    }

    public void setIsWaterfallFlow(int isWaterfallFlow) {
        this.isWaterfallFlow = isWaterfallFlow;
    }

    public String getIsWifiPlay() {
        return isWifiPlay;
    }

    public void setIsWifiPlay(String isWifiPlay) {
        this.isWifiPlay = isWifiPlay;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMute() {
        return mute;
    }

    public void setMute(String mute) {
        this.mute = mute;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegulationId() {
        return regulationId;
    }

    public void setRegulationId(String regulationId) {
        this.regulationId = regulationId;
    }

    public MGSVGroupItemComponentSearchConditionBean getSearchConditionBean() {
        return searchConditionBean;
    }

    public void setSearchConditionBean(MGSVGroupItemComponentSearchConditionBean searchConditionBean) {
        this.searchConditionBean = searchConditionBean;
    }

    public int getSortValue() {
        return sortValue;
    }

    public void setSortValue(int sortValue) {
        this.sortValue = sortValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVomsNodeID() {
        return vomsNodeID;
    }

    public void setVomsNodeID(String vomsNodeID) {
        this.vomsNodeID = vomsNodeID;
    }
}
