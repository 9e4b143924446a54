package com.belrebex.qoffice.biz.meetingroom.model;

/**
 * One row of the room choice list: a header (type 1 free, 2 clashing) or a room (type 3 free,
 * 4 clashing).
 */
public class RoomChoiceVo {
    public int type;
    public RoomVo room;

    public RoomChoiceVo(int type) {
        this.type = type;
    }

    public RoomChoiceVo(int type, RoomVo room) {
        this.type = type;
        this.room = room;
    }
}
