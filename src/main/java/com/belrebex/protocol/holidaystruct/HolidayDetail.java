/*
 * Packs and unpacks one holiday record as four fields: id, name, begin time and end time, in that
 * wire order. HolidayInfoClient reads one of these from its reply. size() predicts the bytes
 * packData writes, and unpackData reads the fields back by position.
 */
package com.belrebex.protocol.holidaystruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A holiday as the server answers it (HolidayVo's fields): its id, name and span.
 */
public class HolidayDetail implements Packable {
	/**
	 * Fields are declared alphabetically, but the wire order is the one in names(): holidayId,
	 * name, beginTime, endTime.
	 */
	protected long beginTime_;
	protected long endTime_;
	protected long holidayId_;
	protected String name_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("holidayId");
		name.add("name");
		name.add("beginTime");
		name.add("endTime");
		return name;
	}

	public HolidayDetail() {

	}

	public long getHolidayId() {
		return holidayId_;
	}

	public void setHolidayId(long value) {
		holidayId_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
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

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		// 5 is one count byte plus four tags. Each long and the string then add their own encoded
		// size.
		size += PackData.longSize(holidayId_);
		size += PackData.stringSize(name_);
		size += PackData.longSize(beginTime_);
		size += PackData.longSize(endTime_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 4);
		// Tag 2 is written for each of the three longs and tag 3 for the string. unpackData checks
		// the same tags in the same order.
		o.writeType((byte) 2);
		o.writeLong(holidayId_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 2);
		o.writeLong(beginTime_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A record with fewer than four fields is rejected. Extra trailing fields are skipped by
		// the loop at the end, so a sender with more fields can still be read.
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// Fields are assigned as they are read, so a PackException partway through leaves the
			// earlier fields already updated.
			holidayId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = o.readString();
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
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
