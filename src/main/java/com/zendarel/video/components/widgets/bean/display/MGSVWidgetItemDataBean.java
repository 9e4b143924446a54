/*
 * Holds up to three references for one list row: a group, a group item and a feed recommendation,
 * each with its own getter and setter. Nothing links or checks them, so any mix may be set, and
 * each reads null until assigned; callers decide which one the row shows.
 */
package com.zendarel.video.components.widgets.bean.display;

import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;

/**
 * One row of a display page's list: a group, one of its items, or a recommended program of the feed.
 */
public class MGSVWidgetItemDataBean {
    private MGSVGroupDataBean mMGSVGroupDataBean;
    private MGSVGroupItemBean mMGSVGroupItemBean;
    private MGSVRecommendFeedBean mMGSVRecommendFeedBean;

    public MGSVGroupDataBean getmMGSVGroupDataBean() {
        return mMGSVGroupDataBean;
    }

    public void setmMGSVGroupDataBean(MGSVGroupDataBean mMGSVGroupDataBean) {
        this.mMGSVGroupDataBean = mMGSVGroupDataBean;
    }

    public MGSVGroupItemBean getmMGSVGroupItemBean() {
        return mMGSVGroupItemBean;
    }

    public void setmMGSVGroupItemBean(MGSVGroupItemBean mMGSVGroupItemBean) {
        this.mMGSVGroupItemBean = mMGSVGroupItemBean;
    }

    public MGSVRecommendFeedBean getmMGSVRecommendFeedBean() {
        return mMGSVRecommendFeedBean;
    }

    public void setmMGSVRecommendFeedBean(MGSVRecommendFeedBean mMGSVRecommendFeedBean) {
        this.mMGSVRecommendFeedBean = mMGSVRecommendFeedBean;
    }
}
