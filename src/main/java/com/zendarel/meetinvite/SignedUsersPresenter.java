/*
 * Fetches who has and has not signed in to a meeting or an activity, and closes sign-in for
 * either, reporting back to a SignModelView. Every call shows loading and runs the repository work
 * through RxSchedulers' io-to-main transformers, so callbacks reach the view on the main thread.
 * Each call also adds its disposable to one shared CompositeDisposable. Success hides loading and
 * hands the result or the close notice to the view, while failure goes through ErrorHandler, which
 * leads to hiding loading and showing the message. detach disposes everything and drops the view,
 * so it has to be the last call on the presenter.
 */
package com.zendarel.meetinvite;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.datasource.MeetingRepository;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.RxUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.Pair;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.qoffice.biz.orderroom.model.ActivityMemberVo;
import com.belrebex.core.eventbus.ActivityChangeEvent;
import com.belrebex.core.eventbus.MeetChangeEvent;
import com.belrebex.qoffice.biz.activity.data.ActivityRepository;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.router.model.MemberAble;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 已签到用户列表模板逻辑
 */

public class SignedUsersPresenter {

    /**
     * The instance shared through the RepoProvider singleton, used here to refresh meetings and to
     * unsign them.
     */
    private MeetingRepository meetApi;

    private SignModelContract.SignModelView view;

    private CompositeDisposable disposables;

    public SignedUsersPresenter(SignModelContract.SignModelView view) {
        this.view = view;
        meetApi = RepoProvider.getInstance().getCalendarRepo();
        // The field is still null at this point, so the container is whatever RxUtils.getOrCreate
        // gives back for null.
        disposables = RxUtils.getOrCreate(disposables);
    }

    /**
     * Refreshes the meeting, then splits its members into a signed list and an unsigned list for
     * the view.
     */
    public void loadSignedUsers(MeetInviteVo meet) {
        view.showLoading();
        disposables.add(meetApi.refreshMeeting(meet)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<MeetInviteVo>() {
                    @Override
                    public void onNext(MeetInviteVo meetVo) {
                        view.hideLoading();
                        List<MemberAble> signedParticipants = new ArrayList<>();
                        List<MemberAble> unSignedParticipants = new ArrayList<>();
                        // A null or empty member list leaves its side empty, so the view always
                        // receives two non-null lists.
                        if (CollectionUtils.isNotEmpty(meetVo.getSignMemberList())) {
                            signedParticipants.addAll(meetVo.getSignMemberList());
                        }
                        if (CollectionUtils.isNotEmpty(meetVo.getUnsignMemberList())) {
                            unSignedParticipants.addAll(meetVo.getUnsignMemberList());
                        }
                        view.onGetSignedUsers(signedParticipants, unSignedParticipants);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ErrorHandler.handle(t, (code, error) -> handleError(code, error));
                    }

                    // Hides loading here as well, because onNext, which hides it on success, does
                    // not run on this path.
                    private void handleError(Integer code, String error) {
                        view.hideLoading();
                        view.showError(error);
                    }

                    // Nothing is done on completion, since the view is already updated in onNext.
                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Activity variant: the repository returns a Pair whose first list is taken as signed and
     * second as unsigned. Its errors go through ErrorHandler.handleActivity instead of handle.
     */
    public void loadSignedUsers(ActivityVO activity) {
        view.showLoading();
        disposables.add(ActivityRepository.getInstance().getSignedUsers(activity.getActivityId())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<Pair<List<ActivityMemberVo>, List<ActivityMemberVo>>>() {
                    @Override
                    public void onNext(Pair<List<ActivityMemberVo>, List<ActivityMemberVo>> v) {
                        view.hideLoading();
                        List<MemberAble> signedParticipants = new ArrayList<>();
                        List<MemberAble> unSignedParticipants = new ArrayList<>();
                        if (CollectionUtils.isNotEmpty(v.getFirst())) {
                            signedParticipants.addAll(v.getFirst());
                        }
                        if (CollectionUtils.isNotEmpty(v.getSecond())) {
                            unSignedParticipants.addAll(v.getSecond());
                        }
                        view.onGetSignedUsers(signedParticipants, unSignedParticipants);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ErrorHandler.handleActivity(t, (code, error) -> handleError(code, error));
                    }

                    private void handleError(Integer code, String error) {
                        view.hideLoading();
                        view.showError(error);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Calls unsignMeeting for the meeting. On completion the view is told sign-in is closed, and a
     * MeetChangeEvent carrying the meeting id is posted on the default EventBus for other
     * subscribers.
     */
    public void closeSignModel(final MeetInviteVo meet) {
        view.showLoading();
        disposables.add(meetApi.unsignMeeting(meet)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.onCloseSignModel();
                        MeetChangeEvent event = new MeetChangeEvent(meet.getMeetingId(), 2, 2);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (code, error) -> handleError(code, error));
                    }

                    private void handleError(Integer code, String error) {
                        view.hideLoading();
                        view.showError(error);
                    }
                }));
    }

    /**
     * Same flow for an activity through ActivityRepository.closeSignIn. Success posts an
     * ActivityChangeEvent built with no arguments, and errors go through
     * ErrorHandler.handleActivity.
     */
    public void closeSignModel(final ActivityVO activity) {
        view.showLoading();
        disposables.add(ActivityRepository.getInstance().closeSignIn(activity)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.onCloseSignModel();
                        ActivityChangeEvent event = new ActivityChangeEvent();
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleActivity(e, (code, error) -> handleError(code, error));
                    }

                    private void handleError(Integer code, String err) {
                        view.hideLoading();
                        view.showError(err);
                    }
                }));
    }

    /**
     * Disposes every pending request so none of their callbacks reaches the view, then nulls the
     * view. Any later call on this presenter would dereference that null view.
     */
    public void detach() {
        RxUtils.dispose(disposables);
        view = null;
    }

}
