/*
 * Carries the four longs a booking check sends (room id, booking id, begin time and end time) and
 * packs them in that order. size() gives the exact byte count packData() writes. unpackData()
 * reads the values back, requiring at least four fields and skipping any extra ones.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class BookingParam implements Packable {
	protected long beginTime_;
	protected long bid_;
	protected long endTime_;
	protected long roomId_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("roomId");
		name.add("bid");
		name.add("beginTime");
		name.add("endTime");
		return name;
	}

	public BookingParam() {

	}

	public long getRoomId() {
		return roomId_;
	}

	public void setRoomId(long value) {
		roomId_ = value;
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

	/**
	 * 5 = 1 count byte + 4 tags; each long then adds its own packed size, which depends on its
	 * value.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		size += PackData.longSize(roomId_);
		size += PackData.longSize(bid_);
		size += PackData.longSize(beginTime_);
		size += PackData.longSize(endTime_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Writes the count byte 4, then tag 2 and the value for each long in names() order.
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(roomId_);
		o.writeType((byte) 2);
		o.writeLong(bid_);
		o.writeType((byte) 2);
		o.writeLong(beginTime_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// Fewer than four announced fields raises code 3; a tag that does not match 2 raises code
		// 5. Values read before a failure stay set.
		byte length = o.readLength();
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			roomId_ = o.readLong();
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
		// Fields beyond the fourth are skipped, so the reader stops at the end of this record even
		// when the sender wrote more.
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
