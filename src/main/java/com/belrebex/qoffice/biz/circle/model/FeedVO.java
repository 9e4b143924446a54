package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One post of the work circle as the lists show it: who wrote it and when, its kind (1 speak
 * freely, 2 hobby, 3 work) and body, likes and comments. Two posts are the same when they have the
 * same id in the same organisation, so a list can find or drop one by {@code new FeedVO(feedId, orgId)}.
 */
public class FeedVO implements Serializable {
    private long feedId;
    private long orgId;
    private String userId;
    private String userName;
    private int feedType;
    private long createTime;
    private FeedTitleTag titleTag;
    private FeedBaseVO feedVO;
    private boolean relation;
    private boolean selfLike;
    private int likeNum;
    private List<SimpleUser> likeUsers = new ArrayList<>();
    private int commentNum;
    private List<CommentVO> commentList = new ArrayList<>();
    /** Display state: the long text is shown whole. */
    private boolean expand;

    public FeedVO() {
    }

    public FeedVO(long feedId, long orgId) {
        this.feedId = feedId;
        this.orgId = orgId;
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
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

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public FeedTitleTag getTitleTag() {
        return titleTag;
    }

    public void setTitleTag(FeedTitleTag titleTag) {
        this.titleTag = titleTag;
    }

    public FeedBaseVO getFeedVO() {
        return feedVO;
    }

    public void setFeedVO(FeedBaseVO feedVO) {
        this.feedVO = feedVO;
    }

    public boolean isRelation() {
        return relation;
    }

    public void setRelation(boolean relation) {
        this.relation = relation;
    }

    public boolean isSelfLike() {
        return selfLike;
    }

    public void setSelfLike(boolean selfLike) {
        this.selfLike = selfLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public List<SimpleUser> getLikeUsers() {
        return likeUsers;
    }

    public void setLikeUsers(List<SimpleUser> likeUsers) {
        this.likeUsers = likeUsers;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public List<CommentVO> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentVO> commentList) {
        this.commentList = commentList;
    }

    /** The id of the last comment held, 0 when none (comment ids are ints on the wire). */
    public int getLastCommentId() {
        if (commentList == null || commentList.isEmpty()) {
            return 0;
        }
        return (int) commentList.get(commentList.size() - 1).getCommentId();
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FeedVO)) return false;
        FeedVO other = (FeedVO) o;
        return feedId == other.feedId && orgId == other.orgId;
    }

    @Override
    public int hashCode() {
        return (int) (feedId * 31 + orgId);
    }
}
