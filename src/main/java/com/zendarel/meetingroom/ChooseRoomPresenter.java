/*
 * Asks the org repository for one organization's rooms in a begin–end window, off the main thread,
 * and turns the free and clashing rooms in the reply into one flat list for ChooseRoomView.
 * Loading is shown before the request and hidden when the reply or an error arrives. The
 * subscription is kept in the inherited disposables.
 */
package com.zendarel.meetingroom;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.meetingroom.model.ChooseRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class ChooseRoomPresenter extends BasePresenter<ChooseRoomView> {

    /**
     * Organization whose rooms are queried; fixed at construction and sent with every request.
     */
    private long orgId;

    public ChooseRoomPresenter(long orgId) {
        this.orgId = orgId;
    }

    public void loadRoomChoices(final long begin, final long end) {
        getView().showLoading();
        disposables.add(RepoProvider.getInstance().getOrgRepo()
                .chooseRoom(orgId, begin, end).compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<ChooseRoomVo>() {
                    @Override
                    public void onNext(ChooseRoomVo chooseRoomVo) {
                        getView().hideLoading();
                        // Builds a sectioned list: a type 1 entry and then one type 3 entry per
                        // free room, followed by a type 2 entry and then one type 4 entry per
                        // clashing room. For 2 free rooms and 1 clashing room the types run 1, 3,
                        // 3, 2, 4. An empty group adds no header, so a reply with no rooms gives
                        // an empty list.
                        List<RoomChoiceVo> list = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(chooseRoomVo.freeRooms)) {
                            list.add(new RoomChoiceVo(1));
                            for (RoomVo freeRoom : chooseRoomVo.freeRooms) {
                                list.add(new RoomChoiceVo(3, freeRoom));
                            }
                        }
                        if (!CollectionUtils.isEmpty(chooseRoomVo.clashRooms)) {
                            list.add(new RoomChoiceVo(2));
                            for (RoomVo clashRoom : chooseRoomVo.clashRooms) {
                                list.add(new RoomChoiceVo(4, clashRoom));
                            }
                        }
                        getView().showRoomChoices(begin, end, list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        // Only the message reaches the view; the code is dropped.
                        ErrorHandler.handle(e, (integer, s) -> showErrorInfo(integer, s));
                    }

                    private void showErrorInfo(Integer integer, String s) {
                        getView().showError(s);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
