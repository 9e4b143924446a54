/*
 * Holds an organisation id and name as two strings and converts them to and from the PackData wire
 * form in that order. size() matches the bytes packData() writes. unpackData() requires at least
 * two fields, checks each type byte and skips any extra fields.
 */
package com.belrebex.protocol.gxuserinfo;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

public class OrgData implements Packable {
	protected String orgId_;
	protected String orgName_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("orgId");
		name.add("orgName");
		return name;
	}

	public OrgData() {

	}

	public String getOrgId() {
		return orgId_;
	}

	public void setOrgId(String value) {
		orgId_ = value;
	}

	public String getOrgName() {
		return orgName_;
	}

	public void setOrgName(String value) {
		orgName_ = value;
	}

	@Override
	public int size() {
		// 3 covers the three writeType calls: the count byte and one type byte per string.
		int size = 3;
		size += PackData.stringSize(orgId_);
		size += PackData.stringSize(orgName_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The leading 2 is read back as the length by unpackData().
		o.writeType((byte) 2);
		{
			{
				o.writeType((byte) 3);
				o.writeString(orgId_);
			}
			{
				o.writeType((byte) 3);
				o.writeString(orgName_);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				orgId_ = o.readString();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				orgName_ = o.readString();
			}
			// Extra fields beyond orgId and orgName are skipped, so a longer struct still leaves
			// the reader at its end.
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		}
	}
}
