/*
 * Flags a disabled user: when the status reply says the account cannot use the feature, the view
 * is told. Errors are ignored, so a failed check leaves the screen as it is.
 */
package com.zendarel.circle.presenter;

import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.circle.model.wrap.UserStatusWrapVO;

class CheckUserStatusCallback extends RequestPresenter<CircleFeedView>.ResultCallback<UserStatusWrapVO> {

    final CircleFeedPresenter presenter;

    CheckUserStatusCallback(CircleFeedPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void processData(UserStatusWrapVO vo) {
        if (!vo.isCanUse()) {
            presenter.getView().showUserDisabled();
        }
    }

    @Override
    public void processError(Throwable e) {
    }
}
