package com.belrebex.protocol.euic;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class SendSmsCodeRequest implements Packable {
	protected int codeType_;
	protected String key_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("codeType");
		name.add("key");
		return name;
	}

	public SendSmsCodeRequest() {

	}

	public int getCodeType() {
		return codeType_;
	}

	public void setCodeType(int value) {
		codeType_ = value;
	}

	public String getKey() {
		return key_;
	}

	public void setKey(String value) {
		key_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		size += PackData.intSize(codeType_);
		size += PackData.stringSize(key_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeInt(codeType_);
		o.writeType((byte) 3);
		o.writeString(key_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			codeType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			key_ = o.readString();
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
