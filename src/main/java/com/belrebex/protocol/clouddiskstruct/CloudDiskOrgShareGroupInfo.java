/*
 * Holds one share-group record of eight fields: ids, names, creator, an opt type, an isSafe flag,
 * storage size and time. It converts that record to and from the packed wire form. size() gives
 * the exact byte count a caller reserves before packData() writes into that buffer, and
 * unpackData() reads the same sequence back into this object. All three methods walk the fields in
 * the order names() lists, shareId first and time last, not the alphabetical order of the
 * declarations. Because readers check the count and every tag before each value, a layout change
 * needs all three methods edited together.
 */
package com.belrebex.protocol.clouddiskstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class CloudDiskOrgShareGroupInfo implements Packable {
	protected String creatorId_;
	protected String creatorName_;
	protected boolean isSafe_;
	protected String name_;
	protected int optType_;
	protected long shareId_;
	protected long storageSize_;
	protected long time_;

	/**
	 * This list order is the wire order. Reordering it without changing packData and unpackData
	 * would make names() disagree with the bytes.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(8);
		name.add("shareId");
		name.add("name");
		name.add("creatorId");
		name.add("creatorName");
		name.add("optType");
		name.add("isSafe");
		name.add("storageSize");
		name.add("time");
		return name;
	}

	public CloudDiskOrgShareGroupInfo() {

	}

	public long getShareId() {
		return shareId_;
	}

	public void setShareId(long value) {
		shareId_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getCreatorId() {
		return creatorId_;
	}

	public void setCreatorId(String value) {
		creatorId_ = value;
	}

	public String getCreatorName() {
		return creatorName_;
	}

	public void setCreatorName(String value) {
		creatorName_ = value;
	}

	public int getOptType() {
		return optType_;
	}

	public void setOptType(int value) {
		optType_ = value;
	}

	public boolean getIsSafe() {
		return isSafe_;
	}

	public void setIsSafe(boolean value) {
		isSafe_ = value;
	}

	public long getStorageSize() {
		return storageSize_;
	}

	public void setStorageSize(long value) {
		storageSize_ = value;
	}

	public long getTime() {
		return time_;
	}

	public void setTime(long value) {
		time_ = value;
	}

	/**
	 * 9 is one count byte plus eight tags. Adding a field means raising this constant as well as
	 * adding the field's value size, or the buffer given to packData will be too small.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 9;
		size += PackData.longSize(shareId_);
		size += PackData.stringSize(name_);
		size += PackData.stringSize(creatorId_);
		size += PackData.stringSize(creatorName_);
		size += PackData.intSize(optType_);
		size += PackData.boolSize(isSafe_);
		size += PackData.longSize(storageSize_);
		size += PackData.longSize(time_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Count 8 first. Then tag 2 precedes the three longs and the int, tag 3 the three strings,
		// and tag 1 the boolean.
		o.writeType((byte) 8);
		o.writeType((byte) 2);
		o.writeLong(shareId_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(creatorId_);
		o.writeType((byte) 3);
		o.writeString(creatorName_);
		o.writeType((byte) 2);
		o.writeInt(optType_);
		o.writeType((byte) 1);
		o.writeBoolean(isSafe_);
		o.writeType((byte) 2);
		o.writeLong(storageSize_);
		o.writeType((byte) 2);
		o.writeLong(time_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A count below 8 fails with code 3 before any field is touched.
		if (length < 8) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			shareId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			creatorId_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			creatorName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			optType_ = o.readInt();
		}
		{
			// The boolean must arrive under tag 1; any other tag raises code 5. By then shareId
			// through optType have already been replaced.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isSafe_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			storageSize_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			time_ = o.readLong();
		}
		// Extra trailing fields are consumed and dropped, so the read position ends just past this
		// struct for whatever follows it.
		for (int i = 8; i < length; ++i) {
			o.skip();
		}
	}
}
