package com.zendarel.meetingroom2;

import com.belrebex.protocol.meetingroom.ApproveElem;
import com.belrebex.protocol.meetingroom.BookingApproval;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.ChooseRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.FilterConditionVO;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import com.zendarel.result.ApiResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 开会网关接口，对外提供调用接口
 */

public interface MeetingRoomApi {
    

    /**
     * 根据时间选择会议室
     *
     * @param newOrgId   企业id
     * @param roomId     会议室id
     * @param beginTime  开始时间
     */
    Observable<ChooseRoomVo> chooseRoom(long newOrgId, long roomId, long beginTime);

    /**
     * 查询范围内的已经预定的会议室
     *
     * @param newOrgId     企业id
     * @param roomId      会议室id
     * @param beginTime 开始时间
     * @param endInTime 结束时间
     */
    Observable<List<BookRoomVo>> listBookRoomsInRange(long newOrgId, long roomId, long beginTime, long endInTime);

    /**
     * 得到我预定的会议室
     *
     * @param newOrgId 企业id
     * @param id      预定id
     */
    Observable<ApiResult<MyBookRoomVo>> listMyBookings(long newOrgId, long id);

    /**
     * 新增或更新会议室
     */
    Observable<Long> saveRoom(long newOrgId, RoomVo meetingRoomVo);

    /**
     * 编辑会议室
     */
    io.reactivex.Completable updateRoom(long newOrgId, RoomVo meetingRoomVo);

    /**
     * 取消预定的会议室
     *
     * @param newOrgId     企业id
     * @param bookMid      预定id
     */
    io.reactivex.Completable deleteBooking(long newOrgId, long bookMid);

    /**
     * 分页查询会议室
     *
     * @param newOrgId      企业id
     * @param roomId       会议室id
     * @param selectedTime 当前时间
     */
    Observable<List<RoomVo>> listAvailableRooms(long newOrgId, long roomId, int day, long selectedTime);

    /**
     * 分页查询会议室
     *
     * @param newOrgId      企业id
     * @param roomId       会议室id
     */
    Observable<List<RoomVo>> listFilteredRooms(long newOrgId, long roomId, int day, FilterConditionVO filterConditionVO);

    /**
     * 取消会议室的预定
     *
     * @param newOrgId 企业id
     * @param id      预定id
     */
    io.reactivex.Completable cancelBooking(long newOrgId, long id);

    /**
     * Lists bookings for the organisation alone, with no room, day or time range to narrow them.
     */
    Observable<List<BookRoomVo>> listBookRooms(long newOrgId);

    /**
     * The day value is passed on unchanged; its meaning is set by the service layer.
     */
    Observable<List<BookRoomVo>> listRoomBookings(long newOrgId, long roomId, int day);

    /**
     * 审批记录
     */
    Observable<List<BookingApproval>> listApprovals(long newOrgId);

    /**
     * 审批步骤
     */
    Observable<List<ApproveElem>> listApprovalSteps(long newOrgId, long bid, int t);

    /**
     * Unlike most calls here, this takes no organisation id; the room id is the only key passed.
     */
    io.reactivex.Completable saveRoomNote(long roomId, String detail);

    /**
     * Takes only the booking id; the local cache flag is set through
     * MeetingRoomLocalCache.markBookingPushed.
     */
    io.reactivex.Completable markPushed(long mid);

    io.reactivex.Completable restoreRoom(long newOrgId, long roomId);

    io.reactivex.Completable saveBookingNote(long newOrgId, long bookMid, String note);

    /**
     * Returns ArrayList, the same type saveRoomTags accepts, so a loaded tag list can be passed
     * straight back.
     */
    Observable<ArrayList<String>> listRoomTags(long roomId);

    io.reactivex.Completable saveRoomTags(long roomId, ArrayList<String> tags);

    /**
     * Reminds the picked admin (uid) of the organisation to add a meeting room (the empty room list's remind
     * button, then the person picker); the uid is the admin notice's content.
     */
    io.reactivex.Completable remind(long orgId, String uid);
}
