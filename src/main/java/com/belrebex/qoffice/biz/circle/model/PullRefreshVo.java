package com.belrebex.qoffice.biz.circle.model;

import java.util.List;

/** What a pull to refresh brings: the new or changed posts and, if any, the new-message notice. */
public class PullRefreshVo {
    private List<FeedVO> feedVOS;
    private NewMessageVO newMessageVO;

    public List<FeedVO> getFeedVOS() {
        return feedVOS;
    }

    public void setFeedVOS(List<FeedVO> feedVOS) {
        this.feedVOS = feedVOS;
    }

    public NewMessageVO getNewMessageVO() {
        return newMessageVO;
    }

    public void setNewMessageVO(NewMessageVO newMessageVO) {
        this.newMessageVO = newMessageVO;
    }
}
