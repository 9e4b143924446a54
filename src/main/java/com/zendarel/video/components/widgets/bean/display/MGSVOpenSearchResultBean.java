/*
 * Holds one program found by a search: actor and director, ids, content and program type,
 * duration, size, publish time, score, episode update text, a tip code and message, pictures, and
 * two integer fields, auth and way. Most values are strings kept as given, and nothing is parsed
 * or checked. The two extraData lists are created with the object and filled one string at a time
 * by their add methods, so their getters never return null and return the live lists.
 * MGSVOpenSearchBean and MGSVSearchRecommendBean both hold lists of this type.
 */
package com.zendarel.video.components.widgets.bean.display;

import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;
import java.util.ArrayList;
import java.util.List;

import java.util.ArrayList;
import java.util.List;

/**
 * One program found by a search.
 */
public class MGSVOpenSearchResultBean {
    /**
     * Starts empty and keeps strings in the order added, duplicates included.
     */
    private List<String> extraData_episode = new ArrayList<>();
    /**
     * Filled separately from extraData_episode, so the two lists need not have the same length or
     * line up index by index.
     */
    private List<String> extraData_episodesTip = new ArrayList<>();
    private String action;
    private String actor;
    private String assetID;
    /**
     * An int, so it reads 0 when never set, not null like the string fields.
     */
    private int auth;
    private String contentStyle;
    private String contentType;
    private String detail;
    private String director;
    /**
     * Kept as text, so no unit or format is enforced here.
     */
    private String duration;
    private String mediaSize;
    private String name;
    /**
     * May stay null; this class supplies no default picture set.
     */
    private MGSVDisplayCompDataPicBean pics;
    private String programType;
    private String publishTime;
    /**
     * Text, not a number; parse it before comparing or sorting.
     */
    private String score;
    /**
     * tip_code and tip_msg are set independently, so one may be present without the other.
     */
    private String tip_code;
    private String tip_msg;
    /**
     * updateEP and updateV are separate strings; nothing here keeps them consistent with each
     * other.
     */
    private String updateEP;
    private String updateV;
    private String videoType;
    /**
     * Also an int that defaults to 0 when unset; this class gives its values no meaning.
     */
    private int way;
    private String year;
    /**
     * The accessors are getpID and setpID, keeping the field's lower-case first letter, so callers
     * must use that exact spelling.
     */
    private String pID;

    public List<String> getExtraData_episode() {
        return extraData_episode;
    }

    public void addExtraData_episode(String item) {
        extraData_episode.add(item);
    }

    public List<String> getExtraData_episodesTip() {
        return extraData_episodesTip;
    }

    public void addExtraData_episodesTip(String item) {
        extraData_episodesTip.add(item);
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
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

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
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

    public void setScore(String score) {
        this.score = score;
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

    public String getUpdateEP() {
        return updateEP;
    }

    public void setUpdateEP(String updateEP) {
        this.updateEP = updateEP;
    }

    public String getUpdateV() {
        return updateV;
    }

    public void setUpdateV(String updateV) {
        this.updateV = updateV;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }
}
