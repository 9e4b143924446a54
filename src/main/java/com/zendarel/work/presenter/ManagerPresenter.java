/*
 * Turns the editable card list into manager rows for ManagerView and saves the edited rows back as
 * cards. Rows are built as a fixed header followed by each card with a separator after it. Saving
 * keeps only the card rows and sends them through the repository's saveHomeCards.
 */
package com.zendarel.work.presenter;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.homecard.WorkHomeService;
import com.zendarel.homecard.WorkRepository;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.ManagerTypeVo;

import java.util.ArrayList;
import java.util.List;

public class ManagerPresenter extends RequestPresenter<ManagerView> {
    private WorkHomeService repository = WorkRepository.getInstance();

    public void loadManagerTypes() {
        subscribe4(repository.getCardList(), new ResultCallback<List<HomeCardVo>>() {
            @Override
            public void processData(List<HomeCardVo> data) {
                getView().showManagerTypes(buildManagerTypes(data));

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

    /**
     * For example, two cards give types [1, 2, 3, 2]: header, card, separator, card, with the
     * trailing separator removed. No cards gives just [1], because the size check skips the
     * removal.
     */
    final List<ManagerTypeVo> buildManagerTypes(List<HomeCardVo> list) {
        List<ManagerTypeVo> managerTypes = new ArrayList<>();
        managerTypes.add(new ManagerTypeVo(1, "基础应用(仅可修改可见范围)"));

        for (HomeCardVo card : list) {
            managerTypes.add(new ManagerTypeVo(2, card));
            managerTypes.add(new ManagerTypeVo(3));
        }

        if (managerTypes.size() > 1) {
            managerTypes.remove(managerTypes.size() - 1);
        }

        return managerTypes;
    }

    public void saveManagerTypes(List<ManagerTypeVo> cardVos) {
        List<HomeCardVo> data = extractCards(cardVos);
        subscribeCompletableQuietly(repository.saveHomeCards(data), new ResultCallback<Void>() {
            @Override
            public void processData(Void data) {

                getView().onSaveSuccess();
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

    private List<HomeCardVo> extractCards(List<ManagerTypeVo> cardVos) {
        List<HomeCardVo> homeCardVos = new ArrayList<>();
        for (ManagerTypeVo cardVo : cardVos) {
            // Type 2 and type 6 rows carry a HomeCardVo and are kept in list order; the header and
            // the type 3 separators are dropped.
            if (cardVo.getType() == 6 || cardVo.getType() == 2) {
                homeCardVos.add((HomeCardVo) cardVo.getData());
            }
        }

        return homeCardVos;
    }
}
