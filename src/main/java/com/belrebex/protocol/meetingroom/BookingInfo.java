/*
 * Holds one booking record and converts it to and from the packed binary form. The record has
 * thirteen fields: ids, room and user names, begin and end times, purpose, approval status and id,
 * cancel and push flags, and an invite id. size() must be called first to allocate a buffer of
 * exactly the bytes packData() writes, so both have to list the same fields with matching size
 * functions. unpackData() reads the fields back in the same order and rejects a short or mistyped
 * record. names() gives the field names in that shared wire order.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A booking of a room: the fields RoomMapper maps to BookRoomVo.
 */
public class BookingInfo implements Packable {
	protected String approveId_;
	protected int approveStatus_;
	protected long beginTime_;
	protected long bid_;
	protected long endTime_;
	protected boolean isCanceled_;
	protected boolean isPushed_;
	protected long meetingInviteId_;
	protected String purpose_;
	protected long roomId_;
	protected String roomName_;
	protected String uid_;
	protected String userName_;

	/**
	 * Builds a fresh list on each call, so a caller may change it; its order must stay in step
	 * with packData and unpackData.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(13);
		name.add("bid");
		name.add("roomId");
		name.add("roomName");
		name.add("uid");
		name.add("userName");
		name.add("beginTime");
		name.add("endTime");
		name.add("purpose");
		name.add("approveStatus");
		name.add("approveId");
		name.add("isCanceled");
		name.add("isPushed");
		name.add("meetingInviteId");
		return name;
	}

	public BookingInfo() {

	}

	public long getBid() {
		return bid_;
	}

	public void setBid(long value) {
		bid_ = value;
	}

	public long getRoomId() {
		return roomId_;
	}

	public void setRoomId(long value) {
		roomId_ = value;
	}

	public String getRoomName() {
		return roomName_;
	}

	public void setRoomName(String value) {
		roomName_ = value;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String value) {
		userName_ = value;
	}

	public long getBeginTime() {
		return beginTime_;
	}

	public void setBeginTime(long value) {
		beginTime_ = value;
	}

	public long getEndTime() {
		return endTime_;
	}

	public void setEndTime(long value) {
		endTime_ = value;
	}

	public String getPurpose() {
		return purpose_;
	}

	public void setPurpose(String value) {
		purpose_ = value;
	}

	public int getApproveStatus() {
		return approveStatus_;
	}

	public void setApproveStatus(int value) {
		approveStatus_ = value;
	}

	public String getApproveId() {
		return approveId_;
	}

	public void setApproveId(String value) {
		approveId_ = value;
	}

	public boolean getIsCanceled() {
		return isCanceled_;
	}

	public void setIsCanceled(boolean value) {
		isCanceled_ = value;
	}

	public boolean getIsPushed() {
		return isPushed_;
	}

	public void setIsPushed(boolean value) {
		isPushed_ = value;
	}

	public long getMeetingInviteId() {
		return meetingInviteId_;
	}

	public void setMeetingInviteId(long value) {
		meetingInviteId_ = value;
	}

	/**
	 * Adds each value's packed size to the 14 header bytes (1 count byte + 13 tags); the two
	 * booleans are counted as one byte each. A field added to packData must be added here too, or
	 * the buffer sized from this result will be too small.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 14;
		size += PackData.longSize(bid_);
		size += PackData.longSize(roomId_);
		size += PackData.stringSize(roomName_);
		size += PackData.stringSize(uid_);
		size += PackData.stringSize(userName_);
		size += PackData.longSize(beginTime_);
		size += PackData.longSize(endTime_);
		size += PackData.stringSize(purpose_);
		size += PackData.intSize(approveStatus_);
		size += PackData.stringSize(approveId_);
		size += 1;
		size += 1;
		size += PackData.longSize(meetingInviteId_);
		return size;
	}

	/**
	 * Writes the field count 13, then a tag and a value for each field. Tag 2 precedes the longs
	 * and the int approveStatus, tag 3 precedes strings and tag 1 precedes booleans. The order
	 * here must match names() and unpackData.
	 */
	@Override
	public void packData(PackData o) {
		o.writeType((byte) 13);
		o.writeType((byte) 2);
		o.writeLong(bid_);
		o.writeType((byte) 2);
		o.writeLong(roomId_);
		o.writeType((byte) 3);
		o.writeString(roomName_);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 3);
		o.writeString(userName_);
		o.writeType((byte) 2);
		o.writeLong(beginTime_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
		o.writeType((byte) 3);
		o.writeString(purpose_);
		o.writeType((byte) 2);
		// approveStatus is an int but carries tag 2, the same tag the longs use; unpackData
		// expects 2 here and reads the value back with readInt.
		o.writeInt(approveStatus_);
		o.writeType((byte) 3);
		o.writeString(approveId_);
		o.writeType((byte) 1);
		o.writeBoolean(isCanceled_);
		o.writeType((byte) 1);
		o.writeBoolean(isPushed_);
		o.writeType((byte) 2);
		o.writeLong(meetingInviteId_);
	}

	/**
	 * Reads the count byte, then each field in order, checking its tag with typeMatches before
	 * reading the value. It fails with PackException code 3 if fewer than 13 fields are announced
	 * and code 5 on a tag mismatch; fields read before a failure keep their new values in this
	 * object.
	 */
	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 13) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			bid_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			roomId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			roomName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			uid_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			beginTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			endTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			purpose_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			approveStatus_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			approveId_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isCanceled_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isPushed_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			meetingInviteId_ = o.readLong();
		}
		// A count above 13 means the sender wrote fields after meetingInviteId. Each one is
		// skipped so the stream ends just past this record; for example, a count of 15 skips two.
		for (int i = 13; i < length; ++i) {
			o.skip();
		}
	}
}
