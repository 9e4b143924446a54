/*
 * Holds a play URL answer flattened into one bean. Field prefixes group the values: auth_,
 * content_, playBill_ and urlInfo_, while mediaFile holds a list of media file entries. It only
 * stores values, and nothing ties the urlInfo_ fields to any entry of mediaFile. A new bean has
 * null strings, numbers set to 0, false flags and an empty media file list.
 */
package com.zendarel.video.components.widgets.bean;

import java.util.ArrayList;
import java.util.List;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a play URL request: the program, its bill, the URL at the quality asked for, the authorisation and the qualities it has.
 */
public class MGSVPlayUrlBean {
    /**
     * Starts empty. It is filled through addMediaFile and read through getMediaFiles, whose name
     * differs from the field's.
     */
    private List<MGSVPlayUrlMediaFilesBean> mediaFile = new ArrayList<>();
    /**
     * Among the auth_ fields, the result, benefits and member values are strings, and the login
     * flag is a boolean that is false until set.
     */
    private String auth_authResult;
    private String auth_benefites;
    private boolean auth_logined;
    private String auth_member;
    private String content_contId;
    private String content_contName;
    private String content_contentLevel;
    /**
     * The only long field. The other numbers in the bean are ints, and urlInfo_mediaSize is text.
     */
    private long content_duration;
    private int content_endValue;
    /**
     * False until set, so a bean that was never filled reads as not needing authorisation.
     */
    private boolean content_needAuth;
    private String content_playerType;
    private String content_prdPackageId;
    private String content_productIds;
    private int content_titleValue;
    /**
     * The bill's start and end times are strings. Nothing checks the order of playBill_sTime and
     * playBill_eTime.
     */
    private String playBill_eTime;
    private String playBill_playName;
    private String playBill_sTime;
    /**
     * urlInfo_codeRate, urlInfo_mediaType, urlInfo_rateType and urlInfo_usageCode are ints that
     * default to 0 and accept any value.
     */
    private int urlInfo_codeRate;
    private String urlInfo_mediaSize;
    private int urlInfo_mediaType;
    /**
     * False until set, and stored independently of the other urlInfo_ fields.
     */
    private boolean urlInfo_needClothHat;
    private String urlInfo_rateDesc;
    private int urlInfo_rateType;
    /**
     * The URL string is kept as given; it is not parsed or checked for a scheme.
     */
    private String urlInfo_url;
    private String urlInfo_urlType;
    private int urlInfo_usageCode;

    /**
     * Returns the live list, so edits made by callers change this bean.
     */
    public List<MGSVPlayUrlMediaFilesBean> getMediaFiles() {
        return mediaFile;
    }

    /**
     * Appends in call order, with no null or duplicate check.
     */
    public void addMediaFile(MGSVPlayUrlMediaFilesBean item) {
        mediaFile.add(item);
    }

    public String getAuth_authResult() {
        return auth_authResult;
    }

    public void setAuth_authResult(String auth_authResult) {
        this.auth_authResult = auth_authResult;
    }

    public String getAuth_benefites() {
        return auth_benefites;
    }

    public void setAuth_benefites(String auth_benefites) {
        this.auth_benefites = auth_benefites;
    }

    public boolean isAuth_logined() {
        return auth_logined;
    }

    public void setAuth_logined(boolean auth_logined) {
        this.auth_logined = auth_logined;
    }

    public String getAuth_member() {
        return auth_member;
    }

    public void setAuth_member(String auth_member) {
        this.auth_member = auth_member;
    }

    public String getContent_contId() {
        return content_contId;
    }

    public void setContent_contId(String content_contId) {
        this.content_contId = content_contId;
    }

    public String getContent_contName() {
        return content_contName;
    }

    public void setContent_contName(String content_contName) {
        this.content_contName = content_contName;
    }

    public String getContent_contentLevel() {
        return content_contentLevel;
    }

    public void setContent_contentLevel(String content_contentLevel) {
        this.content_contentLevel = content_contentLevel;
    }

    public long getContent_duration() {
        return content_duration;
    }

    /**
     * Accepts any long, including 0 and negatives; no unit conversion happens here.
     */
    public void setContent_duration(long content_duration) {
        this.content_duration = content_duration;
    }

    public int getContent_endValue() {
        return content_endValue;
    }

    public void setContent_endValue(int content_endValue) {
        this.content_endValue = content_endValue;
    }

    public boolean isContent_needAuth() {
        return content_needAuth;
    }

    public void setContent_needAuth(boolean content_needAuth) {
        this.content_needAuth = content_needAuth;
    }

    public String getContent_playerType() {
        return content_playerType;
    }

    public void setContent_playerType(String content_playerType) {
        this.content_playerType = content_playerType;
    }

    public String getContent_prdPackageId() {
        return content_prdPackageId;
    }

    public void setContent_prdPackageId(String content_prdPackageId) {
        this.content_prdPackageId = content_prdPackageId;
    }

    public String getContent_productIds() {
        return content_productIds;
    }

    public void setContent_productIds(String content_productIds) {
        this.content_productIds = content_productIds;
    }

    public int getContent_titleValue() {
        return content_titleValue;
    }

    /**
     * content_titleValue and content_endValue are independent ints, and no order between them is
     * enforced.
     */
    public void setContent_titleValue(int content_titleValue) {
        this.content_titleValue = content_titleValue;
    }

    public String getPlayBill_eTime() {
        return playBill_eTime;
    }

    public void setPlayBill_eTime(String playBill_eTime) {
        this.playBill_eTime = playBill_eTime;
    }

    public String getPlayBill_playName() {
        return playBill_playName;
    }

    public void setPlayBill_playName(String playBill_playName) {
        this.playBill_playName = playBill_playName;
    }

    public String getPlayBill_sTime() {
        return playBill_sTime;
    }

    public void setPlayBill_sTime(String playBill_sTime) {
        this.playBill_sTime = playBill_sTime;
    }

    public int getUrlInfo_codeRate() {
        return urlInfo_codeRate;
    }

    public void setUrlInfo_codeRate(int urlInfo_codeRate) {
        this.urlInfo_codeRate = urlInfo_codeRate;
    }

    public String getUrlInfo_mediaSize() {
        return urlInfo_mediaSize;
    }

    public void setUrlInfo_mediaSize(String urlInfo_mediaSize) {
        this.urlInfo_mediaSize = urlInfo_mediaSize;
    }

    public int getUrlInfo_mediaType() {
        return urlInfo_mediaType;
    }

    public void setUrlInfo_mediaType(int urlInfo_mediaType) {
        this.urlInfo_mediaType = urlInfo_mediaType;
    }

    public boolean isUrlInfo_needClothHat() {
        return urlInfo_needClothHat;
    }

    public void setUrlInfo_needClothHat(boolean urlInfo_needClothHat) {
        this.urlInfo_needClothHat = urlInfo_needClothHat;
    }

    public String getUrlInfo_rateDesc() {
        return urlInfo_rateDesc;
    }

    public void setUrlInfo_rateDesc(String urlInfo_rateDesc) {
        this.urlInfo_rateDesc = urlInfo_rateDesc;
    }

    public int getUrlInfo_rateType() {
        return urlInfo_rateType;
    }

    /**
     * Any int is stored; nothing checks it against the mediaFile entries.
     */
    public void setUrlInfo_rateType(int urlInfo_rateType) {
        this.urlInfo_rateType = urlInfo_rateType;
    }

    public String getUrlInfo_url() {
        return urlInfo_url;
    }

    public void setUrlInfo_url(String urlInfo_url) {
        this.urlInfo_url = urlInfo_url;
    }

    public String getUrlInfo_urlType() {
        return urlInfo_urlType;
    }

    public void setUrlInfo_urlType(String urlInfo_urlType) {
        this.urlInfo_urlType = urlInfo_urlType;
    }

    public int getUrlInfo_usageCode() {
        return urlInfo_usageCode;
    }

    /**
     * Like every other setter here, it only assigns its field.
     */
    public void setUrlInfo_usageCode(int urlInfo_usageCode) {
        this.urlInfo_usageCode = urlInfo_usageCode;
    }
}
