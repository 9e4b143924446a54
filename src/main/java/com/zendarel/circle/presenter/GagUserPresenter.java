/*
 * Lists, adds and removes gag users through the CircleAdminManager singleton, and reports each
 * outcome to a GagUserView. The view is told of a change only after the server confirms it. It
 * receives the same WQGagUserInfo the caller passed, so it can update its own list without
 * reloading. Every failure goes through ErrorHandler.handleAdminError, and only the message is
 * shown; the error code is not used.
 */
package com.zendarel.circle.presenter;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.qoffice.biz.circle.data.CircleAdminManager;

import java.util.List;

public class GagUserPresenter extends RequestPresenter<GagUserView> {

    public void loadGagUsers() {
        subscribe4(CircleAdminManager.getInstance().getGagUsers(),
                new ResultCallback<List<WQGagUserInfo>>() {
                    @Override
                    public void processData(List<WQGagUserInfo> data) {
                        // The list is handed over as received, without sorting or filtering.
                        getView().showGagUsers(data);
                    }

                    @Override
                    public void processError(Throwable error) {
                        ErrorHandler.handleAdminError(error, this::showFailure);
                    }

                    private void showFailure(Integer errCode, String errMsg) {
                        getView().showError(errMsg);
                    }
                });
    }

    public void removeGagUser(WQGagUserInfo value) {
        // Only the uid is sent for removal, whereas addGagUser sends the whole info object.
        subscribeQuietly(CircleAdminManager.getInstance().removeGagUser(value.getUid()),
                new ResultCallback() {
                    @Override
                    public void processData(Object data) {
                        getView().onGagUserRemoved(value);
                    }

                    @Override
                    public void processError(Throwable error) {
                        ErrorHandler.handleAdminError(error, this::showFailure);
                    }

                    private void showFailure(Integer errCode, String errMsg) {
                        getView().showError(errMsg);
                    }
                });
    }

    public void addGagUser(WQGagUserInfo value) {
        subscribeQuietly(CircleAdminManager.getInstance().setGagUser(value),
                new ResultCallback() {
                    @Override
                    public void processData(Object data) {
                        getView().onGagUserAdded(value);
                    }

                    @Override
                    public void processError(Throwable error) {
                        ErrorHandler.handleAdminError(error, this::showFailure);
                    }

                    private void showFailure(Integer errCode, String errMsg) {
                        getView().showError(errMsg);
                    }
                });
    }
}
