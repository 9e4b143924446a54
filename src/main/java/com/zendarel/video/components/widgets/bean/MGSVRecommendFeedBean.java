/*
 * Carries one recommended feed item as a flat set of fields plus four nested objects, with
 * accessors that read and write the fields directly and no parsing, checks or defaults. Nearly
 * every value, counts and times included, is kept as a String, so any conversion happens in
 * callers. The nested objects are held by reference: a bean returned from a getter and then
 * changed changes this item too.
 */
package com.zendarel.video.components.widgets.bean;

import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;

/**
 * A recommended program of the feed.
 */
public class MGSVRecommendFeedBean {
    private String action;
    private String assetID;
    private String auth;
    private String author;
    private String contentID;
    private String contentStyle;
    private String contentType;
    private String detail;
    /**
     * Kept as text, not as a number; a caller that sums or sorts durations must parse it and cope
     * with null or non-numeric values.
     */
    private String duration;
    private String mediaSize;
    private String name;
    private String pID;
    private String pageID;
    /**
     * Null until setPics is called; getPics returns the very object that was set, not a copy.
     */
    private MGSVDisplayCompDataPicBean pics;
    private String programType;
    private String programTypeV2;
    /**
     * Stored exactly as supplied; no date format is parsed or checked here, so ordering by this
     * field compares strings unless the caller parses it first.
     */
    private String publishTime;
    /**
     * A String like the counts around it, so a score of "9.5" sorts after "10" under plain string
     * comparison.
     */
    private String score;
    private String tip_code;
    private String tip_msg;
    private String videoType;
    private String way;
    /**
     * Another count held as text; the same parsing care as duration applies.
     */
    private String playTimes;
    private String url;
    /**
     * A nested bean held by reference and null until set; several feed items can share one
     * instance if the same object is passed to each.
     */
    private MGSVUserInfoBean userInfoBean;
    private MGSVPlayUrlBean mgsvPlayUrlBean;
    /**
     * Null unless set; nothing here ties it to the other fields, so an item may carry it alongside
     * a normal program.
     */
    private MIGUNativeAdDataRef miguNativeAdDataRef;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getContentStyle() {
        return contentStyle;
    }

    public void setContentStyle(String contentStyle) {
        this.contentStyle = contentStyle;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(String mediaSize) {
        this.mediaSize = mediaSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The accessor pair keeps the capitalised name getPID and setPID, while the field itself is
     * pID; property-name based mappers see it as "PID".
     */
    public String getPID() {
        return pID;
    }

    public void setPID(String pID) {
        this.pID = pID;
    }

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public MGSVDisplayCompDataPicBean getPics() {
        return pics;
    }

    public void setPics(MGSVDisplayCompDataPicBean pics) {
        this.pics = pics;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getProgramTypeV2() {
        return programTypeV2;
    }

    public void setProgramTypeV2(String programTypeV2) {
        this.programTypeV2 = programTypeV2;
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

    /**
     * The underscore in tip_code and tip_msg is kept in the accessor names, so the properties are
     * exposed as Tip_code and Tip_msg.
     */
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

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MGSVUserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(MGSVUserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    /**
     * Returns the stored reference as is, so a caller must check for null before reading from it.
     */
    public MGSVPlayUrlBean getMgsvPlayUrlBean() {
        return mgsvPlayUrlBean;
    }

    public void setMgsvPlayUrlBean(MGSVPlayUrlBean mgsvPlayUrlBean) {
        this.mgsvPlayUrlBean = mgsvPlayUrlBean;
    }

    public MIGUNativeAdDataRef getMiguNativeAdDataRef() {
        return miguNativeAdDataRef;
    }

    /**
     * Stores the reference without a copy or null check; passing null clears it.
     */
    public void setMiguNativeAdDataRef(MIGUNativeAdDataRef miguNativeAdDataRef) {
        this.miguNativeAdDataRef = miguNativeAdDataRef;
    }
}
