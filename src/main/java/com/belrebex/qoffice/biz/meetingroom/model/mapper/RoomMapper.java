/*
 * Each abstract method is one conversion whose body MapStruct generates, copying same-named
 * properties and renaming only those listed in its @Mapping annotations. Because unmapped targets
 * are ignored, a target property that matches no source is left at its default with no build
 * error. The hand-written list methods loop over the single-item mappings and return an empty list
 * for null input. They also overwrite orgId on each result with the one passed in.
 */
package com.belrebex.qoffice.biz.meetingroom.model.mapper;

import com.alibaba.fastjson.JSON;
import com.belrebex.base.core.db.entity.BookMeetingRoomEntity;
import com.belrebex.base.core.db.entity.MeetingRoomEntity;
import com.belrebex.protocol.meetingroom.BookingInfo;
import com.belrebex.protocol.meetingroom.MeetingRoom;
import com.belrebex.protocol.meetingroom.MeetingRoomEle;
import com.belrebex.protocol.meetingroom.MyBookedRoom;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps rooms and bookings between the protocol structs, the view objects and the cache rows.
 * MapStruct generates the implementation; the list mappings that also take the org id are
 * written here. A cached row's key is the room id (rooms) or the booking id (bookings).
 */
@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public abstract class RoomMapper {

    /**
     * Mappers.getMapper loads the generated implementation class by name, so it fails at runtime
     * if generation did not run.
     */
    public static RoomMapper INSTANCE = Mappers.getMapper(RoomMapper.class);

    // ==== cache ====
    @Mappings({
            // The nested disableInfo is flattened into three columns here, and roomDb2Vo reverses
            // exactly these.
            @Mapping(target = "id", source = "roomId"),
            @Mapping(target = "disable_reason", source = "disableInfo.reason"),
            @Mapping(target = "disable_uid", source = "disableInfo.uid"),
            @Mapping(target = "disable_name", source = "disableInfo.name")
    })
    public abstract MeetingRoomEntity roomVo2Db(RoomVo roomVo);

    /**
     * The generated list form calls the single form for each element, and by MapStruct's default
     * returns null for a null list, unlike the hand-written lists below.
     */
    public abstract List<MeetingRoomEntity> roomVo2Db(List<RoomVo> roomVos);

    @Mappings({
            @Mapping(target = "disableInfo.reason", source = "disable_reason"),
            @Mapping(target = "disableInfo.uid", source = "disable_uid"),
            @Mapping(target = "disableInfo.name", source = "disable_name")
    })
    public abstract RoomVo roomDb2Vo(MeetingRoomEntity entity);

    public abstract List<RoomVo> roomDb2Vo(List<MeetingRoomEntity> entities);

    /**
     * Only bid needs renaming; the other booking properties go to same-named columns.
     */
    @Mapping(target = "id", source = "bid")
    public abstract BookMeetingRoomEntity bookVo2Db(BookRoomVo bookRoomVo);

    public abstract List<BookMeetingRoomEntity> bookVo2Db(List<BookRoomVo> bookRoomVos);

    public abstract BookRoomVo bookDb2Vo(BookMeetingRoomEntity entity);

    // ==== protocol ====
    /** The room as the add and modify requests carry it: its fields as JSON. */
    public String roomVo2Ace(RoomVo roomVo) {
        // fastjson serialises through the getters, so the keys follow the property names, such as
        // ifNeedApprove and isDisabled. By its default, null fields are left out.
        return JSON.toJSONString(roomVo);
    }

    public abstract RoomVo roomAce2Vo(MeetingRoom meetingRoom);

    @Mappings({
            // This element carries only a disable name and reason, so disableInfo.uid stays null
            // on rooms mapped from it.
            @Mapping(target = "disableInfo.name", source = "disableName"),
            @Mapping(target = "disableInfo.reason", source = "disableReason")
    })
    public abstract RoomVo roomEleAce2Vo(MeetingRoomEle ele);

    public abstract BookRoomVo bookAce2Vo(BookingInfo bookingInfo);

    public abstract MyBookRoomVo mybookAce2Vo(MyBookedRoom myBookedRoom);

    public List<RoomVo> roomAce2Vo(long orgId, List<MeetingRoom> rooms) {
        List<RoomVo> result = new ArrayList<>();
        // A null list gives an empty list. For example, two rooms with orgId 7 give two RoomVo in
        // the same order, each with orgId 7.
        if (rooms == null) return result;
        for (MeetingRoom room : rooms) {
            RoomVo vo = roomAce2Vo(room);
            vo.setOrgId(orgId);
            result.add(vo);
        }
        return result;
    }

    public List<RoomVo> roomEleAce2Vo(long orgId, List<MeetingRoomEle> eles) {
        List<RoomVo> result = new ArrayList<>();
        if (eles == null) return result;
        for (MeetingRoomEle ele : eles) {
            RoomVo vo = roomEleAce2Vo(ele);
            vo.setOrgId(orgId);
            result.add(vo);
        }
        return result;
    }

    public List<BookRoomVo> bookAce2Vo(long orgId, List<BookingInfo> bookings) {
        List<BookRoomVo> result = new ArrayList<>();
        // Same pattern as the room lists: empty for null input, orgId stamped on each mapped
        // booking.
        if (bookings == null) return result;
        for (BookingInfo info : bookings) {
            BookRoomVo vo = bookAce2Vo(info);
            vo.setOrgId(orgId);
            result.add(vo);
        }
        return result;
    }

    public List<MyBookRoomVo> mybookAce2Vo(long orgId, List<MyBookedRoom> myBookedRooms) {
        List<MyBookRoomVo> result = new ArrayList<>();
        if (myBookedRooms == null) return result;
        for (MyBookedRoom item : myBookedRooms) {
            MyBookRoomVo vo = mybookAce2Vo(item);
            // The mapped item can lack its room or its booking, so each one is checked before the
            // org id is stamped on it.
            if (vo.getRoom() != null) vo.getRoom().setOrgId(orgId);
            if (vo.getBooking() != null) vo.getBooking().setOrgId(orgId);
            result.add(vo);
        }
        return result;
    }
}
