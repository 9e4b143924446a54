/*
 * Uploads the attachments in a list that have source 1 and no remote URL yet, then runs a caller
 * callback. Each qualifying attachment gets its own upload observable composed with
 * RxSchedulers.subscribeOnIo. On success, that observable moves the attachment from its local path
 * to the returned URL and stores the local image in the image cache under that URL. The uploads
 * are merged, and results are delivered through RxSchedulers.ioToMainTransformer. Completion of
 * every upload runs the callback, while an error shows a message on the view instead.
 */
package com.belrebex.qoffice.biz.comment;

import com.facebook.imagepipeline.request.ImageRequest;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.LoadingView;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.utils.ImageCacheUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

public class AttachmentUploadPresenter<V extends LoadingView> extends RequestPresenter<V> {

    /**
     * runOnComplete may be null. It runs at once when nothing needs uploading, and otherwise only
     * after every upload completes.
     */
    public void uploadLocalAttachments(List<AttachmentVO> attachments, Runnable runOnComplete) {
        if (CollectionUtils.isEmpty(attachments)) {
            if (runOnComplete != null) {
                runOnComplete.run();
            }
            return;
        }

        // Only local attachments that have not been uploaded yet
        List<AttachmentVO> filterList = new ArrayList<>();
        // An attachment qualifies only when its source is 1 and its originalUrl is null or empty.
        // For example, source 1 with originalUrl "" is uploaded, but source 1 with a URL is not.
        for (AttachmentVO attachment : attachments) {
            if (attachment.getSource() == 1
                    && (attachment.getOriginalUrl() == null || attachment.getOriginalUrl().length() == 0)) {
                filterList.add(attachment);
            }
        }

        if (CollectionUtils.isEmpty(filterList)) {
            if (runOnComplete != null) {
                runOnComplete.run();
            }
            return;
        }

        List<Observable<String>> observables = new ArrayList<>();
        for (int i = 0; i < filterList.size(); i++) {
            final AttachmentVO attachment = filterList.get(i);
            // doOnNext changes the attachment object in place, so the caller's list sees the new
            // URL as soon as that upload emits.
            observables.add(RepoProvider.getInstance().getFileCacheRepo().uploadFileRx(attachment.getLocalPath(), false)
                    .doOnNext(url -> updateAttachmentUrl(attachment, url))
                    .compose(RxSchedulers.subscribeOnIo()));
        }

        // A maxConcurrency equal to the number of uploads subscribes to all of them at once. The
        // merged stream completes only when each upload completes, and the first error ends it and
        // goes to onError.
        Disposable disposable = (Disposable) Observable.fromIterable(observables)
                .flatMap(Functions.identity(), observables.size())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<String>() {
                    @Override
                    public void onNext(String v) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, the loading indicator is hidden and the message is shown;
                        // runOnComplete is not called on this path.
                        ErrorHandler.handleError(e, this::showErrorAndHide);
                    }

                    private void showErrorAndHide(Integer errorCode, String errorMsg) {
                        getView().hideLoading();
                        getView().showError(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        if (runOnComplete != null) {
                            runOnComplete.run();
                        }
                    }
                });
        // Adding the subscription to the presenter's disposables ties its lifetime to the
        // presenter.
        disposables.add(disposable);
    }

    /**
     * Clears localPath and sets originalUrl, so the attachment no longer qualifies for a later
     * upload. The saved local path then goes to the image cache keyed by the remote URL. An
     * exception here becomes an error on that upload's stream.
     */
    private static void updateAttachmentUrl(AttachmentVO attachment, String url) throws Exception {
        String localPath = attachment.getLocalPath();
        attachment.setLocalPath("");
        attachment.setOriginalUrl(url);
        ImageCacheUtils.saveImage(url, localPath, ImageRequest.CacheChoice.DEFAULT);
    }

}
