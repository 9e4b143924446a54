/*
 * Holds one group message and packs it to and unpacks it from the packer format as five tagged
 * fields in names() order, with message first. All five are required on read, and any extra
 * trailing fields are skipped. size(), packData and unpackData must list the fields in the same
 * order.
 */
package com.belrebex.protocol.groupstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class GroupMsgInfo implements Packable {
	protected String fromUserId_;
	/**
	 * Raw bytes written with writeBinary under tag 3, the same tag the string field uses.
	 */
	protected byte[] message_;
	protected short msgType_;
	protected long msgId_;
	protected long sendTime_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("message");
		name.add("msgType");
		name.add("fromUserId");
		name.add("msgId");
		name.add("sendTime");
		return name;
	}

	public GroupMsgInfo() {

	}

	public byte[] getMessage() {
		return message_;
	}

	public void setMessage(byte[] value) {
		message_ = value;
	}

	public short getMsgType() {
		return msgType_;
	}

	public void setMsgType(short value) {
		msgType_ = value;
	}

	public String getFromUserId() {
		return fromUserId_;
	}

	public void setFromUserId(String value) {
		fromUserId_ = value;
	}

	public long getMsgId() {
		return msgId_;
	}

	public void setMsgId(long value) {
		msgId_ = value;
	}

	public long getSendTime() {
		return sendTime_;
	}

	public void setSendTime(long value) {
		sendTime_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		// The base of 6 above is 1 count byte plus one tag for each of the 5 fields.
		size += PackData.binarySize(message_);
		size += PackData.intSize(msgType_);
		size += PackData.stringSize(fromUserId_);
		size += PackData.longSize(msgId_);
		size += PackData.longSize(sendTime_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeBinary(message_);
		o.writeType((byte) 2);
		// The short is widened to int and written under tag 2, the same tag the two long fields
		// use.
		o.writeInt(msgType_);
		o.writeType((byte) 3);
		o.writeString(fromUserId_);
		o.writeType((byte) 2);
		o.writeLong(msgId_);
		o.writeType((byte) 2);
		o.writeLong(sendTime_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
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
			// The int read back is narrowed to short, so a value outside -32768..32767 wraps, e.g.
			// 40000 becomes -25536.
			msgType_ = (short) o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			fromUserId_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			msgId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			sendTime_ = o.readLong();
		}
		// A count above 5 skips the extra fields one at a time, e.g. 7 skips two.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
