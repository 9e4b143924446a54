/*
 * Holds one user's status record (uid, an int status, a description, and begin and end longs) and
 * converts it to and from PackData bytes. Callers allocate exactly size() bytes before calling
 * packData(), so size() must count every byte that packData() writes. unpackData() reads the same
 * fields in the same order and checks each type tag before reading its value. UserStatusClient
 * decodes a list of these records from a checkOrgUserStatus reply.
 */
package com.belrebex.protocol.userstatus;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class USInfo implements Packable {
	protected String uid_;
	protected int status_;
	protected String desc_;
	protected long beginTime_;
	protected long endTime_;

	/**
	 * Lists the field names in wire order. packData and unpackData both follow this order, so
	 * changing one without the others breaks decoding.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("uid");
		name.add("status");
		name.add("desc");
		name.add("beginTime");
		name.add("endTime");
		return name;
	}

	public USInfo() {

	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int value) {
		status_ = value;
	}

	public String getDesc() {
		return desc_;
	}

	public void setDesc(String value) {
		desc_ = value;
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
		int size = 6;
		// The base of 6 is one count byte plus five tags. Each value then adds its own encoded
		// size: two strings, an int and two longs.
		size += PackData.stringSize(uid_);
		size += PackData.intSize(status_);
		size += PackData.stringSize(desc_);
		size += PackData.longSize(beginTime_);
		size += PackData.longSize(endTime_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The field count 5 goes first, so a reader knows how many tagged fields follow.
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 2);
		o.writeInt(status_);
		o.writeType((byte) 3);
		o.writeString(desc_);
		o.writeType((byte) 2);
		o.writeLong(beginTime_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A record with fewer than five fields cannot fill every member, so it is rejected before
		// any field is read.
		if (length < 5) {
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
			status_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			desc_ = o.readString();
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
		// Fields after the five known ones are skipped one at a time, so a sender that appends
		// fields still decodes.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
