/*
 * Packs and unpacks a four-field record in PackData form: an int, a byte array and two longs.
 * size() sums the count byte, the tags and each value's width, matching what packData() writes.
 * unpackData() checks each tag in names() order before reading. The wire order puts msgType first,
 * not content as the field declarations do.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class EncMessage implements Packable {
	protected byte[] content_;
	protected int msgType_;
	protected long orgId_;
	protected long keyId_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("msgType");
		name.add("content");
		name.add("orgId");
		name.add("keyId");
		return name;
	}

	public EncMessage() {

	}

	public int getMsgType() {
		return msgType_;
	}

	public void setMsgType(int value) {
		msgType_ = value;
	}

	public byte[] getContent() {
		return content_;
	}

	public void setContent(byte[] value) {
		content_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public long getKeyId() {
		return keyId_;
	}

	public void setKeyId(long value) {
		keyId_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		size += PackData.intSize(msgType_);
		size += PackData.binarySize(content_);
		size += PackData.longSize(orgId_);
		size += PackData.longSize(keyId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The first byte is the field count, 4; unpackData requires at least that many.
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeInt(msgType_);
		o.writeType((byte) 3);
		// Byte arrays share tag 3 with strings, so content's position, not its tag, selects
		// readBinary.
		o.writeBinary(content_);
		o.writeType((byte) 2);
		// orgId and keyId are longs sent under tag 2, the tag the int msgType also uses.
		o.writeLong(orgId_);
		o.writeType((byte) 2);
		o.writeLong(keyId_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// A count below 4 fails with code 3 before any field is read.
		byte length = o.readLength();
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// A tag mismatch throws code 5, and fields already read keep their new values.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			msgType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			content_ = o.readBinary();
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
			keyId_ = o.readLong();
		}
		// Extra trailing fields from a longer record are skipped one at a time, so the stream ends
		// up just past this struct.
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
