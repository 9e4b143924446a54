/*
 * Turns a shortcut's visibility setting, a list of department ids and a list of user ids, into
 * department and user objects for ShortcutVisibilityView. A shortcut whose visibility was not
 * modified is first sent to addShortcut, and its setting is resolved only after that succeeds. The
 * two id lists are looked up by two observables subscribed on the IO scheduler, zipped into lists
 * the presenter holds, and then handed to the view.
 */
package com.zendarel.work.presenter;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.homecard.WorkHomeService;
import com.zendarel.homecard.WorkRepository;
import com.zendarel.service.ServiceProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.VisibleVo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class ShortcutVisibilityPresenter extends RequestPresenter<ShortcutVisibilityView> {
    private WorkHomeService repository = WorkRepository.getInstance();

    public void loadShortcutVisibility(Shortcut shortcut) {

        // Only the value 1 skips the addShortcut call; any other value goes through it first.
        if (shortcut.getIsVisibleModified() == 1) {
            applyVisibility(shortcut.getVisibleSetting());
            return;
        }

        subscribeCompletable(repository.addShortcut(shortcut), new ResultCallback<Void>() {
            @Override
            public void processData(Void data) {
                applyVisibility(shortcut.getVisibleSetting());
            }

            @Override
            public void processError(Throwable throwable) {
                // On failure the targets are never shown; only the error message reaches the view.
                ErrorHandler.handle(throwable, (code, msg) -> getView().showError(msg));
            }
        }, false);

    }

    private void applyVisibility(VisibleVo visibility) {
        // A missing setting, or one whose id lists are both empty, gives the view null for both
        // lists rather than empty lists.
        if(visibility == null ||
                (CollectionUtils.isEmpty(visibility.getDeptIds())
                        && CollectionUtils.isEmpty(visibility.getUids()))) {
            getView().showVisibleTargets(null, null);
            return;
        }
        // The zip function fills these captured lists, and onNext reads them directly, ignoring
        // the value it receives.
        List<BranchVo> branches = new ArrayList<>();
        List<UserVo> users = new ArrayList<>();
        // Each lookup emits exactly one list and then completes, even for an empty id list, so the
        // zip below fires once; if only one id list is empty, that side just adds nothing.
        Observable<List<BranchVo>> obBranches = observeBranches(visibility.getDeptIds());
        Observable<List<UserVo>> obUsers = observeUsers(visibility.getUids());
        // collects both lookups into the lists handed to the view
        Observable<List<BranchVo>> zip = Observable.zip(obBranches, obUsers, (branchBase, userBase) -> {
            branches.addAll(branchBase);
            users.addAll(userBase);
            return branches;
        });
        addDisposable(zip.compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object obj) {
                        getView().showVisibleTargets(branches, users);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from either lookup, including a failed id parse, ends the zip
                        // and is shown as a message.
                        ErrorHandler.handle(e, (code, msg) -> getView().showError(msg));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
    private Observable<List<UserVo>> observeUsers(List<String> uids) {
        return Observable.create((ObservableOnSubscribe<List<UserVo>>) e -> {
            if(CollectionUtils.isEmpty(uids)) {
                e.onNext(new ArrayList<>());
                e.onComplete();
                return;
            }
            List<Long> longIds = new ArrayList<>();
            // Each id string is parsed with Long.valueOf; a non-numeric id throws inside create,
            // and RxJava delivers that as onError.
            for(String id : uids)
                longIds.add(Long.valueOf(id));

            ArrayList<UserVo> userVos = ServiceProvider.getInstance().getContactManager().getUserVosByUids(longIds);
            // RxJava rejects null items in onNext, so a null lookup result becomes an empty list.
            if (userVos == null)
                userVos = new ArrayList<>();

            e.onNext(userVos);
            e.onComplete();
        }).compose(RxSchedulers.subscribeOnIo());
    }

    private Observable<List<BranchVo>> observeBranches(List<Long> branchs) {
        return Observable.create((ObservableOnSubscribe<List<BranchVo>>) e -> {
            if(CollectionUtils.isEmpty(branchs)) {
                e.onNext(new ArrayList<>());
                e.onComplete();
                return;
            }
            List<BranchVo> branches = new ArrayList<>();
            // department id 0 stands for the root department
            if(branchs.contains(0L)) {
                // The root entry is built locally from the current org and the localized root
                // name, and it comes first in the list.
                BranchVo branchVo = new BranchVo();
                branchVo.orgId = AccountManager2.getInstance().findCurrentOrgId();
                branchVo.departmentId = 0L;
                branchVo.name = AppContext.getContext().getString(R.string.root_department);
                branches.add(branchVo);
            }
            // The full id list, 0 included, still goes to the contact lookup, e.g. ids [0, 12]
            // give the root entry followed by whatever the lookup returns for both ids.
            List<BranchVo> branchVos1 = ServiceProvider.getInstance().getContactManager()
                    .getDepartmentVosByIds(AccountManager2.getInstance().findCurrentOrgId(), branchs);
            // A null or empty lookup result leaves only the root entry, if any.
            if(!CollectionUtils.isEmpty(branchVos1))
                branches.addAll(branchVos1);
            e.onNext(branches);
            e.onComplete();
        }).compose(RxSchedulers.subscribeOnIo());
    }
}
