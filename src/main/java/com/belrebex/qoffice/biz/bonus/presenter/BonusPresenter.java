/*
 * Drives the bonus screen through two asynchronous calls whose results go back to a
 * BonusContract.BonusView. filterValidUsers sends each user's uid and mobile to a contact-matching
 * repository and splits the list by the uids that come back. sendBless sends the bonus to the
 * users' mobiles and reports the new red id. Both subscriptions are kept in one
 * CompositeDisposable, so detach must be called when the view goes away to dispose them and drop
 * the view reference.
 */
package com.belrebex.qoffice.biz.bonus.presenter;

import com.zendarel.bless.BlessService;
import com.zendarel.bless.BlessServiceImpl;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.RxUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * @Description 派发红包
 */
public class BonusPresenter {
    private BonusContract.BonusView view;
    private BlessService service;
    private CompositeDisposable disposables;

    public BonusPresenter(BonusContract.BonusView view) {
        this.view = view;
        service = new BlessServiceImpl();
        // Obtains the composite that collects every subscription made below; detach hands it to
        // RxUtils.dispose.
        disposables = RxUtils.getComposite(disposables);
    }

    public void filterValidUsers(List<UserVo> users) {
        // Keyed by the uid as a string, so users sharing a uid leave one entry holding the mobile
        // of the last such user in the list.
        TreeMap<String, String> phones = new TreeMap<>();
        for (UserVo user : users) {
            phones.put(String.valueOf(user.uid), user.mobile);
        }
        disposables.add(RepoProvider.getInstance().getContactDetailRepo().matchContacts(phones)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<List<String>>() {

                    @Override
                    public void onNext(List<String> uids) {
                        List<UserVo> validUsers = new ArrayList<>();
                        List<UserVo> unValidUsers = new ArrayList<>();
                        // Starts with every user and later removes the matched ones, so a user
                        // counts as valid only if its uid is in the reply: users 1, 2, 3 with
                        // reply [1, 3] give valid [1, 3] and not valid [2].
                        unValidUsers.addAll(users);
                        for (UserVo user : users) {
                            for (String uid : uids) {
                                if (uid.equals(String.valueOf(user.uid))) {
                                    validUsers.add(user);
                                }
                            }
                        }
                        // Both lists hold the same instances, so removeAll takes out exactly the
                        // users added to validUsers.
                        unValidUsers.removeAll(validUsers);
                        view.showValidUsers(validUsers);
                        view.showUnValidUsers(unValidUsers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure neither list is reported; only the message from ErrorHandler
                        // reaches the view, and the type is ignored.
                        ErrorHandler.handle(e, ((type, msg) -> {
                            handleError(type, msg);
                        }));

                    }

                    private void handleError(Integer type, String msg) {
                        view.showError(msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void sendBless(String name, int money, long redType, List<UserVo> users) {
        // Loading is shown before the request and hidden both in onNext and on the error path.
        view.showLoading();
        List<String> phones = new ArrayList<>();
        for (UserVo user : users) {
            // Only mobiles are sent, in the order of users; uids are not part of this request.
            phones.add(user.mobile);
        }
        disposables.add(service.sendBonus(name, money, redType, phones)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<Long>() {

                    @Override
                    public void onNext(Long redId) {
                        view.hideLoading();
                        // A null id is treated as a failure and shown as an error with no message
                        // text.
                        if(redId != null){
                            view.showSuccessView(redId);
                        }else{
                            view.showError("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, ((type, msg) -> {
                            handleError(type, msg);
                        }));

                    }

                    private void handleError(Integer type, String msg) {
                        view.hideLoading();
                        view.showError(msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void detach() {
        RxUtils.dispose(disposables);
        // Clearing the view after disposing keeps callbacks away from it; calling sendBless after
        // this would hit the null view.
        view = null;
    }
}
