/*
 * One-field struct holding a list of strings, written as a field count, a list tag, an element tag
 * and then the list body. A null list is written as a single 0 byte instead of a count and
 * elements.
 */
package com.belrebex.protocol.feedback;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class FeedbackExtraVo implements Packable {
	protected ArrayList<String> imgs_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(1);
		name.add("imgs");
		return name;
	}

	public FeedbackExtraVo() {

	}

	public ArrayList<String> getImgs() {
		return imgs_;
	}

	public void setImgs(ArrayList<String> value) {
		imgs_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		// A null list adds the one byte written for it in packData. Example: null imgs_ gives 3 +
		// 1 = 4 bytes.
		if (imgs_ == null) {
			++size;
		} else {
			// Example: ["a"] gives 3 + intSize(1) + stringSize("a").
			size += PackData.intSize(imgs_.size());
			for (String e1 : imgs_) {
				size += PackData.stringSize(e1);
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 1, list tag 4, then element tag 3.
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (imgs_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(imgs_.size());
			for (String e2 : imgs_) {
				o.writeString(e2);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			// Counts that are negative or above 10485760 are rejected before the list is allocated
			// with that capacity.
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l3 = new ArrayList<String>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				l3.add(o.readString());
			}
			imgs_ = l3;
		}
		// Fields after the first are skipped.
		for (int i = 1; i < length; ++i) {
			o.skip();
		}
	}
}
