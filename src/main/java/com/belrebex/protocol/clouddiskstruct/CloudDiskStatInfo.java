package com.belrebex.protocol.clouddiskstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class CloudDiskStatInfo implements Packable {
	protected long totalSize_;
	protected long useSize_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("useSize");
		name.add("totalSize");
		return name;
	}

	public CloudDiskStatInfo() {

	}

	public long getUseSize() {
		return useSize_;
	}

	public void setUseSize(long value) {
		useSize_ = value;
	}

	public long getTotalSize() {
		return totalSize_;
	}

	public void setTotalSize(long value) {
		totalSize_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		size += PackData.longSize(useSize_);
		size += PackData.longSize(totalSize_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(useSize_);
		o.writeType((byte) 2);
		o.writeLong(totalSize_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			useSize_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			totalSize_ = o.readLong();
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
