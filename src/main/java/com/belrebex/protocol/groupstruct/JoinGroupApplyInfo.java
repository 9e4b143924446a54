/*
 * Holds one request to join a group and moves it through the packer format: size() counts the
 * bytes, packData writes ten tagged fields, and unpackData reads them back. unpackData fails on a
 * short field count or a wrong tag. The wire order in names() matches the alphabetical field
 * declarations. Trailing fields beyond the tenth are skipped on read, so only fields appended at
 * the end leave the earlier positions unchanged.
 */
package com.belrebex.protocol.groupstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class JoinGroupApplyInfo implements Packable {
	/**
	 * createTime is a long, while optTime is a String, so the two time fields are packed under
	 * different tags, 2 and 3.
	 */
	protected long createTime_;
	protected long groupId_;
	protected String groupName_;
	protected String name_;
	protected String optTime_;
	protected String srcName_;
	protected String srcUid_;
	protected int status_;
	protected int type_;
	protected String uid_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(10);
		name.add("createTime");
		name.add("groupId");
		name.add("groupName");
		name.add("name");
		name.add("optTime");
		name.add("srcName");
		name.add("srcUid");
		name.add("status");
		name.add("type");
		name.add("uid");
		return name;
	}

	public JoinGroupApplyInfo() {

	}

	public long getCreateTime() {
		return createTime_;
	}

	public void setCreateTime(long value) {
		createTime_ = value;
	}

	public long getGroupId() {
		return groupId_;
	}

	public void setGroupId(long value) {
		groupId_ = value;
	}

	public String getGroupName() {
		return groupName_;
	}

	public void setGroupName(String value) {
		groupName_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getOptTime() {
		return optTime_;
	}

	public void setOptTime(String value) {
		optTime_ = value;
	}

	public String getSrcName() {
		return srcName_;
	}

	public void setSrcName(String value) {
		srcName_ = value;
	}

	public String getSrcUid() {
		return srcUid_;
	}

	public void setSrcUid(String value) {
		srcUid_ = value;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int value) {
		status_ = value;
	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 11;
		// The base of 11 above is 1 count byte plus one tag for each of the 10 fields; no field is
		// a list, so no element tags are added.
		size += PackData.longSize(createTime_);
		size += PackData.longSize(groupId_);
		size += PackData.stringSize(groupName_);
		size += PackData.stringSize(name_);
		size += PackData.stringSize(optTime_);
		size += PackData.stringSize(srcName_);
		size += PackData.stringSize(srcUid_);
		size += PackData.intSize(status_);
		size += PackData.intSize(type_);
		size += PackData.stringSize(uid_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 10, which is also the minimum unpackData accepts.
		o.writeType((byte) 10);
		// Tag 2 precedes a long here and an int for status and type, so the tag alone does not
		// give the width; unpackData picks readLong or readInt by position.
		o.writeType((byte) 2);
		o.writeLong(createTime_);
		o.writeType((byte) 2);
		o.writeLong(groupId_);
		o.writeType((byte) 3);
		o.writeString(groupName_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(optTime_);
		o.writeType((byte) 3);
		o.writeString(srcName_);
		o.writeType((byte) 3);
		o.writeString(srcUid_);
		o.writeType((byte) 2);
		o.writeInt(status_);
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 3);
		o.writeString(uid_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A count below 10 throws before any field is read, so the object is left unchanged in
		// that case.
		if (length < 10) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Each block checks the tag before reading the value; a mismatch throws with the
			// fields read so far already stored, which can leave the object partly overwritten.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			createTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			groupId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			groupName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			optTime_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			srcName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			srcUid_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			status_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			type_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			uid_ = o.readString();
		}
		// A count above 10 skips the extra fields one at a time, e.g. a count of 12 skips two.
		for (int i = 10; i < length; ++i) {
			o.skip();
		}
	}
}
