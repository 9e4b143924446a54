/*
 * Holds organization settings, including a list of department ids, and packs them as a five-field
 * struct. The wire order, given by names(), differs from the order in which the fields are
 * declared: msgEncryptContent, contactsMask, msgEncryptOpen, hideMobileDepts, then startTab. size,
 * packData and unpackData all follow that wire order. The list is the only field whose encoding
 * varies, and it has a separate form for null.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class OrgConfVo implements Packable {
	protected int contactsMask_;
	/**
	 * The setter and getter hand over the list object itself, so a caller's later changes to it
	 * show up in the next size or packData.
	 */
	protected ArrayList<Long> hideMobileDepts_;
	protected String msgEncryptContent_;
	protected boolean msgEncryptOpen_;
	protected int startTab_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("msgEncryptContent");
		name.add("contactsMask");
		name.add("msgEncryptOpen");
		name.add("hideMobileDepts");
		name.add("startTab");
		return name;
	}

	public OrgConfVo() {

	}

	public String getMsgEncryptContent() {
		return msgEncryptContent_;
	}

	public void setMsgEncryptContent(String value) {
		msgEncryptContent_ = value;
	}

	public int getContactsMask() {
		return contactsMask_;
	}

	public void setContactsMask(int value) {
		contactsMask_ = value;
	}

	public boolean getMsgEncryptOpen() {
		return msgEncryptOpen_;
	}

	public void setMsgEncryptOpen(boolean value) {
		msgEncryptOpen_ = value;
	}

	public ArrayList<Long> getHideMobileDepts() {
		return hideMobileDepts_;
	}

	public void setHideMobileDepts(ArrayList<Long> value) {
		hideMobileDepts_ = value;
	}

	public int getStartTab() {
		return startTab_;
	}

	public void setStartTab(int value) {
		startTab_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 7;
		size += PackData.stringSize(msgEncryptContent_);
		size += PackData.intSize(contactsMask_);
		// The boolean value counts as one byte.
		size += 1;
		// For a null list, the one extra byte matches the single 0 that packData writes. For the
		// list [5, 7], it adds the int size of the count plus the long size of 5 and of 7.
		if (hideMobileDepts_ == null) {
			++size;
		} else {
			size += PackData.intSize(hideMobileDepts_.size());
			for (Long e1 : hideMobileDepts_) {
				size += PackData.longSize(e1);
			}
		}
		size += PackData.intSize(startTab_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(msgEncryptContent_);
		o.writeType((byte) 2);
		o.writeInt(contactsMask_);
		o.writeType((byte) 1);
		o.writeBoolean(msgEncryptOpen_);
		// A list is written as tag 4 and element tag 2, followed by either a single 0 for null or
		// an int count and then each id as a long.
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (hideMobileDepts_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(hideMobileDepts_.size());
			for (Long e2 : hideMobileDepts_) {
				o.writeLong(e2);
			}
		}
		o.writeType((byte) 2);
		o.writeInt(startTab_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			msgEncryptContent_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			contactsMask_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			msgEncryptOpen_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// The count is checked against the range 0 to 10485760 before the list is allocated,
			// as in the push decoders.
			int n4 = o.readInt();
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Long> l3 = new ArrayList<Long>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				l3.add(o.readLong());
			}
			// Every path that reaches here stores a new list, so after a successful unpack this
			// field is never null.
			hideMobileDepts_ = l3;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			startTab_ = o.readInt();
		}
		// Fields past the fifth are skipped one at a time, so the reader ends after this struct.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
