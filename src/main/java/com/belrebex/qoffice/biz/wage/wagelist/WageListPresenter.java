/*
 * Fetches the salary list and the org's users from the repositories off the main thread and hands
 * results back to the view on the main thread. Each load shows the view's loading state first and
 * hides it on either a result or an error. Both loads store their Disposable in one field.
 * detachView disposes whichever was stored last and drops the view, after which callbacks that
 * check for a null view do nothing.
 */
package com.belrebex.qoffice.biz.wage.wagelist;

import com.zendarel.schedulers.AppSchedulers;
import com.zendarel.util.CollectionUtils;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.utils.RxUtils;
import com.zendarel.repo.RepoProvider;
import com.zendarel.salary.SalaryService;
import com.belrebex.protocol.salarynote.SalaryListCo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class WageListPresenter {
    private Disposable subscription;
    private WageListContract.WageListView view;
    /**
     * Salary source, taken from the chat repository at construction.
     */
    private SalaryService repository;

    public WageListPresenter(WageListContract.WageListView view) {
        this.view = view;
        this.repository = RepoProvider.getInstance().getChatRepo();
    }

    public void loadWageList() {
        // Loading is shown before subscribing, so the dialog is already up even if the result
        // arrives at once.
        view.showLoading();
        subscription = repository.getSalaryList()
                .subscribeOn(AppSchedulers.background())
                .observeOn(AppSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ArrayList<SalaryListCo>>() {

                    @Override
                    public void onError(Throwable e) {
                        // ErrorHandler turns the throwable into a code and a message. Only the
                        // message reaches the user, as a toast through showError.
                        ErrorHandler.handle(e, (error, errorTips) -> handleError(error, errorTips));
                    }

                    private void handleError(Integer error, String errorTips) {
                        if (view != null) {
                            view.showError(errorTips);
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(ArrayList<SalaryListCo> salaryListCos) {
                        // Guarded because the result can land after detachView has cleared the
                        // view.
                        if (view != null) {
                            view.hideLoading();
                            view.showList(salaryListCos);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadContactAdmins(long orgId) {
        view.showLoading();
        // Overwrites subscription, so a later detachView disposes this request rather than the
        // list load.
        subscription = RepoProvider.getInstance().getContactGroupRepo()
                .getUsersByPage(orgId, 10)
                .subscribeOn(AppSchedulers.background())
                .observeOn(AppSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UserVo>>() {
                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (error, errorTips) -> handleError(error, errorTips));
                    }

                    // Failures here only hide the loading dialog; no message is shown.
                    private void handleError(Integer error, String errorTips) {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(List<UserVo> list) {
                        if (view != null) {
                            view.hideLoading();
                            // No admins yet: offer to apply for the role instead
                            if (CollectionUtils.isEmpty(list)) {
                                view.goApplyAdminActivity(orgId);
                            } else {
                                // The whole returned list is passed on; for example, two users
                                // both go to ContactAdminActivity.
                                view.goContactAdminActivity(orgId, list);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void detachView() {
        // Disposes first and then drops the view. Callbacks already queued on the main thread then
        // see null and skip their work.
        RxUtils.dispose(subscription);
        view = null;
    }
}
