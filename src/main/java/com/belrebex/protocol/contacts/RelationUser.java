/*
 * Holds four strings for a related person and encodes them to and from PackData's tagged form in
 * the order relation, name, mobile, uid, which differs from declaration order. size() counts
 * exactly the bytes packData() writes, so an enclosing struct can size itself from it.
 * unpackData() requires all four fields and skips any extra ones.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class RelationUser implements Packable {
	protected String mobile_;
	protected String name_;
	protected String relation_;
	protected String uid_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("relation");
		name.add("name");
		name.add("mobile");
		name.add("uid");
		return name;
	}

	public RelationUser() {

	}

	public String getRelation() {
		return relation_;
	}

	public void setRelation(String value) {
		relation_ = value;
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

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		// The constant above is 1 count byte + 4 string tags = 5. Each stringSize call adds one
		// field's encoded string.
		size += PackData.stringSize(relation_);
		size += PackData.stringSize(name_);
		size += PackData.stringSize(mobile_);
		size += PackData.stringSize(uid_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 4, then each string behind tag 3, the tag unpackData checks before every
		// read.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(relation_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(mobile_);
		o.writeType((byte) 3);
		o.writeString(uid_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// All four fields are required. A count above four is accepted and the loop at the end
		// skips the surplus; for example, six fields means four are read and two are skipped.
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// Fields are assigned as they are read, so a type mismatch on a later field leaves the
			// earlier ones already overwritten.
			relation_ = o.readString();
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
			uid_ = o.readString();
		}
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
