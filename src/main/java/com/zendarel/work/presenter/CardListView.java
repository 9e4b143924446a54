/*
 * Screen callbacks that ShortcutEditPresenter uses to show home cards and to react after a
 * shortcut save succeeds.
 */
package com.zendarel.work.presenter;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;

import java.util.List;

public interface CardListView extends LoadingView {
    void showCards(List<HomeCardVo> data);

    void onRemoveClick();
}
