/*
 * Holds one person linked to a program: career, image string, name and ID, each stored and
 * returned unchanged.
 */
package com.zendarel.video.components.widgets.bean;

/**
 * A person in a program.
 */
public class MGSVContentInfoStarBean {
    private String career;
    /**
     * The image is kept as a plain string; nothing here loads or checks it.
     */
    private String img;
    private String name;
    private String starId;

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStarId() {
        return starId;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }
}
