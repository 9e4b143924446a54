/*
 * Holds a map from long keys to strings and a list of longs, and converts them to and from the
 * pack format. size(), packData and unpackData walk the map first and the list second, which is
 * not the declaration order. Either collection may be null when packing. A successful unpackData
 * replaces both with newly built collections.
 */
package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class AdminRole implements Packable {
	protected ArrayList<Long> deptIds_;
	protected TreeMap<Long,String> permission_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("permission");
		name.add("deptIds");
		return name;
	}

	public AdminRole() {

	}

	public TreeMap<Long,String> getPermission() {
		return permission_;
	}

	public void setPermission(TreeMap<Long,String> value) {
		permission_ = value;
	}

	public ArrayList<Long> getDeptIds() {
		return deptIds_;
	}

	public void setDeptIds(ArrayList<Long> value) {
		deptIds_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		// The base of 6 is 1 count byte, 2 field tags, 2 element tags for the map's key and value,
		// and 1 element tag for the list. A null collection adds one byte, for the 0 tag that
		// packData writes in its place.
		if (permission_ == null) {
			++size;
		} else {
			size += PackData.intSize(permission_.size());
			// TreeMap iterates in ascending key order, so equal maps pack to the same bytes.
			for (java.util.Map.Entry<Long, String> m1 : permission_.entrySet()) {
				size += PackData.longSize(m1.getKey());
				size += PackData.stringSize(m1.getValue());
			}
		}
		if (deptIds_ == null) {
			++size;
		} else {
			size += PackData.intSize(deptIds_.size());
			for (Long e2 : deptIds_) {
				size += PackData.longSize(e2);
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		// Map header: the map tag, then the key tag and the value tag, then the entry count, or a
		// single 0 tag when the map is null.
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		if (permission_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(permission_.size());
			for (java.util.Map.Entry<Long, String> m3 : permission_.entrySet()) {
				o.writeLong(m3.getKey());
				o.writeString(m3.getValue());
			}
		}
		// List header: the list tag, then the element tag for longs, then the count and the
		// elements.
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (deptIds_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(deptIds_.size());
			for (Long e4 : deptIds_) {
				o.writeLong(e4);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n6 = o.readInt();
			// Counts above 10485760 or below zero are rejected before the loop runs, so a corrupt
			// count cannot drive a very long read.
			if (n6 > 10485760 || n6 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			TreeMap<Long,String> m5 = new TreeMap<Long,String>();
			for (int n6i = 0; n6i < n6; ++n6i) {
				long k7 = o.readLong();
				// A key that repeats in the data keeps the last value read.
				m5.put(k7, o.readString());
			}
			permission_ = m5;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n9 = o.readInt();
			// The same bound also keeps a negative count away from new ArrayList(n), which throws
			// on negative capacities.
			if (n9 > 10485760 || n9 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Long> l8 = new ArrayList<Long>(n9);
			for (int n9i = 0; n9i < n9; ++n9i) {
				l8.add(o.readLong());
			}
			deptIds_ = l8;
		}
		// Surplus fields are skipped so that reading ends at the end of this struct.
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
