/*
 * Presenter for the tag-group list screen. It fetches and deletes the current organization's tag
 * groups through the TagGroupRepository singleton and pushes the outcomes to the attached
 * TagListView. On failure, ErrorHandler extracts a message and passes it to showError.
 */
package com.zendarel.tag;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.contacts.data.impl.TagGroupRepository;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;

import java.util.List;

/**
 * 群组管理列表
 *
 */

public class TagListPresenter extends RequestPresenter<TagListView> {

    /**
     * The fetch is switched by the io-to-main transformer, so the list reaches the view on the
     * main thread.
     */
    public void loadTagGroups() {
        subscribe4(TagGroupRepository.getInstance().getTagGroups(AccountManager2.getInstance().getCurrentOrgId())
                .compose(RxSchedulers.ioToMainTransformer()), new ResultCallback<List<TagGroupVO>>() {
            @Override
            public void processData(List<TagGroupVO> tagGroups) {
                getView().showTagGroups(tagGroups);
            }
            @Override
            public void processError(Throwable throwable) {
                ErrorHandler.handle(throwable,(c, m)->getView().showError(m));
            }
        });
    }

    /**
     * On success, the view receives the deleted id so it can drop that group without reloading the
     * list.
     */
    public void deleteTagGroup(long groupId) {
        subscribeCompletableQuietly(TagGroupRepository.getInstance().delTagGroupAsync(AccountManager2.getInstance().getCurrentOrgId(),
                groupId), new ResultCallback() {
            @Override
            public void processData(Object o) {
                getView().onTagDeleted(groupId);
            }
            @Override
            public void processError(Throwable throwable) {
                ErrorHandler.handle(throwable,(c, m)->getView().showError(m));
            }
        });
    }
}
