/*
 * Holds an organisation id and a type string, used as the list elements of LoginStruct, and
 * converts them to and from the PackData wire form in names() order.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class OrgStruct implements Packable {
	protected String enterpriseType_;
	protected long orgId_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("orgId");
		name.add("enterpriseType");
		return name;
	}

	public OrgStruct() {

	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public String getEnterpriseType() {
		return enterpriseType_;
	}

	public void setEnterpriseType(String value) {
		enterpriseType_ = value;
	}

	/**
	 * 3 is the count byte plus two field tags. LoginStruct.size() adds this for each element, so
	 * it must match packData byte for byte.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		size += PackData.longSize(orgId_);
		size += PackData.stringSize(enterpriseType_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 2, the minimum unpackData accepts.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 3);
		o.writeString(enterpriseType_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// At least two fields are required; any beyond the second are skipped at the end, so the
		// reader stops at the next value in the stream.
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			orgId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			enterpriseType_ = o.readString();
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
