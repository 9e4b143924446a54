/*
 * Holds a user profile as plain fields with direct getters and setters and no logic. Some parts
 * are kept as raw org.json JSONObject values rather than typed beans, so their inner keys are read
 * by callers. Dates and the phone number stay as text, while age, sex and userInfoId are ints that
 * start at 0. Every getter hands out the stored object itself, so changes made through a returned
 * JSONObject show up in this bean.
 */
package com.zendarel.video.components.widgets.bean;

import org.json.JSONObject;

/**
 * A user of the video service.
 */
public class MGSVUserInfoBean {
    /**
     * A raw JSONObject, not copied on set or get; editing what getAddress returns edits this
     * profile's data.
     */
    private JSONObject address;
    /**
     * Primitive, so a profile whose age was never set reads as 0, which is indistinguishable from
     * a stated age of zero.
     */
    private int age;
    private String ageAfter;
    private JSONObject album;
    private String area;
    /**
     * Kept as text with no format check; any age math or date display must parse it first.
     */
    private String birth;
    private String collection;
    /**
     * Like the other JSONObject fields, null until set, so callers must guard before calling
     * methods on it.
     */
    private JSONObject education;
    private JSONObject email;
    private String footprint;
    private JSONObject height;
    private JSONObject hobbies;
    private String memberLevel;
    /**
     * The field and accessor names keep this spelling as they stand; serializers that map by
     * property name use "miguvideopictures".
     */
    private JSONObject miguvideopictures;
    /**
     * Stored verbatim with no formatting or masking applied here.
     */
    private String mobile;
    private String picture;
    private String pictureType;
    private JSONObject profession;
    /**
     * The accessor pair uses this same spelling, getProvice and setProvice, so mappers see the
     * property as "provice".
     */
    private JSONObject provice;
    /**
     * Text, not a parsed time, so sorting users by this field compares strings.
     */
    private String registTime;
    /**
     * An int code whose meaning is not defined in this class; it starts at 0 until setSex runs.
     */
    private int sex;
    private String sign;
    /**
     * A separate String from sign; setting one never updates the other, so both must be written
     * together when they belong together.
     */
    private String signStatus;
    private String sname;
    /**
     * Independent of sname in the same way that signStatus is independent of sign.
     */
    private String snameStatus;
    private JSONObject starSign;
    private String userId;
    /**
     * An int key, while userId is a String, so the two identifiers come in different types and
     * neither is derived from the other.
     */
    private int userInfoId;

    public JSONObject getAddress() {
        return address;
    }

    /**
     * Stores the argument reference directly; a later change to that JSONObject by the caller is
     * seen here too.
     */
    public void setAddress(JSONObject address) {
        this.address = address;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAgeAfter() {
        return ageAfter;
    }

    public void setAgeAfter(String ageAfter) {
        this.ageAfter = ageAfter;
    }

    public JSONObject getAlbum() {
        return album;
    }

    public void setAlbum(JSONObject album) {
        this.album = album;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public JSONObject getEducation() {
        return education;
    }

    public void setEducation(JSONObject education) {
        this.education = education;
    }

    public JSONObject getEmail() {
        return email;
    }

    public void setEmail(JSONObject email) {
        this.email = email;
    }

    public String getFootprint() {
        return footprint;
    }

    public void setFootprint(String footprint) {
        this.footprint = footprint;
    }

    public JSONObject getHeight() {
        return height;
    }

    public void setHeight(JSONObject height) {
        this.height = height;
    }

    public JSONObject getHobbies() {
        return hobbies;
    }

    public void setHobbies(JSONObject hobbies) {
        this.hobbies = hobbies;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public JSONObject getMiguvideopictures() {
        return miguvideopictures;
    }

    public void setMiguvideopictures(JSONObject miguvideopictures) {
        this.miguvideopictures = miguvideopictures;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public JSONObject getProfession() {
        return profession;
    }

    public void setProfession(JSONObject profession) {
        this.profession = profession;
    }

    public JSONObject getProvice() {
        return provice;
    }

    public void setProvice(JSONObject provice) {
        this.provice = provice;
    }

    public String getRegistTime() {
        return registTime;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSnameStatus() {
        return snameStatus;
    }

    public void setSnameStatus(String snameStatus) {
        this.snameStatus = snameStatus;
    }

    public JSONObject getStarSign() {
        return starSign;
    }

    public void setStarSign(JSONObject starSign) {
        this.starSign = starSign;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserInfoId() {
        return userInfoId;
    }

    public void setUserInfoId(int userInfoId) {
        this.userInfoId = userInfoId;
    }
}
