/*
 * Holds one account record and converts it to and from the packed wire form. size() must equal
 * exactly what packData writes, because callers allocate the buffer from it before packing.
 * unpackData reads the same ten fields in the same order, checks each type tag and skips any
 * further fields. Strings start null and ints 0 until set or unpacked.
 */
package com.belrebex.protocol.openaccount;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class OpenAccount implements Packable {
	/**
	 * The seven string fields come first on the wire, in this declaration order, followed by the
	 * three ints.
	 */
	protected String openId_;
	protected String name_;
	protected String logoUrl_;
	protected String owner_;
	protected String introduce_;
	protected String address_;
	protected String serviceTelephone_;
	protected int type_;
	protected int function_;
	protected int updateTime_;

	/**
	 * Returns a new list on each call; its order is the wire order used by packData and
	 * unpackData, so reordering one side alone breaks decoding.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(10);
		name.add("openId");
		name.add("name");
		name.add("logoUrl");
		name.add("owner");
		name.add("introduce");
		name.add("address");
		name.add("serviceTelephone");
		name.add("type");
		name.add("function");
		name.add("updateTime");
		return name;
	}

	public OpenAccount() {

	}

	public String getOpenId() {
		return openId_;
	}

	public void setOpenId(String value) {
		openId_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getLogoUrl() {
		return logoUrl_;
	}

	public void setLogoUrl(String value) {
		logoUrl_ = value;
	}

	public String getOwner() {
		return owner_;
	}

	public void setOwner(String value) {
		owner_ = value;
	}

	public String getIntroduce() {
		return introduce_;
	}

	public void setIntroduce(String value) {
		introduce_ = value;
	}

	public String getAddress() {
		return address_;
	}

	public void setAddress(String value) {
		address_ = value;
	}

	public String getServiceTelephone() {
		return serviceTelephone_;
	}

	public void setServiceTelephone(String value) {
		serviceTelephone_ = value;
	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public int getFunction() {
		return function_;
	}

	public void setFunction(int value) {
		function_ = value;
	}

	public int getUpdateTime() {
		return updateTime_;
	}

	public void setUpdateTime(int value) {
		updateTime_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 11;
		// Each term matches one value packData writes; adding a field means raising the starting
		// 11 by one tag byte and adding its term.
		size += PackData.stringSize(openId_);
		size += PackData.stringSize(name_);
		size += PackData.stringSize(logoUrl_);
		size += PackData.stringSize(owner_);
		size += PackData.stringSize(introduce_);
		size += PackData.stringSize(address_);
		size += PackData.stringSize(serviceTelephone_);
		size += PackData.intSize(type_);
		size += PackData.intSize(function_);
		size += PackData.intSize(updateTime_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 10);
		o.writeType((byte) 3);
		o.writeString(openId_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(logoUrl_);
		o.writeType((byte) 3);
		o.writeString(owner_);
		o.writeType((byte) 3);
		o.writeString(introduce_);
		o.writeType((byte) 3);
		o.writeString(address_);
		o.writeType((byte) 3);
		o.writeString(serviceTelephone_);
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 2);
		o.writeInt(function_);
		o.writeType((byte) 2);
		o.writeInt(updateTime_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// At least 10 fields are required; a shorter struct fails with PACK_LENGTH_ERROR before
		// any field changes.
		byte length = o.readLength();
		if (length < 10) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Fields are assigned one by one, so a type mismatch further on leaves the earlier
			// fields already overwritten.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			openId_ = o.readString();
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
			logoUrl_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			owner_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			introduce_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			address_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			serviceTelephone_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			type_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			function_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			updateTime_ = o.readInt();
		}
		// Fields beyond the tenth are skipped so the reader ends exactly after this struct, which
		// matters when it sits inside a list or a result set; for a length of 12, two values are
		// skipped.
		for (int i = 10; i < length; ++i) {
			o.skip();
		}
	}
}
