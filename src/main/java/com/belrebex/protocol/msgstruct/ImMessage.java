/*
 * Packs and unpacks a five-field record in PackData form: an int type, two byte arrays, a string
 * and a long. size() must match packData() byte for byte, because callers allocate exactly that
 * many bytes. unpackData() reads in names() order, checks each tag and skips any fields it does
 * not know. The wire order is type, message, extdata, userName, seqId, unlike the declaration
 * order.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class ImMessage implements Packable {
	protected byte[] extdata_;
	protected byte[] message_;
	protected long seqId_;
	protected int type_;
	protected String userName_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("type");
		name.add("message");
		name.add("extdata");
		name.add("userName");
		name.add("seqId");
		return name;
	}

	public ImMessage() {

	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public byte[] getMessage() {
		return message_;
	}

	public void setMessage(byte[] value) {
		message_ = value;
	}

	public byte[] getExtdata() {
		return extdata_;
	}

	public void setExtdata(byte[] value) {
		extdata_ = value;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String value) {
		userName_ = value;
	}

	public long getSeqId() {
		return seqId_;
	}

	public void setSeqId(long value) {
		seqId_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += PackData.intSize(type_);
		size += PackData.binarySize(message_);
		// Each byte array is counted with binarySize, the same helper used for message_.
		size += PackData.binarySize(extdata_);
		size += PackData.stringSize(userName_);
		size += PackData.longSize(seqId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// 5 is the field count written ahead of the fields; it matches the five entries in
		// names().
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 3);
		o.writeBinary(message_);
		// message, extdata and userName all carry tag 3, so only their order tells the reader to
		// use readBinary twice and then readString.
		o.writeType((byte) 3);
		o.writeBinary(extdata_);
		o.writeType((byte) 3);
		o.writeString(userName_);
		o.writeType((byte) 2);
		// seqId is a long under tag 2, the same tag as the int type field.
		o.writeLong(seqId_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than five fields is rejected with code 3. More than five is accepted and the
		// extras are skipped at the end.
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// A mismatched tag throws code 5 partway through, leaving earlier fields already
			// overwritten.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			type_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			message_ = o.readBinary();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			extdata_ = o.readBinary();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			seqId_ = o.readLong();
		}
		// For example, a count of 7 skips two unknown fields here, keeping the stream aligned for
		// the caller's next read.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
