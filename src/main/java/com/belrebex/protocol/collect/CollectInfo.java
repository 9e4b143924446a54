/*
 * Holds eight values (three strings, a long, an int, a string, an int and a string) and converts
 * them to and from the PackData format that CollectClient uses. getData decodes a list of these
 * and addInfo sends one. packData writes a count of 8 and then each value behind its tag, and
 * size() returns the exact length of those writes. unpackData reads them back in the same order,
 * rejects fewer than 8 fields and skips any extra. Ints and longs share tag 2, so only position
 * decides whether readInt or readLong applies.
 */
package com.belrebex.protocol.collect;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class CollectInfo implements Packable {
	/**
	 * Fields are declared alphabetically; the wire order follows names().
	 */
	protected long collectTime_;
	protected String content_;
	protected int contentType_;
	protected String name_;
	protected String textVo_;
	protected String uid_;
	protected int uidType_;
	protected String uniqueId_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(8);
		name.add("uid");
		name.add("name");
		name.add("uniqueId");
		name.add("collectTime");
		name.add("contentType");
		name.add("content");
		name.add("uidType");
		name.add("textVo");
		return name;
	}

	public CollectInfo() {

	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getUniqueId() {
		return uniqueId_;
	}

	public void setUniqueId(String value) {
		uniqueId_ = value;
	}

	public long getCollectTime() {
		return collectTime_;
	}

	public void setCollectTime(long value) {
		collectTime_ = value;
	}

	public int getContentType() {
		return contentType_;
	}

	public void setContentType(int value) {
		contentType_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public int getUidType() {
		return uidType_;
	}

	public void setUidType(int value) {
		uidType_ = value;
	}

	public String getTextVo() {
		return textVo_;
	}

	public void setTextVo(String value) {
		textVo_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 9;
		// Example: 9 = 1 count byte + 8 type tags. Each value's packed size is added on top.
		size += PackData.stringSize(uid_);
		size += PackData.stringSize(name_);
		size += PackData.stringSize(uniqueId_);
		size += PackData.longSize(collectTime_);
		size += PackData.intSize(contentType_);
		size += PackData.stringSize(content_);
		size += PackData.intSize(uidType_);
		size += PackData.stringSize(textVo_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The leading byte is the field count, 8. It must match names() and the number of tagged
		// writes that follow.
		o.writeType((byte) 8);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(uniqueId_);
		// collectTime is a long but is tagged 2 like the ints, so unpackData relies on its fourth
		// position to call readLong.
		o.writeType((byte) 2);
		o.writeLong(collectTime_);
		o.writeType((byte) 2);
		o.writeInt(contentType_);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 2);
		o.writeInt(uidType_);
		o.writeType((byte) 3);
		o.writeString(textVo_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// A count under 8 throws before any field changes. A later failure leaves the fields read
		// before it already overwritten.
		byte length = o.readLength();
		if (length < 8) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			uid_ = o.readString();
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
			uniqueId_ = o.readString();
		}
		{
			// This tag check cannot tell a long from an int; readLong is chosen only because this
			// is the fourth field.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			collectTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			contentType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			content_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			uidType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			textVo_ = o.readString();
		}
		// Example: a count of 10 makes this loop skip two trailing fields (i = 8, 9).
		for (int i = 8; i < length; ++i) {
			o.skip();
		}
	}
}
