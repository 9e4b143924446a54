/*
 * Request struct for unbindAccount, carrying a code, an int payType and a key. packData writes a
 * count of 3 and then the three tagged values in names() order, and unpackData reads them back in
 * that same order.
 */
package com.belrebex.protocol.euic;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class UnbindAccountRequest implements Packable {
	protected String code_;
	protected String key_;
	protected int payType_;

	/**
	 * Wire order is code, payType, key, which is not the declaration order; packData and
	 * unpackData both follow this list.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("code");
		name.add("payType");
		name.add("key");
		return name;
	}

	public UnbindAccountRequest() {

	}

	public String getCode() {
		return code_;
	}

	public void setCode(String value) {
		code_ = value;
	}

	public int getPayType() {
		return payType_;
	}

	public void setPayType(int value) {
		payType_ = value;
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
		int size = 4;
		size += PackData.stringSize(code_);
		size += PackData.intSize(payType_);
		size += PackData.stringSize(key_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 3, then string, int and string, tagged 3, 2 and 3 in that order.
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(code_);
		o.writeType((byte) 2);
		o.writeInt(payType_);
		o.writeType((byte) 3);
		o.writeString(key_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// At least three fields are required; extra trailing fields are skipped.
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			code_ = o.readString();
		}
		{
			// payType sits between the two strings on the wire, so a reader that swaps the order
			// fails this tag check.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			payType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			key_ = o.readString();
		}
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
