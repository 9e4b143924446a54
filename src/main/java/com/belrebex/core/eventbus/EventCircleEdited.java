/*
 * Carries an edited or deleted work-circle feed to EventBus subscribers, which read the feed and
 * the delete flag through the getters.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.circle.model.FeedVO;

/**
 * EventBus event: a work-circle feed was edited, or deleted.
 */
public class EventCircleEdited {
    public FeedVO feedVO;
    public boolean delete;

    /**
     * Leaves delete false, so subscribers treat the feed as edited.
     */
    public EventCircleEdited(FeedVO feedVO) {
        this.feedVO = feedVO;
    }

    public EventCircleEdited(FeedVO feedVO, boolean delete) {
        this.feedVO = feedVO;
        this.delete = delete;
    }

    public FeedVO getFeedVO() {
        return feedVO;
    }

    public boolean isDelete() {
        return delete;
    }
}
