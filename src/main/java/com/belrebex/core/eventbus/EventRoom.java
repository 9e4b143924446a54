package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

/**
 * EventBus event: EventRoom, posted by one screen or service and received by the onEvent methods of the others.
 */
public class EventRoom {
    public int type;
    public long bId;
    public RoomVo roomVo;
    public boolean setAdmin;
    public long roomId;

    public EventRoom() {
    }

    public EventRoom(int type, RoomVo roomVo) {
        this.type = type;
        this.roomVo = roomVo;
    }
}
