/*
 * Implements MeetingRoomApi by passing each call to the MeetingRoomService singleton, usually with
 * the same arguments and under a different method name. Two reads put the local cache from
 * AppContext in front of the server call with Observable.concat, so subscribers receive cached
 * data first and server data after it: listMyBookings, and listAvailableRooms on its first page.
 * Only chooseRoom, listBookRoomsInRange and listMyBookings compose RxUtils.applySchedulers here;
 * the other methods return the service's streams unchanged.
 */
package com.zendarel.meetingroom2;

import com.zendarel.utils.RxUtils;
import com.belrebex.protocol.meetingroom.ApproveElem;
import com.belrebex.protocol.meetingroom.BookingApproval;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.ChooseRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.FilterConditionVO;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import com.zendarel.result.ApiResult;
import com.belrebex.component.AppContext;
import com.zendarel.meetingroom3.MeetingRoomService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MeetingRoomApiImpl implements MeetingRoomApi {

    @Override
    public Observable<ChooseRoomVo> chooseRoom(long orgId, long roomId, long beginTime) {
        return MeetingRoomService.getInstance().selectMeetingRooms(orgId,
                roomId, beginTime).compose(RxUtils.applySchedulers());
    }

    @Override
    public Observable<List<BookRoomVo>> listBookRoomsInRange(long orgId, long roomId, long beginTime, long endInTime) {
        return MeetingRoomService.getInstance().getRoomDetail2(orgId,
                roomId, beginTime, endInTime).compose(RxUtils.applySchedulers());
    }

    @Override
    public Observable<ApiResult<MyBookRoomVo>> listMyBookings(long orgId, long mid) {
        // concat subscribes to the server request only after the cache observable completes. The
        // subscriber therefore first gets the cached result, which may be ApiResult.of(null), and
        // then the server's. If the cache errors, for example because there is no session, the
        // stream ends there and the server is never called.
        return Observable.concat(AppContext.getInstance().getMeetingRoomCache().getCachedMyBooking(mid).compose(RxUtils.applySchedulers()),
                MeetingRoomService.getInstance().getBookingDetail2(orgId, mid).
                        compose(RxUtils.applySchedulers()));
    }

    @Override
    public Observable<Long> saveRoom(long orgId, RoomVo meetingRoomVo) {
        return MeetingRoomService.getInstance().addRoom(orgId,
                meetingRoomVo);
    }

    @Override
    public io.reactivex.Completable updateRoom(long orgId, RoomVo meetingRoomVo) {
        return MeetingRoomService.getInstance().modifyRoom(orgId,
                meetingRoomVo);

    }

    @Override
    public io.reactivex.Completable deleteBooking(long orgId, long bookMid) {
        // The booking id becomes the second argument of the service's deleteRoom.
        return MeetingRoomService.getInstance().deleteRoom(orgId, bookMid);
    }

    @Override
    public Observable<List<RoomVo>> listAvailableRooms(long orgId, long roomId, int day, long selectedTime) {
        Observable<List<RoomVo>> result = MeetingRoomService.getInstance().getRoomList(orgId, selectedTime, day, roomId);
        // Only the first page, where roomId is 0, puts cached rooms in front, using day as the
        // cache's row limit. For later pages, such as roomId 105, only the server list is
        // returned.
        if (roomId == 0) {
            result = Observable.concat(AppContext.getInstance().getMeetingRoomCache().listCachedRooms(orgId, roomId, day),
                    result);
        }

        return result;
    }

    @Override
    public Observable<List<RoomVo>> listFilteredRooms(long orgId, long roomId, int day, FilterConditionVO filterConditionVO) {
        // When there is no filter condition, this falls back to listAvailableRooms with the
        // filter's date as selectedTime. That path keeps the cache-first behaviour on the first
        // page, which the filtered server call lacks. A null filterConditionVO throws.
        if (filterConditionVO.getFilterCondition() == null) {
            return listAvailableRooms(orgId, roomId, day, filterConditionVO.getDate());
        }

        return MeetingRoomService.getInstance().getRoomListAfterFiltration2(orgId, filterConditionVO.getDate(), day, roomId, filterConditionVO.getFilterCondition());

    }

    @Override
    public io.reactivex.Completable cancelBooking(long orgId, long id) {
        return MeetingRoomService.getInstance().cancelBooking2(orgId, id);
    }

    @Override
    public Observable<List<BookRoomVo>> listBookRooms(long orgId) {
        return MeetingRoomService.getInstance().getBookingInProgress(orgId);
    }

    @Override
    public Observable<List<BookRoomVo>> listRoomBookings(long orgId, long roomId, int curDay) {
        return MeetingRoomService.getInstance().getBookingHistory(orgId, roomId, curDay);
    }

    @Override
    public Observable<List<BookingApproval>> listApprovals(long orgId) {
        return MeetingRoomService.getInstance().getApprovalInProgress(orgId);
    }

    @Override
    public Observable<List<ApproveElem>> listApprovalSteps(long orgId, long mid, int type) {
        return MeetingRoomService.getInstance().getApprovalHistory(orgId, mid, type);
    }

    @Override
    public io.reactivex.Completable saveRoomNote(long roomId, String detail) {
        return MeetingRoomService.getInstance().noticeAdmin2(roomId, detail);
    }

    @Override
    public io.reactivex.Completable markPushed(long mid) {
        return MeetingRoomService.getInstance().noticeAdmin2AddRoom2(mid);
    }

    @Override
    public io.reactivex.Completable restoreRoom(long orgId, long roomId) {
        return MeetingRoomService.getInstance().enableRoom(orgId, roomId);
    }

    @Override
    public io.reactivex.Completable saveBookingNote(long orgId, long bookMid, String note) {
        // The note is passed as the third argument of the service's disableRoom, together with the
        // org and booking ids.
        return MeetingRoomService.getInstance().disableRoom(orgId, bookMid, note);
    }

    @Override
    public Observable<ArrayList<String>> listRoomTags(long roomId) {
        // The list comes straight from the service's getExemptedUsers for this room.
        return MeetingRoomService.getInstance().getExemptedUsers(roomId);
    }

    @Override
    public io.reactivex.Completable saveRoomTags(long roomId, ArrayList<String> tags) {
        return MeetingRoomService.getInstance().modifyExemptedUsers(roomId, tags);
    }

    @Override
    public io.reactivex.Completable remind(long orgId, String uid) {
        // Goes through the same noticeAdmin2 call as saveRoomNote, but with the org id in place of
        // a room id and the picked uid as the content.
        return MeetingRoomService.getInstance().noticeAdmin2(orgId, uid);
    }
}
