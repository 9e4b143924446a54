/*
 * Adds and edits rooms under the id given at construction through the org repository, and reports
 * loading, messages and results to an edit view that must also be an Android Context. Each
 * request's subscription is kept in one CompositeDisposable so that onDestroy can cancel them all.
 * verifyThenAdd reads the current user from the account singleton and chains into addRoom.
 */
package com.zendarel.meetingroom;

import android.content.Context;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.meetingroom2.MeetingRoomApi;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.RxUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;

public class RoomEditPresenter {

    private MeetingRoomEditContract.EditRoomView view;
    private MeetingRoomApi roomService;
    private Context context;
    /**
     * Id under which rooms are saved and updated and admin rights are set.
     */
    private long meetingId;
    private CompositeDisposable disposables;

    public RoomEditPresenter(MeetingRoomEditContract.EditRoomView view, long meetingId) {
        // disposables is still null at this point, so the helper receives null, and its result
        // becomes the set every request uses.
        disposables = RxUtils.obtainCompositeDisposable(disposables);
        this.view = view;
        this.meetingId = meetingId;
        // The view is cast to Context for string lookups; a view that is not a Context makes the
        // constructor throw ClassCastException.
        this.context = (Context) view;
        this.roomService = RepoProvider.getInstance().getOrgRepo();
    }

    public void addRoom(RoomVo room) {
        view.showLoading();
        roomService.saveRoom(meetingId, room)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Long roomId) {
                        view.showMsg(context.getString(R.string.meeting_room_add_success));
                        // The new id is stored on the caller's room, so the room passed to
                        // onAddRoomt in onComplete already carries it.
                        room.setRoomId(roomId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(e, (integer, s) -> showErrorInfo(integer, s));
                    }

                    private void showErrorInfo(Integer integer, String s) {
                        view.showError(s);
                    }

                    @Override
                    public void onComplete() {
                        // Loading is hidden on completion, not in onNext, so the view shows the
                        // success message before loading ends.
                        view.hideLoading();
                        view.onAddRoomt(room);
                    }
                });
    }

    /**
     * Makes the user a room admin (role 9) first and calls addRoom only if that completes. No loading is
     * shown before it; addRoom shows it.
     */
    public void verifyThenAdd(RoomVo room) {
        String phone = AccountManager2.getInstance().getPhone();
        String userId = AccountManager2.getInstance().getUserId();
        String userName = AccountManager2.getInstance().getUserName();
        disposables.add(RepoProvider.getInstance().getContactGroupRepo()
                .setAdmin(meetingId, userId, phone, userName, 9, false)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // Runs only after the admin is set. On error the room is never saved.
                        addRoom(room);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(e, (integer, s) -> showErrorInfo(integer, s));
                    }

                    private void showErrorInfo(Integer integer, String s) {
                        view.showError(s);
                    }
                }));
    }

    public void editRoom(RoomVo room) {
        view.showLoading();
        // An update yields no value, so hiding loading, the message and onEditRoomt all happen on
        // completion, unlike addRoom.
        disposables.add(roomService.updateRoom(meetingId, room).compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.showMsg(context.getString(R.string.meeting_room_edit_success));
                        view.onEditRoomt(room);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(e, (integer, s) -> showErrorInfo(integer, s));
                    }

                    private void showErrorInfo(Integer integer, String s) {
                        view.showError(s);
                    }
                }));
    }

    /**
     * Cancels running requests; call when the view is destroyed.
     */
    public void onDestroy() {
        // clear disposes the current subscriptions but leaves the set usable, so requests made
        // afterwards are still tracked.
        disposables.clear();
    }
}
