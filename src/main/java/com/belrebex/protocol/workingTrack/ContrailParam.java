/*
 * Carries the query sent as the single argument of six of the nine WorkingTrackServiceClient
 * calls: pageSize, orgId, lastTime, uid and a startTime/endTime pair, as six tagged fields. size()
 * gives the byte count the client allocates, packData fills exactly that many bytes, and
 * unpackData reads the same layout back. All of them, and names(), use one wire order (pageSize,
 * orgId, lastTime, uid, startTime, endTime) that differs from the declaration order and must stay
 * the same in each.
 */
package com.belrebex.protocol.workingTrack;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class ContrailParam implements Packable {
	protected long endTime_;
	protected long lastTime_;
	protected long orgId_;
	protected int pageSize_;
	protected long startTime_;
	protected String uid_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(6);
		name.add("pageSize");
		name.add("orgId");
		name.add("lastTime");
		name.add("uid");
		name.add("startTime");
		name.add("endTime");
		return name;
	}

	public ContrailParam() {

	}

	public int getPageSize() {
		return pageSize_;
	}

	public void setPageSize(int value) {
		pageSize_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public long getLastTime() {
		return lastTime_;
	}

	public void setLastTime(long value) {
		lastTime_ = value;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public long getStartTime() {
		return startTime_;
	}

	public void setStartTime(long value) {
		startTime_ = value;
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
		int size = 7;
		// 7 is the count byte plus six type tags; the value sizes are added in wire order so the
		// total equals what packData writes.
		size += PackData.intSize(pageSize_);
		size += PackData.longSize(orgId_);
		size += PackData.longSize(lastTime_);
		size += PackData.stringSize(uid_);
		size += PackData.longSize(startTime_);
		size += PackData.longSize(endTime_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The count 6 comes first; pageSize is an int yet shares tag 2 with the four longs, so
		// only its position makes readInt the right reader.
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeInt(pageSize_);
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 2);
		o.writeLong(lastTime_);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 2);
		o.writeLong(startTime_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than 6 fields throws code 3 and leaves all fields unchanged; more than 6 is
		// accepted.
		if (length < 6) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// A wrong tag throws code 5, after any earlier fields have already been overwritten.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			pageSize_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			orgId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			lastTime_ = o.readLong();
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
			startTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			endTime_ = o.readLong();
		}
		// Unknown trailing fields are stepped over: a count of 8 means two skip calls, leaving the
		// reader just past this struct.
		for (int i = 6; i < length; ++i) {
			o.skip();
		}
	}
}
