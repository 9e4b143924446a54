/*
 * Sends a team reminder's load, clear, update and delete requests to the repository that
 * RepoProvider returns as its event repo, and reports each outcome to TeamRemindView. Each public
 * method starts one request through a RequestPresenter subscribe helper and passes an anonymous
 * ResultCallback. On success it calls one view callback. On failure ErrorHandler hands a code and
 * description to a local handleError, which hides loading and shows the message.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.datasource.TeamRemindRepository;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

public class TeamRemindPresenter extends RequestPresenter<TeamRemindView> {

    /**
     * Set once in the constructor; every request method goes through it.
     */
    private TeamRemindRepository remindApi;

    public TeamRemindPresenter() {
        remindApi = RepoProvider.getInstance().getEventRepo();
    }

    public void deleteRemind(long remindId) {
        // Loads the remind by id and passes it to showRemind; this method sends no delete request
        // itself.
        subscribe4(remindApi.getTeamRemind(remindId), new ResultCallback<TeamRemindVo>() {
            @Override
            public void processData(TeamRemindVo val) {
                getView().showRemind(val);
            }

            @Override
            public void processError(Throwable e) {
                ErrorHandler.handle(e, this::handleError);
            }

            private void handleError(Integer code, String desc) {
                getView().hideLoading();
                // Code 1003 means the remind is gone: the view gets the fixed message "该提醒已删除"
                // (this reminder has been deleted) and then onRemindDeleted so it can react. Any
                // other code shows the server's description instead.
                if (code == 1003) {
                    getView().showError("该提醒已删除");
                    getView().onRemindDeleted();
                } else {
                    getView().showError(desc);
                }
            }
        });
    }

    public void finishRemind(TeamRemindVo vo) {
        // Passes both the remind id and its remind time. The call is a completable, so processData
        // receives no useful value and only signals success.
        subscribeCompletableQuietly(remindApi.clearTeamRemindRange(vo.getRemindId(), vo.getRemindTime()), new ResultCallback() {
            @Override
            public void processData(Object val) {
                getView().onRemindFinished();
            }

            @Override
            public void processError(Throwable e) {
                ErrorHandler.handle(e, this::handleError);
            }

            private void handleError(Integer code, String desc) {
                getView().hideLoading();
                getView().showError(desc);
            }
        });
    }

    public void snoozeRemind(TeamRemindVo vo) {
        // The vo is sent as it is, so any new remind time must already be set on it by the caller.
        subscribeCompletableQuietly(remindApi.updateTeamRemind(vo), new ResultCallback() {
            @Override
            public void processData(Object val) {
                getView().onRemindSnoozed();
            }

            @Override
            public void processError(Throwable e) {
                ErrorHandler.handle(e, this::handleError);
            }

            private void handleError(Integer code, String desc) {
                getView().hideLoading();
                getView().showError(desc);
            }
        });
    }

    public void ignoreRemind(TeamRemindVo vo) {
        subscribeCompletableQuietly(remindApi.deleteTeamRemind(vo), new ResultCallback() {
            @Override
            public void processData(Object val) {
                getView().onRemindIgnored();
            }

            @Override
            public void processError(Throwable e) {
                ErrorHandler.handle(e, this::handleError);
            }

            private void handleError(Integer code, String desc) {
                getView().hideLoading();
                getView().showError(desc);
            }
        });
    }
}
