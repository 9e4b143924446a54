package com.belrebex.qoffice.biz.circle.model;

/** A hobby discussion post (feed type 2), shown with its tag. */
public class DiscussHobbyVO extends FeedBaseVO {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
