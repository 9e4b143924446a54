/*
 * Holds one department entry (deptId, name, type) and converts it to and from the packed wire
 * form. A caller sizes a buffer with size(), then packData() writes into it, and unpackData()
 * reads the same layout back into this object. The wire order comes from names(), not from the
 * order the fields are declared in, so all three methods must walk deptId, name, type in that
 * sequence.
 */
package com.belrebex.protocol.clouddiskstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class CloudDiskOrgShareGroupDept implements Packable {
	protected long deptId_;
	protected String name_;
	protected int type_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("deptId");
		name.add("name");
		name.add("type");
		return name;
	}

	public CloudDiskOrgShareGroupDept() {

	}

	public long getDeptId() {
		return deptId_;
	}

	public void setDeptId(long value) {
		deptId_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	/**
	 * 4 is one count byte plus three tags. The value sizes come from PackData helpers that take
	 * the current values, so call this only after the fields hold their final values.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		size += PackData.longSize(deptId_);
		size += PackData.stringSize(name_);
		size += PackData.intSize(type_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The first byte is the field count, 3, written through writeType. Tag 2 goes before the
		// long and the int, and tag 3 before the string.
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(deptId_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 2);
		o.writeInt(type_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// A count under three is rejected with code 3. A mismatched tag throws code 5, and any
		// fields read before it have already been overwritten.
		byte length = o.readLength();
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			deptId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			type_ = o.readInt();
		}
		// Fields past the third are skipped one by one. For example, with a count of 5, two are
		// skipped, so a sender with more fields still parses and the reader stops at this struct's
		// end.
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
