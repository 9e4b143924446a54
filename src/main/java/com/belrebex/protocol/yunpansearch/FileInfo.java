/*
 * Describes one file or directory returned by a search and converts it to and from the pack wire
 * format: ids, share details, parent, name, directory flag, size and time. size() totals exactly
 * the bytes that packData() writes. unpackData() reads the nine fields back in names() order,
 * checks each tag, then skips any fields a peer appends.
 */
package com.belrebex.protocol.yunpansearch;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class FileInfo implements Packable {
	/**
	 * The fields are declared alphabetically, but the wire order is the names() order, shared by
	 * size(), packData() and unpackData().
	 */
	protected long id_;
	protected boolean isDir_;
	protected String name_;
	protected long orgId_;
	protected long parentId_;
	protected long shareId_;
	protected byte shareType_;
	protected long size_;
	protected long time_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(9);
		name.add("id");
		name.add("shareId");
		name.add("shareType");
		name.add("orgId");
		name.add("parentId");
		name.add("name");
		name.add("isDir");
		name.add("size");
		name.add("time");
		return name;
	}

	public FileInfo() {

	}

	public long getId() {
		return id_;
	}

	public void setId(long value) {
		id_ = value;
	}

	public long getShareId() {
		return shareId_;
	}

	public void setShareId(long value) {
		shareId_ = value;
	}

	public byte getShareType() {
		return shareType_;
	}

	public void setShareType(byte value) {
		shareType_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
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

	public boolean getIsDir() {
		return isDir_;
	}

	public void setIsDir(boolean value) {
		isDir_ = value;
	}

	public long getSize() {
		return size_;
	}

	public void setSize(long value) {
		size_ = value;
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
		int size = 10;
		// 10 = 1 count byte + 9 field tags.
		size += PackData.longSize(id_);
		size += PackData.longSize(shareId_);
		// shareType_ is sized as an int because it is written with writeInt, not as a single raw
		// byte.
		size += PackData.intSize(shareType_);
		size += PackData.longSize(orgId_);
		size += PackData.longSize(parentId_);
		size += PackData.stringSize(name_);
		size += PackData.boolSize(isDir_);
		size += PackData.longSize(size_);
		size += PackData.longSize(time_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// 9 is the field count. Every numeric field is preceded by tag 2, the byte shareType_
		// included.
		o.writeType((byte) 9);
		o.writeType((byte) 2);
		o.writeLong(id_);
		o.writeType((byte) 2);
		o.writeLong(shareId_);
		o.writeType((byte) 2);
		o.writeInt(shareType_);
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 2);
		o.writeLong(parentId_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 1);
		// The boolean is the only field written with tag 1.
		o.writeBoolean(isDir_);
		o.writeType((byte) 2);
		o.writeLong(size_);
		o.writeType((byte) 2);
		o.writeLong(time_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A stream with fewer than 9 fields is rejected with code 3.
		if (length < 9) {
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
			shareId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// The int is narrowed to its low 8 bits, so a sent value outside -128..127 changes:
			// 300 arrives as 44.
			shareType_ = (byte) o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			orgId_ = o.readLong();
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
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isDir_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			size_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			time_ = o.readLong();
		}
		// Fields beyond the ninth are skipped so that the stream is left after this struct, which
		// matters when the struct sits inside a result list.
		for (int i = 9; i < length; ++i) {
			o.skip();
		}
	}
}
