/*
 * Holds one piece of equipment's name text, serial text and numeric id, and moves them to and from
 * a PackData stream. packData writes a field count, then each value behind its type tag in the
 * order names() lists. unpackData reads them back in that same order and checks each tag first.
 * size() gives the byte count packData will produce, so names(), size(), packData and unpackData
 * must change together.
 */
package com.belrebex.protocol.visitsrvstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class VisitEquInfo implements Packable {
	protected long nEquId_;
	protected String strEquName_;
	protected String strEquSn_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("strEquName");
		name.add("strEquSn");
		name.add("nEquId");
		return name;
	}

	public VisitEquInfo() {

	}

	public String getStrEquName() {
		return strEquName_;
	}

	public void setStrEquName(String value) {
		strEquName_ = value;
	}

	public String getStrEquSn() {
		return strEquSn_;
	}

	public void setStrEquSn(String value) {
		strEquSn_ = value;
	}

	public long getNEquId() {
		return nEquId_;
	}

	public void setNEquId(long value) {
		nEquId_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		// Starts from 4, which is 1 count byte plus 3 field tags; each value's own length is then
		// added.
		size += PackData.stringSize(strEquName_);
		size += PackData.stringSize(strEquSn_);
		size += PackData.longSize(nEquId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The first byte is the field count, 3, which unpackData compares against its own minimum.
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(strEquName_);
		o.writeType((byte) 3);
		o.writeString(strEquSn_);
		o.writeType((byte) 2);
		o.writeLong(nEquId_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than 3 fields means a required value is absent, so the read fails with code 3
		// before any field is assigned.
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			strEquName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			strEquSn_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			nEquId_ = o.readLong();
		}
		// With a count of 5, for example, the two extra values are skipped so the stream ends just
		// past this struct.
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
