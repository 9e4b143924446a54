/*
 * Carries one file entry (id, parent id, name, size, hash value, MIME type, uid and time) and
 * moves it to and from the packed wire form. size(), packData() and unpackData() each walk the
 * eight fields in names() order, which differs from the declaration order. Adding or moving a
 * field therefore means changing all three methods and names() together. Longs go under tag 2 and
 * strings under tag 3 in both directions.
 */
package com.belrebex.protocol.groupspacestruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class GroupSpaceFileInfo implements Packable {
	protected String hashval_;
	protected long id_;
	protected String mimeType_;
	protected String name_;
	protected long parentId_;
	protected long size_;
	protected long time_;
	protected String uid_;

	/**
	 * Returns a fresh list on each call; index i names the i-th field on the wire.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(8);
		name.add("id");
		name.add("parentId");
		name.add("name");
		name.add("size");
		name.add("hashval");
		name.add("mimeType");
		name.add("uid");
		name.add("time");
		return name;
	}

	public GroupSpaceFileInfo() {

	}

	public long getId() {
		return id_;
	}

	public void setId(long value) {
		id_ = value;
	}

	public long getParentId() {
		return parentId_;
	}

	public void setParentId(long value) {
		parentId_ = value;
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

	public String getMimeType() {
		return mimeType_;
	}

	public void setMimeType(String value) {
		mimeType_ = value;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public long getTime() {
		return time_;
	}

	public void setTime(long value) {
		time_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 9;
		size += PackData.longSize(id_);
		size += PackData.longSize(parentId_);
		size += PackData.stringSize(name_);
		// size_ here is the file-size field, not this method's running total; it is counted with
		// longSize like the other longs.
		size += PackData.longSize(size_);
		size += PackData.stringSize(hashval_);
		size += PackData.stringSize(mimeType_);
		size += PackData.stringSize(uid_);
		size += PackData.longSize(time_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The count byte 8 must match the eight tagged values that follow.
		o.writeType((byte) 8);
		o.writeType((byte) 2);
		o.writeLong(id_);
		o.writeType((byte) 2);
		o.writeLong(parentId_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 2);
		o.writeLong(size_);
		o.writeType((byte) 3);
		o.writeString(hashval_);
		o.writeType((byte) 3);
		o.writeString(mimeType_);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 2);
		o.writeLong(time_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than 8 fields is rejected with code 3 before any field is read.
		if (length < 8) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			id_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			parentId_ = o.readLong();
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
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			mimeType_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			uid_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			time_ = o.readLong();
		}
		// Extra trailing fields past the eighth are consumed with skip(), so the reader ends
		// exactly at this struct's end. A count of 10 skips two.
		for (int i = 8; i < length; ++i) {
			o.skip();
		}
	}
}
