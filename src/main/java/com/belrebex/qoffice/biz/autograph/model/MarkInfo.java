package com.belrebex.qoffice.biz.autograph.model;

import java.io.Serializable;

/**
 * The marks of one page: the uploaded picture of them and where it sits on the page, as fractions
 * of the page's width and height. marked tells that the page was marked again since the upload.
 */
public class MarkInfo implements Serializable {
    private float x;
    private float y;
    private float w;
    private float h;
    private String url;
    private transient boolean marked;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getW() {
        return w;
    }

    public void setW(float w) {
        this.w = w;
    }

    public float getH() {
        return h;
    }

    public void setH(float h) {
        this.h = h;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }
}
