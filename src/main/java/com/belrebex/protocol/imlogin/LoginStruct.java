/*
 * Holds eleven login fields and converts them to and from the PackData wire form.
 * NewPasswdLoginCallback gives one to IMLoginClient to fill from a response. size() predicts the
 * bytes packData() writes. packData() writes the count byte and each tagged field in names()
 * order. unpackData() reads the fields back in that same order and checks each tag first. Adding,
 * removing or reordering a field means changing names(), size(), packData() and unpackData()
 * together, or the byte layout and the size no longer agree.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class LoginStruct implements Packable {
	/**
	 * The fields are declared in alphabetical order, which has no effect on the wire; the wire
	 * order is the one listed in names() and followed by packData and unpackData.
	 */
	protected String areaCode_;
	protected String businessToken_;
	protected boolean isFirstLogin_;
	protected String loginToken_;
	protected int mobileType_;
	/**
	 * May be null. packData then writes a single zero in place of the element count. A successful
	 * unpackData always leaves a non-null list here.
	 */
	protected ArrayList<Long> orgIds_;
	/**
	 * Null entries are sized and packed as a default OrgStruct, so nulls here become
	 * default-valued structs on the receiving side.
	 */
	protected ArrayList<OrgStruct> orgStructs_;
	protected long privateGroupVersion_;
	protected long timestamp_;
	protected String userId_;
	protected String userName_;

	/**
	 * Builds a new list on every call, so a caller may change it without affecting others; its
	 * order is the wire order.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(11);
		name.add("loginToken");
		name.add("userId");
		name.add("userName");
		name.add("timestamp");
		name.add("orgIds");
		name.add("privateGroupVersion");
		name.add("businessToken");
		name.add("mobileType");
		name.add("areaCode");
		name.add("orgStructs");
		name.add("isFirstLogin");
		return name;
	}

	public LoginStruct() {

	}

	public String getLoginToken() {
		return loginToken_;
	}

	public void setLoginToken(String value) {
		loginToken_ = value;
	}

	public String getUserId() {
		return userId_;
	}

	public void setUserId(String value) {
		userId_ = value;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String value) {
		userName_ = value;
	}

	public long getTimestamp() {
		return timestamp_;
	}

	public void setTimestamp(long value) {
		timestamp_ = value;
	}

	public ArrayList<Long> getOrgIds() {
		return orgIds_;
	}

	public void setOrgIds(ArrayList<Long> value) {
		orgIds_ = value;
	}

	public long getPrivateGroupVersion() {
		return privateGroupVersion_;
	}

	public void setPrivateGroupVersion(long value) {
		privateGroupVersion_ = value;
	}

	public String getBusinessToken() {
		return businessToken_;
	}

	public void setBusinessToken(String value) {
		businessToken_ = value;
	}

	public int getMobileType() {
		return mobileType_;
	}

	public void setMobileType(int value) {
		mobileType_ = value;
	}

	public String getAreaCode() {
		return areaCode_;
	}

	public void setAreaCode(String value) {
		areaCode_ = value;
	}

	public ArrayList<OrgStruct> getOrgStructs() {
		return orgStructs_;
	}

	public void setOrgStructs(ArrayList<OrgStruct> value) {
		orgStructs_ = value;
	}

	public boolean getIsFirstLogin() {
		return isFirstLogin_;
	}

	public void setIsFirstLogin(boolean value) {
		isFirstLogin_ = value;
	}

	/**
	 * Must equal the bytes packData writes, because a buffer sized from this is filled exactly.
	 * The 14 is 1 count byte, 11 field tags and 2 element tags, one for each list. A null list
	 * adds one byte for the zero written in its place. The final 1 is the boolean's value.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 14;
		size += PackData.stringSize(loginToken_);
		size += PackData.stringSize(userId_);
		size += PackData.stringSize(userName_);
		size += PackData.longSize(timestamp_);
		if (orgIds_ == null) {
			++size;
		} else {
			size += PackData.intSize(orgIds_.size());
			for (Long e1 : orgIds_) {
				size += PackData.longSize(e1);
			}
		}
		size += PackData.longSize(privateGroupVersion_);
		size += PackData.stringSize(businessToken_);
		size += PackData.intSize(mobileType_);
		size += PackData.stringSize(areaCode_);
		if (orgStructs_ == null) {
			++size;
		} else {
			size += PackData.intSize(orgStructs_.size());
			for (OrgStruct e2 : orgStructs_) {
				// A null entry is counted as a default OrgStruct, matching what packData writes
				// for it.
				size += (e2 == null ? new OrgStruct() : e2).size();
			}
		}
		size += 1;
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count, 11, equal to names().size() and to the minimum unpackData accepts.
		o.writeType((byte) 11);
		o.writeType((byte) 3);
		o.writeString(loginToken_);
		o.writeType((byte) 3);
		o.writeString(userId_);
		o.writeType((byte) 3);
		o.writeString(userName_);
		o.writeType((byte) 2);
		o.writeLong(timestamp_);
		// A list is the list tag, one element tag, then the count and the bare elements with no
		// tag before each. Here the element tag is 2, the same tag written before each single
		// long.
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (orgIds_ == null) {
			// Written in place of the count; size() counts it as one byte.
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgIds_.size());
			for (Long e3 : orgIds_) {
				o.writeLong(e3);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(privateGroupVersion_);
		o.writeType((byte) 3);
		o.writeString(businessToken_);
		// mobileType_ is an int but carries tag 2, the same as the long fields.
		o.writeType((byte) 2);
		o.writeInt(mobileType_);
		o.writeType((byte) 3);
		o.writeString(areaCode_);
		o.writeType((byte) 4);
		// The element tag for nested structs; each element then writes its own count byte and
		// tagged fields.
		o.writeType((byte) 6);
		if (orgStructs_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgStructs_.size());
			for (OrgStruct e4 : orgStructs_) {
				(e4 == null ? new OrgStruct() : e4).packData(o);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(isFirstLogin_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// Fewer than 11 fields is rejected, but more are accepted: the loop at the end skips every
		// field past the eleventh.
		byte length = o.readLength();
		if (length < 11) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Each block checks the tag before reading the value. A mismatch throws, and fields
			// assigned by earlier blocks keep their new values.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			loginToken_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userId_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			timestamp_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// The count is bounded before it becomes the ArrayList capacity. A negative count
			// would make the constructor throw IllegalArgumentException; this turns it into a
			// PackException instead.
			int n6 = o.readInt();
			if (n6 > 10485760 || n6 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Long> l5 = new ArrayList<Long>(n6);
			for (int n6i = 0; n6i < n6; ++n6i) {
				l5.add(o.readLong());
			}
			orgIds_ = l5;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			privateGroupVersion_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			businessToken_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			mobileType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			areaCode_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n8 = o.readInt();
			if (n8 > 10485760 || n8 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<OrgStruct> l7 = new ArrayList<OrgStruct>(n8);
			// Each element reads its own count byte and fields; a failure inside one element ends
			// the whole unpack.
			for (int n8i = 0; n8i < n8; ++n8i) {
				OrgStruct s9 = new OrgStruct();
				s9.unpackData(o);
				l7.add(s9);
			}
			orgStructs_ = l7;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isFirstLogin_ = o.readBoolean();
		}
		// One skip per extra field; for example, a length of 13 skips two trailing fields, leaving
		// the reader just past this struct.
		for (int i = 11; i < length; ++i) {
			o.skip();
		}
	}
}
