/*
 * Presenter for creating or editing a tag group. Both operations send the TagGroupVO to the
 * repository under the current organization id. Success triggers a distinct view callback for each
 * operation; failures go through ErrorHandler to showError.
 */
package com.zendarel.tagedit;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.contacts.data.impl.TagGroupRepository;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;

/**
 * 新建修改群组
 *
 */

public class TagGroupEditPresenter extends RequestPresenter<TagGroupEditView> {
    /**
     * Sends the modified group. On completion, the view gets onTagGroupUpdated.
     */
    public void updateTagGroup(TagGroupVO tagGroupVO) {
        subscribeCompletableQuietly(TagGroupRepository.getInstance().modTagGroupAsync(AccountManager2.getInstance().getCurrentOrgId(),
                tagGroupVO), new ResultCallback() {
            @Override
            public void processData(Object o) {
                getView().onTagGroupUpdated();
            }
            @Override
            public void processError(Throwable throwable) {
                ErrorHandler.handle(throwable,(c, m)->getView().showError(m));
            }
        });

    }

    /**
     * Adds a new group. On completion, the view gets onTagGroupCreated, which lets the screen tell
     * creation apart from editing.
     */
    public void createTagGroup(TagGroupVO tagGroupVO) {
        subscribeCompletableQuietly(TagGroupRepository.getInstance().addTagGroupAsync(AccountManager2.getInstance().getCurrentOrgId(),
                tagGroupVO), new ResultCallback() {
            @Override
            public void processData(Object o) {
                getView().onTagGroupCreated();
            }
            @Override
            public void processError(Throwable throwable) {
                ErrorHandler.handle(throwable,(c, m)->getView().showError(m));
            }
        });
    }
}
