package com.belrebex.qoffice.biz.work.ui;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;

import java.util.List;

/**
 * A screen showing the work tab's cards for editing its tools (WorkHomePresenter, HomeCardPresenter).
 */
public interface WorkHomeView extends LoadingView {
    void showCards(List<HomeCardVo> cards);

    /** Called after the edited shortcuts are saved. */
    void onShortcutsSaved();
}
