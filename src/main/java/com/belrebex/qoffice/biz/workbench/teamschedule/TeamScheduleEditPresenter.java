/*
 * Drives the team schedule edit screen by asking the repository for team members and for create or
 * update conflict checks. Each request runs off the main thread and is delivered back on it to the
 * view. Every subscription goes into one CompositeDisposable, so detachView can cancel them
 * together and drop the view. A Maybe that completes without a value reaches the view as null.
 * Failures go through ErrorHandler, which supplies a code and message that are shown as a toast.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.zendarel.datasource.TeamScheduleRepository;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.service.ServiceManager;
import com.zendarel.utils.RxUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableMaybeObserver;

public class TeamScheduleEditPresenter {
    private TeamScheduleRepository mService;
    private CompositeDisposable mDisposables;
    private TeamScheduleContract.TeamScheduleContractView mView;

    TeamScheduleEditPresenter(TeamScheduleContract.TeamScheduleContractView view) {
        mService = RepoProvider.getInstance().getMeetingRepo();
        // The field is still null at this point; the returned container collects every request
        // made afterwards.
        mDisposables = RxUtils.getCompositeDisposable(mDisposables);
        mView = view;
    }

    private void showToast(String error) {
        ToastUtils.show(AppContext.getContext(), error);
    }

    /**
     * Fetches the members for the given team detail and passes them to onCreateTeam, or null when
     * the Maybe finishes empty.
     */
    public void createTeam(TeamMemberDetailVo member) {
        mDisposables.add(mService.getTeamMembers(member)
                .compose(RxSchedulers.<ArrayList<MemberVo>>maybeIoToMain())
                .subscribeWith(new DisposableMaybeObserver<ArrayList<MemberVo>>() {
                    @Override
                    public void onSuccess(ArrayList<MemberVo> memberVos) {
                        mView.onCreateTeam(memberVos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (code,error)->handleError(code, error));
                    }

                    private void handleError(Integer code, String error){
                        showToast(error);
                    }

                    @Override
                    public void onComplete() {
                        mView.onCreateTeam(null);
                    }
                }));

    }

    /**
     * Asks the repository to check the new schedule for conflicts, forwarding canCover unchanged;
     * the ConflictInfo, or null when nothing is emitted, goes to onCreateOrModTeamSchedule.
     */
    public void createTeamSchedule(TeamScheduleVo schedule, boolean canCover) {
        mDisposables.add(mService.checkScheduleConflict(schedule, canCover)
            .compose(RxSchedulers.<ConflictInfo>maybeIoToMain())
            .subscribeWith(new DisposableMaybeObserver<ConflictInfo>() {
                @Override
                public void onSuccess(ConflictInfo conflictInfo) {
                    mView.onCreateOrModTeamSchedule(conflictInfo);
                }

                @Override
                public void onError(Throwable e) {
                    ErrorHandler.handle(e, (code,error)->handleError(code, error));
                }

                private void handleError(Integer code, String error) {
                    showToast(error);
                }

                @Override
                public void onComplete() {
                    mView.onCreateOrModTeamSchedule(null);
                }
            }));
    }


    /**
     * Follows the same flow as createTeamSchedule but uses the update check with flag forwarded
     * unchanged; only this error handler treats code 1003 specially.
     */
    public void modifyTeamSchedule(TeamScheduleVo teamScheduleVo, boolean flag) {
        mDisposables.add(mService.checkUpdateConflict(teamScheduleVo, flag)
                .compose(RxSchedulers.<ConflictInfo>maybeIoToMain())
                .subscribeWith(new DisposableMaybeObserver<ConflictInfo>() {
                    @Override
                    public void onSuccess(ConflictInfo conflictInfo) {
                        mView.onCreateOrModTeamSchedule(conflictInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (code,error)->handleError(teamScheduleVo, code, error));

                    }

                    private void handleError(TeamScheduleVo schedule, Integer code, String error) {
                        // 1003: the schedule no longer exists
                        if (code==1003) {
                            // Besides the toast, the locally cached entry for this schedule id is
                            // deleted and the screen is closed, because a schedule that no longer
                            // exists cannot be edited.
                            showToast(AppContext.getContext().getResources().getString(R.string.teamschedule_no_schedule));
                            ServiceManager.getInstance().getTeamScheduleManager().deleteScheduleEntity(schedule.getScheduleId());
                            mView.finishActivity();
                        } else {
                            showToast(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.onCreateOrModTeamSchedule(null);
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
