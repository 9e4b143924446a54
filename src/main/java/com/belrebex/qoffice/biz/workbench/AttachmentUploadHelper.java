/*
 * Uploads the attachments in a list that are still local, then runs a callback. Only entries whose
 * source equals 1 and whose original URL is null or empty are kept. One file-cache upload is
 * started per entry on the IO scheduler, the uploads are merged, and each URL an upload emits is
 * written back into its AttachmentVO. The callback runs at once when nothing needs uploading, or
 * on the main thread after every upload completes. On an error it is not run, and the loading view
 * shows the message instead.
 */
package com.belrebex.qoffice.biz.workbench;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.LoadingView;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class AttachmentUploadHelper {
    /**
     * A null or empty list ends here, and the callback runs synchronously on the calling thread.
     */
    public static void uploadPendingAttachments(CompositeDisposable disposable, LoadingView loadingView, List<AttachmentVO> attachmentList, Runnable callback) {
        if (CollectionUtils.isEmpty(attachmentList)) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        List<AttachmentVO> needUploadAttachments = new ArrayList<>();

        // For example, given three entries (source 1 with an empty URL, source 1 with a URL,
        // source 2), only the first is queued.
        for (AttachmentVO attachmentVO : attachmentList) {
            if (attachmentVO.getSource() == 1) {
                if (attachmentVO.getOriginalUrl() == null || attachmentVO.getOriginalUrl().length() == 0) {
                    //未上传
                    needUploadAttachments.add(attachmentVO);
                }
            }
        }

        if (CollectionUtils.isEmpty(needUploadAttachments)) {
            if (callback != null) {
                callback.run();
            }
        } else {
            List<Observable<String>> uploadList = new ArrayList<>();

            for (int i = 0; i < needUploadAttachments.size(); i++) {
                AttachmentVO attachmentVO = needUploadAttachments.get(i);
                Observable<String> singleUpload = RepoProvider.getInstance().getFileCacheRepo().uploadFileRx(attachmentVO.getLocalPath(), false)
                        .doOnNext(attachmentVO::setOriginalUrl)
                        .compose(RxSchedulers.subscribeOnIo());
                uploadList.add(singleUpload);
            }

            // maxConcurrency equals the number of uploads, so all of them run at once. onComplete
            // needs every upload to finish, and the first error ends the stream without running
            // the callback. The subscription joins the caller's CompositeDisposable, so disposing
            // that cancels pending uploads.
            disposable.add(Observable.fromIterable(uploadList)
                    .flatMap(Functions.identity(), uploadList.size())
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String o) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.handleError(e, (code, msg) -> {
                                loadingView.hideLoading();
                                loadingView.showError(msg);
                            });
                        }

                        @Override
                        public void onComplete() {
                            if (callback != null) {
                                callback.run();
                            }
                        }
                    }));
        }
    }
}
