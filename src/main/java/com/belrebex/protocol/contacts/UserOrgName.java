/*
 * Holds a uid and user name together with an org id and org name, and encodes them to and from
 * PackData's tagged form in the order uid, orgId, userName, orgName. size() counts exactly what
 * packData() writes. unpackData() checks each tag, requires all four fields and skips any extra.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class UserOrgName implements Packable {
	protected long orgId_;
	protected String orgName_;
	protected String uid_;
	protected String userName_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("uid");
		name.add("orgId");
		name.add("userName");
		name.add("orgName");
		return name;
	}

	public UserOrgName() {

	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String value) {
		userName_ = value;
	}

	public String getOrgName() {
		return orgName_;
	}

	public void setOrgName(String value) {
		orgName_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		// The constant above is 1 count byte + 4 field tags = 5. orgId uses longSize because it is
		// written with writeLong.
		size += PackData.stringSize(uid_);
		size += PackData.longSize(orgId_);
		size += PackData.stringSize(userName_);
		size += PackData.stringSize(orgName_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 4, then tag 3 before each string and tag 2 before orgId, matching the tags
		// unpackData checks.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 3);
		o.writeString(userName_);
		o.writeType((byte) 3);
		o.writeString(orgName_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than four fields is an error. More are allowed and are skipped at the end.
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// Each field is assigned as soon as it is read, so a failure on a later tag leaves
			// this object partly updated when the PackException propagates.
			uid_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			orgId_ = o.readLong();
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
			orgName_ = o.readString();
		}
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
