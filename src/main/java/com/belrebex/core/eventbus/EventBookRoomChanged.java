package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;

/**
 * EventBus event: a room booking changed.
 */
public class EventBookRoomChanged {
    public BookRoomVo bookRoom;

    public EventBookRoomChanged(BookRoomVo bookRoom) {
        this.bookRoom = bookRoom;
    }
}
