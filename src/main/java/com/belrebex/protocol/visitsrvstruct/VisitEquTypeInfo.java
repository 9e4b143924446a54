/*
 * Carries an equipment type as a text name and an integer code, packed as a count byte, then a
 * tagged string, then a tagged int. size(), packData and unpackData all follow the field order
 * that names() gives, so a change to one must be made in all of them.
 */
package com.belrebex.protocol.visitsrvstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class VisitEquTypeInfo implements Packable {
	protected int nEquType_;
	protected String strEquType_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("strEquType");
		name.add("nEquType");
		return name;
	}

	public VisitEquTypeInfo() {

	}

	public String getStrEquType() {
		return strEquType_;
	}

	public void setStrEquType(String value) {
		strEquType_ = value;
	}

	public int getNEquType() {
		return nEquType_;
	}

	public void setNEquType(int value) {
		nEquType_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		size += PackData.stringSize(strEquType_);
		size += PackData.intSize(nEquType_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Writes a field count of 2; unpackData rejects any struct that declares fewer.
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(strEquType_);
		o.writeType((byte) 2);
		o.writeInt(nEquType_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Each tag is checked before its value is read; a mismatch throws code 5 and leaves
			// the later fields as they were.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			strEquType_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			nEquType_ = o.readInt();
		}
		// Any fields past the second are skipped, so the reader ends after this struct.
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
