/*
 * Carries one circle message and converts it between fields and the packed byte form. size()
 * totals the bytes, packData() writes the seven fields in names() order behind a field count, and
 * unpackData() reads them back in that order, checking each tag before its value. The three
 * methods and names() must list the fields identically, or a peer will read one field's bytes as
 * another's. A short count or a wrong tag raises a PackException, and extra trailing fields are
 * skipped.
 */
package com.belrebex.protocol.workcirclestruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A circle message for a user: who (name, uid), on which post (contentId), its kind (1 like, 2 comment, 3 mention), text, time and whether the comment still exists (existType 2: deleted, 3: post gone).
 */
public class WorkCircleNewMessage implements Packable {
	protected String name_;
	protected String uid_;
	protected long contentId_;
	/**
	 * type_ and existType_ are ints but are written behind the same tag as the long fields
	 * contentId_ and time_, and unpackData() checks that tag for all four.
	 */
	protected int type_;
	protected String text_;
	protected long time_;
	protected int existType_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(7);
		name.add("name");
		name.add("uid");
		name.add("contentId");
		name.add("type");
		name.add("text");
		name.add("time");
		name.add("existType");
		return name;
	}

	public WorkCircleNewMessage() {

	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public long getContentId() {
		return contentId_;
	}

	public void setContentId(long value) {
		contentId_ = value;
	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public String getText() {
		return text_;
	}

	public void setText(String value) {
		text_ = value;
	}

	public long getTime() {
		return time_;
	}

	public void setTime(long value) {
		time_ = value;
	}

	public int getExistType() {
		return existType_;
	}

	public void setExistType(int value) {
		existType_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 8;
		// The eight fixed bytes are 1 count byte + 7 tags; each value then adds its own encoded
		// size.
		size += PackData.stringSize(name_);
		size += PackData.stringSize(uid_);
		size += PackData.longSize(contentId_);
		size += PackData.intSize(type_);
		size += PackData.stringSize(text_);
		size += PackData.longSize(time_);
		size += PackData.intSize(existType_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// 7 is the field count; unpackData() requires at least this many.
		o.writeType((byte) 7);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 2);
		o.writeLong(contentId_);
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 3);
		o.writeString(text_);
		o.writeType((byte) 2);
		o.writeLong(time_);
		o.writeType((byte) 2);
		o.writeInt(existType_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// A struct with fewer than seven fields cannot fill every member, so it is rejected before
		// any field is read.
		byte length = o.readLength();
		if (length < 7) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// Tags are checked in the exact order packData() writes them; a mismatch at any field
		// stops the unpack, with the earlier fields already assigned.
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		uid_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		contentId_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		type_ = o.readInt();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		text_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		time_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		existType_ = o.readInt();
		// Any fields beyond the seventh are skipped so the next value read from o starts right
		// after this struct.
		for (int i = 7; i < length; ++i) {
			o.skip();
		}
	}
}
