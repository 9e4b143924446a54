/*
 * Drives the admin screen: each public method shows the loading indicator, sends one request
 * through a repository, moves results back to the main thread and reports the outcome through the
 * View2 callbacks. Every error path hides loading and passes the throwable to ErrorHandler, whose
 * callback forwards only the message text to showError. loadAdmins filters and reorders the
 * fetched admins before display, addAdmins and deleteAdmins pass the changed entries back so the
 * view can update its list, and addTeamMember reports team membership conflicts.
 */
package com.zendarel.meetingroom;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.remote2.TeamScheduleRepository;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.RxUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.protocol.remindstruct.TeamScheduleUser;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AdminPresenter {

    private AdminContract.View2 view;
    /**
     * Filled only by addTeamMember; the admin requests subscribe without being stored here.
     */
    private CompositeDisposable disposables;

    public AdminPresenter(AdminContract.View2 view) {
        disposables = RxUtils.getCompositeDisposable(disposables);
        this.view = view;
    }

    /**
     * Hands the view a filtered, ordered list: the current user first, then entries holding role 0
     * or 5 in server order, then role 9 entries. Admins with no roles, or with none of these three
     * values, are dropped.
     */
    public void loadAdmins(long orgId) {
        view.showLoading();
        RepoProvider.getInstance().getContactGroupRepo().getAdmins(orgId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<List<AdminInfo>>() {
                    @Override
                    public void onNext(List<AdminInfo> list) {
                        view.hideLoading();
                        List<AdminInfo> otherList = new ArrayList<>();
                        List<AdminInfo> returnList = new ArrayList<>();
                        // A null or empty response skips the loop, so the view receives an empty
                        // list rather than null.
                        if (!CollectionUtils.isEmpty((Collection) list)) {
                            for (AdminInfo value : list) {
                                if (CollectionUtils.isEmpty((Collection) value.getRoles())) {
                                    continue;
                                }
                                // Example: server order A(9), B(0), self(9), C(5) gives returnList
                                // [B], then self inserted at index 0 for [self, B], then [self, B,
                                // C]; otherList [A] is appended at the end for [self, B, C, A].
                                if (value.getRoles().contains(0) || value.getRoles().contains(5)) {
                                    if (value.getUid().equals(AccountManager2.getInstance().getUserId())) {
                                        returnList.add(0, value);
                                    } else {
                                        returnList.add(value);
                                    }
                                } else if (value.getRoles().contains(9)) {
                                    if (value.getUid().equals(AccountManager2.getInstance().getUserId())) {
                                        returnList.add(0, value);
                                    } else {
                                        otherList.add(value);
                                    }
                                }
                            }
                        }
                        returnList.addAll(otherList);
                        view.onGetAdminList(returnList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // ErrorHandler supplies a code and a message; the code is ignored here.
                        ErrorHandler.handle(e, (integer, s) -> {
                            showRequestError(integer, s);
                        });
                    }

                    private void showRequestError(Integer integer, String s) {
                        view.showError(s);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Removes the given role from the listed users. On success a toast is shown and the same uids
     * are passed back so the view can drop those rows; nothing reaches the view before the
     * completable finishes or fails.
     */
    public void deleteAdmins(long orgId, final ArrayList<String> uids, int role) {
        view.showLoading();
        RepoProvider.getInstance().getContactGroupRepo().deleteAdmins(orgId, uids, role)
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(e, (integer, s) -> {
                            showRequestError(integer, s);
                        });
                    }

                    private void showRequestError(Integer integer, String s) {
                        view.showError(s);
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.showMsg(AppContext.getContext().getResources().getString(R.string.meeting_room_del_admin_success_toast));
                        view.onDelAdmin(uids);
                    }
                });
    }

    /**
     * Grants one role to every selected user and reports the admins the server emits back. For a
     * null or empty selection no request is made and no view callback follows.
     */
    public void addAdmins(long orgId, int role, final List<UserVo> selectedList) {
        view.showLoading();
        if (!CollectionUtils.isEmpty((Collection) selectedList)) {
            final List<AdminInfo> list = new ArrayList<>();
            List<AdminInfo> adminList = new ArrayList<>();
            for (UserVo user : selectedList) {
                // The AdminInfo returned by setAdminInfo has its roles replaced with a fresh
                // single-element list holding the requested role.
                AdminInfo adminInfo = user.setAdminInfo();
                List<Integer> roles = new ArrayList<>();
                roles.add(role);
                adminInfo.setRoles(roles);
                adminList.add(adminInfo);
            }
            RepoProvider.getInstance().getContactGroupRepo().addAdmins(orgId, adminList, true)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(new Observer<AdminInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(AdminInfo value) {
                            // Emitted admins accumulate here and reach the view together only in
                            // onComplete; if an error follows some emissions, the view never
                            // receives them.
                            list.add(value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideLoading();
                            ErrorHandler.handle(e, (integer, s) -> {
                                showRequestError(integer, s);
                            });
                        }

                        private void showRequestError(Integer integer, String s) {
                            view.showError(s);
                        }

                        @Override
                        public void onComplete() {
                            view.hideLoading();
                            view.showMsg(AppContext.getContext().getResources().getString(R.string.meeting_room_add_admin_success_toast));
                            view.onAddAdmin(list);
                        }
                    });

        }
    }

    /**
     * Submits the team change; the repository answers with a list of users, and an empty list
     * counts as success in onTeamCheckResult.
     */
    public void addTeamMember(TeamMemberDetailVo memberDetailVo) {
        view.showLoading();
        Disposable subscribe = TeamScheduleRepository.getInstance().modifyTeam(memberDetailVo)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::onTeamCheckResult, this::onTeamCheckError);
        disposables.add(subscribe);
    }

    /**
     * Declared with throws Exception to match the RxJava Consumer used as a method reference in
     * addTeamMember.
     */
    private void onTeamCheckResult(List<TeamScheduleUser> users) throws Exception {
        view.hideLoading();
        // nobody is in another team
        if (CollectionUtils.isEmpty((Collection) users)) {
            view.onModifySuccess();
        } else {
            // A non-empty list builds one message: every user name appended back to back with no
            // separator, then a fixed notice text.
            StringBuilder builder = new StringBuilder();
            for (TeamScheduleUser user : users) {
                builder.append(user.getName());
            }
            view.showMsg(builder.append("已在其他团队，不能再加入你的团队").toString());
        }
    }

    /**
     * Same handling as the admin requests: loading hidden, then only the message text shown.
     */
    private void onTeamCheckError(Throwable throwable) throws Exception {
        view.hideLoading();
        ErrorHandler.handle(throwable, (integer, s) -> showRequestError(integer, s));
    }

    private void showRequestError(Integer integer, String s) {
        view.showError(s);
    }
}
