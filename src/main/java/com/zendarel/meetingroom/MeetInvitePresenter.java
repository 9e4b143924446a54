/*
 * Runs a meeting invite submission as a chain of asynchronous steps, and also loads or refreshes
 * one room's bookings for a day. submitInvite shows loading, then runs the room availability
 * check, the attachment upload, the voice upload, the reminder cancel and the conflict request, in
 * that order. The first four steps each receive the next as a Runnable and run it only when they
 * are done or have nothing to do; the last receives a Consumer for its Boolean. A step that fails
 * without running its Runnable ends the chain there. The view must be an Android Context, because
 * two steps cast it to one.
 */
package com.zendarel.meetingroom;

import android.content.Context;
import android.text.TextUtils;

import com.annimon.stream.function.Consumer;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.datasource.MeetingRepository;
import com.zendarel.time.TimeUtils;
import com.zendarel.meetingroom3.MeetingRoomService;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.FileNameUtils;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindHelper;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Meeting invitation presenter
 */
public class MeetInvitePresenter extends RequestPresenter<ReservationView> {

    /**
     * Calendar repository taken once when the presenter is built; only the conflict request uses
     * it.
     */
    private MeetingRepository meetingRepository = RepoProvider.getInstance().getCalendarRepo();

    /**
     * Queries the room's bookings from the start to the end of the day that contains time, so any
     * instant in that day gives the same range.
     */
    public void loadReservationList(RoomVo roomVo, long time) {
        long startTime = TimeUtils.getDayStart(time);
        long endTime = TimeUtils.getDayEnd(time);
        disposables.add(RepoProvider.getInstance().getOrgRepo()
                .listBookRoomsInRange(roomVo.getOrgId(), roomVo.getRoomId(), startTime, endTime)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<List<BookRoomVo>>() {
                    @Override
                    public void onNext(List<BookRoomVo> bookRoomVo) {
                        // time itself, not the day start, is handed back with the list.
                        getView().showReservations(time, bookRoomVo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        ErrorHandler.handle(e, (integer, s) -> showErrorInfo(integer, s));
                    }

                    private void showErrorInfo(Integer integer, String s) {
                        getView().showError(s);
                        // Besides the message, code 1302 also calls showBlocked and code 1309
                        // calls showLimitExceeded; other codes only show the message.
                        if (integer == 1302) {
                            getView().showBlocked();
                        } else if (integer == 1309) {
                            getView().showLimitExceeded();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void cancelAndRebook(BookRoomVo bookRoomVo, RoomVo roomVo, String reason, long time) {
        long startTime = TimeUtils.getDayStart(time);
        long endTime = TimeUtils.getDayEnd(time);
        // concat subscribes to the list query only after the cancel completes, and the cancel
        // emits no items, so the callback receives only the refreshed list. If the cancel fails,
        // the list is never queried.
        Observable<List<BookRoomVo>> result = Observable.concat(
                MeetingRoomService.getInstance()
                        .cancelBookingByAdmin2(bookRoomVo.getOrgId(), bookRoomVo.getBid(), reason).toObservable(),
                RepoProvider.getInstance().getOrgRepo()
                        .listBookRoomsInRange(roomVo.getOrgId(), roomVo.getRoomId(), startTime, endTime)
        );
        subscribe4(result, new ReservationListCallback(this, time));
    }

    /**
     * Runs the change notification off the main thread and calls onFinish on completion and on
     * error alike, so a failed notification does not block what follows.
     */
    private void scheduleReminder(MeetInviteVo meetInviteVo, Runnable onFinish) {
        disposables.add(Completable.create(emitter -> scheduleReminderAsync(meetInviteVo, emitter))
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (onFinish != null) onFinish.run();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onFinish != null) onFinish.run();
                    }
                }));
    }

    private void scheduleReminderAsync(MeetInviteVo meetInviteVo, CompletableEmitter emitter) throws Exception {
        // A failed cast here is thrown inside Completable.create and so arrives in onError, which
        // still runs onFinish.
        MeetRemindHelper.sendChangeNotifications((Context) getView(), meetInviteVo, null);
        emitter.onComplete();
    }

    private void uploadAttachments(MeetInviteVo meetInviteVo, Runnable onFinish) {
        // No attachments at all, or none that need upload, goes straight to onFinish.
        if (CollectionUtils.isEmpty(meetInviteVo.getAttachments())) {
            if (onFinish != null) onFinish.run();
            return;
        }

        List<AttachmentVO> needUploadFiles = new ArrayList<>();
        for (AttachmentVO attachmentVO : meetInviteVo.getAttachments()) {
            // Only attachments with source 1 and no originalUrl yet are uploaded. Of three
            // attachments, where one has source 1 and no URL, one has source 1 with a URL and one
            // has another source, only the first is sent.
            if (attachmentVO.getSource() == 1) {
                if (attachmentVO.getOriginalUrl() == null || attachmentVO.getOriginalUrl().length() == 0) {
                    needUploadFiles.add(attachmentVO);
                }
            }
        }

        if (CollectionUtils.isEmpty(needUploadFiles)) {
            if (onFinish != null) onFinish.run();
            return;
        }

        List<Observable<String>> list = new ArrayList<>();
        for (int i = 0; i < needUploadFiles.size(); i++) {
            AttachmentVO attachment = needUploadFiles.get(i);
            // Each upload writes the returned URL back into its attachment through doOnNext, so
            // the invite holds the remote URLs once all uploads finish.
            list.add(RepoProvider.getInstance().getFileCacheRepo()
                    .uploadFileRx(attachment.getLocalPath(), false)
                    .doOnNext(attachment::setOriginalUrl)
                    .compose(RxSchedulers.subscribeOnIo()));
        }

        disposables.add((Disposable) Observable
                .fromIterable(list)
                .flatMap(Functions.identity(), list.size())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String path) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleSilently(e, (integer, s) -> showErrorInfo(integer, s));
                    }

                    private void showErrorInfo(Integer integer, String s) {
                        getView().hideLoading();
                        getView().showError(s);
                    }

                    @Override
                    public void onComplete() {
                        if (onFinish != null) onFinish.run();
                    }
                }));
    }

    private void downloadVoice(MeetInviteVo meetInviteVo, Runnable onFinish) {
        // Only a non-empty value that does not start with http is treated as a local file and
        // uploaded; any other value goes straight to onFinish.
        if (!TextUtils.isEmpty(meetInviteVo.getVoiceUrl()) && !meetInviteVo.getVoiceUrl().startsWith("http")) {
            disposables.add(RepoProvider.getInstance().getFileCacheRepo()
                    .uploadFileRx(meetInviteVo.getVoiceUrl(), false)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String realPath) {
                            // After the upload, the local file is moved into the cache directory
                            // under the file name of the returned path, and the invite's voice URL
                            // is replaced by that path.
                            File dest = new File(FileHelper.getCacheDir((Context) getView()), FileNameUtils.getFileName(realPath));
                            File src = new File(meetInviteVo.getVoiceUrl());
                            src.renameTo(dest);
                            meetInviteVo.setVoiceUrl(realPath);
                            if (onFinish != null) onFinish.run();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure loading is hidden and onFinish is not called, so the
                            // submission stops here.
                            getView().hideLoading();
                            ErrorHandler.handle(e, (integer, s) -> getView().showError(s));
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        } else {
            if (onFinish != null) onFinish.run();
        }
    }

    /**
     * Like scheduleReminder, this runs onFinish on success and on error alike.
     */
    private void cancelReminder(MeetInviteVo meetInviteVo, Runnable onFinish) {
        disposables.add(Completable.create(emitter -> cancelReminderAsync(meetInviteVo, emitter))
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (onFinish != null) onFinish.run();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onFinish != null) onFinish.run();
                    }
                }));
    }

    private static void cancelReminderAsync(MeetInviteVo meetInviteVo, CompletableEmitter emitter) throws Exception {
        MeetRemindHelper.setBindingMailStatus(meetInviteVo);
        emitter.onComplete();
    }

    private void checkRoomAvailability(MeetInviteVo meetInviteVo, boolean needCheck, Runnable onFinish) {
        // Skipped when no check is asked for or when neither room id is positive; with roomAddrId
        // 0 and meetingRoomId 5 the check still runs.
        if (!needCheck || (meetInviteVo.getRoomAddrId() <= 0 && meetInviteVo.getMeetingRoomId() <= 0)) {
            if (onFinish != null) onFinish.run();
        } else {
            // RoomAvailabilityCallback decides from the returned boolean whether onFinish runs.
            subscribe3(MeetingRoomService.getInstance().checkApplicationConflicting(
                    meetInviteVo.getRoomOrgId(), meetInviteVo.getRoomAddrId(), meetInviteVo.getMeetingRoomId(),
                    meetInviteVo.getBeginTime(), meetInviteVo.getEndTime()), new RoomAvailabilityCallback(this, onFinish), false);
        }
    }

    private void checkConflicts(MeetInviteVo meetInviteVo, Consumer<Boolean> checker) {
        // Sends the invite through uploadComments and passes each Boolean reply to checker;
        // onComplete does nothing further.
        disposables.add(meetingRepository.uploadComments(meetInviteVo, null)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        if (checker != null) {
                            checker.accept(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleSilently(e, (integer, s) -> showErrorInfo(integer, s));
                    }

                    private void showErrorInfo(Integer integer, String s) {
                        getView().hideLoading();
                        getView().showError(s);
                        // Same mapping as in loadReservationList: after loading is hidden and the
                        // message shown, 1302 adds the blocked state and 1309 the limit state.
                        if (integer == 1302) {
                            getView().showBlocked();
                        } else if (integer == 1309) {
                            getView().showLimitExceeded();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }

    /**
     * Ends a submission: loading is hidden before the result is set on the view.
     */
    private void setBookable(boolean canBook) {
        getView().hideLoading();
        getView().setBookable(canBook);
    }

    /**
     * autoCheckConflict only controls the first step; the conflict request at the end runs
     * whenever the chain gets that far.
     */
    public void submitInvite(MeetInviteVo meetInviteVo, boolean autoCheckConflict) {
        getView().showLoading();
        checkRoomAvailability(meetInviteVo, autoCheckConflict, () -> stepUploadAttachments(meetInviteVo));
    }

    private void stepUploadAttachments(MeetInviteVo meetInviteVo) {
        uploadAttachments(meetInviteVo, () -> stepDownloadVoice(meetInviteVo));
    }

    private void stepDownloadVoice(MeetInviteVo meetInviteVo) {
        downloadVoice(meetInviteVo, () -> stepCancelReminder(meetInviteVo));
    }

    private void stepCancelReminder(MeetInviteVo meetInviteVo) {
        cancelReminder(meetInviteVo, () -> stepCheckConflicts(meetInviteVo));
    }

    private void stepCheckConflicts(MeetInviteVo meetInviteVo) {
        checkConflicts(meetInviteVo, hasConflicts -> onConflictChecked(meetInviteVo, hasConflicts));
    }

    private void onConflictChecked(MeetInviteVo meetInviteVo, Boolean hasConflicts) {
        // A true result sets bookable to true at once. False first runs the reminder pass and then
        // sets bookable to false, whether that pass succeeded or not.
        if (hasConflicts) {
            setBookable(true);
        } else {
            scheduleReminder(meetInviteVo, this::markNotBookable);
        }
    }

    private void markNotBookable() {
        setBookable(false);
    }

}
