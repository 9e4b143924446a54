/*
 * Carries msgId, status and count as a packable struct, written and read in that order rather than
 * in field declaration order.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class AckMessage implements Packable {
	protected int count_;
	protected long msgId_;
	protected int status_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("msgId");
		name.add("status");
		name.add("count");
		return name;
	}

	public AckMessage() {

	}

	public long getMsgId() {
		return msgId_;
	}

	public void setMsgId(long value) {
		msgId_ = value;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int value) {
		status_ = value;
	}

	public int getCount() {
		return count_;
	}

	public void setCount(int value) {
		count_ = value;
	}

	/**
	 * The starting 4 is the count byte plus three tags; PackData supplies the long and int value
	 * sizes, so the result matches what packData writes byte for byte.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		size += PackData.longSize(msgId_);
		size += PackData.intSize(status_);
		size += PackData.intSize(count_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(msgId_);
		o.writeType((byte) 2);
		o.writeInt(status_);
		o.writeType((byte) 2);
		o.writeInt(count_);
	}

	/**
	 * Needs at least three fields, each tagged 2 even though msgId is read as a long and the
	 * others as ints. Extra fields are skipped, so a longer struct still parses. A short or
	 * mistagged struct throws, leaving any fields already read set.
	 */
	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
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
			status_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			count_ = o.readInt();
		}
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
