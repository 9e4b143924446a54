/*
 * Screen contract for the feed list. Presenters push refresh results, replaced or appended feeds,
 * single-row updates and removals, a second loading indicator and the disabled-user notice through
 * it.
 */
package com.zendarel.circle.presenter;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;

public interface CircleFeedView extends LoadingView {

    void showRefreshResult(PullRefreshVo data);

    void onItemUpdated(int pos);

    void showFeeds(LoadedFeeds loadedFeeds);

    void appendFeeds(LoadedFeeds loadedFeeds);

    void onFeedRemoved(int pos, long feedId);

    void showLoading2();

    void hideLoading2();

    void showUserDisabled();
}
