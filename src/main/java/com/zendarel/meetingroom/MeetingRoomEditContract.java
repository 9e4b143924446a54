/*
 * Callbacks a room edit screen receives: a message, and the room after it was added or edited.
 */
package com.zendarel.meetingroom;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

public interface MeetingRoomEditContract {
    interface EditRoomView extends LoadingView {
        void showMsg(String msg);

        void onAddRoomt(RoomVo roomVo);

        void onEditRoomt(RoomVo roomVo);
    }
}
