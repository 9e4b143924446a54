/*
 * Holds one matched-contact record and converts it to and from the PackData byte format. size()
 * counts the bytes that packData writes. unpackData reads the same sequence back, checking each
 * field's type tag before reading its value. The getters and setters only read and assign the
 * fields, with no checks.
 */
package com.belrebex.protocol.contactsmatching;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class MatchingPeople implements Packable {
	protected String uid_;
	protected String mobile_;
	protected String userName_;
	protected long orgId_;
	protected String orgName_;
	protected boolean activated_;

	/**
	 * A new list is built on each call, and its order matches the order that packData writes and
	 * unpackData reads. The packing code hard-codes that order, so editing this list alone does
	 * not change the wire layout.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(6);
		name.add("uid");
		name.add("mobile");
		name.add("userName");
		name.add("orgId");
		name.add("orgName");
		name.add("activated");
		return name;
	}

	public MatchingPeople() {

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

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String value) {
		userName_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public String getOrgName() {
		return orgName_;
	}

	public void setOrgName(String value) {
		orgName_ = value;
	}

	public boolean getActivated() {
		return activated_;
	}

	public void setActivated(boolean value) {
		activated_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 7;
		// Only the strings and the long have variable lengths, so their sizes come from PackData
		// helpers. Any change to a field's type must be matched in packData and unpackData as
		// well.
		size += PackData.stringSize(uid_);
		size += PackData.stringSize(mobile_);
		size += PackData.stringSize(userName_);
		size += PackData.longSize(orgId_);
		size += PackData.stringSize(orgName_);
		// The boolean value is counted as one fixed byte rather than through a PackData helper.
		size += 1;
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The first byte written is the field count, 6, which unpackData checks against its
		// minimum and uses to skip extra fields.
		o.writeType((byte) 6);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 3);
		o.writeString(mobile_);
		o.writeType((byte) 3);
		o.writeString(userName_);
		// orgId is the only field written with tag 2; the strings use tag 3 and the boolean uses
		// tag 1.
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 3);
		o.writeString(orgName_);
		o.writeType((byte) 1);
		o.writeBoolean(activated_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// A count below 6 fails with code 3 before any field is read, so the object is left
		// unchanged.
		byte length = o.readLength();
		if (length < 6) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// A tag that does not match aborts with code 5. Fields already read stay assigned, and
			// the fields after this one keep their old values.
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
			userName_ = o.readString();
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
			orgName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			activated_ = o.readBoolean();
		}
		// Fields beyond the six known ones are skipped one by one so the reader ends after this
		// struct. For example, a count of 8 skips two values.
		for (int i = 6; i < length; ++i) {
			o.skip();
		}
	}
}
