/*
 * Holds one phone-info record (binary data, a long index and a string key) and moves it through a
 * PackData stream. size() gives the exact byte count that packData() will write, so a caller can
 * allocate the buffer first. For that reason the two methods must change together. unpackData()
 * reads the same layout back and rejects a record that is too short or has a wrong tag.
 */
package com.belrebex.protocol.phonecontacts;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class UserPhoneInfo implements Packable {
	protected byte[] data_;
	protected long index_;
	protected String key_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("data");
		name.add("index");
		name.add("key");
		return name;
	}

	public UserPhoneInfo() {

	}

	public byte[] getData() {
		return data_;
	}

	public void setData(byte[] value) {
		data_ = value;
	}

	public long getIndex() {
		return index_;
	}

	public void setIndex(long value) {
		index_ = value;
	}

	public String getKey() {
		return key_;
	}

	public void setKey(String value) {
		key_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		size += PackData.binarySize(data_);
		size += PackData.longSize(index_);
		size += PackData.stringSize(key_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The field count goes out through writeType, ahead of each field's tag and value. data_
		// and key_ are written under the same tag, so only their position tells them apart.
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeBinary(data_);
		o.writeType((byte) 2);
		o.writeLong(index_);
		o.writeType((byte) 3);
		o.writeString(key_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A type mismatch in a later block throws after the earlier fields have already been
		// overwritten, so the object can be left half-updated.
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			data_ = o.readBinary();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			index_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			key_ = o.readString();
		}
		// Fields past the third are skipped so the stream ends after the whole record. For
		// example, a count of 5 makes two skip() calls.
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
