/*
 * Publishes a post with images. sendSpeakFree first uploads each image whose url is a local path
 * and rewrites that ImageVO's url to the value the upload returns. It then submits the post
 * through CircleService.addTalk. The uploads run in parallel on the io scheduler and are merged
 * back on the main thread. The submit starts only after every upload completes, so any upload
 * error stops the post from being sent.
 */
package com.zendarel.circle.presenter;

import android.text.TextUtils;

import com.facebook.imagepipeline.request.ImageRequest;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.utils.ImageCacheUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.circle.data.CircleRepositoryImpl;
import com.belrebex.qoffice.biz.circle.data.CircleService;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class SpeakFreeImagePresenter extends RequestPresenter<SpeakFreeView> {

    private CircleService speakFreeRepo;

    public SpeakFreeImagePresenter() {
        this.speakFreeRepo = CircleRepositoryImpl.getInstance();
    }

    /**
     * doneCB runs once all needed uploads finish, or at once when there is nothing to upload; it
     * may be null.
     */
    private void uploadImages(List<ImageVO> images, Runnable doneCB) {
        getView().showLoading();
        if (CollectionUtils.isEmpty(images)) {
            if (doneCB != null) {
                doneCB.run();
            }
            return;
        }
        // 只上传尚未上传的本地图片
        List<ImageVO> noUploadImgs = new ArrayList<>();
        for (ImageVO img : images) {
            // A url counts as local when it is non-empty and does not start with "http". Remote
            // urls, "https" included, and empty ones are skipped.
            if (!TextUtils.isEmpty(img.getUrl())
                    && !img.getUrl().startsWith("http")) {
                noUploadImgs.add(img);
            }
        }
        if (CollectionUtils.isEmpty(noUploadImgs)) {
            if (doneCB != null) {
                doneCB.run();
            }
            return;
        }
        List<Observable<String>> fileUploadQueue = new ArrayList<>();
        for (int i = 0; i < noUploadImgs.size(); i++) {
            final ImageVO f = noUploadImgs.get(i);
            // doOnNext rewrites the ImageVO before the value reaches the merged stream, so the
            // SpeakFreeVO already holds the new urls when the submit runs.
            Observable<String> single = RepoProvider.getInstance().getFileCacheRepo()
                    .uploadFileRx(f.getUrl(), false)
                    .doOnNext(file -> cacheUploadedImage(f, file))
                    .compose(RxSchedulers.subscribeOnIo());

            fileUploadQueue.add(single);
        }
        // flatMap is given a concurrency limit equal to the queue size, so every upload is
        // subscribed at once. The observer is kept in disposables, so disposing the presenter can
        // cancel it.
        disposables.add(Observable.fromIterable(fileUploadQueue)
                .flatMap(Functions.identity(), fileUploadQueue.size())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // An upload error ends the merged stream without onComplete, so doneCB
                        // never runs and nothing is submitted.
                        ErrorHandler.handleUploadError(e, this::showUploadError);
                    }

                    private void showUploadError(Integer code, String msg) {
                        getView().hideLoading();
                        getView().showError(msg);
                    }

                    @Override
                    public void onComplete() {
                        if (doneCB != null) {
                            doneCB.run();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                    }
                }));
    }

    /**
     * The local url is read before it is replaced, so saveImage gets both the new value and the
     * old path.
     */
    private static void cacheUploadedImage(ImageVO imageVO, String file) throws Exception {
        String url = imageVO.getUrl();
        imageVO.setUrl(file);
        ImageCacheUtils.saveImage(file, url, ImageRequest.CacheChoice.DEFAULT);
    }

    private void submitSpeakFree(SpeakFreeVO vo) {
        subscribe(speakFreeRepo.addTalk(vo), new SubmitSpeakFreeCallback(this));
    }

    private void retrySubmit(SpeakFreeVO speakFreeVO) {
        submitSpeakFree(speakFreeVO);
    }

    public void sendSpeakFree(SpeakFreeVO speakFreeVO) {
        uploadImages(speakFreeVO.getImages(), () -> retrySubmit(speakFreeVO));
    }
}
