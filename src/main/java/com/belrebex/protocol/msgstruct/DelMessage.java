/*
 * Packs and unpacks a four-field record in PackData form: a string, an int, a boolean and a list
 * of longs. size() predicts the exact byte count that packData() writes. unpackData() reads the
 * fields back in names() order. The list is the only field whose size depends on how many elements
 * it holds.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class DelMessage implements Packable {
	protected String chatUid_;
	protected int groupId_;
	protected boolean isClear_;
	protected ArrayList<Long> msgIds_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("chatUid");
		name.add("groupId");
		name.add("isClear");
		name.add("msgIds");
		return name;
	}

	public DelMessage() {

	}

	public String getChatUid() {
		return chatUid_;
	}

	public void setChatUid(String value) {
		chatUid_ = value;
	}

	public int getGroupId() {
		return groupId_;
	}

	public void setGroupId(int value) {
		groupId_ = value;
	}

	public boolean getIsClear() {
		return isClear_;
	}

	public void setIsClear(boolean value) {
		isClear_ = value;
	}

	public ArrayList<Long> getMsgIds() {
		return msgIds_;
	}

	public void setMsgIds(ArrayList<Long> value) {
		msgIds_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += PackData.stringSize(chatUid_);
		size += PackData.intSize(groupId_);
		// The boolean's value is counted as one byte.
		size += 1;
		// A null list costs one byte, the 0 written in place of a count. Otherwise it costs the
		// count's width plus each element's width; for example, ids {5, 9} add intSize(2) +
		// longSize(5) + longSize(9).
		if (msgIds_ == null) {
			++size;
		} else {
			size += PackData.intSize(msgIds_.size());
			for (Long e1 : msgIds_) {
				size += PackData.longSize(e1);
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(chatUid_);
		o.writeType((byte) 2);
		o.writeInt(groupId_);
		o.writeType((byte) 1);
		o.writeBoolean(isClear_);
		// A list is written as tag 4, then its element tag 2, then the count and the bare
		// elements, with no tag per element.
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		// A null list becomes a single 0 byte instead of a count. An empty list is written as a
		// count of 0 instead.
		if (msgIds_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(msgIds_.size());
			for (Long e2 : msgIds_) {
				o.writeLong(e2);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			chatUid_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			groupId_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isClear_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			// A negative count, or one above 10485760, is rejected with code 3 before the
			// ArrayList is sized, so a corrupt count cannot request a huge backing array.
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// Elements go into a new list that is assigned only after all of them are read, so
			// msgIds_ keeps its old value if a readLong throws.
			ArrayList<Long> l3 = new ArrayList<Long>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				l3.add(o.readLong());
			}
			msgIds_ = l3;
		}
		// Fields past the four known ones are skipped, so a longer record from the sender still
		// leaves the stream aligned.
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
