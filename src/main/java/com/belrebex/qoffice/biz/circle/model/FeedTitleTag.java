package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/** The title line of a post: a tag shown before the title. */
public class FeedTitleTag implements Serializable {
    private String tag;
    private String title;

    public FeedTitleTag() {
    }

    public FeedTitleTag(String tag, String title) {
        this.tag = tag;
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
