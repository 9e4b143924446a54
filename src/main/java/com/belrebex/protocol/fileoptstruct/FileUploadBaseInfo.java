/*
 * Describes a file by name, byte size, hash and an int MIME type, and converts it to and from the
 * tagged PackData format; FileOptCenterClient sends it as the readyUpload argument. The value
 * size() reports must match the bytes packData writes, because the client allocates its buffer
 * from it. unpackData reads the fields in the order they are written: name, size, hashval,
 * mimeType.
 */
package com.belrebex.protocol.fileoptstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class FileUploadBaseInfo implements Packable {
	protected String hashval_;
	protected int mimeType_;
	protected String name_;
	protected long size_;

	/**
	 * Returns the wire order, which differs from the declaration order of the fields.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("name");
		name.add("size");
		name.add("hashval");
		name.add("mimeType");
		return name;
	}

	public FileUploadBaseInfo() {

	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public long getSize() {
		return size_;
	}

	public void setSize(long value) {
		size_ = value;
	}

	public String getHashval() {
		return hashval_;
	}

	public void setHashval(String value) {
		hashval_ = value;
	}

	public int getMimeType() {
		return mimeType_;
	}

	public void setMimeType(int value) {
		mimeType_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		// The base of 5 is one count byte plus four tags. The size_ field is unrelated to this
		// local sum.
		size += PackData.stringSize(name_);
		size += PackData.longSize(size_);
		size += PackData.stringSize(hashval_);
		// mimeType_ is an int but carries the same tag as the long before it, and it is written
		// with writeInt.
		size += PackData.intSize(mimeType_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 2);
		o.writeLong(size_);
		o.writeType((byte) 3);
		o.writeString(hashval_);
		o.writeType((byte) 2);
		o.writeInt(mimeType_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A record with fewer than four fields fails before any assignment. A tag mismatch further
		// down stops partway, with the earlier fields already overwritten.
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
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
			size_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			hashval_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			mimeType_ = o.readInt();
		}
		// Fields past the fourth are skipped, so the reader ends just after this struct even when
		// it is nested inside a larger message.
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
