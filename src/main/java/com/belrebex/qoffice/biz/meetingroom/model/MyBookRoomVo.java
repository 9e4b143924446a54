/*
 * Pairs a booking with its room. RoomMapper.mybookAce2Vo builds it from the protocol, then stamps
 * the org id on whichever of the two is present.
 */
package com.belrebex.qoffice.biz.meetingroom.model;

import java.io.Serializable;

/**
 * One of my bookings together with the room it books.
 */
public class MyBookRoomVo implements Serializable {
    private BookRoomVo booking;
    private RoomVo room;

    public MyBookRoomVo() {
    }

    public MyBookRoomVo(BookRoomVo booking, RoomVo room) {
        this.booking = booking;
        this.room = room;
    }

    public BookRoomVo getBooking() {
        return booking;
    }

    public void setBooking(BookRoomVo booking) {
        this.booking = booking;
    }

    public RoomVo getRoom() {
        return room;
    }

    public void setRoom(RoomVo room) {
        this.room = room;
    }

    /**
     * These read-through getters return 0 when booking is null, so a caller sees 0 rather than a
     * NullPointerException. In that case 0 means "no booking", not a real id or time.
     */
    public long getBid() {
        return booking == null ? 0 : booking.getBid();
    }

    public long getBeginTime() {
        return booking == null ? 0 : booking.getBeginTime();
    }

    public long getEndTime() {
        return booking == null ? 0 : booking.getEndTime();
    }
}
