package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/**
 * One circle message (a like, type 1, or a comment, type 3, on a post): who, when, the text and the
 * post it is about. existType tells whether the comment still exists (2: deleted, 3: the post is
 * gone).
 */
public class MessageVO implements Serializable {
    private String uid;
    private String name;
    private int type;
    private String text;
    private long time;
    private int existType;
    private long contentId;
    private FeedVO feedVO;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getExistType() {
        return existType;
    }

    public void setExistType(int existType) {
        this.existType = existType;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public FeedVO getFeedVO() {
        return feedVO;
    }

    public void setFeedVO(FeedVO feedVO) {
        this.feedVO = feedVO;
    }
}
