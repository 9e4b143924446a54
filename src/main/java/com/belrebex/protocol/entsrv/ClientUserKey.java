/*
 * Holds a long, a string and a long, and converts them to and from the pack format. size(),
 * packData and unpackData all take the fields in the order deptId, uid, userKey. Both long fields
 * use the same tag and the long read and write calls.
 */
package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class ClientUserKey implements Packable {
	protected long deptId_;
	protected String uid_;
	protected long userKey_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("deptId");
		name.add("uid");
		name.add("userKey");
		return name;
	}

	public ClientUserKey() {

	}

	public long getDeptId() {
		return deptId_;
	}

	public void setDeptId(long value) {
		deptId_ = value;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public long getUserKey() {
		return userKey_;
	}

	public void setUserKey(long value) {
		userKey_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		// The base of 4 is 1 count byte plus 3 field tags. The helpers add each value's encoded
		// length.
		size += PackData.longSize(deptId_);
		size += PackData.stringSize(uid_);
		size += PackData.longSize(userKey_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The field count 3 is also the minimum that unpackData accepts.
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(deptId_);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 2);
		o.writeLong(userKey_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than 3 fields is rejected before any field changes. Extra fields are skipped at
		// the end so that reading stops exactly after this struct.
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// A tag mismatch on a later field leaves the fields read so far already overwritten.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			deptId_ = o.readLong();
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
			userKey_ = o.readLong();
		}
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
