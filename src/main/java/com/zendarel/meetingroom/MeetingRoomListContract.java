/*
 * View callbacks for a meeting room list screen: rooms with a more flag, reservations, approvals,
 * messages, and the results of removing, enabling or disabling a room.
 */
package com.zendarel.meetingroom;

import com.belrebex.base.core.LoadingView;
import com.belrebex.protocol.meetingroom.BookingApproval;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import java.util.List;

public interface MeetingRoomListContract {

    interface MeetingRoomListView extends LoadingView {
        void onGetRoomList(int type, List<RoomVo> result, boolean hasMore);

        void onGetReservationList(List<BookRoomVo> result, boolean hasMore);

        void onGetApproveList(List<BookingApproval> result);

        void showMsg(String msg);

        /**
         * Removal reports an orgId, while enabling reports a roomId and disabling the whole
         * RoomVo.
         */
        void onRmRoom(long orgId);

        void onEnableMeetingRoom(long roomId);

        void onDisableMeetingRoom(RoomVo room);
    }

}
