/*
 * Packs a list of MoneyCo entries and a type string. The list goes out as a list tag and an
 * element tag, then a count and each entry packed by MoneyCo itself. size() predicts the same
 * bytes, including each entry's own size.
 */
package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class MoneySet implements Packable {
	protected ArrayList<MoneyCo> items_;
	protected String type_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("items");
		name.add("type");
		return name;
	}

	public MoneySet() {

	}

	public ArrayList<MoneyCo> getItems() {
		return items_;
	}

	public void setItems(ArrayList<MoneyCo> value) {
		items_ = value;
	}

	public String getType() {
		return type_;
	}

	public void setType(String value) {
		type_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		// A null list is written as one 0 byte in place of a count, so it costs one byte. The base
		// 4 is the count byte, the list and element tags, and the type tag.
		if (items_ == null) {
			++size;
		} else {
			size += PackData.intSize(items_.size());
			for (MoneyCo e1 : items_) {
				// Null entries are measured and written as a default MoneyCo, so size() stays
				// equal to what packData() writes.
				size += (e1 == null ? new MoneyCo() : e1).size();
			}
		}
		size += PackData.stringSize(type_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (items_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(items_.size());
			for (MoneyCo e2 : items_) {
				(e2 == null ? new MoneyCo() : e2).packData(o);
			}
		}
		o.writeType((byte) 3);
		o.writeString(type_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			// A count above 10485760 or below zero throws code 3 before any list is allocated.
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<MoneyCo> l3 = new ArrayList<MoneyCo>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				MoneyCo s5 = new MoneyCo();
				s5.unpackData(o);
				l3.add(s5);
			}
			// After a successful read, items_ is a new list and not null.
			items_ = l3;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			type_ = o.readString();
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
