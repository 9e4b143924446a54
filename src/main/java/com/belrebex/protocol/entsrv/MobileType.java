/*
 * Encodes and decodes a department record, a list of long ids and a name, for the PackData wire
 * format. size() predicts the byte count that packData() writes, and unpackData() reads the same
 * layout back, so all three must keep one field order.
 */
package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class MobileType implements Packable {
	protected ArrayList<Long> deptId_;
	protected String deptName_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("deptId");
		name.add("deptName");
		return name;
	}

	public MobileType() {

	}

	public ArrayList<Long> getDeptId() {
		return deptId_;
	}

	public void setDeptId(ArrayList<Long> value) {
		deptId_ = value;
	}

	public String getDeptName() {
		return deptName_;
	}

	public void setDeptName(String value) {
		deptName_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		// A null list is written as a single 0 type byte rather than a count, hence one byte.
		if (deptId_ == null) {
			++size;
		} else {
			size += PackData.intSize(deptId_.size());
			for (Long e1 : deptId_) {
				size += PackData.longSize(e1);
			}
		}
		size += PackData.stringSize(deptName_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Writes field count 2, list tag 4, element tag 2, then string tag 3 before the name.
		o.writeType((byte) 2);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (deptId_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(deptId_.size());
			for (Long e2 : deptId_) {
				o.writeLong(e2);
			}
		}
		o.writeType((byte) 3);
		o.writeString(deptName_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than the two known fields is rejected; more are allowed.
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			// Rejects a negative or oversized count before it sizes the list.
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Long> l3 = new ArrayList<Long>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				l3.add(o.readLong());
			}
			deptId_ = l3;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			deptName_ = o.readString();
		}
		// Extra fields are skipped, so length 3 skips one trailing field.
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
