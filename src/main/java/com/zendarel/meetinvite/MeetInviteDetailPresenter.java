/*
 * Loads one meeting invite for a detail screen and runs a delete action through MeetingRepository,
 * reporting each result to the DetailView. Both calls add their subscription to a single
 * CompositeDisposable, which release disposes before it drops the view.
 */
package com.zendarel.meetinvite;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.datasource.MeetingRepository;
import com.zendarel.utils.RxUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 会议邀请详情
 */
public class MeetInviteDetailPresenter {
  private MeetingRepository model;
  private MeetInviteDetailContract.DetailView view;
  private CompositeDisposable disposables;

  public MeetInviteDetailPresenter(MeetInviteDetailContract.DetailView detailView) {
    view = detailView;
    model = RepoProvider.getInstance().getCalendarRepo();
    disposables = RxUtils.getOrCreate(disposables);
  }

  public void loadDetail(long meetingId) {
    // The loading shown here is hidden on both success and error. Every invite emitted is
    // forwarded, and onComplete does nothing.
    view.showLoading();
    disposables.add(model.getMeeting(meetingId).compose(RxSchedulers.ioToMainTransformer()).subscribeWith(new io.reactivex.observers.DisposableObserver<MeetInviteVo>() {
      @Override
      public void onNext(MeetInviteVo vo) {
        view.hideLoading();
        view.onGetDetailSuccess(vo);
      }
      @Override
      public void onError(Throwable e) {
        // ErrorHandler hands back a code and a message, but only the message reaches the view.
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
  public void deleteMeetInvite(MeetInviteVo meetInviteVo) {
    // The delete completes through model.sendMeetingNotice. This method never calls showLoading
    // itself, yet it hides loading on both outcomes.
    disposables.add(model.sendMeetingNotice(meetInviteVo).compose(RxSchedulers.completableIoToMain()).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
      @Override
      public void onComplete() {
        view.hideLoading();
        view.onDeleteSuccess();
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
    }));
  }
  /**
   * After release the view is null, so loadDetail, which calls view.showLoading first, would throw
   * NullPointerException.
   */
  public void release() {
    RxUtils.dispose(disposables);
    view = null;
  }
}
