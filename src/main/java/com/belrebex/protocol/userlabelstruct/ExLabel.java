package com.belrebex.protocol.userlabelstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A label given to a user and how many colleagues gave it.
 */
public class ExLabel implements Packable {
	protected Label label_ = new Label();
	protected int count_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("label");
		name.add("count");
		return name;
	}

	public ExLabel() {

	}

	public Label getLabel() {
		return label_;
	}

	public void setLabel(Label value) {
		label_ = value;
	}

	public int getCount() {
		return count_;
	}

	public void setCount(int value) {
		count_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		size += label_.size();
		size += PackData.intSize(count_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 6);
		label_.packData(o);
		o.writeType((byte) 2);
		o.writeInt(count_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		label_ = new Label();
		label_.unpackData(o);
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		count_ = o.readInt();
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
