package com.belrebex.protocol.openesop;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class WaitAddVPMN implements Packable {
	protected String vpmnCode_;
	protected String vpmnName_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("vpmnCode");
		name.add("vpmnName");
		return name;
	}

	public WaitAddVPMN() {

	}

	public String getVpmnCode() {
		return vpmnCode_;
	}

	public void setVpmnCode(String value) {
		vpmnCode_ = value;
	}

	public String getVpmnName() {
		return vpmnName_;
	}

	public void setVpmnName(String value) {
		vpmnName_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		size += PackData.stringSize(vpmnCode_);
		size += PackData.stringSize(vpmnName_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(vpmnCode_);
		o.writeType((byte) 3);
		o.writeString(vpmnName_);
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
			vpmnCode_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			vpmnName_ = o.readString();
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
