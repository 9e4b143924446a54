/*
 * Holds one member of an activity and converts it to and from the packed form used inside
 * ActivityBriefInfo lists and in ActivitySrvClient's member requests and replies. size(), packData
 * and unpackData must keep the same four-field order.
 */
package com.belrebex.protocol.activitysrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A member of an activity: id, name, whether and when registered.
 */
public class ActivityMember implements Packable {
	protected String uid_;
	protected String name_;
	protected boolean registered_;
	protected long regTime_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("uid");
		name.add("name");
		name.add("registered");
		name.add("regTime");
		return name;
	}

	public ActivityMember() {

	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public boolean isRegistered() {
		return registered_;
	}

	public void setRegistered(boolean value) {
		registered_ = value;
	}

	public long getRegTime() {
		return regTime_;
	}

	public void setRegTime(long value) {
		regTime_ = value;
	}

	/**
	 * The constant is the count byte plus four field tags. Outer lists add this whole value for
	 * each element, so it must match packData's output byte for byte.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		size += PackData.stringSize(uid_);
		size += PackData.stringSize(name_);
		size += PackData.boolSize(registered_);
		size += PackData.longSize(regTime_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The leading count 4 tells unpackData how many fields follow, which is how it knows how
		// many extra fields to skip.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 1);
		o.writeBoolean(registered_);
		o.writeType((byte) 2);
		o.writeLong(regTime_);
	}

	/**
	 * Needs at least four fields and checks each tag before reading. Any extra trailing fields are
	 * skipped, so a longer record still parses; a failure leaves the fields read before it already
	 * overwritten.
	 */
	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		uid_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		registered_ = o.readBoolean();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		regTime_ = o.readLong();
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
