/*
 * Packs and unpacks a five-field record in PackData form: an int type, two strings and two ints.
 * size() totals the count byte, five tags and each value's width; callers size their buffer from
 * it, so it must match packData(). unpackData() reads the same order as names(), checks each tag
 * and skips fields it does not know.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class OptMessage implements Packable {
	protected String chatName_;
	protected String chatUid_;
	/**
	 * An int here, unlike the long groupId in ChatRecord.
	 */
	protected int groupId_;
	protected int status_;
	protected int type_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("type");
		name.add("chatUid");
		name.add("chatName");
		name.add("status");
		name.add("groupId");
		return name;
	}

	public OptMessage() {

	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public String getChatUid() {
		return chatUid_;
	}

	public void setChatUid(String value) {
		chatUid_ = value;
	}

	public String getChatName() {
		return chatName_;
	}

	public void setChatName(String value) {
		chatName_ = value;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int value) {
		status_ = value;
	}

	public int getGroupId() {
		return groupId_;
	}

	public void setGroupId(int value) {
		groupId_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += PackData.intSize(type_);
		size += PackData.stringSize(chatUid_);
		size += PackData.stringSize(chatName_);
		size += PackData.intSize(status_);
		size += PackData.intSize(groupId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// 5 is the field count; changing the field list means changing it here, in size()'s base
		// of 6, and in the reader's minimum.
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeInt(type_);
		// chatUid and chatName both use tag 3 and are written in that order; swapping them would
		// swap the values on the reading side.
		o.writeType((byte) 3);
		o.writeString(chatUid_);
		o.writeType((byte) 3);
		o.writeString(chatName_);
		o.writeType((byte) 2);
		o.writeInt(status_);
		o.writeType((byte) 2);
		o.writeInt(groupId_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than five fields is rejected with code 3.
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Each tag is checked before its value is read; a mismatch throws code 5 with earlier
			// fields already changed.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			type_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			chatUid_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			chatName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			status_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			groupId_ = o.readInt();
		}
		// Fields beyond five are skipped, so a longer record still leaves the stream aligned after
		// this struct.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
