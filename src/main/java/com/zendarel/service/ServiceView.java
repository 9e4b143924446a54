/*
 * Screen contract for ServicePresenter: shows card lists and dismisses loading, on top of
 * LoadingView.
 */
package com.zendarel.service;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;

import java.util.List;

public interface ServiceView extends LoadingView {
    void showMyCards(List<MyCardVO> cardList, boolean isSilent);
    void dismissLoading();
}
