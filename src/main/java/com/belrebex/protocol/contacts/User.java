/*
 * Holds a contact record of eight string fields, a long department id and an int sequence, and
 * encodes it to and from PackData's tagged form. The wire order is names() order, which here
 * matches declaration order. OrgDepartmentUser and OrgVo sum its size() when sizing themselves and
 * pack a default User in place of null entries. unpackData() requires all ten fields and skips any
 * extra.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class User implements Packable {
	protected String uid_;
	protected String name_;
	protected String mobile_;
	protected String title_;
	protected String email_;
	protected String workPhone_;
	protected String shortNum_;
	protected String virtualCellPhone_;
	/**
	 * departmentId_ and sequence_ are both written behind tag 2, although one is a long and the
	 * other an int. The reader picks readLong or readInt by position, not by tag.
	 */
	protected long departmentId_;
	protected int sequence_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(10);
		name.add("uid");
		name.add("name");
		name.add("mobile");
		name.add("title");
		name.add("email");
		name.add("workPhone");
		name.add("shortNum");
		name.add("virtualCellPhone");
		name.add("departmentId");
		name.add("sequence");
		return name;
	}

	public User() {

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

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String value) {
		mobile_ = value;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String value) {
		title_ = value;
	}

	public String getEmail() {
		return email_;
	}

	public void setEmail(String value) {
		email_ = value;
	}

	public String getWorkPhone() {
		return workPhone_;
	}

	public void setWorkPhone(String value) {
		workPhone_ = value;
	}

	public String getShortNum() {
		return shortNum_;
	}

	public void setShortNum(String value) {
		shortNum_ = value;
	}

	public String getVirtualCellPhone() {
		return virtualCellPhone_;
	}

	public void setVirtualCellPhone(String value) {
		virtualCellPhone_ = value;
	}

	public long getDepartmentId() {
		return departmentId_;
	}

	public void setDepartmentId(long value) {
		departmentId_ = value;
	}

	public int getSequence() {
		return sequence_;
	}

	public void setSequence(int value) {
		sequence_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 11;
		// The constant above is 1 count byte + 10 field tags = 11. intSize and longSize match the
		// int and long written for the last two fields.
		size += PackData.stringSize(uid_);
		size += PackData.stringSize(name_);
		size += PackData.stringSize(mobile_);
		size += PackData.stringSize(title_);
		size += PackData.stringSize(email_);
		size += PackData.stringSize(workPhone_);
		size += PackData.stringSize(shortNum_);
		size += PackData.stringSize(virtualCellPhone_);
		size += PackData.longSize(departmentId_);
		size += PackData.intSize(sequence_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 10. The fields carry no names on the wire, so the order below must match
		// unpackData's read order exactly.
		o.writeType((byte) 10);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(mobile_);
		o.writeType((byte) 3);
		o.writeString(title_);
		o.writeType((byte) 3);
		o.writeString(email_);
		o.writeType((byte) 3);
		o.writeString(workPhone_);
		o.writeType((byte) 3);
		o.writeString(shortNum_);
		o.writeType((byte) 3);
		o.writeString(virtualCellPhone_);
		o.writeType((byte) 2);
		o.writeLong(departmentId_);
		o.writeType((byte) 2);
		o.writeInt(sequence_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// All ten fields are required. Extra fields from a sender with more fields are skipped by
		// the final loop.
		if (length < 10) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// A mismatch here throws before any field is set. A mismatch further down leaves this
			// object's earlier fields already overwritten.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			uid_ = o.readString();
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
			mobile_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			title_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			email_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			workPhone_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			shortNum_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			virtualCellPhone_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			departmentId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// Read with readInt because the field is an int, although the tag checked above is the
			// same 2 used for departmentId.
			sequence_ = o.readInt();
		}
		// Worked case: a record with 12 fields reads the ten known ones and calls skip twice, once
		// per unknown field.
		for (int i = 10; i < length; ++i) {
			o.skip();
		}
	}
}
