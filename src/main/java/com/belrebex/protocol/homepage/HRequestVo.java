/*
 * Holds twelve request values and converts them to and from the tagged binary layout of PackData.
 * size() predicts the byte count. packData() writes a count byte, then a type tag and a value for
 * each field in names() order. unpackData() reads them back in that same order, checks each tag,
 * and skips any fields past the twelfth. All three methods hard-code the same count and order, so
 * a field added to one must be added to every method and to names().
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class HRequestVo implements Packable {
	/**
	 * The fields are declared alphabetically, but the wire order is fixed by names() and the pack
	 * methods, so reordering these declarations has no effect on the bytes.
	 */
	protected int apiVer_;
	protected String appVersion_;
	protected String ecids_;
	protected long hpVer_;
	protected String hwToken_;
	protected String language_;
	protected String moible_;
	protected long orgId_;
	protected int orgType_;
	protected String os_;
	/**
	 * This may be null; packData() then writes a single zero byte where the count would go, and
	 * size() counts that byte with ++size.
	 */
	protected ArrayList<Integer> roleIds_;
	protected String uid_;

	/**
	 * Returns a new list on each call; its order and its length of 12 must stay in step with
	 * packData() and unpackData().
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(12);
		name.add("hpVer");
		name.add("orgId");
		name.add("roleIds");
		name.add("uid");
		name.add("moible");
		name.add("apiVer");
		name.add("hwToken");
		name.add("ecids");
		name.add("os");
		name.add("language");
		name.add("appVersion");
		name.add("orgType");
		return name;
	}

	public HRequestVo() {

	}

	public long getHpVer() {
		return hpVer_;
	}

	public void setHpVer(long value) {
		hpVer_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public ArrayList<Integer> getRoleIds() {
		return roleIds_;
	}

	public void setRoleIds(ArrayList<Integer> value) {
		roleIds_ = value;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public String getMoible() {
		return moible_;
	}

	public void setMoible(String value) {
		moible_ = value;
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

	public String getEcids() {
		return ecids_;
	}

	public void setEcids(String value) {
		ecids_ = value;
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

	public String getAppVersion() {
		return appVersion_;
	}

	public void setAppVersion(String value) {
		appVersion_ = value;
	}

	public int getOrgType() {
		return orgType_;
	}

	public void setOrgType(int value) {
		orgType_ = value;
	}

	/**
	 * The base of 14 is 1 count byte + 12 field tags + 1 element tag for roleIds; each value's
	 * encoded length is then added, with roleIds costing its count plus every element.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 14;
		size += PackData.longSize(hpVer_);
		size += PackData.longSize(orgId_);
		if (roleIds_ == null) {
			++size;
		} else {
			size += PackData.intSize(roleIds_.size());
			for (Integer e1 : roleIds_) {
				size += PackData.intSize(e1);
			}
		}
		size += PackData.stringSize(uid_);
		size += PackData.stringSize(moible_);
		size += PackData.intSize(apiVer_);
		size += PackData.stringSize(hwToken_);
		size += PackData.stringSize(ecids_);
		size += PackData.stringSize(os_);
		size += PackData.stringSize(language_);
		size += PackData.stringSize(appVersion_);
		size += PackData.intSize(orgType_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The count 12 must equal names().size(), because unpackData() uses the same number for
		// its minimum check and for where skipping starts.
		o.writeType((byte) 12);
		o.writeType((byte) 2);
		o.writeLong(hpVer_);
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		// A list writes its own tag, then the element tag, then the count and the bare elements,
		// with no tag before each element.
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (roleIds_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(roleIds_.size());
			for (Integer e2 : roleIds_) {
				o.writeInt(e2);
			}
		}
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 3);
		o.writeString(moible_);
		o.writeType((byte) 2);
		o.writeInt(apiVer_);
		o.writeType((byte) 3);
		o.writeString(hwToken_);
		o.writeType((byte) 3);
		o.writeString(ecids_);
		o.writeType((byte) 3);
		o.writeString(os_);
		o.writeType((byte) 3);
		o.writeString(language_);
		o.writeType((byte) 3);
		o.writeString(appVersion_);
		o.writeType((byte) 2);
		o.writeInt(orgType_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// Counts below 12, including negative bytes, are rejected because fields are matched by
		// position only, never by name.
		byte length = o.readLength();
		if (length < 12) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Each tag goes through PackData.typeMatches; a mismatch throws after earlier fields
			// are already overwritten, which leaves the object partly updated.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			hpVer_ = o.readLong();
		}
		{
			// hpVer and orgId are both longs behind tag 2, so swapping their reads in only one
			// method would pass this check and silently exchange the two values.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			orgId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			// Bounding the count first keeps a negative value away from the ArrayList constructor,
			// which would throw IllegalArgumentException instead of a PackException.
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Integer> l3 = new ArrayList<Integer>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				l3.add(o.readInt());
			}
			// The list is assigned only after it has been read in full, so a failure partway
			// through keeps the previous roleIds_; after a successful read it is never null.
			roleIds_ = l3;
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
			moible_ = o.readString();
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
			ecids_ = o.readString();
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
			appVersion_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			orgType_ = o.readInt();
		}
		// Fields after the twelfth are consumed with skip(); for example, length 14 skips two
		// values.
		for (int i = 12; i < length; ++i) {
			o.skip();
		}
	}
}
