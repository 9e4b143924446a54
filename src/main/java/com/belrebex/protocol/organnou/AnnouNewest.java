package com.belrebex.protocol.organnou;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * One of an organisation's newest announcements (orgAnnou.getAnnouNewest), as the work tab's notices show it: its title.
 */
public class AnnouNewest implements Packable {
	protected String title_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(1);
		name.add("title");
		return name;
	}

	public AnnouNewest() {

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
		int size = 2;
		size += PackData.stringSize(title_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(title_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		title_ = o.readString();
		for (int i = 1; i < length; ++i) {
			o.skip();
		}
	}
}
