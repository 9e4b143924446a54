/*
 * Loads and cancels the current user's meeting room bookings for one organisation fixed at
 * construction, using the view and the disposables container inherited from BasePresenter. Each
 * request shows loading, runs through the ioToMain transformer and registers its subscription so
 * it can be disposed together with this presenter's other requests.
 */
package com.zendarel.meetingroom;

import com.zendarel.result.ApiResult;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

public class MyBookingPresenter extends BasePresenter<MyBookingView> {

    /**
     * Organisation every listMyBookings call is scoped to; cancelBooking does not use it.
     */
    private long orgId;

    public MyBookingPresenter(long orgId) {
        this.orgId = orgId;
    }

    /**
     * An ApiResult without data still counts as success: the view gets showBookings(null), so it
     * must treat null as no bookings.
     */
    public void loadMyBookings(long uid) {
        getView().showLoading();
        Disposable subscribe = RepoProvider.getInstance().getOrgRepo().listMyBookings(orgId, uid)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<ApiResult<MyBookRoomVo>>() {
                    @Override
                    public void onNext(ApiResult<MyBookRoomVo> myBookRoomVo) {
                        getView().hideLoading();
                        if (myBookRoomVo.hasData()) {
                            getView().showBookings(myBookRoomVo.getData());
                        } else {
                            getView().showBookings(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        ErrorHandler.handle(e, (integer, s) -> {
                            showRequestError(integer, s);
                        });
                    }

                    // The message is always shown first; codes 1303 and 1302 then both also call
                    // onBookingLimitReached, while any other code only shows the message.
                    private void showRequestError(Integer integer, String s) {
                        getView().showError(s);
                        if (integer == 1303) {
                            getView().onBookingLimitReached();
                        } else if (integer == 1302) {
                            getView().onBookingLimitReached();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Registered in the inherited container so the pending load can be disposed with the
        // presenter's other requests.
        disposables.add(subscribe);
    }

    /**
     * Cancels one booking for the given room and user; the booking list is not reloaded here, and
     * the view learns of success only through onCancelSuccess.
     */
    public void cancelBooking(long roomId, long uid) {
        getView().showLoading();
        Disposable subscribe = RepoProvider.getInstance().getOrgRepo().cancelBooking(roomId, uid)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        ErrorHandler.handle(e, (integer, s) -> {
                            showRequestError(integer, s);
                        });
                    }

                    private void showRequestError(Integer integer, String s) {
                        getView().showError(s);
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().onCancelSuccess();
                    }
                });
        disposables.add(subscribe);
    }
}
