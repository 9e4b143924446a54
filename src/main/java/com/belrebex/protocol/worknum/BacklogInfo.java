/*
 * Holds one backlog item and converts it to and from the pack wire format: its texts, two string
 * lists, a list of BacklogButtonInfo buttons, ids, a time and a type. size() must add up exactly
 * what packData() writes, including each button's own size(), so that a caller can allocate the
 * buffer before packing. unpackData() reads the twelve fields in names() order and hands each
 * button to BacklogButtonInfo.unpackData(). It then skips any extra fields a peer appends.
 */
package com.belrebex.protocol.worknum;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class BacklogInfo implements Packable {
	/**
	 * The fields are declared alphabetically, but the wire order is the names() order, which
	 * names(), size(), packData() and unpackData() must keep in step.
	 */
	protected String businessId_;
	protected String businessStr_;
	protected ArrayList<BacklogButtonInfo> buttons_;
	protected ArrayList<String> firstTypes_;
	protected String iconUrl_;
	protected String name_;
	protected String openUrl_;
	protected long orgId_;
	protected ArrayList<String> secondTypes_;
	protected long time_;
	protected String title_;
	protected int type_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(12);
		name.add("iconUrl");
		name.add("name");
		name.add("title");
		name.add("firstTypes");
		name.add("secondTypes");
		name.add("buttons");
		name.add("orgId");
		name.add("openUrl");
		name.add("time");
		name.add("type");
		name.add("businessId");
		name.add("businessStr");
		return name;
	}

	public BacklogInfo() {

	}

	public String getIconUrl() {
		return iconUrl_;
	}

	public void setIconUrl(String value) {
		iconUrl_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String value) {
		title_ = value;
	}

	public ArrayList<String> getFirstTypes() {
		return firstTypes_;
	}

	public void setFirstTypes(ArrayList<String> value) {
		firstTypes_ = value;
	}

	public ArrayList<String> getSecondTypes() {
		return secondTypes_;
	}

	public void setSecondTypes(ArrayList<String> value) {
		secondTypes_ = value;
	}

	public ArrayList<BacklogButtonInfo> getButtons() {
		return buttons_;
	}

	public void setButtons(ArrayList<BacklogButtonInfo> value) {
		buttons_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public String getOpenUrl() {
		return openUrl_;
	}

	public void setOpenUrl(String value) {
		openUrl_ = value;
	}

	public long getTime() {
		return time_;
	}

	public void setTime(long value) {
		time_ = value;
	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public String getBusinessId() {
		return businessId_;
	}

	public void setBusinessId(String value) {
		businessId_ = value;
	}

	public String getBusinessStr() {
		return businessStr_;
	}

	public void setBusinessStr(String value) {
		businessStr_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 16;
		// 16 = 1 count byte + 12 field tags + 3 element tags, one for each list field.
		size += PackData.stringSize(iconUrl_);
		size += PackData.stringSize(name_);
		size += PackData.stringSize(title_);
		// A null list costs one byte, matching the single 0 byte that packData() writes in place
		// of its count.
		if (firstTypes_ == null) {
			++size;
		} else {
			size += PackData.intSize(firstTypes_.size());
			for (String e1 : firstTypes_) {
				size += PackData.stringSize(e1);
			}
		}
		if (secondTypes_ == null) {
			++size;
		} else {
			size += PackData.intSize(secondTypes_.size());
			for (String e2 : secondTypes_) {
				size += PackData.stringSize(e2);
			}
		}
		if (buttons_ == null) {
			++size;
		} else {
			size += PackData.intSize(buttons_.size());
			for (BacklogButtonInfo e3 : buttons_) {
				// A null button is sized as an empty BacklogButtonInfo, the same substitute that
				// packData() writes, so the two totals stay equal.
				size += (e3 == null ? new BacklogButtonInfo() : e3).size();
			}
		}
		size += PackData.longSize(orgId_);
		size += PackData.stringSize(openUrl_);
		size += PackData.longSize(time_);
		size += PackData.intSize(type_);
		size += PackData.stringSize(businessId_);
		size += PackData.stringSize(businessStr_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// 12 is the field count. Each list field below is written as tag 4, then the element tag
		// that follows it, then the count and the elements.
		o.writeType((byte) 12);
		o.writeType((byte) 3);
		o.writeString(iconUrl_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(title_);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (firstTypes_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(firstTypes_.size());
			for (String e4 : firstTypes_) {
				o.writeString(e4);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (secondTypes_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(secondTypes_.size());
			for (String e5 : secondTypes_) {
				o.writeString(e5);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (buttons_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(buttons_.size());
			// Each button writes its own field-count byte and tags through its packData(), nested
			// inside this stream.
			for (BacklogButtonInfo e6 : buttons_) {
				(e6 == null ? new BacklogButtonInfo() : e6).packData(o);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 3);
		o.writeString(openUrl_);
		o.writeType((byte) 2);
		o.writeLong(time_);
		// type_ shares tag 2 with the long fields but is an int written with writeInt, so the
		// reader must use readInt for it.
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 3);
		o.writeString(businessId_);
		o.writeType((byte) 3);
		o.writeString(businessStr_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A stream with fewer than 12 fields is rejected with code 3 before any field is read.
		if (length < 12) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			iconUrl_ = o.readString();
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
			title_ = o.readString();
		}
		{
			// Only the outer tag is compared here; the elements are then read as strings with no
			// further tag check.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n8 = o.readInt();
			// Counts outside 0..10485760 (10 × 1024 × 1024) are rejected before new ArrayList(n8)
			// is sized from them, so a corrupt count cannot ask for a huge allocation.
			if (n8 > 10485760 || n8 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l7 = new ArrayList<String>(n8);
			for (int n8i = 0; n8i < n8; ++n8i) {
				l7.add(o.readString());
			}
			// The field gets a new list even when the count is 0, so after a successful unpack
			// none of the three list fields is null.
			firstTypes_ = l7;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n10 = o.readInt();
			if (n10 > 10485760 || n10 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l9 = new ArrayList<String>(n10);
			for (int n10i = 0; n10i < n10; ++n10i) {
				l9.add(o.readString());
			}
			secondTypes_ = l9;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n12 = o.readInt();
			if (n12 > 10485760 || n12 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<BacklogButtonInfo> l11 = new ArrayList<BacklogButtonInfo>(n12);
			for (int n12i = 0; n12i < n12; ++n12i) {
				// Each button is a fresh object that reads its own field-count byte. An error
				// inside it propagates out of this method, and the fields read before it stay
				// assigned.
				BacklogButtonInfo s13 = new BacklogButtonInfo();
				s13.unpackData(o);
				l11.add(s13);
			}
			buttons_ = l11;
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
			openUrl_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			time_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			type_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			businessId_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			businessStr_ = o.readString();
		}
		// Fields beyond the twelfth are skipped so that the stream ends after this struct, which
		// matters when the struct is an element of a list.
		for (int i = 12; i < length; ++i) {
			o.skip();
		}
	}
}
