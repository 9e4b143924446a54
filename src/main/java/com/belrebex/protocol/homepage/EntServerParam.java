/*
 * Packs and unpacks a flat parameter set of ten scalar fields. Seven are strings (uid, mobile,
 * hwToken, appVersion, os, language and ecids), orgId is a long, and apiVer and orgType are ints.
 * size() adds up exactly the bytes packData writes. unpackData reads the fields back by position
 * in names() order, checking the type of each.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class EntServerParam implements Packable {
	/**
	 * Declared alphabetically. The wire order is names(): uid, mobile, orgId, apiVer, hwToken,
	 * appVersion, os, language, ecids, orgType.
	 */
	protected int apiVer_;
	protected String appVersion_;
	protected String ecids_;
	protected String hwToken_;
	protected String language_;
	protected String mobile_;
	protected long orgId_;
	protected int orgType_;
	protected String os_;
	protected String uid_;

	/**
	 * Lists the fields in the order packData writes and unpackData reads them. Both methods
	 * hard-code that order, so reordering this list alone does not change the wire.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(10);
		name.add("uid");
		name.add("mobile");
		name.add("orgId");
		name.add("apiVer");
		name.add("hwToken");
		name.add("appVersion");
		name.add("os");
		name.add("language");
		name.add("ecids");
		name.add("orgType");
		return name;
	}

	public EntServerParam() {

	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String value) {
		mobile_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public int getApiVer() {
		return apiVer_;
	}

	public void setApiVer(int value) {
		apiVer_ = value;
	}

	public String getHwToken() {
		return hwToken_;
	}

	public void setHwToken(String value) {
		hwToken_ = value;
	}

	public String getAppVersion() {
		return appVersion_;
	}

	public void setAppVersion(String value) {
		appVersion_ = value;
	}

	public String getOs() {
		return os_;
	}

	public void setOs(String value) {
		os_ = value;
	}

	public String getLanguage() {
		return language_;
	}

	public void setLanguage(String value) {
		language_ = value;
	}

	public String getEcids() {
		return ecids_;
	}

	public void setEcids(String value) {
		ecids_ = value;
	}

	public int getOrgType() {
		return orgType_;
	}

	public void setOrgType(int value) {
		orgType_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 11;
		// 11 is one count byte plus ten field tags. The rest is each value's own encoded size,
		// with orgId measured by longSize and the two ints by intSize.
		size += PackData.stringSize(uid_);
		size += PackData.stringSize(mobile_);
		size += PackData.longSize(orgId_);
		size += PackData.intSize(apiVer_);
		size += PackData.stringSize(hwToken_);
		size += PackData.stringSize(appVersion_);
		size += PackData.stringSize(os_);
		size += PackData.stringSize(language_);
		size += PackData.stringSize(ecids_);
		size += PackData.intSize(orgType_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 10 comes first, and unpackData rejects anything fewer.
		o.writeType((byte) 10);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 3);
		o.writeString(mobile_);
		// orgId is a long but carries the same tag 2 as the int fields. The reader tells them
		// apart only by position, reading this one with readLong.
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 2);
		o.writeInt(apiVer_);
		o.writeType((byte) 3);
		o.writeString(hwToken_);
		o.writeType((byte) 3);
		o.writeString(appVersion_);
		o.writeType((byte) 3);
		o.writeString(os_);
		o.writeType((byte) 3);
		o.writeString(language_);
		o.writeType((byte) 3);
		o.writeString(ecids_);
		o.writeType((byte) 2);
		o.writeInt(orgType_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than ten fields throws. A sender with more fields is tolerated because the loop at
		// the end skips them.
		if (length < 10) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Each field first has its type tag checked, then its value read. A mismatch throws
			// with code 5 and leaves the fields read so far assigned.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			uid_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			mobile_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			orgId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			apiVer_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			hwToken_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			appVersion_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			os_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			language_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			ecids_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			orgType_ = o.readInt();
		}
		// Starts at 10 since ten fields are already read. Each skip drops one unknown trailing
		// field.
		for (int i = 10; i < length; ++i) {
			o.skip();
		}
	}
}
