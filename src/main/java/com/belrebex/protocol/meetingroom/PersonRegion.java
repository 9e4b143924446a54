package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class PersonRegion implements Packable {
	protected int maxNum_;
	protected int minNum_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("minNum");
		name.add("maxNum");
		return name;
	}

	public PersonRegion() {

	}

	public int getMinNum() {
		return minNum_;
	}

	public void setMinNum(int value) {
		minNum_ = value;
	}

	public int getMaxNum() {
		return maxNum_;
	}

	public void setMaxNum(int value) {
		maxNum_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		size += PackData.intSize(minNum_);
		size += PackData.intSize(maxNum_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeInt(minNum_);
		o.writeType((byte) 2);
		o.writeInt(maxNum_);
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
			minNum_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			maxNum_ = o.readInt();
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
