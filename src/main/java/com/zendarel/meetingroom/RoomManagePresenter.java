/*
 * Backs the meeting room management screen: each method sends one request through the organisation
 * repository's MeetingRoomApi, moves results to the main thread and reports to
 * MeetingRoomListView. Room delete, enable and disable report the affected room, while the three
 * list loaders pass whole lists, two of them with a flag telling whether the cursor was nonzero.
 * The list loaders register their subscriptions in onSubscribe so onDestroy can stop them; the
 * completable requests are not registered. sendRemindPush adds a local three-minute cooldown kept
 * in preferences.
 */
package com.zendarel.meetingroom;

import android.content.Context;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.meetingroom2.MeetingRoomApi;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.RxUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.haxc.R;
import com.belrebex.protocol.meetingroom.BookingApproval;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;

import java.util.List;

public class RoomManagePresenter {

    private Context context;
    private MeetingRoomListContract.MeetingRoomListView view;
    private MeetingRoomApi roomService;
    private long orgId;
    private CompositeDisposable disposables;

    public RoomManagePresenter(MeetingRoomListContract.MeetingRoomListView view, long orgId) {
        disposables = RxUtils.getCompositeDisposable(disposables);
        this.view = view;
        // The view must itself be a Context, such as an activity; any other view makes this cast
        // throw ClassCastException at construction. The context is used to read string resources
        // in sendRemindPush.
        this.context = (Context) view;
        this.orgId = orgId;

        roomService = RepoProvider.getInstance().getOrgRepo();
    }

    /**
     * Removes a room through the deleteBooking endpoint using the presenter's orgId, and on
     * success tells the view which room id to drop.
     */
    public void deleteRoom(RoomVo room) {
        view.showLoading();
        roomService.deleteBooking(orgId, room.getRoomId())
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.onRmRoom(room.getRoomId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(e, (integer, s) -> {
                            showRequestError(integer, s);
                        });
                    }

                    private void showRequestError(Integer integer, String s) {
                        view.showError(s);
                    }
                });
    }

    /**
     * Re-enables a room; unlike deleteRoom, the organisation comes from the argument, not from the
     * field set at construction.
     */
    public void enableRoom(long orgId, final long roomId) {
        view.showLoading();
        roomService.restoreRoom(orgId, roomId).compose(RxSchedulers.completableIoToMain())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.onEnableMeetingRoom(roomId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(e, (integer, s) -> {
                            showRequestError(integer, s);
                        });
                    }

                    private void showRequestError(Integer integer, String s) {
                        view.showError(s);
                    }
                });
    }

    public void disableRoom(final RoomVo room) {
        view.showLoading();
        // A room without disable info sends an empty reason instead of failing on null.
        String reason = room.getDisableInfo() == null ? "" : room.getDisableInfo().getReason();
        // Uses the room's own orgId rather than the presenter's field.
        roomService.saveBookingNote(room.getOrgId(), room.getRoomId(), reason)
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.onDisableMeetingRoom(room);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(e, (integer, s) -> {
                            showDisableError(room, integer, s);
                        });
                    }

                    private void showDisableError(RoomVo vo, Integer integer, String s) {
                        view.showError(s);
                        // On code 1302 the room is also removed from the view's list after the
                        // message is shown; other codes only show the message.
                        if (integer == 1302) {
                            view.onRmRoom(vo.getRoomId());
                        }
                    }
                });
    }

    /**
     * Requests one page of up to 20 available rooms after the cursor, filtered by tagId, and
     * passes the caller's tag back so the view can tell which list asked. Loading is hidden in
     * onComplete; the error path only shows the message.
     */
    public void loadRoomList(int tag, long cursor, long tagId) {
        roomService.listAvailableRooms(orgId, cursor, 20, tagId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<List<RoomVo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<RoomVo> value) {
                        // The flag is false only for the first page: cursor 0 passes false, and
                        // any later cursor passes true.
                        view.onGetRoomList(tag, value, cursor != 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (integer, s) -> {
                            showRequestError(integer, s);
                        });
                    }

                    private void showRequestError(Integer integer, String s) {
                        view.showError(s);
                    }


                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    public void loadReservations(final long cursor) {
        view.showLoading();

        // the whole list is requested; the cursor is only passed on as a flag
        roomService.listBookRooms(orgId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<List<BookRoomVo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<BookRoomVo> value) {
                        view.hideLoading();
                        // Loading is hidden as soon as the list arrives, and onComplete hides it
                        // again.
                        view.onGetReservationList(value, cursor != 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(e, (integer, s) -> {
                            showRequestError(integer, s);
                        });
                    }

                    private void showRequestError(Integer integer, String s) {
                        view.showError(s);
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Loads the organisation's booking approvals as one list, with the same loading and error
     * handling as loadReservations.
     */
    public void loadApprovals() {
        view.showLoading();
        roomService.listApprovals(orgId).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<List<BookingApproval>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<BookingApproval> value) {
                        view.hideLoading();
                        view.onGetApproveList(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(e, (integer, s) -> {
                            showRequestError(integer, s);
                        });
                    }

                    private void showRequestError(Integer integer, String s) {
                        view.showError(s);
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Asks the server to send a reminder push, at most once every three minutes as tracked in
     * local preferences.
     */
    public void sendRemindPush() {
        long lastTime = PreferenceUtils.getInstance().getLongOrDefault("room_last_push_time", 0);
        // 1000 * 60 * 3 is 180000 ms. Example: last push at 1,000,000 and now 1,100,000 gives
        // 100,000, below 180000, so only the too-soon message shows and no request is sent. With
        // no stored time the default 0 makes the difference huge, so the first push goes through.
        if (System.currentTimeMillis() - lastTime < 1000 * 60 * 3) {
            view.showMsg(context.getString(R.string.remind_dialog_send_to_short));
        } else {
            view.showLoading();
            roomService.markPushed(orgId)
                    .compose(RxSchedulers.completableIoToMain())
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            view.hideLoading();
                            // The timestamp is written only after the server confirms, so a failed
                            // request does not start the cooldown and the user can retry at once.
                            PreferenceUtils.getInstance().putLong2("room_last_push_time", System.currentTimeMillis());
                            view.showMsg(context.getString(R.string.remind_dialog_send));
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideLoading();
                            ErrorHandler.handle(e, (integer, s) -> {
                                showRequestError(integer, s);
                            });
                        }

                        private void showRequestError(Integer integer, String s) {
                            view.showError(s);
                        }
                    });
        }
    }

    /**
     * Cancels running requests; call when the view is destroyed.
     */
    public void onDestroy() {
        // clear disposes the registered subscriptions but keeps the container usable, so the
        // presenter can still issue requests afterwards.
        disposables.clear();
    }
}
