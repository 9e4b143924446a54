/*
 * Presenter for the memo edit page. initView picks the create or edit layout from the memo id, and
 * saveWithVoice is the save entry point. A voice note held as a local path is uploaded first. The
 * local file is then moved into the storage directory under the uploaded file's name, and the memo
 * takes the returned remote address before create or update runs. Each save path ends with the
 * view hiding loading and showing success or the error message. detach disposes pending saves and
 * drops the view.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.datasource.MemoRepository;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.RxUtils;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

import java.io.File;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * 日程编辑页presenter
 */
public class MemoEditPresenter {

    private MemoEditContract.EditView view;
    private long memoId;
    private CompositeDisposable disposables;
    private MemoRepository repository;

    public MemoEditPresenter(MemoEditContract.EditView view, long memoId) {
        this.view = view;
        this.memoId = memoId;
        disposables = RxUtils.ensureCompositeDisposable(disposables);
        repository = RepoProvider.getInstance().getScheduleRepo();
    }

    public void detach() {
        // Cancels any save still running before the view is dropped, so no callback reaches a null
        // view.
        RxUtils.dispose((Disposable) disposables);
        view = null;
    }

    public void initView() {
        // A positive id means an existing memo is being edited; zero or a negative id opens the
        // create layout.
        if(memoId > 0) {
            view.initEditUI();
        } else {
            view.initCreateUI();
        }
    }

    /**
     * 保存前先检查语音链接，如果是本地语音需要先上传文件至云端
     */
    public void saveWithVoice(MemoVO memoVO, int action) {
        view.showLoading();
        // An empty voice url, or one starting with http, needs no upload, so the memo is saved at
        // once. An https address also matches http and skips the upload, while a plain file path
        // goes through the upload below.
        if(TextUtils.isEmpty(memoVO.getVoiceUrl()) || memoVO.getVoiceUrl().startsWith("http")) {
            // Action 1 creates a new memo; any other value updates the existing one.
            if(action == 1) { //新建
                createMemo(memoVO);
            } else { //更新
                updateMemo(memoVO);
            }
            return;
        }
        // The view is cast to Context here and again for the storage directory, so the view passed
        // to the constructor must be a Context.
        RepoProvider.getInstance().getFileCacheRepo().uploadFileAsync(memoVO.getVoiceUrl(), false, new DataCallback<String>((Context) view) {
            @Override
            public void onDataSuccess(String s) {
                //上传成功后，将原文件重命名并转移到正式目录下
                File oldFile = new File(memoVO.getVoiceUrl());
                // The new file sits in the storage directory and takes the file name from the
                // uploaded address s.
                File newFile = new File(FileHelper.getStorageDir((Context) view), FileNameUtils.getFileName(s));
                oldFile.renameTo(newFile);
                // From here on the memo carries the remote address, so saving the same object
                // again skips the upload.
                memoVO.setVoiceUrl(s);
                if(action == 1) { //新建
                    createMemo(memoVO);
                } else { //更新
                    updateMemo(memoVO);
                }
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // The base callback's own handling runs first; then the loading indicator is
                // hidden and the message is shown.
                super.onException(errorCode, errorMsg);
                view.hideLoading();
                view.showError(errorMsg);
            }
        });
    }

    /**
     * 新建备忘录
     */
    public void createMemo(MemoVO memoVO) {
        // Adds the memo through the repository on the io thread and delivers the result on the
        // main thread. Any emitted id counts as success and the value is not used. No showLoading
        // call happens here, so the caller shows the indicator first, as saveWithVoice does.
        disposables.add(repository.addMemo(memoVO)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<Long>() {

                    @Override
                    public void onNext(Long aLong) {
                        view.hideLoading();
                        view.showSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (code, msg) -> handleError(code, msg));
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleError(Integer code, String msg) {
                        view.hideLoading();
                        view.showError(msg);
                    }
                }));
    }

    /**
     * 更新备忘录
     */
    public void updateMemo(MemoVO memoVO) {
        // Follows the same flow as createMemo but updates the existing memo; the emitted Long is
        // ignored.
        disposables.add(repository.updateMemo(memoVO)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<Long>() {

                    @Override
                    public void onNext(Long aLong) {
                        view.hideLoading();
                        view.showSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (code, msg) -> handleError(code, msg));
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleError(Integer code, String msg) {
                        view.hideLoading();
                        view.showError(msg);
                    }
                }));
    }
}
