/*
 * Packs one booking entry's begin and end times, purpose, user name and approval id to and from
 * PackData; these are the elements of BookingApproval's list. size() counts what packData()
 * writes, starting from 6 for the count byte and five tags. packData() writes the count 5, then
 * each tag and value in names() order. unpackData() reads back in the same order, throws a
 * PackException on a count below 5 or a wrong tag, and skips extra trailing fields.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class BookingElem implements Packable {
	/**
	 * approveId_ is declared first but is the last field on the wire.
	 */
	protected String approveId_;
	protected long beginTime_;
	protected long endTime_;
	protected String purpose_;
	protected String userName_;

	/**
	 * Returns a new list of the five wire names in the order packData writes them.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("beginTime");
		name.add("endTime");
		name.add("purpose");
		name.add("userName");
		name.add("approveId");
		return name;
	}

	/**
	 * All fields start null or 0, and BookingApproval packs exactly this default state for a null
	 * list entry.
	 */
	public BookingElem() {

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

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String value) {
		userName_ = value;
	}

	public String getApproveId() {
		return approveId_;
	}

	public void setApproveId(String value) {
		approveId_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += PackData.longSize(beginTime_);
		size += PackData.longSize(endTime_);
		size += PackData.stringSize(purpose_);
		size += PackData.stringSize(userName_);
		size += PackData.stringSize(approveId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The field count 5 comes first, then tag 2 before each of the two longs and tag 3 before
		// each of the three strings.
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(beginTime_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
		o.writeType((byte) 3);
		o.writeString(purpose_);
		o.writeType((byte) 3);
		o.writeString(userName_);
		o.writeType((byte) 3);
		o.writeString(approveId_);
	}

	/**
	 * BookingApproval calls this once per list element on the same stream. The skip loop at the
	 * end leaves the reader at the next element even when this one carries extra fields.
	 */
	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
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
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			approveId_ = o.readString();
		}
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
