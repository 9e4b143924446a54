/*
 * Callbacks the home card presenter drives; showNotices carries no data because the presenter
 * saves the notice list to preferences before calling it.
 */
package com.zendarel.work.presenter;

import com.belrebex.base.core.LoadingView;
import com.belrebex.protocol.entpay.CurrentCarOrderVO;
import com.belrebex.protocol.templatecentre.RecommendData;
import com.belrebex.qoffice.biz.work.model.HomeWorkVo;

import java.util.List;

public interface HomeCardView extends LoadingView {
    void showCardList();

    void showTodoCount(Integer num);

    /**
     * Receives null when the request failed or returned no data.
     */
    void showHomeWork(HomeWorkVo homeWorkVo);

    void finishRefresh(boolean success);

    void showPendingCount(Integer integer);

    void showRecommendations(List<RecommendData> recommendData);

    void showNotices();

    /**
     * position is the value the caller passed to refreshWorkNum or refreshWorkCount.
     */
    void onWorkNumUpdated(int position);

    void showCarOrder(CurrentCarOrderVO currentCarOrderVO);

    void showCarPermission(boolean hasPermission);

    void showRefreshStart();

    void hideSaveLoading();
}
