/*
 * Drives the team reminder detail actions. Each public action shows loading, subscribes to a
 * repository Completable or Observable and adds the subscription to one CompositeDisposable. It
 * then reports back to the View2 with hideLoading plus a success or error callback. recallOrCancel
 * chains its steps through Runnables: for event reminders it marks mail-bound members, saves
 * through finishTeamRemind, runs the mail notification step and then finishes; other reminders are
 * reopened and then finished. A repository failure stops a chain and shows the error, while
 * failures in the mail steps are absorbed and the chain continues. release disposes all pending
 * work and drops the view.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.content.Context;
import android.util.Pair;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.datasource.TeamRemindRepository;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.RxUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

class TeamRemindPresenter2 {

    /**
     * release sets this to null, so every subscription that calls back into it must be disposed
     * before that.
     */
    private TeamRemindActionContract.View2 view;
    private TeamRemindRepository repository;
    private CompositeDisposable disposables;

    TeamRemindPresenter2(TeamRemindActionContract.View2 view) {
        this.view = view;

        // The reminder repository comes from getEventRepo.
        this.repository = RepoProvider.getInstance().getEventRepo();
        // disposables is still null here. Every subscription below goes into the container
        // RxUtils.renew returns, so release can dispose them together.
        this.disposables = RxUtils.renew(disposables);
    }

    /**
     * 撤回或取消
     */
    public void recallOrCancel(TeamRemindVo remindVo) {
        view.showLoading();
        // Event reminders take the longer chain of bind, save, mail and finish; other reminders
        // only call reopenTeamRemind before finishing.
        if (remindVo.isEventRemind()) {  //事件提醒
            // saveEventRemind runs whether marking bound members succeeds or fails, because both
            // observer callbacks in bindMailAsync invoke the Runnable.
            bindMailAsync(remindVo, () -> saveEventRemind(remindVo));
        } else {
            requestRecall(remindVo,
                    () -> finishRecall()
            );
        }
    }

    private void saveEventRemind(final TeamRemindVo remindVo) {
        // bindMailAndFinish, and so finishRecall, runs only after finishTeamRemind completes; on
        // error the chain ends in handleError.
        requestSave(remindVo, () -> bindMailAndFinish(remindVo));
    }

    private void bindMailAndFinish(final TeamRemindVo remindVo) {
        // Loading stays visible until the whole chain ends, after the mail step settles either
        // way.
        sendMailAsync(remindVo, () -> finishRecall());
    }

    /**
     * This is the final step of both recallOrCancel paths.
     */
    private void finishRecall() {
        view.hideLoading();
        view.onRecallOrCancelSuccess();
    }

    private void bindMailAsync(final TeamRemindVo remindVo, Runnable doneRunnable) {
        // markBoundMembers runs inside Completable.create, subscribed through
        // RxSchedulers.completableIoToMain, and not inline on the caller's thread.
        disposables.add(
            Completable.create(emitter -> bindMail(remindVo, emitter))
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (doneRunnable != null) {
                            doneRunnable.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown in bindMail, such as NumberFormatException from a
                        // non-numeric uid, arrives here and is ignored, so the save still
                        // proceeds.
                        if (doneRunnable != null) {
                            doneRunnable.run();
                        }
                    }
                }));
    }

    /**
     * Static because it only touches the reminder, not the view.
     */
    private static void bindMail(final TeamRemindVo remindVo, CompletableEmitter emitter)
        throws Exception {
        TeamRemindMailHelper.markBoundMembers(remindVo);
        emitter.onComplete();
    }

    private void requestSave(TeamRemindVo remindVo, Runnable doneRunnable) {
        disposables.add(
            repository.finishTeamRemind(remindVo)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {

                    @Override
                    public void onComplete() {
                        if (doneRunnable != null) {
                            doneRunnable.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ErrorHandler.handle turns the throwable into a code and message for
                        // handleError, which clears loading and shows the message; doneRunnable is
                        // never run.
                        ErrorHandler.handle(e, this::handleError);
                    }

                    private void handleError(Integer code, String message) {
                        view.hideLoading();
                        view.showError(message);
                    }
                }));
    }

    private void requestRecall(TeamRemindVo remindVo, Runnable doneRunnable) {
        disposables.add(
            repository.reopenTeamRemind(remindVo)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {

                    @Override
                    public void onComplete() {
                        if (doneRunnable != null) {
                            doneRunnable.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, this::handleError);
                    }

                    private void handleError(Integer code, String message) {
                        view.hideLoading();
                        view.showError(message);
                    }
                }));
    }

    private void sendMailAsync(final TeamRemindVo remindVo, Runnable doneRunnable) {
        disposables.add(
            Completable.create(emitter -> sendMail(remindVo, emitter))
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (doneRunnable != null) {
                            doneRunnable.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure while notifying about mail must not block finishing, so the
                        // Runnable runs on error too.
                        if (doneRunnable != null) {
                            doneRunnable.run();
                        }
                    }
                }));
    }

    private void sendMail(final TeamRemindVo remindVo, CompletableEmitter emitter)
        throws Exception {
        notifyMailIfNeeded(remindVo);
        emitter.onComplete();
    }

    /**
     * Runs inside the Completable from sendMailAsync; with push mail off it does nothing.
     */
    private void notifyMailIfNeeded(final TeamRemindVo remindVo) {
        if (!remindVo.isPushMail()) {
            return;
        }
        // Requires the View2 implementation to also be a Context. Otherwise this cast throws
        // ClassCastException, which sendMailAsync's onError absorbs.
        Context context = (Context) view;
        // Only members flagged isRemind are looked up. The collected pair values go to
        // notifyMailFailed only when at least one pair exists.
        Map<Long, Pair<String, String>> allPairs = TeamRemindMailHelper.getRemindMemberMailPairs(remindVo.getMembers());
        if (!CollectionUtils.isEmpty(allPairs)) {
            TeamRemindMailHelper.notifyMailFailed(context, remindVo,
                new ArrayList<>(allPairs.values()));
        }
    }

    /**
     * 删除任务
     */
    public void deleteRemind(TeamRemindVo remind) {
        view.showLoading();
        // The local model changes only after the server call completes, so a failed delete leaves
        // it untouched.
        disposables.add(repository.clearTeamRemindRange(remind.getRemindId(), 0L)
            .compose(RxSchedulers.completableIoToMain())
            .subscribeWith(new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    // Marks the reminder deleted for this user, then flags only the current user's
                    // member entry; the loop stops at the first uid match.
                    remind.setPersonDelete(true);
                    //设置
                    for (TeamRemindMemberVo vo : remind.getMembers()) {
                        if (AccountManager2.getInstance().getUserId().equals(vo.getUid())) {
                            vo.setDelete(true);
                            break;
                        }
                    }
                    view.hideLoading();
                    view.onDeleteSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    ErrorHandler.handle(e, this::handleError);
                }

                private void handleError(Integer code, String message) {
                    view.hideLoading();
                    view.showError(message);
                }
            }));
    }

    /**
     * 打开提醒
     */
    public void openRemind(TeamRemindVo remind) {
        view.showLoading();
        // As with delete, personRemind flips only after updateTeamRemind succeeds; closeRemind
        // mirrors this with deleteTeamRemind and false.
        disposables.add(repository.updateTeamRemind(remind)
            .compose(RxSchedulers.completableIoToMain())
            .subscribeWith(new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    remind.setPersonRemind(true);
                    view.hideLoading();
                    view.onOpenRemindSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    ErrorHandler.handle(e, this::handleError);
                }

                private void handleError(Integer code, String message) {
                    view.hideLoading();
                    view.showError(message);
                }
            }));
    }

    /**
     * 关闭提醒
     */
    public void closeRemind(TeamRemindVo remind) {
        view.showLoading();
        disposables.add(repository.deleteTeamRemind(remind)
            .compose(RxSchedulers.completableIoToMain())
            .subscribeWith(new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    remind.setPersonRemind(false);
                    view.hideLoading();
                    view.onCloseRemindSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    ErrorHandler.handle(e, this::handleError);
                }

                private void handleError(Integer code, String message) {
                    view.hideLoading();
                    view.showError(message);
                }
            }));
    }

    public void loadDetail(TeamRemindVo remindVo) {
        view.showLoading();
        // Unlike the other requests, no scheduler transformer is composed here, so callbacks run
        // on whichever thread getTeamRemind emits on. The detail arrives through onNext, and
        // onComplete needs no action.
        disposables.add(repository.getTeamRemind(remindVo.getRemindId())
            .subscribeWith(new DisposableObserver<TeamRemindVo>() {
                @Override
                public void onNext(TeamRemindVo remindVo) {
                    view.hideLoading();
                    view.onGetDetailSuccess(remindVo);
                }

                @Override
                public void onError(Throwable e) {
                    ErrorHandler.handle(e, this::handleError);
                }

                private void handleError(Integer code, String message) {
                    view.hideLoading();
                    view.showError(message);
                }

                @Override
                public void onComplete() {

                }
            }));
    }

    public void release() {
        // Disposes first, so no pending callback can reach the view after it is nulled.
        RxUtils.dispose(disposables);
        view = null;
    }
}
