/*
 * Submits a comment after first uploading any of its local attachments that still lack a remote
 * url. addComment shows loading and uploadPendingFiles starts all pending uploads together,
 * writing each returned url back into its AttachmentVO. Only after every upload completes does
 * addCommentByType send the updated comment to one of four backends picked by the type code. Each
 * backend path reports success by hiding loading and calling addComplete, and failure by hiding
 * loading and showing a toast. An upload failure stops the chain before anything is sent.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import com.facebook.imagepipeline.request.ImageRequest;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.comment.TaskService;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.ImageCacheUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.activity.data.ActivityRepository;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.mapper.MeetInviteMapper;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

public class AddCommentPresenter extends BasePresenter<AddCommentContract.AddCommentView> {

  private AddCommentContract.AddCommentView view;
  private TaskService taskRepository;

  /**
   * Keeps the passed view for the backend callbacks and takes the TaskService used by the type 0
   * path from RepoProvider's reminder repository.
   */
  public AddCommentPresenter(AddCommentContract.AddCommentView view) {
    this.view = view;
    taskRepository = RepoProvider.getInstance().getReminderRepo();
  }

  /**
   * firstId is read only by the type 0 path. The lambda runs after the uploads finish, so the
   * comment it sends already carries the new urls.
   */
  public void addComment(CommentVO comment, long firstId, int type) {
    view.showLoading();
    uploadPendingFiles(comment, () ->

            addCommentByType(type, comment, firstId)
    );
  }

  /**
   * Type 0 goes to the task service with firstId, 1 to the calendar repository's addComment, 2 to
   * meeting minutes and 3 to an activity comment. Any other value sends nothing and leaves loading
   * shown.
   */
  private void addCommentByType(int type, CommentVO commentVO, long firstId) {
    if (type == 0) {
      submitComment(commentVO, firstId);
    } else if (type == 1) {
      addTaskComment(commentVO);
    } else if (type == 2) {
      addMinutesComment(commentVO);
    } else if (type == 3) {
      addCommentToActivity(commentVO);
    }
  }

  /**
   * Errors go through the activity-specific error handler, and loading is hidden and the toast
   * shown only when that handler invokes the callback.
   */
  private void addCommentToActivity(CommentVO commentVO) {
    disposables.add(ActivityRepository.getInstance().createActivityComment(commentVO)
            .compose(RxSchedulers.completableIoToMain())
            .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
              @Override
              public void onComplete() {
                view.hideLoading();
                view.addComplete();
              }

              @Override
              public void onError(Throwable e) {
                ErrorHandler.handleActivityError(e, (code, message) -> {
                          view.hideLoading();
                          view.showToast(R.string.comment_add_failed);
                        }
                );
              }
            }));
  }

  /**
   * Maps the comment to a minutes object with MeetInviteMapper and saves it keyed by the comment's
   * taskId; failure uses its own minutes-specific toast.
   */
  private void addMinutesComment(CommentVO commentVO) {

    disposables.add(RepoProvider.getInstance().getCalendarRepo()
            .saveMeetingMinutes(commentVO.getTaskId(), MeetInviteMapper.INSTANCE.minutesCommentVOToMinutesVO(commentVO))
            .compose(RxSchedulers.completableIoToMain())
            .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
              @Override
              public void onComplete() {
                view.hideLoading();
                view.addComplete();
              }

              @Override
              public void onError(Throwable e) {
                ErrorHandler.handleError(e, (code, message) -> {
                          view.hideLoading();
                          view.showToast(R.string.comment_add_minutes_failed);
                        }
                );
              }
            }));
  }

  /**
   * Success is reported on each emitted Long rather than on completion, because onComplete is
   * empty.
   */
  private void addTaskComment(CommentVO commentVO) {
    disposables.add(RepoProvider.getInstance().getCalendarRepo().addComment(commentVO)
            .compose(RxSchedulers.ioToMainTransformer())
            .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {
              @Override
              public void onNext(Long aLong) {
                view.hideLoading();
                view.addComplete();
              }

              @Override
              public void onError(Throwable e) {
                ErrorHandler.handleError(e, (code, message) -> {
                          view.hideLoading();
                          view.showToast(R.string.comment_add_failed);
                        }
                );
              }

              @Override
              public void onComplete() {

              }
            }));
  }

  /**
   * Uses the callback-style task service instead of Rx, so this request is not tracked in
   * disposables.
   */
  private void submitComment(CommentVO commentVO, long firstId) {
    taskRepository.updateComment(commentVO, firstId, new DataCallback<Void>(null) {
      @Override
      public void onDataSuccess(Void data) {
        view.hideLoading();
        view.addComplete();
      }

      @Override
      public void onException(int errorCode, String errorMsg) {
        view.hideLoading();
        view.showToast(R.string.comment_add_failed);
      }
    });
  }

  // Uploads local attachments that have no remote url yet, then runs onDone
  private void uploadPendingFiles(CommentVO comment, Runnable onDone) {
    // With no attachments at all, onDone runs synchronously inside the addComment call.
    if (CollectionUtils.isEmpty(comment.getFiles())) {
      if (onDone != null) {
        onDone.run();
      }
      return;
    }
    List<AttachmentVO> pendingFiles = new ArrayList<>();
    for (AttachmentVO attachmentVO : comment.getFiles()) {
      // Only attachments with source 1 and a null or empty original url are uploaded. Others,
      // including ones an earlier attempt already uploaded, pass through unchanged.
      if (attachmentVO.getSource() == 1 &&
              (attachmentVO.getOriginalUrl() == null || attachmentVO.getOriginalUrl().length() == 0)) {
        pendingFiles.add(attachmentVO);
      }
    }
    if (CollectionUtils.isEmpty(pendingFiles)) {
      if (onDone != null) {
        onDone.run();
      }
      return;
    }
    List<Observable<String>> observableList = new ArrayList<>();
    for (int i = 0; i < pendingFiles.size(); i++) {
      AttachmentVO file = pendingFiles.get(i);
      // Each upload is subscribed through subscribeOnIo on its own, and doOnNext rewrites its
      // attachment as soon as that url arrives. An exception thrown by cacheAttachment reaches
      // onError like an upload failure.
      observableList.add(RepoProvider.getInstance().getFileCacheRepo().uploadFileRx(file.getLocalPath(), false)
              .doOnNext(url -> cacheAttachment(file, url))
              .compose(RxSchedulers.subscribeOnIo()));
    }
    // A maxConcurrency equal to the list size subscribes to every upload at once, so three pending
    // files start three uploads together. onComplete fires after the last one finishes, while the
    // first error ends the stream and disposes the rest.
    disposables.add(Observable.fromIterable(observableList)
            .flatMap(Functions.identity(), observableList.size())
            .compose(RxSchedulers.ioToMainTransformer())
            .subscribeWith(new io.reactivex.observers.DisposableObserver<String>() {
              @Override
              public void onNext(String s) {
              }

              // On failure onDone never runs, so no comment is sent. Files that finished before
              // the error keep their new url, so calling addComment again uploads only the
              // remaining ones.
              @Override
              public void onError(Throwable e) {
                ErrorHandler.handleError(e, (code, message) -> {
                          getView().hideLoading();
                          getView().showError(message);
                        }
                );
              }

              @Override
              public void onComplete() {
                if (onDone != null) {
                  onDone.run();
                }
              }
            }));
  }

  /**
   * Moves the attachment from local to remote by clearing its local path and setting the url, then
   * registers the old local file in the image cache under that url. The path is read first because
   * it is cleared before the cache call.
   */
  private static void cacheAttachment(AttachmentVO attachmentVO, String url) throws Exception {
    final String originalPath = attachmentVO.getLocalPath();
    attachmentVO.setLocalPath("");
    attachmentVO.setOriginalUrl(url);
    ImageCacheUtils.cacheLocalImage(url, originalPath, ImageRequest.CacheChoice.DEFAULT);
  }

}
