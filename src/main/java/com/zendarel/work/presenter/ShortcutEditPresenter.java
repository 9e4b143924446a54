/*
 * Edits the shortcuts of the cached WorkVo, not the HomeWorkVo that WorkRepository uses, and shows
 * the home cards from the repository. loadEditableShortcuts reads the first suitable card group
 * and holds back the pinned app. saveShortcuts appends the pinned app again, sends the list
 * through addShortcuts and, only on success, writes the list into the cached WorkVo. The fields
 * workVo and topShortcut carry state between those calls, so loading must come first or the cache
 * is not updated.
 */
package com.zendarel.work.presenter;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.homecard.WorkHomeService;
import com.zendarel.homecard.WorkRepository;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.model.WorkCardVo;
import com.belrebex.qoffice.biz.work.model.WorkVo;
import com.belrebex.qoffice.biz.work.util.WorkCache;

import java.util.ArrayList;
import java.util.List;

public class ShortcutEditPresenter extends RequestPresenter<CardListView> {
    private Shortcut topShortcut;
    /**
     * Set by loadEditableShortcuts, then edited in place and re-saved by saveShortcuts once the
     * server accepts the list.
     */
    WorkVo workVo;

    private WorkHomeService repository = WorkRepository.getInstance();

    public List<Shortcut> loadEditableShortcuts() {
        List<Shortcut> newApps = new ArrayList<>();
        workVo = WorkCache.getWorkVo();
        if (this.workVo != null && this.workVo.getCards() != null) {
            for (WorkCardVo cardVo : this.workVo.getCards()) {
                ShortcutGroup group = cardVo.getGroup();
                // Only the first card with card type 1 whose group is type 2 and has shortcuts is
                // read. newApps is a separate list, so the cached group stays untouched until
                // save.
                if (cardVo.getCardType() == 1 && group.getType() == 2 && !CollectionUtils.isEmpty(group.getShortCuts())) {
                    newApps.addAll(group.getShortCuts());
                    break;
                }
            }

            for (Shortcut shortcut : newApps) {
                // The pinned app is removed from the editable list and kept so it can be re-added
                // on save.
                if ("90368174".equals(shortcut.getAppId()) && 1 == shortcut.getType()) {
                    this.topShortcut = shortcut;
                    break;
                }
            }

            if (this.topShortcut != null) {
                newApps.remove(this.topShortcut);
            }

            return newApps;
        } else {
            return newApps;
        }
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

    public void saveShortcuts(List<Shortcut> list) {
        List<Shortcut> shortcutList = new ArrayList(list);
        //将置顶应用加入集合
        if (topShortcut != null) {
            shortcutList.add(topShortcut);
        }

        // Unlike WorkRepository.updateShortcuts, missing visible settings are not filled in here.
        subscribeCompletableQuietly(repository.addShortcuts(shortcutList), new ResultCallback<Void>() {
            @Override
            public void processData(Void data) {
                getView().onRemoveClick();
                if (workVo != null && workVo.getCards() != null) {
                    for (WorkCardVo cardVo : workVo.getCards()) {
                        ShortcutGroup group = cardVo.getGroup();
                        // The first card of type 1 with a type 2 group is replaced even if its
                        // list was empty or null, a card that loading would have skipped.
                        if (cardVo.getCardType() != 1 || group.getType() != 2) {
                            continue;
                        }

                        if (group.getShortCuts() == null) {
                            group.setShortCuts(new ArrayList());
                        }

                        group.getShortCuts().clear();
                        group.getShortCuts().addAll(shortcutList);
                        break;
                    }

                    WorkCache.saveWorkVo(workVo);
                }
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
