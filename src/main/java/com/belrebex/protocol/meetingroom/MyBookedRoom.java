package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * One of my bookings as the room choice lists it (MeetingRoom.selectMeetingRoom): the booking and its room.
 */
public class MyBookedRoom implements Packable {
	protected BookingInfo booking_;
	protected MeetingRoom room_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("booking");
		name.add("room");
		return name;
	}

	public MyBookedRoom() {

	}

	public BookingInfo getBooking() {
		return booking_;
	}

	public void setBooking(BookingInfo value) {
		booking_ = value;
	}

	public MeetingRoom getRoom() {
		return room_;
	}

	public void setRoom(MeetingRoom value) {
		room_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		size += (booking_ == null ? new BookingInfo() : booking_).size();
		size += (room_ == null ? new MeetingRoom() : room_).size();
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 6);
		(booking_ == null ? new BookingInfo() : booking_).packData(o);
		o.writeType((byte) 6);
		(room_ == null ? new MeetingRoom() : room_).packData(o);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		booking_ = new BookingInfo();
		booking_.unpackData(o);
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		room_ = new MeetingRoom();
		room_.unpackData(o);
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
