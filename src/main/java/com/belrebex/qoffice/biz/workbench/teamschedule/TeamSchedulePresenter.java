/*
 * Loads and deletes a single team schedule for a view that has a loading state. Each request shows
 * loading first and hides it on both success and error. All subscriptions share one
 * CompositeDisposable, which detachView clears. Error code 1003 means the schedule is gone: its
 * cached entry is removed from the local store, and a localized message replaces the server text.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.zendarel.datasource.TeamScheduleRepository;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.RxUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

public class TeamSchedulePresenter {
    private TeamScheduleView mView;
    private TeamScheduleRepository mService;
    private CompositeDisposable mDisposables;

    public TeamSchedulePresenter(TeamScheduleView view) {
        mView = view;
        mService = RepoProvider.getInstance().getMeetingRepo();
        mDisposables = RxUtils.getCompositeDisposable(mDisposables);
    }

    /**
     * Only the schedule id goes into the request; the whole argument is kept so the cached entry
     * can be removed on error. Each emitted schedule hides loading and is shown, so repeated
     * emissions redraw the screen.
     */
    public void loadSchedule(final TeamScheduleVo schedule) {
        mView.showLoading();
        mDisposables.add(mService.getTeamSchedule(schedule.getScheduleId())
                .subscribeWith(new DisposableObserver<TeamScheduleVo>() {
                    @Override
                    public void onNext(TeamScheduleVo teamScheduleVo) {
                        mView.hideLoading();
                        mView.showSchedule(teamScheduleVo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (code, error) -> handleLoadError(schedule, code, error));
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleLoadError(TeamScheduleVo schedule, Integer code, String error) {
                        // 1003: the schedule no longer exists
                        if (code==1003) {
                            // The server message is overwritten with the localized one and then
                            // passed on together with the original code.
                            error = AppContext.getContext().getResources().getString(R.string.teamschedule_no_schedule);
                            AppContext.getInstance().getTeamScheduleStore().deleteScheduleEntity(schedule.getScheduleId());
                         }
                        mView.hideLoading();
                        mView.showErrorWithCode(code, error);
                    }
                }));
    }

    /**
     * Sends the schedule through saveTeamSchedule off the main thread; completion, delivered on
     * the main thread, is reported to the view as a deletion.
     */
    public void deleteSchedule(final TeamScheduleVo schedule) {
        mView.showLoading();
        mDisposables.add(mService.saveTeamSchedule(schedule)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {

                        ErrorHandler.handle(e, (code, error) -> handleDeleteError(schedule, code, error));
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                        mView.onScheduleDeleted();

                    }

                    private void handleDeleteError(TeamScheduleVo schedule, Integer code, String error) {
                        mView.hideLoading();
                        // A schedule that is already gone counts as deleted: after the message,
                        // the view still gets onScheduleDeleted, so the screen behaves as it does
                        // on success.
                        if (code==1003) {
                            error = AppContext.getContext().getResources().getString(R.string.teamschedule_no_schedule);
                            AppContext.getInstance().getTeamScheduleStore().deleteScheduleEntity(schedule.getScheduleId());
                            mView.showError(error);
                            mView.onScheduleDeleted();
                        } else {
                            mView.showError(error);
                        }

                    }
                }));
    }


    /**
     * Disposes pending requests, then releases the view reference.
     */
    public void detachView() {
        RxUtils.dispose(mDisposables);
        mView = null;
    }


}
