/*
 * Presenter for the memo detail page. It loads one memo by id into the view and deletes the memos
 * in a time range, and it reports loading, success and errors through the view. Every RxJava
 * subscription goes into one composite. detach disposes that composite and drops the view, so no
 * other method may be called after detach.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.datasource.MemoRepository;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.RxUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

/**
 * 备忘录详情页presenter
 */
public class MemoDetailPresenter {

    private MemoDetailContract.DetailView view;
    private long memoId;
    private CompositeDisposable disposables;
    private MemoRepository repository;

    public MemoDetailPresenter(MemoDetailContract.DetailView view, long memoId) {
        this.view = view;
        this.memoId = memoId;
        // The field is still null at this point, and whatever the helper returns becomes the
        // single composite that every later subscription is added to.
        disposables = RxUtils.ensureCompositeDisposable(disposables);
        repository = RepoProvider.getInstance().getScheduleRepo();
    }

    public void detach() {
        // Disposing the composite cancels any pending load or delete, so their callbacks cannot
        // reach the view, which is cleared on the next line.
        RxUtils.dispose((Disposable) disposables);
        view = null;
    }

    /**
     * Changes only which memo the next loadMemo call fetches; it does not reload the page by
     * itself.
     */
    public void setMemoId(long memoId) {
        this.memoId = memoId;
    }

    /**
     * Deletes the memos between start and end through the repository, with the work on the io
     * thread and the result on the main thread. It then hides the loading indicator and reports
     * either success or the error message.
     */
    public void syncRange(long start, long end) {
        view.showLoading();
        disposables.add(repository.deleteMemos(start, end)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.showSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ErrorHandler hands a code and a message to the callback; handleError
                        // ignores the code and shows only the message.
                        ErrorHandler.handle(e, (code, msg) -> handleError(code, msg));
                    }

                    private void handleError(Integer code, String msg) {
                        view.hideLoading();
                        view.showError(msg);
                    }

                }));
    }

    /**
     * Fetches the memo for the current memoId. Each emitted memo fills the page and then hides the
     * loading indicator, so a stream that emits again updates the page again.
     */
    public void loadMemo() {
        view.showLoading();
        disposables.add(repository.loadMemo(memoId)
                .subscribeWith(new DisposableObserver<MemoVO>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (code, msg) -> handleError(code, msg));
                    }

                    @Override
                    public void onNext(MemoVO memoVO) {
                        view.initUI(memoVO);
                        view.hideLoading();
                    }

                    private void handleError(Integer code, String msg) {
                        view.hideLoading();
                        view.showError(msg);
                    }
                }));

    }

}
