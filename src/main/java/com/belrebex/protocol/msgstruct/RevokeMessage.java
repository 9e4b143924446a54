/*
 * Packs and unpacks a five-field record in PackData form: two longs and three strings. size() must
 * cover every byte that packData() writes, because callers allocate exactly that much.
 * unpackData() follows names() order, checks each tag and skips extra fields. The wire order is
 * msgId, userName, senderId, senderName, fileId, unlike the declaration order.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class RevokeMessage implements Packable {
	protected long msgId_;
	protected String senderId_;
	protected String senderName_;
	protected String userName_;
	protected long fileId_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("msgId");
		name.add("userName");
		name.add("senderId");
		name.add("senderName");
		name.add("fileId");
		return name;
	}

	public RevokeMessage() {

	}

	public long getMsgId() {
		return msgId_;
	}

	public void setMsgId(long value) {
		msgId_ = value;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String value) {
		userName_ = value;
	}

	public String getSenderId() {
		return senderId_;
	}

	public void setSenderId(String value) {
		senderId_ = value;
	}

	public String getSenderName() {
		return senderName_;
	}

	public void setSenderName(String value) {
		senderName_ = value;
	}

	public long getFileId() {
		return fileId_;
	}

	public void setFileId(long value) {
		fileId_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += PackData.longSize(msgId_);
		size += PackData.stringSize(userName_);
		size += PackData.stringSize(senderId_);
		size += PackData.stringSize(senderName_);
		size += PackData.longSize(fileId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Leads with the field count 5, then a tag and value per field.
		o.writeType((byte) 5);
		// Both longs, msgId and fileId, go out under tag 2.
		o.writeType((byte) 2);
		o.writeLong(msgId_);
		// The three strings share tag 3 and are told apart only by their order: userName,
		// senderId, then senderName.
		o.writeType((byte) 3);
		o.writeString(userName_);
		o.writeType((byte) 3);
		o.writeString(senderId_);
		o.writeType((byte) 3);
		o.writeString(senderName_);
		o.writeType((byte) 2);
		o.writeLong(fileId_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A count under five throws code 3 before any field is read.
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// A tag mismatch throws code 5, and fields read before it stay overwritten.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			msgId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			senderId_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			senderName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			fileId_ = o.readLong();
		}
		// Trailing unknown fields are skipped one by one; for example, a count of 6 skips one.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
