/*
 * Fetches the sign code text for a meeting invite from MeetingRepository and shows it through
 * SignCodeView. The single subscription is kept in a CompositeDisposable that release disposes,
 * and release also drops the view.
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
 * 会议签到码
 */
public class MeetInviteSignCodePresenter {
  private MeetingRepository    model;
  private SignCodeView    view;
  private CompositeDisposable disposables;

  public MeetInviteSignCodePresenter(SignCodeView view) {
    this.view = view;
    this.model = RepoProvider.getInstance().getCalendarRepo();
    this.disposables = RxUtils.getOrCreate(disposables);
  }
  /**
   * 加载会议签到码
   */
  public void loadSignCode(MeetInviteVo vo) {

    // The string emitted by model.exportMeetingText is passed as is to showSignCode. hideLoading
    // is called on both outcomes, although this method never calls showLoading itself.
    disposables.add(model.exportMeetingText(vo).compose(RxSchedulers.ioToMainTransformer()).subscribeWith(new io.reactivex.observers.DisposableObserver<String>() {
      @Override
      public void onNext(String s) {
        view.hideLoading();
        view.showSignCode(s);
      }
      @Override
      public void onError(Throwable e) {
        // Only the message from ErrorHandler reaches the view, and the code is dropped.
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
   * After release the view is null, so a later loadSignCode result must not arrive.
   */
  public void release() {
    RxUtils.dispose(disposables);
    view = null;
  }
}
