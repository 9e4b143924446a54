/*
 * Holds one comment as plain fields, set through the full constructor or the setters. Identity
 * rests on feedId and commentId alone, so editing the text, author or reply fields of a held
 * comment leaves its equality and hash unchanged, and it stays findable in a list or set.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/**
 * A comment on a post, or a reply when it names the user replied to. Two comments are the same
 * when they belong to the same post and have the same id, so a list can find or drop one by
 * {@code new CommentVO(feedId, commentId)}.
 */
public class CommentVO implements Serializable {
    private long feedId;
    private long commentId;
    private String content;
    private String userId;
    private String userName;
    private String repliedId;
    private String repliedName;
    private long createTime;

    public CommentVO() {
    }

    /**
     * Builds a lookup key: only the two id fields are set, the strings stay null and createTime
     * stays 0, which is enough for equals and hashCode.
     */
    public CommentVO(long feedId, long commentId) {
        this.feedId = feedId;
        this.commentId = commentId;
    }

    public CommentVO(long feedId, long commentId, String content, String userId, String userName,
                     String repliedId, String repliedName, long createTime) {
        this.feedId = feedId;
        this.commentId = commentId;
        this.content = content;
        this.userId = userId;
        this.userName = userName;
        this.repliedId = repliedId;
        this.repliedName = repliedName;
        this.createTime = createTime;
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRepliedId() {
        return repliedId;
    }

    public void setRepliedId(String repliedId) {
        this.repliedId = repliedId;
    }

    public String getRepliedName() {
        return repliedName;
    }

    public void setRepliedName(String repliedName) {
        this.repliedName = repliedName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also answers false for null, so equals(null) is false without a separate
        // check.
        if (!(o instanceof CommentVO)) return false;
        CommentVO other = (CommentVO) o;
        return feedId == other.feedId && commentId == other.commentId;
    }

    @Override
    public int hashCode() {
        // Computed in long arithmetic, then cut to its low 32 bits: feedId 2 and commentId 5 give
        // 2 * 31 + 5 = 67. The product may wrap for large ids, but equal comments share both ids
        // and so always share a hash.
        return (int) (feedId * 31 + commentId);
    }
}
