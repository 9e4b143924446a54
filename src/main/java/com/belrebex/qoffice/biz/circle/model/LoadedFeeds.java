package com.belrebex.qoffice.biz.circle.model;

import java.util.List;

/** One page of posts and whether it is the last one. */
public class LoadedFeeds {
    private List<FeedVO> feedVOS;
    private boolean end;

    public List<FeedVO> getFeedVOS() {
        return feedVOS;
    }

    public void setFeedVOS(List<FeedVO> feedVOS) {
        this.feedVOS = feedVOS;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
