package com.belrebex.protocol.visitsrvstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class VisitPurpose implements Packable {
	protected String purpose_;
	protected long purposeId_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("purpose");
		name.add("purposeId");
		return name;
	}

	public VisitPurpose() {

	}

	public String getPurpose() {
		return purpose_;
	}

	public void setPurpose(String value) {
		purpose_ = value;
	}

	public long getPurposeId() {
		return purposeId_;
	}

	public void setPurposeId(long value) {
		purposeId_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		size += PackData.stringSize(purpose_);
		size += PackData.longSize(purposeId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(purpose_);
		o.writeType((byte) 2);
		o.writeLong(purposeId_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			purpose_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			purposeId_ = o.readLong();
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
