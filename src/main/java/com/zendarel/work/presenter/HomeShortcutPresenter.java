/*
 * Loads the shortcut list from the shared WorkRepository and hands it to ShortcutView, or shows
 * the message from ErrorHandler on failure.
 */
package com.zendarel.work.presenter;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.homecard.WorkHomeService;
import com.zendarel.homecard.WorkRepository;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.work.model.Shortcut;

import java.util.List;

public class HomeShortcutPresenter extends RequestPresenter<ShortcutView> {

    private WorkHomeService repository = WorkRepository.getInstance();

    public void loadShortcuts() {
        // getShortcuts turns a null mapping into an empty list, so showShortcuts receives a list.
        subscribe4(repository.getShortcuts(), new ResultCallback<List<Shortcut>>() {
            @Override
            public void processData(List<Shortcut> data) {
                getView().showShortcuts(data);
            }

            @Override
            public void processError(Throwable throwable) {
                ErrorHandler.handle(throwable, this::showError);
            }

            private void showError(Integer code, String msg) {
                getView().showError(msg);
            }
        });
    }
}
