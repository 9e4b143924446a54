/*
 * Holds one chat-list entry of eleven fields and converts it to and from the PackData wire form.
 * size() totals the bytes packData() will emit, so a caller can allocate an exact buffer.
 * packData() writes the fields in names() order, and unpackData() reads them back in that same
 * order, checking each type tag first. names(), size(), packData() and unpackData() must share one
 * field order, and that order is not the order the fields are declared in.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class ChatRecord implements Packable {
	/**
	 * Declared alphabetically, but on the wire the order is the one names() gives: status,
	 * message, chatType, groupId and so on.
	 */
	protected int chatType_;
	protected long groupId_;
	protected long lastMsgId_;
	protected byte[] message_;
	protected String name_;
	protected int showCount_;
	protected int status_;
	protected int subType_;
	protected int top_;
	protected String uid_;
	protected int unreadCount_;

	/**
	 * Builds a new list on each call, so a caller may change it freely; index i names the i-th
	 * field that packData writes and unpackData reads.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(11);
		name.add("status");
		name.add("message");
		name.add("chatType");
		name.add("groupId");
		name.add("unreadCount");
		name.add("showCount");
		name.add("uid");
		name.add("subType");
		name.add("name");
		name.add("top");
		name.add("lastMsgId");
		return name;
	}

	public ChatRecord() {

	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int value) {
		status_ = value;
	}

	public byte[] getMessage() {
		return message_;
	}

	public void setMessage(byte[] value) {
		message_ = value;
	}

	public int getChatType() {
		return chatType_;
	}

	public void setChatType(int value) {
		chatType_ = value;
	}

	public long getGroupId() {
		return groupId_;
	}

	public void setGroupId(long value) {
		groupId_ = value;
	}

	public int getUnreadCount() {
		return unreadCount_;
	}

	public void setUnreadCount(int value) {
		unreadCount_ = value;
	}

	public int getShowCount() {
		return showCount_;
	}

	public void setShowCount(int value) {
		showCount_ = value;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public int getSubType() {
		return subType_;
	}

	public void setSubType(int value) {
		subType_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public int getTop() {
		return top_;
	}

	public void setTop(int value) {
		top_ = value;
	}

	public long getLastMsgId() {
		return lastMsgId_;
	}

	public void setLastMsgId(long value) {
		lastMsgId_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 12;
		// Each line adds one field's value width. Keep this sequence in step with packData,
		// because callers allocate exactly size() bytes and every byte written must be counted
		// here.
		size += PackData.intSize(status_);
		size += PackData.binarySize(message_);
		size += PackData.intSize(chatType_);
		size += PackData.longSize(groupId_);
		size += PackData.intSize(unreadCount_);
		size += PackData.intSize(showCount_);
		size += PackData.stringSize(uid_);
		size += PackData.intSize(subType_);
		size += PackData.stringSize(name_);
		size += PackData.intSize(top_);
		size += PackData.longSize(lastMsgId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// 11 is the field count that unpackData compares against. Adding a field means raising it
		// here, raising size()'s base from 12, and raising the reader's minimum.
		o.writeType((byte) 11);
		o.writeType((byte) 2);
		o.writeInt(status_);
		o.writeType((byte) 3);
		o.writeBinary(message_);
		o.writeType((byte) 2);
		o.writeInt(chatType_);
		o.writeType((byte) 2);
		// groupId_ is a long yet carries tag 2, the same tag the int fields use, so the reader
		// picks readLong from the field's position, not from the tag.
		o.writeLong(groupId_);
		o.writeType((byte) 2);
		o.writeInt(unreadCount_);
		o.writeType((byte) 2);
		o.writeInt(showCount_);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 2);
		o.writeInt(subType_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 2);
		o.writeInt(top_);
		o.writeType((byte) 2);
		o.writeLong(lastMsgId_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// A sender may supply more than eleven fields. Fewer than eleven is rejected with code 3
		// before any field is touched.
		byte length = o.readLength();
		if (length < 11) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Each field is read only after its tag passes typeMatches. A mismatch throws code 5,
			// and fields read before it keep their new values, so the object may be left
			// part-updated.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			status_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			message_ = o.readBinary();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			chatType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			groupId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			unreadCount_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			showCount_ = o.readInt();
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
			subType_ = o.readInt();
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
			top_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			lastMsgId_ = o.readLong();
		}
		// Fields beyond the eleven known ones are skipped one by one. For example, a length of 13
		// skips two, which leaves the stream just past this struct for whatever is read next.
		for (int i = 11; i < length; ++i) {
			o.skip();
		}
	}
}
