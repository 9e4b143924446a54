/*
 * Holds two strings and an int, and converts them to and from the pack format. size() adds up the
 * same items that packData writes, and unpackData reads them back in the same order and checks
 * each tag. A change to one method needs the matching change in the other two.
 */
package com.belrebex.protocol.entpay;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class CurrentCarOrderVO implements Packable {
	protected String action_;
	protected int count_;
	protected String title_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("action");
		name.add("count");
		name.add("title");
		return name;
	}

	public CurrentCarOrderVO() {

	}

	public String getAction() {
		return action_;
	}

	public void setAction(String value) {
		action_ = value;
	}

	public int getCount() {
		return count_;
	}

	public void setCount(int value) {
		count_ = value;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String value) {
		title_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		size += PackData.stringSize(action_);
		size += PackData.intSize(count_);
		size += PackData.stringSize(title_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The field count 3 is written first, and unpackData requires at least that many fields.
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(action_);
		o.writeType((byte) 2);
		o.writeInt(count_);
		o.writeType((byte) 3);
		o.writeString(title_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// Fewer than 3 fields is rejected before any field changes. Surplus fields are skipped at
		// the end, so the reader stops exactly after this struct, which matters when the struct
		// sits inside a larger reply such as CarOrderServiceClient's.
		byte length = o.readLength();
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Every tag is checked before its value is read, so a field sent with another type
			// fails the whole struct instead of being misread.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			action_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// readInt pairs with writeInt in packData. Both int and long fields share this tag, so
			// the tag alone does not pick the width.
			count_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			title_ = o.readString();
		}
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
