/*
 * Packs and unpacks the three fields target, name and dataId; this is the element type of
 * CardATO's datas list. packData writes a count of 3, two strings behind tag 3 and an int behind
 * tag 2. unpackData reads them back in the same order.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class DataVo implements Packable {
	/**
	 * Declared alphabetically. The wire order is target, name, dataId, as in names().
	 */
	protected int dataId_;
	protected String name_;
	protected String target_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("target");
		name.add("name");
		name.add("dataId");
		return name;
	}

	/**
	 * CardATO sizes and packs an instance made by this constructor in place of each null list
	 * element.
	 */
	public DataVo() {

	}

	public String getTarget() {
		return target_;
	}

	public void setTarget(String value) {
		target_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public int getDataId() {
		return dataId_;
	}

	public void setDataId(int value) {
		dataId_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		// 4 is one count byte plus three tags.
		size += PackData.stringSize(target_);
		size += PackData.stringSize(name_);
		size += PackData.intSize(dataId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(target_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 2);
		o.writeInt(dataId_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than three fields throws, and extras are skipped at the end. Fields already read
		// stay assigned if a later check throws.
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			target_ = o.readString();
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
			dataId_ = o.readInt();
		}
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
