/*
 * Holds one friend request's uid, mobile, name, gmtTime, source, content and orgName, and packs or
 * unpacks them in that order. size() must equal the bytes packData writes, since a buffer sized
 * from it has no room for more. unpackData accepts a struct with extra trailing fields and skips
 * them.
 */
package com.belrebex.protocol.friendcenter;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class FriendRequestInfo implements Packable {
	protected String content_;
	protected long gmtTime_;
	protected String mobile_;
	protected String name_;
	protected String orgName_;
	protected String source_;
	protected String uid_;

	/**
	 * The order used on the wire, not the order of the field declarations.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(7);
		name.add("uid");
		name.add("mobile");
		name.add("name");
		name.add("gmtTime");
		name.add("source");
		name.add("content");
		name.add("orgName");
		return name;
	}

	public FriendRequestInfo() {

	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String value) {
		mobile_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public long getGmtTime() {
		return gmtTime_;
	}

	public void setGmtTime(long value) {
		gmtTime_ = value;
	}

	public String getSource() {
		return source_;
	}

	public void setSource(String value) {
		source_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public String getOrgName() {
		return orgName_;
	}

	public void setOrgName(String value) {
		orgName_ = value;
	}

	/**
	 * Seven fields give 8 header bytes; gmtTime_ is the only field sized with longSize, the others
	 * with stringSize.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 8;
		size += PackData.stringSize(uid_);
		size += PackData.stringSize(mobile_);
		size += PackData.stringSize(name_);
		size += PackData.longSize(gmtTime_);
		size += PackData.stringSize(source_);
		size += PackData.stringSize(content_);
		size += PackData.stringSize(orgName_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 7 first, then each field's tag and value; gmtTime_ gets its own tag and
		// writeLong.
		o.writeType((byte) 7);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 3);
		o.writeString(mobile_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 2);
		o.writeLong(gmtTime_);
		o.writeType((byte) 3);
		o.writeString(source_);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 3);
		o.writeString(orgName_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A struct with fewer than seven fields fails here before any field is changed.
		if (length < 7) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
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
			mobile_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = o.readString();
		}
		{
			// gmtTime_ is checked against a different tag from the string fields, so a string in
			// this position fails the unpack.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// Fields read before a failure stay assigned, so a PackException can leave a partly
			// updated object.
			gmtTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			source_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			content_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			orgName_ = o.readString();
		}
		// Skips fields eight onward.
		for (int i = 7; i < length; ++i) {
			o.skip();
		}
	}
}
