/*
 * Carries four string fields and converts them to and from PackData bytes. packData writes them in
 * a different order from their declaration, and unpackData reads that same order back. Every field
 * is checked against tag 3 on the way in.
 */
package com.belrebex.protocol.customerinfo;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class CustomerInfoVO implements Packable {
	protected String content_;
	protected String mobile_;
	protected String name_;
	protected String personalImg_;

	/**
	 * The order here matches the pack and unpack order, not the field declarations. Reordering a
	 * field means changing this list, packData and unpackData together.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("personalImg");
		name.add("name");
		name.add("mobile");
		name.add("content");
		return name;
	}

	public CustomerInfoVO() {

	}

	public String getPersonalImg() {
		return personalImg_;
	}

	public void setPersonalImg(String value) {
		personalImg_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String value) {
		mobile_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		size += PackData.stringSize(personalImg_);
		size += PackData.stringSize(name_);
		size += PackData.stringSize(mobile_);
		size += PackData.stringSize(content_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The field count written is 4. The next four tag-and-string pairs follow the same
		// personalImg, name, mobile, content order as unpackData.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(personalImg_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(mobile_);
		o.writeType((byte) 3);
		o.writeString(content_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A count below 4 fails with code 3 before anything is assigned.
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// A tag mismatch on any field aborts with code 5. Earlier fields in this call are
			// already overwritten at that point.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			personalImg_ = o.readString();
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
			mobile_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			content_ = o.readString();
		}
		// Fields beyond the four known ones are skipped, so a struct with 6 fields is skipped past
		// its last two values.
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
