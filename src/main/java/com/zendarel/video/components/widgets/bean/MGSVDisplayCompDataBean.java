/*
 * Holds one content item shown inside a display component: text fields for titles, IDs, action,
 * auth, timing and scores, one int size, a picture set and a list of area strings. Every field is
 * stored and returned unchanged, so a new bean has null strings, a size of 0 and an empty area
 * list. It is the item type that MGSVDisplayCompBean collects and that MGSVHistoryBean lists as
 * its component data.
 */
package com.zendarel.video.components.widgets.bean;

import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;
import java.util.ArrayList;
import java.util.List;

import java.util.ArrayList;
import java.util.List;

/**
 * One content item of a display component.
 */
public class MGSVDisplayCompDataBean {
    /**
     * Starts empty and is filled only through addFitArea or the list that getFitArea returns.
     */
    private List<String> fitArea = new ArrayList<>();
    private String action;
    private String assetID;
    private String auth;
    private String contentID;
    private String detail;
    private String duration;
    /**
     * The only numeric field, 0 until set. The duration field beside it is text.
     */
    private int mediaSize;
    private String name;
    private String pageID;
    /**
     * Uses the same picture set type as the content info beans; null until set.
     */
    private MGSVDisplayCompDataPicBean pics;
    private String programType;
    private String publishTime;
    private String score;
    private String subTitle;
    /**
     * tip_code and tip_msg are separate fields, and nothing checks that they agree.
     */
    private String tip_code;
    private String tip_msg;
    private String title;
    private String updateEP;
    private String updateTimeDesc;
    private String videoType;
    private String vomsID;
    private String pID;

    /**
     * Returns the list itself, so edits made by a caller change this item.
     */
    public List<String> getFitArea() {
        return fitArea;
    }

    /**
     * Appends with no null or duplicate check, so the same area can appear twice.
     */
    public void addFitArea(String item) {
        fitArea.add(item);
    }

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

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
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

    public int getMediaSize() {
        return mediaSize;
    }

    /**
     * Accepts any int, including negatives.
     */
    public void setMediaSize(int mediaSize) {
        this.mediaSize = mediaSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getScore() {
        return score;
    }

    /**
     * score is text and is not parsed. publishTime and updateTimeDesc are likewise plain strings.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdateEP() {
        return updateEP;
    }

    public void setUpdateEP(String updateEP) {
        this.updateEP = updateEP;
    }

    public String getUpdateTimeDesc() {
        return updateTimeDesc;
    }

    public void setUpdateTimeDesc(String updateTimeDesc) {
        this.updateTimeDesc = updateTimeDesc;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVomsID() {
        return vomsID;
    }

    public void setVomsID(String vomsID) {
        this.vomsID = vomsID;
    }

    /**
     * The accessors for pID are named getpID and setpID after the field.
     */
    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }
}
