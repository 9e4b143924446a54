/*
 * Backs an activity create and edit screen: it loads the sponsor's activity types and an
 * activity's members, and creates or updates an activity. prepareAndLoad and prepareAndSave first
 * run downloadAttachments, which uploads the activity's local attachments in parallel and writes
 * each returned URL onto its attachment. The create or update request is sent only after every
 * upload completes. If an upload fails, that request is never sent; loading is hidden and the
 * error message is shown instead. Each result callback checks for a detached view before reporting
 * to the attached ActivityInfoView.
 */
package com.zendarel.activity;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.qoffice.biz.orderroom.model.ActivityMemberVo;
import com.belrebex.qoffice.biz.activity.data.ActivityDataSource;
import com.belrebex.qoffice.biz.activity.data.ActivityRepository;
import com.belrebex.qoffice.biz.activity.model.ActivityTypeVO;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class ActivityAttachmentPresenter extends RequestPresenter<ActivityInfoView> {
    /**
     * Every request in this presenter goes through this one repository instance.
     */
    ActivityDataSource activityData = ActivityRepository.getInstance();

    @Override
    public void attachView(ActivityInfoView view) {
        super.attachView(view);
        // The handler is rebuilt on each attach. Errors that carry a code go to handleError, and
        // all others go to the common handler.
        errorHandler = ErrorHandler.create()
                .withHandler(ErrorHandler::handleCommonError)
                .withCodeHandler((integer, s) -> handleError(integer, s));
    }

    /**
     * This handler returns true for every code, after showing the server's message.
     */
    private boolean handleError(Integer integer, String s) {
        getView().showError(s);
        return true;
    }

    public void loadActivityTypes() {
        // If loading fails, the view still gets a call, with null in place of the list.
        subscribeWithFlags(activityData.getSponsorActivityTypes(), new ResultCallback<List<ActivityTypeVO>>() {
            @Override
            public void processError(Throwable throwable) {
                if (getView() != null) {
                    getView().showActivityTypes(null);
                }
            }

            @Override
            public void processData(List<ActivityTypeVO> activityTypeVOS) {
                if (getView() != null) {
                    getView().showActivityTypes(activityTypeVOS);
                }
            }
        }, true, true);
    }

    private void loadActivity(ActivityVO activity) {
        fetchActivity(activity);
    }

    /**
     * Once the uploads finish, the chain ends in createActivity, so this submits the activity as
     * new.
     */
    public void prepareAndLoad(ActivityVO activity) {
        downloadAttachments(activity.getAttachments(), () -> loadActivity(activity));
    }

    private void fetchActivity(ActivityVO activity) {
        // Failures are dropped here. On success the view gets the same ActivityVO it passed in,
        // and its attachments now carry the uploaded URLs.
        subscribeQuietly(activityData.createActivity(activity), new ResultCallback<Void>() {
            @Override
            public void processError(Throwable throwable) {

            }

            @Override
            public void processData(Void v) {
                if (getView() != null) {
                    getView().showActivity(activity);
                }
            }
        });
    }

    public void loadMembers(ActivityVO activity) {
        subscribe(activityData.getActivityMembers(activity), new ResultCallback<List<ActivityMemberVo>>() {
            @Override
            public void processData(List<ActivityMemberVo> activityMemberVos) {
                if (getView() != null) {
                    getView().showMembers(activityMemberVos);
                }
            }
        });
    }

    private void saveActivity(ActivityVO activity, boolean activated) {
        submitActivity(activity, activated);
    }

    /**
     * The activated flag passes unchanged to updateActivity after the uploads finish.
     */
    public void prepareAndSave(ActivityVO activity, boolean activated) {
        downloadAttachments(activity.getAttachments(), () -> saveActivity(activity, activated));
    }

    private void submitActivity(ActivityVO activity, boolean activated) {
        subscribeQuietly(activityData.updateActivity(activity, activated), new ResultCallback<Void>() {
            @Override
            public void processError(Throwable throwable) {

            }

            @Override
            public void processData(Void Void) {
                if (getView() != null) {
                    getView().showActivity(activity);
                }
            }
        });
    }

    /**
     * after may be null. When nothing needs uploading it runs right away, on the caller's thread;
     * otherwise it runs on the main thread once every upload completes.
     */
    private void downloadAttachments(List<AttachmentVO> activityAttachments, Runnable after) {
        if (CollectionUtils.isEmpty(activityAttachments)) {
            if (after != null) {
                after.run();
            }
            return;
        }

        // Attachments of source 1 without a remote URL are uploaded first
        List<AttachmentVO> needDownloadAttachments = new ArrayList<>();
        for (AttachmentVO attachment : activityAttachments) {
            // For example, a source 1 attachment whose original URL is "" is uploaded. An
            // attachment from another source, or one whose URL is already set, is skipped.
            if (attachment.getSource() == 1 && (attachment.getOriginalUrl() == null || attachment.getOriginalUrl().length() == 0)) {
                needDownloadAttachments.add(attachment);
            }
        }
        if (CollectionUtils.isEmpty(needDownloadAttachments)) {
            if (after != null) {
                after.run();
            }
            return;
        }

        List<Observable<String>> observables = new ArrayList<>();
        for (int i = 0; i < needDownloadAttachments.size(); i++) {
            AttachmentVO attachment = needDownloadAttachments.get(i);
            // doOnNext writes the uploaded URL into the same AttachmentVO held in the activity's
            // list. That is why the later create or update request sends remote URLs rather than
            // local paths.
            observables.add(RepoProvider.getInstance().getFileCacheRepo()
                    .uploadFileRx(attachment.getLocalPath(), false)
                    .doOnNext(attachment::setOriginalUrl)
                    .compose(RxSchedulers.subscribeOnIo()));
        }
        // maxConcurrency equals the number of uploads, so all of them start at once. onComplete
        // fires only after every upload has finished, while the first error ends the whole stream
        // and skips after.
        disposables.add(Observable.fromIterable(observables)
                .flatMap(Functions.identity(), observables.size())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleThrowable(e, (integer, s) -> handleError(integer, s));
                    }

                    // This local handleError hides the loading indicator before showing the
                    // message. It does not check for a detached view.
                    private void handleError(Integer integer, String s) {
                        getView().hideLoading();
                        getView().showError(s);
                    }

                    @Override
                    public void onComplete() {
                        if (after != null) {
                            after.run();
                        }
                    }

                    @Override
                    public void onNext(final String localPathObj) {
                    }
                }));
    }
}
