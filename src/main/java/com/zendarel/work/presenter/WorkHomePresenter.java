/*
 * Loads the work home cards and saves the shortcut list through the WorkRepository singleton,
 * passing each result to WorkHomeView. Both requests report failures through ErrorHandler to
 * showError.
 */
package com.zendarel.work.presenter;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.homecard.WorkHomeService;
import com.zendarel.homecard.WorkRepository;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.ui.WorkHomeView;

import java.util.List;

public class WorkHomePresenter extends RequestPresenter<WorkHomeView> {
    private WorkHomeService repository = WorkRepository.getInstance();


    public void loadCards() {
        // The card list goes to showCards as it arrives; a failure shows the error message without
        // calling showCards.
        subscribe4(repository.getHomeCards(), new ResultCallback<List<HomeCardVo>>() {
            @Override
            public void processData(List<HomeCardVo> data) {
                getView().showCards(data);
            }

            @Override
            public void processError(Throwable throwable) {
                ErrorHandler.handle(throwable, (code, msg) -> getView().showError(msg));
            }
        });
    }

    public void saveShortcuts(List<Shortcut> shortcuts) {
        // The whole list goes in one updateShortcuts call; processData calls onShortcutsSaved, and
        // a failure shows the error message instead.
        subscribeCompletable(repository.updateShortcuts(shortcuts), new ResultCallback<Void>() {
            @Override
            public void processData(Void data) {
                getView().onShortcutsSaved();
            }

            @Override
            public void processError(Throwable throwable) {
                ErrorHandler.handle(throwable, (code, msg) -> getView().showError(msg));
            }
        }, false);
    }
}
