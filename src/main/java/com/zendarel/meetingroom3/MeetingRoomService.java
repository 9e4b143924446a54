/*
 * Wraps each blocking MeetingRoomClient call in an RxJava Completable or Observable, so no request
 * is sent until a subscriber subscribes, and each subscription sends a new request. Each public
 * method only builds the stream, and its private emit partner does the work: it runs the inherited
 * connectivity check, then calls the client with empty lists or holders that the client fills.
 * Status code 0 means success and any other code becomes an AceException. On success, several emit
 * methods also write the result into the meeting-room cache from AppContext before emitting, so a
 * failed call never changes the cache.
 */
package com.zendarel.meetingroom3;

import com.zendarel.result.ApiResult;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import com.belrebex.component.AppContext;
import com.zendarel.account.AccountManager2;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.meetingroom.ApproveElem;
import com.belrebex.protocol.meetingroom.BookingApproval;
import com.belrebex.protocol.meetingroom.BookingInfo;
import com.belrebex.protocol.meetingroom.BookingParam;
import com.belrebex.protocol.meetingroom.FilterCondition;
import com.belrebex.protocol.meetingroom.MeetingRoom;
import com.belrebex.protocol.meetingroom.MeetingRoomClient;
import com.belrebex.protocol.meetingroom.MeetingRoomEle;
import com.belrebex.protocol.meetingroom.MyBookedRoom;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.ChooseRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.mapper.RoomMapper;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class MeetingRoomService extends NetworkChecker {

    /**
     * Holds the one shared service object; it stays null until the first getInstance call creates
     * it.
     */
    private static MeetingRoomService instance;

    /**
     * Private so that getInstance is the only way to get a service.
     */
    private MeetingRoomService() {
    }

    public static MeetingRoomService getInstance() {
        // Creates the instance on the first call only, and later calls return that same object.
        if (instance == null) {
            instance = new MeetingRoomService();
        }
        return instance;
    }

    /**
     * 通知管理员
     */
    public Completable noticeAdmin2(long orgId, String content) {
        // Completable.create defers the call until subscription; RxJava's create operator sends
        // anything thrown by the lambda, which may throw Exception, to onError.
        return Completable.create(emitter -> emitNoticeAdmin(orgId, content, emitter));
    }

    /**
     * 通知管理员
     */
    private void emitNoticeAdmin(long orgId, String content, CompletableEmitter emitter) throws Exception {
        // A false result from the inherited check ends the method before any server call. The
        // emitter is handed to that check, and this method emits nothing more.
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // Sends the current account's user name from AccountManager2 together with the caller's
        // content; nothing is cached because this call changes no room or booking data.
        int code = MeetingRoomClient.get().noticeAdmin(orgId, AccountManager2.getInstance().getUserName(), content);
        // Code 0 is the only success value; every other code is wrapped unchanged in AceException
        // so subscribers can read which server error occurred.
        if (code == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * Works the same way as noticeAdmin2 but takes no message text; it sends only the org and the
     * current user name.
     */
    public Completable noticeAdmin2AddRoom2(long orgId) {
        return Completable.create(emitter -> emitNoticeAdmin2AddRoom(orgId, emitter));
    }

    private void emitNoticeAdmin2AddRoom(long orgId, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int code = MeetingRoomClient.get().noticeAdmin2AddRoom(orgId, AccountManager2.getInstance().getUserName());
        if (code == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 添加会议室
     */
    public Observable<Long> addRoom(long orgId, RoomVo roomVo) {
        // Emits exactly one Long, the id the server gives the new room, and then completes.
        return Observable.create(emitter -> emitAddRoom(roomVo, orgId, emitter));
    }

    private void emitAddRoom(RoomVo roomVo, long orgId, ObservableEmitter<Long> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // The client writes the server-assigned room id into this holder; the holder is read only
        // after a 0 code.
        LongHolder2 longHolder = new LongHolder2();
        // Sets orgId on the caller's own RoomVo before mapping, so both the request and the cached
        // copy carry the org; the caller's object is changed in place.
        roomVo.setOrgId(orgId);
        int code = MeetingRoomClient.get().addMeetingRoom(orgId, AccountManager2.getInstance().getUserName(), RoomMapper.INSTANCE.roomVo2Ace(roomVo), longHolder);
        if (code == 0) {
            // Copies the new id into the RoomVo before caching it, so the cache entry is stored
            // with the server's id and not with the id the caller passed in.
            roomVo.setRoomId(longHolder.getValue());
            AppContext.getInstance().getMeetingRoomCache().cacheRoom(roomVo);
            emitter.onNext(longHolder.getValue());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 修改会议室
     */
    public Completable modifyRoom(long orgId, RoomVo roomVo) {
        // Completes with no value; the caller's RoomVo is mapped and sent as the room's new state.
        return Completable.create(emitter -> emitModifyRoom(orgId, roomVo, emitter));
    }

    private void emitModifyRoom(long orgId, RoomVo roomVo, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        // The room id goes to the client as a decimal string (room 42 becomes "42"), unlike
        // deleteMeetingRoom, which takes a long.
        int code = MeetingRoomClient.get().ModifyMeetingRoom(orgId, String.valueOf(roomVo.getRoomId()), AccountManager2.getInstance().getUserName(), RoomMapper.INSTANCE.roomVo2Ace(roomVo));
        if (code == 0) {
            // Caches the caller's RoomVo as given; unlike emitAddRoom, this method does not set
            // orgId on it first.
            AppContext.getInstance().getMeetingRoomCache().cacheRoom(roomVo);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 删除会议室
     */
    public Completable deleteRoom(long orgId, long roomId) {
        return Completable.create(emitter -> emitDeleteRoom(orgId, roomId, emitter));
    }

    private void emitDeleteRoom(long orgId, long roomId, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        // The user name of the current account is sent together with org and room.
        int code = MeetingRoomClient.get().deleteMeetingRoom(orgId, roomId, AccountManager2.getInstance().getUserName());
        if (code == 0) {
            // The room leaves the local cache only after the server confirms the delete, so a
            // failed delete keeps it visible.
            AppContext.getInstance().getMeetingRoomCache().deleteRoom(roomId);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 获取会议室列表
     */
    public Observable<List<RoomVo>> getRoomList(long orgId, long buildingId, int count, long lastId) {
        // Pages through rooms: count is the page size and lastId is the cursor, where 0 requests
        // the first page.
        return Observable.create(emitter -> emitRoomList(orgId, buildingId, count, lastId, emitter));
    }

    private void emitRoomList(long orgId, long buildingId, int count, long lastId, ObservableEmitter<List<RoomVo>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // The client fills this list, and it is read only after code 0.
        ArrayList<MeetingRoomEle> eles = new ArrayList<>();
        int code = MeetingRoomClient.get().getRoomListNew(orgId, buildingId, count, lastId, eles);
        if (code == 0) {
            // Passes orgId to the mapper because the wire elements are mapped to RoomVo objects
            // for that org.
            List<RoomVo> rooms = RoomMapper.INSTANCE.roomEleAce2Vo(orgId, eles);
            // Only the first page (lastId 0) of a list requested with buildingId 0 replaces the
            // org's cached rooms; later pages are added to it. clearRooms
            // runs first so that rooms the server no longer returns drop out of the cache. A list
            // for a single building is emitted but never cached, so it cannot wipe the rooms of
            // other buildings.
            if (buildingId == 0) {
                if (lastId == 0) {
                    // This delete must come before cacheRooms on the next line; the other way
                    // round would also remove the page that was just stored.
                    AppContext.getInstance().getMeetingRoomCache().deleteRoomsByOrg(orgId);
                }
                AppContext.getInstance().getMeetingRoomCache().cacheRooms(rooms);
            }
            emitter.onNext(rooms);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 根据快速筛选条件获取会议室列表
     */
    public Observable<List<RoomVo>> getRoomListAfterFiltration2(long orgId, long buildId, int count, long lastId, FilterCondition fc) {
        // Has the same paging arguments as getRoomList, plus the FilterCondition fc that the
        // client receives unchanged.
        return Observable.create(emitter -> emitRoomListAfterFiltration(orgId, buildId, count, lastId, fc, emitter));
    }

    /**
     * 根据快速筛选条件获取会议室列表
     */
    private void emitRoomListAfterFiltration(long orgId, long buildId, int count, long lastId, FilterCondition fc, ObservableEmitter<List<RoomVo>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        ArrayList<MeetingRoomEle> eles = new ArrayList<>();

        // fc is sent to the server as it is; this class does no filtering of its own.
        int code = MeetingRoomClient.get().getRoomListAfterFiltration(orgId, buildId, count, lastId, fc, eles);

        if (code == 0) {
            List<RoomVo> rooms = RoomMapper.INSTANCE.roomEleAce2Vo(orgId, eles);
            // Only buildId 0 adds the returned rooms to the org's cached rooms without replacing
            // them, and filtered lists for one building are emitted without caching.
            if (buildId == 0) {
                // Because there is no delete beforehand, even the first page of a filtered list
                // cannot remove rooms already cached for the org.
                AppContext.getInstance().getMeetingRoomCache().cacheRooms(rooms);
            }
            emitter.onNext(rooms);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 获取会议室预订列表详情
     */
    public Observable<List<BookRoomVo>> getRoomDetail2(long orgId, long landId, long beginTime, long endTime) {
        // landId together with beginTime and endTime limits the booking list returned by the
        // server, and the result is one list of BookRoomVo for the org.
        return Observable.create(emitter -> emitRoomDetail(orgId, landId, beginTime, endTime, emitter));
    }

    /**
     * 获取会议室预订列表详情
     */
    private void emitRoomDetail(long orgId, long landId, long beginTime, long endTime, ObservableEmitter<List<BookRoomVo>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        ArrayList<BookingInfo> eles = new ArrayList<>();
        int code = MeetingRoomClient.get().getRoomDetail(orgId, landId, beginTime, endTime, eles);
        if (code == 0) {
            List<BookRoomVo> rooms = RoomMapper.INSTANCE.bookAce2Vo(orgId, eles);
            // Every booking returned for the time range is written to the cache before the list is
            // emitted.
            AppContext.getInstance().getMeetingRoomCache().cacheBookings(rooms);
            emitter.onNext(rooms);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 取消会议室预订
     */
    public Completable cancelBooking2(long orgId, long bid) {
        // bid names the booking to cancel; completion means both the server and the local cache
        // have dropped it.
        return Completable.create(emitter -> emitCancelBooking(orgId, bid, emitter));
    }

    /**
     * 取消会议室预订
     */
    private void emitCancelBooking(long orgId, long bid, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        int code = MeetingRoomClient.get().cancelBooking(orgId, bid);
        if (code == 0) {
            // The cache is told about the cancel only after the server accepts it, keyed by both
            // org and bid.
            AppContext.getInstance().getMeetingRoomCache().cancelBooking(orgId, bid);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 获取用户历史预订
     */
    public Observable<List<BookRoomVo>> getBookingHistory(long orgId, long lastId, int count) {
        // Pages through the current user's past bookings: lastId is the cursor and count is the
        // page size.
        return Observable.create(emitter -> emitBookingHistory(orgId, lastId, count, emitter));
    }


    /**
     * 获取用户历史预订
     */
    private void emitBookingHistory(long orgId, long lastId, int count, ObservableEmitter<List<BookRoomVo>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        ArrayList<BookingInfo> eles = new ArrayList<>();
        int code = MeetingRoomClient.get().getBookingListInHistory(orgId, lastId, count, eles);
        if (code == 0) {
            // History pages are mapped for the org but not cached, so reading history leaves
            // cached bookings unchanged.
            List<BookRoomVo> vos = RoomMapper.INSTANCE.bookAce2Vo(orgId, eles);
            emitter.onNext(vos);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 获取当前用户预订会议记录
     */
    public Observable<List<BookRoomVo>> getBookingInProgress(long orgId) {
        return Observable.create(emitter -> emitBookingInProgress(orgId, emitter));
    }

    /**
     * 获取当前用户预订会议记录
     */
    private void emitBookingInProgress(long orgId, ObservableEmitter<List<BookRoomVo>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        ArrayList<BookingInfo> eles = new ArrayList<>();
        // Takes only orgId; the client gives back the in-progress bookings, which are mapped but
        // not cached.
        int code = MeetingRoomClient.get().getBookingListInProgress(orgId, eles);
        if (code == 0) {
            List<BookRoomVo> vos = RoomMapper.INSTANCE.bookAce2Vo(orgId, eles);
            emitter.onNext(vos);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 获取当前用户审批记录
     */
    public Observable<List<BookingApproval>> getApprovalInProgress(long orgId) {
        return Observable.create(emitter -> emitApprovalInProgress(orgId, emitter));
    }

    /**
     * 获取当前用户审批记录
     */
    private void emitApprovalInProgress(long orgId, ObservableEmitter<List<BookingApproval>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // Approvals stay in their protocol type BookingApproval with no mapping, and nothing is
        // cached.
        ArrayList<BookingApproval> vos = new ArrayList<>();
        int code = MeetingRoomClient.get().getApproveListInProgress(orgId, vos);
        if (code == 0) {
            emitter.onNext(vos);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 获取审批历史记录
     */
    public Observable<List<ApproveElem>> getApprovalHistory(long orgId, long lastId, int count) {
        return Observable.create(emitter -> emitApprovalHistory(orgId, lastId, count, emitter));
    }

    /**
     * 获取审批历史记录
     */
    private void emitApprovalHistory(long orgId, long lastId, int count, ObservableEmitter<List<ApproveElem>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // Approval history has the same lastId and count paging as booking history, and
        // ApproveElem objects are emitted as the client returns them.
        ArrayList<ApproveElem> vos = new ArrayList<>();
        int code = MeetingRoomClient.get().getApproveListInHistory(orgId, lastId, count, vos);
        if (code == 0) {
            emitter.onNext(vos);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 获取预定详情
     */
    public Observable<ApiResult<MyBookRoomVo>> getBookingDetail2(long orgId, long bId) {
        // Emits a single ApiResult that wraps the booking and its room together.
        return Observable.create(emitter -> emitBookingDetail(orgId, bId, emitter));
    }

    /**
     * 获取预定详情
     */
    private void emitBookingDetail(long orgId, long bId, ObservableEmitter<ApiResult<MyBookRoomVo>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // Both objects start empty, and the client fills them in as out-parameters.
        MeetingRoom meetingRoom = new MeetingRoom();
        BookingInfo bookingInfo = new BookingInfo();
        int code = MeetingRoomClient.get().getBookingDetail(orgId, bId, meetingRoom, bookingInfo);
        if (code == 0) {
            // The single-item mapper overloads take no org, so orgId is set on each mapped object
            // afterwards and the cached copies carry it.
            RoomVo roomVo = RoomMapper.INSTANCE.roomAce2Vo(meetingRoom);
            roomVo.setOrgId(orgId);
            BookRoomVo bookRoomVo = RoomMapper.INSTANCE.bookAce2Vo(bookingInfo);
            bookRoomVo.setOrgId(orgId);
            // The room and the booking are cached before emitting, so the cache is already current
            // when subscribers react.
            AppContext.getInstance().getMeetingRoomCache().cacheRoom(roomVo);
            AppContext.getInstance().getMeetingRoomCache().cacheBooking(bookRoomVo);
            emitter.onNext(ApiResult.of(new MyBookRoomVo(bookRoomVo, roomVo)));
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 选择会议室
     */
    public Observable<ChooseRoomVo> selectMeetingRooms(long orgId, long bid, long minuteTime) {
        // For booking bid and the duration minuteTime, emits one ChooseRoomVo that holds three
        // room groups.
        return Observable.create(emitter -> emitSelectMeetingRooms(orgId, bid, minuteTime, emitter));
    }

    /**
     * 选择会议室
     */
    private void emitSelectMeetingRooms(long orgId, long bid, long minuteTime, ObservableEmitter<ChooseRoomVo> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // The client sorts its answer into three lists: rooms of the user's own bookings, free
        // rooms and clashing rooms.
        ArrayList<MyBookedRoom> myBookRooms = new ArrayList<>();
        ArrayList<MeetingRoom> freeRooms = new ArrayList<>();
        ArrayList<MeetingRoom> clashRooms = new ArrayList<>();

        int code = MeetingRoomClient.get().selectMeetingRoom(orgId, bid, minuteTime, myBookRooms, freeRooms, clashRooms);

        if (code == 0) {
            ChooseRoomVo chooseRoomVo = new ChooseRoomVo();
            // Each group is mapped with orgId so that its entries belong to the org.
            chooseRoomVo.myBookRooms = RoomMapper.INSTANCE.mybookAce2Vo(orgId, myBookRooms);
            chooseRoomVo.freeRooms = RoomMapper.INSTANCE.roomAce2Vo(orgId, freeRooms);
            chooseRoomVo.clashRooms = RoomMapper.INSTANCE.roomAce2Vo(orgId, clashRooms);
            // All three groups go into the cache; free and clashing rooms are added through
            // cacheRooms, which does not clear rooms already cached.
            AppContext.getInstance().getMeetingRoomCache().cacheMyBookings(chooseRoomVo.myBookRooms);
            AppContext.getInstance().getMeetingRoomCache().cacheRooms(chooseRoomVo.freeRooms);
            AppContext.getInstance().getMeetingRoomCache().cacheRooms(chooseRoomVo.clashRooms);
            emitter.onNext(chooseRoomVo);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 启用会议室
     */
    public Completable enableRoom(long orgId, long landId) {
        // Completes once the server has enabled the room and the cache has been updated.
        return Completable.create(emitter -> emitEnableRoom(orgId, landId, emitter));
    }

    /**
     * 启用会议室
     */
    private void emitEnableRoom(long orgId, long landId, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        int code = MeetingRoomClient.get().enableMeetingRoom(orgId, landId);
        if (code == 0) {
            // The room is marked as changed first; its disabled flag is then cleared with an empty
            // reason string.
            AppContext.getInstance().getMeetingRoomCache().markRoomChanged(landId);
            AppContext.getInstance().getMeetingRoomCache().updateRoomDisable(landId, false,"");
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 禁用会议室
     */
    public Completable disableRoom(long orgId, long landId, String reason) {
        // The reason text goes both to the server and to the cache.
        return Completable.create(emitter -> emitDisableRoom(orgId, landId,reason, emitter));
    }

    /**
     * 禁用会议室
     */
    private void emitDisableRoom(long orgId, long landId,String reason, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        int code = MeetingRoomClient.get().disableMeetingRoom(orgId, landId,reason);
        if (code == 0) {
            // Here the disabled flag and reason are written before the room is marked as changed,
            // in the reverse of the order used in emitEnableRoom.
            AppContext.getInstance().getMeetingRoomCache().updateRoomDisable(landId, true,reason);
            AppContext.getInstance().getMeetingRoomCache().markRoomChanged(landId);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 修改免审批人员
     */
    public Completable modifyExemptedUsers(long orgId, ArrayList<String> users) {
        // The users list is passed to the client as given; completion means the server accepted
        // it.
        return Completable.create(emitter -> emitModifyExemptedUsers(orgId, users, emitter));
    }

    /**
     * 修改免审批人员
     */
    private void emitModifyExemptedUsers(long orgId, ArrayList<String> users, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }

        // Nothing local is cached for exempted users, so getExemptedUsers always asks the server.
        int code = MeetingRoomClient.get().modifyUsersExemptedFromApprove(orgId, users);
        if (code == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 查看免审批人员
     */
    public Observable<ArrayList<String>> getExemptedUsers(long orgId) {
        return Observable.create(emitter -> emitExemptedUsers(orgId, emitter));
    }

    /**
     * 查看免审批人员
     */
    private void emitExemptedUsers(long orgId, ObservableEmitter<ArrayList<String>> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // The client fills this list with user names, and it is emitted only on code 0.
        ArrayList<String> users = new ArrayList<>();
        int code = MeetingRoomClient.get().getUsersExemptedFromApprove(orgId, users);
        if (code == 0) {
            emitter.onNext(users);
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 校验申请预订是否冲突
     */
    public Observable<Boolean> checkApplicationConflicting(long orgId, long roomId, long bid, long beginTime, long endTime) {
        // The lambda changes the argument order, so orgId comes last in the private method; keep
        // the two orders matched when editing either one.
        return Observable.create(emitter -> emitCheckApplicationConflicting(roomId, bid, beginTime, endTime, orgId, emitter));
    }

    /**
     * 校验申请预订是否冲突
     */
    private void emitCheckApplicationConflicting(long roomId, long bid, long beginTime, long endTime, long orgId, ObservableEmitter<Boolean> emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // Only room, booking id, begin and end are set on the BookingParam; any other field keeps
        // its default.
        BookingParam bookingParam = new BookingParam();
        bookingParam.setRoomId(roomId);
        bookingParam.setBid(bid);
        bookingParam.setBeginTime(beginTime);
        bookingParam.setEndTime(endTime);
        BooleanHolder holder = new BooleanHolder();

        int code = MeetingRoomClient.get().checkIsApplicationConflicting(orgId, bookingParam, holder);

        if (code == 0) {
            // Emits the value the client wrote into the holder, which is the server's answer on
            // whether the application conflicts.
            emitter.onNext(holder.getValue());
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }

    /**
     * 管理员取消预定
     */
    public Completable cancelBookingByAdmin2(long orgId, long bid, String description) {
        return Completable.create(emitter -> emitCancelBookingByAdmin(orgId, bid, description, emitter));
    }

    /**
     * Cancels as an admin with a description text, and leaves the local cache untouched, unlike
     * emitCancelBooking.
     */
    private void emitCancelBookingByAdmin(long orgId, long bid, String description, CompletableEmitter emitter) throws Exception {
        if (!isThereInternetConnection(emitter)) {
            return;
        }
        // The org, booking id and description are sent; the admin's user name is not part of this
        // call.
        int code = MeetingRoomClient.get().cancelBookingByAdmin(orgId, bid, description);
        if (code == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new AceException(code));
        }
    }
}
