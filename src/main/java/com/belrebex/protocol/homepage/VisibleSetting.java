/*
 * Carries a type code, a list of long department ids, a list of user id strings and a long org id,
 * and converts them to and from the pack format. size() predicts exactly the bytes packData()
 * writes, so the two must change together. unpackData() reads the fields back in the same order
 * and checks each type tag before reading its value.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class VisibleSetting implements Packable {
	protected int type_;
	/**
	 * May be null when packing, in which case packData writes a single zero byte in place of the
	 * count. After a successful unpackData this is a new list, possibly empty.
	 */
	protected ArrayList<Long> deptIds_;
	protected ArrayList<String> uids_;
	protected long orgId_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("type");
		name.add("deptIds");
		name.add("uids");
		name.add("orgId");
		return name;
	}

	public VisibleSetting() {

	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public ArrayList<Long> getDeptIds() {
		return deptIds_;
	}

	public void setDeptIds(ArrayList<Long> value) {
		deptIds_ = value;
	}

	public ArrayList<String> getUids() {
		return uids_;
	}

	public void setUids(ArrayList<String> value) {
		uids_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 7;
		// Worked out, 7 = count byte 1 + type tag 1 + deptIds list and element tags 2 + uids list
		// and element tags 2 + orgId tag 1.
		size += PackData.intSize(type_);
		if (deptIds_ == null) {
			// A null list costs one byte, the zero that packData writes instead of a count.
			++size;
		} else {
			size += PackData.intSize(deptIds_.size());
			for (Long e : deptIds_) {
				size += PackData.longSize(e);
			}
		}
		if (uids_ == null) {
			++size;
		} else {
			size += PackData.intSize(uids_.size());
			for (String e : uids_) {
				size += PackData.stringSize(e);
			}
		}
		size += PackData.longSize(orgId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 4 comes first; it must match names() and the minimum that unpackData checks.
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeInt(type_);
		// List tag 4 then element tag 2 for the longs; size() counted both bytes in its starting
		// 7.
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (deptIds_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(deptIds_.size());
			for (Long e : deptIds_) {
				o.writeLong(e);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (uids_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(uids_.size());
			for (String e : uids_) {
				o.writeString(e);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(orgId_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than 4 fields is rejected with code 3; more are allowed and are skipped at the
		// end.
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			type_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n = o.readInt();
			// Counts above 10485760 (10 × 1024 × 1024) or below zero are rejected before an
			// ArrayList is allocated with that capacity.
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Long> l = new ArrayList<Long>(n);
			for (int i = 0; i < n; ++i) {
				l.add(o.readLong());
			}
			// Assigned only after every element is read, so a failure mid-list keeps the old list,
			// though type_ has already been overwritten.
			deptIds_ = l;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n = o.readInt();
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l = new ArrayList<String>(n);
			for (int i = 0; i < n; ++i) {
				l.add(o.readString());
			}
			uids_ = l;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			orgId_ = o.readLong();
		}
		// Skips fields past the 4 known ones, one skip() call per field.
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
