package com.belrebex.qoffice.biz.meetingroom.model;

import java.util.List;

/**
 * The answer to "which rooms can I move this booking to": my bookings, the rooms free for the
 * span and the rooms that clash with it.
 */
public class ChooseRoomVo {
    public List<MyBookRoomVo> myBookRooms;
    public List<RoomVo> freeRooms;
    public List<RoomVo> clashRooms;
}
