/*
 * Drives the create and edit flows for a meeting invite as a chain of asynchronous steps, where
 * each step receives the next one as a Runnable or Consumer. Create runs a room approval check,
 * pending attachment upload, voice upload, a remind status update, and a conflict check through
 * model.uploadComments, then either finishes or sends change notifications. Edit runs the same
 * steps on the old invite, checks through model.checkSignUp, and hands the new invite only to the
 * notification step. All subscriptions go into one CompositeDisposable, and the view must also be
 * an Android Context because two steps cast it.
 */
package com.zendarel.meetinvite;

import android.content.Context;
import android.text.TextUtils;

import com.annimon.stream.function.Consumer;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.datasource.MeetingRepository;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.RxUtils;
import com.zendarel.meetingroom3.MeetingRoomService;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.workbench.AttachmentUploadHelper;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindHelper;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

/**
 * 会议邀请编辑Presenter
 */
public class MeetInviteEditPresenter {
  private MeetingRepository    model;
  private MeetInviteEditContract.EditView    view;
  private CompositeDisposable disposables;

  public MeetInviteEditPresenter(MeetInviteEditContract.EditView view) {
    this.view = view;
    this.model = RepoProvider.getInstance().getCalendarRepo();
    this.disposables = RxUtils.getOrCreate(disposables);
  }

  /**
   * 保存完成后, 执行runnable
   */
  private void saveThen(MeetInviteVo old, MeetInviteVo newVo, Runnable runnable) {
    // The runnable runs on both completion and error, so a failed notification never halts the
    // flow. Completable.create turns an exception thrown inside save into onError, which still
    // reaches the runnable.
    disposables.add(Completable.create(
        emitter -> save(old, newVo, emitter))
        .compose(RxSchedulers.completableIoToMain())
        .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
          @Override
          public void onComplete() {
            if (runnable != null) {
              runnable.run();
            }
          }

          @Override
          public void onError(Throwable e) {
            if (runnable != null) {
              runnable.run();
            }
          }
        }));
  }

  /**
   * 保持同时 发送更改提醒
   */
  private void save(MeetInviteVo old, MeetInviteVo vo, CompletableEmitter e) throws Exception {
    // The cast requires the view to be a Context; otherwise the ClassCastException surfaces as the
    // Completable's error. In create, old is the invite and vo is null; in edit, they are the old
    // and new invites.
    MeetRemindHelper.sendChangeNotifications((Context) view, old, vo);
    e.onComplete();
  }

  /**
   * 上传语音，并执行runnable
   */
  private void uploadVoiceThen(MeetInviteVo vo, Runnable runnable) {
    // A voice URL that is non-empty and does not start with "http" is treated as a local path and
    // is uploaded first. An empty URL, or one starting with "http" or "https", skips the upload,
    // and the runnable runs at once.
    if (!TextUtils.isEmpty(vo.getVoiceUrl()) && !vo.getVoiceUrl().startsWith("http")) {

      disposables.add(RepoProvider.getInstance().getFileCacheRepo().uploadFileRx(vo.getVoiceUrl(), false).subscribeWith(new io.reactivex.observers.DisposableObserver<String>() {
        @Override
        public void onNext(String s) {
          // After the upload, the local file is moved into the audio directory under the file name
          // taken from the returned string, and the invite's voice URL becomes that string. This
          // way, later steps carry the uploaded value instead of the local path.
          File file = new File(FileHelper.getAudioDir((Context) view), FileNameUtils.getFileName(s));
          new File(vo.getVoiceUrl()).renameTo(file);
          vo.setVoiceUrl(s);
          if (runnable != null) {
            runnable.run();
          }
        }

        @Override
        public void onError(Throwable throwable) {
          // The chain stops here: the runnable never runs. Loading is hidden and an error message
          // is shown.
          view.hideLoading();
          if (throwable instanceof AceException) {
            view.showError(throwable.getMessage());
          } else {
            ErrorHandler.handleError(throwable, (code, message) -> {
              view.showError(message);
            });
          }
        }

        @Override
        public void onComplete() {

        }
      }));
    } else if (runnable != null) {
      runnable.run();
    }
  }

  /**
   * 取消提醒完成后, 执行runnable
   */
  private void cancelRemindThen(MeetInviteVo vo, Runnable runnable) {
    // As in saveThen, the runnable runs on both completion and error, so a failure while setting
    // the binding status does not stop the chain.
    disposables.add(Completable.create(
        emitter -> cancelRemind(vo, emitter))
        .compose(RxSchedulers.completableIoToMain())
        .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
          @Override
          public void onComplete() {
            if (runnable != null) {
              runnable.run();
            }
          }

          @Override
          public void onError(Throwable e) {
            if (runnable != null) {
              runnable.run();
            }
          }
        }));
  }

  /**
   * 取消提醒
   */
  private static void cancelRemind(MeetInviteVo vo, CompletableEmitter e) throws Exception {
    MeetRemindHelper.setBindingMailStatus(vo);
    e.onComplete();
  }

  /**
   * 检查房间审批是否有冲突
   */
  private void checkRoomConflict(MeetInviteVo vo,
                                 boolean checkConflict,
                                 Runnable runnable) {
    // The check is skipped when the caller disables it, or when neither room id is positive. With
    // roomAddrId 0 and meetingRoomId 0 the runnable runs directly, while roomAddrId 0 and
    // meetingRoomId 12 still query MeetingRoomService.
    if (!checkConflict || (vo.getRoomAddrId() <= 0 && vo.getMeetingRoomId() <= 0)) {
      if (runnable != null) {
        runnable.run();
      }
      return;
    }
    disposables.add(MeetingRoomService.getInstance()
        .checkApplicationConflicting(vo.getRoomOrgId(),
            vo.getRoomAddrId(),
            vo.getMeetingRoomId(),
            vo.getBeginTime(),
            vo.getEndTime())
        .compose(RxSchedulers.ioToMainTransformer())
        .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {
      @Override
      public void onNext(Boolean conflict) {
        // A conflict ends the chain: the view is told and loading is hidden, but the runnable
        // never runs. An error also shows the message and stops the chain.
        if (conflict) {
          view.onRoomApproveConflict();
          view.hideLoading();
        } else {
          if (runnable != null) {
            runnable.run();
          }
        }
      }

      @Override
      public void onError(Throwable e) {
        ErrorHandler.handleError(e, (code, message) -> {
          showErrorMessage(code, message);
        });
      }
      private void showErrorMessage(Integer code, String message) {
        view.showError(message);
        view.hideLoading();
      }

      @Override
      public void onComplete() {

      }
    }));

  }

  /**
   * 检查提交会议信息是否存在冲突,结果回调callback
   */
  private void checkConflict(MeetInviteVo vo, Consumer<Boolean> callback) {
    // The Boolean that model.uploadComments emits for a null second argument goes to the callback.
    // On error the callback is never called, so the chain stops with loading hidden and the
    // message shown.
    disposables.add(model.uploadComments(vo, null).compose(RxSchedulers.ioToMainTransformer()).subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {
      @Override
      public void onNext(Boolean conflict) {
        if (callback != null) {
          callback.accept(conflict);
        }
      }

      @Override
      public void onError(Throwable e) {
        ErrorHandler.handleError(e, (code, message) -> {
          showErrorMessage(code, message);
        });
      }

      private void showErrorMessage(Integer code, String message) {
        view.hideLoading();
        view.showError(message);
      }

      @Override
      public void onComplete() {

      }
    }));
  }

  /**
   * 检查是否存在冲突,结果回调callback
   */
  private void checkConflictSimple(MeetInviteVo vo, Consumer<Boolean> callback) {
    // Follows the same pattern as checkConflict, but the Boolean comes from model.checkSignUp;
    // only the edit flow uses it.
    disposables.add(model.checkSignUp(vo).compose(RxSchedulers.ioToMainTransformer()).subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {
      @Override
      public void onNext(Boolean conflict) {
        if (callback != null) {
          callback.accept(conflict);
        }
      }

      @Override
      public void onError(Throwable e) {
        ErrorHandler.handleError(e, (code, message) -> {
          showErrorMessage(code, message);
        });
      }

      private void showErrorMessage(Integer code, String message) {
        view.hideLoading();
        view.showError(message);
      }

      @Override
      public void onComplete() {

      }
    }));
  }

  /**
   * 创建完成回调
   */
  private void onCreated(boolean isSuccess) {
    view.hideLoading();
    view.finishCreate(isSuccess);
  }

  /**
   * Loading is shown once for the whole chain. The steps here end it through onCreated or through
   * their conflict and error handlers.
   */
  public void create(MeetInviteVo vo, boolean checkConflict) {

    view.showLoading();

    // 检查房间审批是否有冲突
    checkRoomConflict(vo, checkConflict, () -> {

      // 上传附件
      uploadAttachments(vo);
    });
  }


  private void uploadAttachments(MeetInviteVo vo) {

    AttachmentUploadHelper.uploadPendingAttachments(disposables,
        view,
        vo.getAttachments(),
        () -> uploadVoiceThen(vo, () -> checkAndRemind(vo)));
  }

  private void checkAndRemind(MeetInviteVo vo) {

    cancelRemindThen(vo, () -> checkConflictThenCreate(vo));
  }

  private void checkConflictThenCreate(MeetInviteVo vo) {

    // 检查会议是否存在冲突,结果回调callback
    checkConflict(vo, conflict -> {
      onConflictChecked(vo, conflict);
    });
  }

  private void onConflictChecked(MeetInviteVo vo, Boolean conflict) {

    // True finishes with finishCreate(true) and sends no notifications. False first sends change
    // notifications, with the invite as the old value and null as the new one, then finishes with
    // finishCreate(false) whatever the notification outcome.
    if (conflict) {
      onCreated(true);
    } else
      saveThen(vo, null, () -> onCreateSkipped());
  }

  private void onCreateSkipped() {

    onCreated(false);
  }

  /**
   * 编辑完成回调
   */
  private void onEdited(boolean isSuccess) {
    view.hideLoading();
    view.finishEdit(isSuccess);
  }

  /**
   * Every step up to the check uses oldMeetInviteVo, including the room check, the attachments and
   * the voice upload. newMeetInviteVo is read only when notifications are sent.
   */
  public void edit(final MeetInviteVo oldMeetInviteVo,
                   final MeetInviteVo newMeetInviteVo,
                   boolean checkConflict) {

    view.showLoading();

    // 检查房间审批是否有冲突
    checkRoomConflict(oldMeetInviteVo, checkConflict, () -> {

      uploadAttachmentsForEdit(oldMeetInviteVo, newMeetInviteVo);
    });
  }

  private void uploadAttachmentsForEdit(MeetInviteVo oldMeetInviteVo, MeetInviteVo newMeetInviteVo) {

    AttachmentUploadHelper.uploadPendingAttachments(disposables,
        view,
        oldMeetInviteVo.getAttachments(),
        () -> updateVoiceThen(oldMeetInviteVo, newMeetInviteVo));
  }

  private void updateVoiceThen(MeetInviteVo oldMeetInviteVo, MeetInviteVo newMeetInviteVo) {

    uploadVoiceThen(oldMeetInviteVo, () -> checkRemindEdit(oldMeetInviteVo, newMeetInviteVo));
  }

  private void checkRemindEdit(MeetInviteVo oldMeetInviteVo, MeetInviteVo newMeetInviteVo) {

    cancelRemindThen(oldMeetInviteVo, () -> checkConflictThenEdit(oldMeetInviteVo, newMeetInviteVo));
  }

  private void checkConflictThenEdit(MeetInviteVo oldMeetInviteVo, MeetInviteVo newMeetInviteVo) {

    checkConflictSimple(oldMeetInviteVo, conflict -> onEditConflictChecked(oldMeetInviteVo, newMeetInviteVo, conflict));
  }

  private void onEditConflictChecked(MeetInviteVo oldMeetInviteVo,
                                     MeetInviteVo newMeetInviteVo,
                                     Boolean conflict) {

    // True finishes with finishEdit(true). False sends change notifications from the old invite to
    // the new one, then finishes with finishEdit(false).
    if (conflict)
      onEdited(true);
    else
      saveThen(oldMeetInviteVo, newMeetInviteVo, () -> onEditSkipped());

  }

  private void onEditSkipped() {

    onEdited(false);
  }

  /**
   * create and edit call view.showLoading first, so calling either after release throws
   * NullPointerException.
   */
  public void release() {
    RxUtils.dispose(disposables);
    view = null;
  }
}
