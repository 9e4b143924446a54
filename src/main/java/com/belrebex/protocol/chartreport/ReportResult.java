package com.belrebex.protocol.chartreport;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class ReportResult implements Packable {
	protected String errorMsg_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(1);
		name.add("errorMsg");
		return name;
	}

	public ReportResult() {

	}

	public String getErrorMsg() {
		return errorMsg_;
	}

	public void setErrorMsg(String value) {
		errorMsg_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 2;
		size += PackData.stringSize(errorMsg_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(errorMsg_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			errorMsg_ = o.readString();
		}
		for (int i = 1; i < length; ++i) {
			o.skip();
		}
	}
}
