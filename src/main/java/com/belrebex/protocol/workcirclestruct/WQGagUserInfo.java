/*
 * Holds one gagged user record of a uid, an end time, a description and a name, and moves it to
 * and from the packed wire form. size() predicts the byte count, packData() writes the fields in
 * uid, endTime, desc, name order and unpackData() reads them back in that same order, so the three
 * methods must change together. A received struct with fewer than four fields is rejected with a
 * PackException, and any fields past the fourth are skipped.
 */
package com.belrebex.protocol.workcirclestruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class WQGagUserInfo implements Packable {
	/**
	 * The fields are declared in alphabetical order, not wire order; names(), packData() and
	 * unpackData() alone fix the order on the wire.
	 */
	protected String desc_;
	protected long endTime_;
	protected String name_;
	protected String uid_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("uid");
		name.add("endTime");
		name.add("desc");
		name.add("name");
		return name;
	}

	public WQGagUserInfo() {

	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public long getEndTime() {
		return endTime_;
	}

	public void setEndTime(long value) {
		endTime_ = value;
	}

	public String getDesc() {
		return desc_;
	}

	public void setDesc(String value) {
		desc_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		// After the five fixed bytes (1 count byte + 4 tags), each value adds its own encoded
		// size, worked out from the value passed in.
		size += PackData.stringSize(uid_);
		size += PackData.longSize(endTime_);
		size += PackData.stringSize(desc_);
		size += PackData.stringSize(name_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The first byte written is the field count, 4, which unpackData() reads back through
		// readLength() and which must equal the number of fields that follow.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
		o.writeType((byte) 3);
		o.writeString(desc_);
		o.writeType((byte) 3);
		o.writeString(name_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// length is the field count the sender wrote, not a byte length.
		byte length = o.readLength();
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			uid_ = o.readString();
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
			desc_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = o.readString();
		}
		// Fields beyond the four known ones are skipped one by one, so the next value read from o
		// starts right after this struct.
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
