/*
 * Holds one salary list entry (two longs, a read flag and two strings) and packs it to or unpacks
 * it from the PackData stream in names() order. size() must agree byte for byte with what packData
 * writes, because callers allocate exactly that much.
 */
package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class SalaryListCo implements Packable {
	protected long id_;
	protected boolean isRead_;
	protected long startMs_;
	protected String title_;
	protected String type_;

	/**
	 * Returns a new list on each call; its order is the wire order.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("startMs");
		name.add("id");
		name.add("isRead");
		name.add("type");
		name.add("title");
		return name;
	}

	public SalaryListCo() {

	}

	public long getStartMs() {
		return startMs_;
	}

	public void setStartMs(long value) {
		startMs_ = value;
	}

	public long getId() {
		return id_;
	}

	public void setId(long value) {
		id_ = value;
	}

	public boolean getIsRead() {
		return isRead_;
	}

	public void setIsRead(boolean value) {
		isRead_ = value;
	}

	public String getType() {
		return type_;
	}

	public void setType(String value) {
		type_ = value;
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
		int size = 6;
		size += PackData.longSize(startMs_);
		size += PackData.longSize(id_);
		// One byte for the boolean value; its tag is already in the base of 6.
		size += 1;
		size += PackData.stringSize(type_);
		size += PackData.stringSize(title_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count of 5; unpackData requires at least this many.
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(startMs_);
		o.writeType((byte) 2);
		o.writeLong(id_);
		o.writeType((byte) 1);
		o.writeBoolean(isRead_);
		o.writeType((byte) 3);
		o.writeString(type_);
		o.writeType((byte) 3);
		o.writeString(title_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A shorter struct throws code 3 before any field is read. A later tag mismatch throws
		// code 5 and leaves the earlier fields already set on this object.
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			startMs_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			id_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isRead_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			type_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			title_ = o.readString();
		}
		// Trailing fields beyond the five known ones are skipped, so a longer struct from the
		// sender still decodes.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
