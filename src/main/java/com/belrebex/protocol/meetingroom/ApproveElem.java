/*
 * Packs seven fields to and from PackData: bid, begin and end time, an approval id and status, a
 * purpose and a room name. size() counts what packData() writes, starting from 8 for the count
 * byte and seven tags. packData() writes the count 7, then a tag and value per field in names()
 * order. unpackData() reads in that order, throws on a count below 7 or a wrong tag, and skips
 * extra trailing fields. The field declarations are not in wire order; names() gives it.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class ApproveElem implements Packable {
	/**
	 * Declaration order differs from wire order; on the wire bid_ comes first and roomName_ last.
	 */
	protected String approveId_;
	protected int approveStatus_;
	protected long beginTime_;
	protected long bid_;
	protected long endTime_;
	protected String purpose_;
	protected String roomName_;

	/**
	 * Returns a new list of the wire names in wire order, matching packData and unpackData.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(7);
		name.add("bid");
		name.add("beginTime");
		name.add("endTime");
		name.add("approveId");
		name.add("approveStatus");
		name.add("purpose");
		name.add("roomName");
		return name;
	}

	public ApproveElem() {

	}

	public long getBid() {
		return bid_;
	}

	public void setBid(long value) {
		bid_ = value;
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

	public String getApproveId() {
		return approveId_;
	}

	public void setApproveId(String value) {
		approveId_ = value;
	}

	public int getApproveStatus() {
		return approveStatus_;
	}

	public void setApproveStatus(int value) {
		approveStatus_ = value;
	}

	public String getPurpose() {
		return purpose_;
	}

	public void setPurpose(String value) {
		purpose_ = value;
	}

	public String getRoomName() {
		return roomName_;
	}

	public void setRoomName(String value) {
		roomName_ = value;
	}

	/**
	 * 8 is one count byte and seven tags. The long, int and string values are sized by PackData at
	 * their current values, so this must change together with packData.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 8;
		size += PackData.longSize(bid_);
		size += PackData.longSize(beginTime_);
		size += PackData.longSize(endTime_);
		size += PackData.stringSize(approveId_);
		size += PackData.intSize(approveStatus_);
		size += PackData.stringSize(purpose_);
		size += PackData.stringSize(roomName_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The count 7 must equal the number of tag-value pairs that follow, since unpackData
		// rejects fewer and skips any surplus.
		o.writeType((byte) 7);
		o.writeType((byte) 2);
		o.writeLong(bid_);
		o.writeType((byte) 2);
		o.writeLong(beginTime_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
		o.writeType((byte) 3);
		o.writeString(approveId_);
		// approveStatus_ is an int but takes the same tag 2 as the longs before it.
		o.writeType((byte) 2);
		o.writeInt(approveStatus_);
		o.writeType((byte) 3);
		o.writeString(purpose_);
		o.writeType((byte) 3);
		o.writeString(roomName_);
	}

	/**
	 * A failure stops partway and leaves the fields already read overwritten; a count below 7
	 * fails with code 3 and a wrong tag with code 5.
	 */
	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 7) {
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
			approveId_ = o.readString();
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
			purpose_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			roomName_ = o.readString();
		}
		// Fields past the seventh are skipped, so a count of 9 skips two values.
		for (int i = 7; i < length; ++i) {
			o.skip();
		}
	}
}
