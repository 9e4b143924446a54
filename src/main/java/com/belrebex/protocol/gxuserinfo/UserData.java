/*
 * Holds seven strings about a user and converts them to and from the PackData wire form. The wire
 * order is the one names() returns, not the order the fields are declared in, and packData() and
 * unpackData() follow that same order. size() predicts the exact bytes packData() writes;
 * GxUserInfoClient uses it to size the applyAddContact request buffer.
 */
package com.belrebex.protocol.gxuserinfo;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

public class UserData implements Packable {
	protected String address_;
	protected String mobile_;
	protected String name_;
	protected String orgId_;
	protected String orgName_;
	protected String uid_;
	protected String village_;

	/**
	 * Field names in the order packData() writes them and unpackData() reads them.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(7);
		name.add("orgId");
		name.add("orgName");
		name.add("mobile");
		name.add("uid");
		name.add("name");
		name.add("village");
		name.add("address");
		return name;
	}

	public UserData() {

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

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String value) {
		mobile_ = value;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getVillage() {
		return village_;
	}

	public void setVillage(String value) {
		village_ = value;
	}

	public String getAddress() {
		return address_;
	}

	public void setAddress(String value) {
		address_ = value;
	}

	@Override
	public int size() {
		// 8 counts the leading count byte plus one type byte for each of the seven strings. Each
		// string's encoded size is then added; for example, seven fields of total encoded size 70
		// give 78.
		int size = 8;
		size += PackData.stringSize(orgId_);
		size += PackData.stringSize(orgName_);
		size += PackData.stringSize(mobile_);
		size += PackData.stringSize(uid_);
		size += PackData.stringSize(name_);
		size += PackData.stringSize(village_);
		size += PackData.stringSize(address_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The leading 7 is read back through readLength() in unpackData(), which rejects anything
		// under seven fields.
		o.writeType((byte) 7);
		{
			{
				o.writeType((byte) 3);
				o.writeString(orgId_);
			}
			{
				o.writeType((byte) 3);
				o.writeString(orgName_);
			}
			{
				o.writeType((byte) 3);
				o.writeString(mobile_);
			}
			{
				o.writeType((byte) 3);
				o.writeString(uid_);
			}
			{
				o.writeType((byte) 3);
				o.writeString(name_);
			}
			{
				o.writeType((byte) 3);
				o.writeString(village_);
			}
			{
				o.writeType((byte) 3);
				o.writeString(address_);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// Each field must carry the expected type byte, or a PackException stops the read. Fields
		// read before the failure keep their new values, while later ones keep their old ones.
		byte length = o.readLength();
		if (length < 7) {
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
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				mobile_ = o.readString();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				uid_ = o.readString();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				name_ = o.readString();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				village_ = o.readString();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				address_ = o.readString();
			}
			// Fields after the seven known ones are skipped, so the reader ends at this struct's
			// end.
			for (int i = 7; i < length; ++i) {
				o.skip();
			}
		}
	}
}
