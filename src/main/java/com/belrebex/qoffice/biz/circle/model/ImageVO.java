/*
 * Holds one picture's address, width and height as set by the constructor or the setters.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/**
 * A picture of a post: its address and size. Two pictures are the same when their addresses are.
 */
public class ImageVO implements Serializable {
    private String url;
    private int width;
    private int height;

    public ImageVO() {
    }

    public ImageVO(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageVO)) return false;
        // Width and height take no part: the same address with other sizes counts as the same
        // picture, and two pictures with no address are equal.
        String other = ((ImageVO) o).url;
        return url == null ? other == null : url.equals(other);
    }

    @Override
    public int hashCode() {
        // A null address hashes to 0, matching equals, which treats two null addresses as equal.
        return url == null ? 0 : url.hashCode();
    }
}
