/*
 * Holds the person a search found: id, name, picture, profession, birthday, birthplace and a brief
 * text, all as strings with getters. Values are stored as given, and any of them reads null until
 * filled. MGSVOpenSearchBean holds at most one of these in starInfo.
 */
package com.zendarel.video.components.widgets.bean.display;

/**
 * The person a search found.
 */
public class MGSVOpenSearchStarInfoBean {
    private String brief;
    /**
     * The birthday is text; no date format is enforced here.
     */
    private String starBirthday;
    private String starId;
    private String starImg;
    private String starName;
    private String starVocation;
    private String starBirthPlace;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getStarBirthday() {
        return starBirthday;
    }

    public void setStarBirthday(String starBirthday) {
        this.starBirthday = starBirthday;
    }

    public String getStarId() {
        return starId;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

    public String getStarImg() {
        return starImg;
    }

    public void setStarImg(String starImg) {
        this.starImg = starImg;
    }

    public String getStarName() {
        return starName;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }

    public String getStarVocation() {
        return starVocation;
    }

    public void setStarVocation(String starVocation) {
        this.starVocation = starVocation;
    }

    public String getStarBirthPlace() {
        return starBirthPlace;
    }
}
