package com.zendarel.video.components.widgets.bean;

/**
 * A person of a program shown under its player: name, role and picture.
 */
public class MGSVStarSectionItemBean {
    private String name;
    private String role;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
