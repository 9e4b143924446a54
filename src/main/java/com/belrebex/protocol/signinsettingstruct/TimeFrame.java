/*
 * Holds an on-duty and an off-duty time as strings and packs them on-duty first, as names() lists
 * them. size() must stay equal to what packData() writes, because DutyTime.size() sums it for
 * every list entry.
 */
package com.belrebex.protocol.signinsettingstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class TimeFrame implements Packable {
	protected String offDutyTime_;
	protected String onDutyTime_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("onDutyTime");
		name.add("offDutyTime");
		return name;
	}

	public TimeFrame() {

	}

	public String getOnDutyTime() {
		return onDutyTime_;
	}

	public void setOnDutyTime(String value) {
		onDutyTime_ = value;
	}

	public String getOffDutyTime() {
		return offDutyTime_;
	}

	public void setOffDutyTime(String value) {
		offDutyTime_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		// Three fixed bytes (the field count and two string tags) are followed by the packed size
		// of each string.
		size += PackData.stringSize(onDutyTime_);
		size += PackData.stringSize(offDutyTime_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(onDutyTime_);
		o.writeType((byte) 3);
		o.writeString(offDutyTime_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// A count under two throws a length PackException before any field is read. Extra fields
		// beyond two are skipped at the end.
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Both fields must carry the string tag 3; a mismatch throws after any earlier field
			// was already set.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			onDutyTime_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			offDutyTime_ = o.readString();
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
