/*
 * Lets the work home view save, sync and load shortcut cards through the WorkRepository singleton
 * and WorkHomeDataSource, passing results to the view and turning errors into a message via
 * ErrorHandler. saveShortcuts goes through updateShortcuts, which also re-adds the pinned app and
 * updates the cached home work, so the repository must have loaded its cached shortcuts first.
 * syncShortcuts sends the list straight to the org common shortcut endpoint without either of
 * those steps. loadCards and refreshCards both end in showCards but read different sources.
 */
package com.zendarel.work.presenter;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.homecard.WorkHomeDataSource;
import com.zendarel.homecard.WorkHomeService;
import com.zendarel.homecard.WorkRepository;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.biz.work.ui.WorkHomeView;
import com.belrebex.qoffice.biz.work.util.WorkCache;

import java.util.ArrayList;
import java.util.List;

public class HomeCardPresenter extends RequestPresenter<WorkHomeView> {

    /**
     * Declared as the interface, but it is the WorkRepository singleton, so its pinned-shortcut
     * and home work state is shared with every other user of it.
     */
    private WorkHomeService repository = WorkRepository.getInstance();

    public void saveShortcuts(List<Shortcut> list) {
        subscribeCompletableQuietly(repository.updateShortcuts(list), new ResultCallback<Void>() {
            @Override
            public void processData(Void data) {
                getView().onShortcutsSaved();
            }

            @Override
            public void processError(Throwable throwable) {
                // Only the message reaches the view; the code passed to showError is dropped.
                ErrorHandler.handle(throwable, this::showError);
            }

            private void showError(Integer code, String msg) {
                getView().showError(msg);
            }
        });
    }

    public void syncShortcuts(List<Shortcut> list) {
        ArrayList<ShortCutVo> cutVos = WorkMapper.INSTANCE.voShortcutToAce(list);
        subscribeCompletableQuietly(WorkHomeDataSource.getInstance().saveOrgCommonShortcuts(WorkCache.createRequestVo(), cutVos), new ResultCallback<Void>() {
            @Override
            public void processData(Void data) {
                getView().onShortcutsSaved();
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

    public void loadCards() {
        subscribe4(repository.getHomeCards(), new ResultCallback<List<HomeCardVo>>() {
            @Override
            public void processData(List<HomeCardVo> data) {
                getView().showCards(data);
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

    public void refreshCards() {
        // Reads the edit common cards endpoint and maps the raw CardATO list here, whereas
        // loadCards receives cards the repository has already mapped.
        subscribe4(WorkHomeDataSource.getInstance().getEditCommonCards(WorkCache.createRequestVo()), new ResultCallback<List<CardATO>>() {
            @Override
            public void processData(List<CardATO> data) {
                List<HomeCardVo> homeCardVos = WorkMapper.INSTANCE.cardsToVos(data);

                getView().showCards(homeCardVos);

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
