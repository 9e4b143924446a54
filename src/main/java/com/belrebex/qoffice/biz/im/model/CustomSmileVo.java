package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * A custom smiley: its id, url, local path, size and whether it is animated.
 */
public class CustomSmileVo implements Serializable {
    private Long iconId;
    private String url;
    private String path;
    private int width;
    private int height;
    private boolean gif;

    public CustomSmileVo() {
    }

    public Long getIconId() {
        return iconId;
    }

    public void setIconId(Long iconId) {
        this.iconId = iconId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

}
