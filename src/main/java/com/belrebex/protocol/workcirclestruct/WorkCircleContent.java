/*
 * Holds one post's fields and converts them between objects and the packed byte form. size(),
 * packData() and unpackData() each walk the fourteen fields in names() order; three of them
 * (images, remindUids, remindNames) are string lists that carry a list tag, an element tag and a
 * count before their elements. WorkCircleInfo nests one of these as its first field and calls
 * these same methods on it, so its bytes sit inline inside the outer struct. A received struct
 * with fewer than fourteen fields, a wrong tag or a list count outside 0 to 10485760 fails with a
 * PackException.
 */
package com.belrebex.protocol.workcirclestruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * The body of a post: id, author, kind (1 speak freely, 2 hobby, 3 work), text, picture addresses, department, place, the users it reminds, the title line and the time.
 */
public class WorkCircleContent implements Packable {
	protected long talkId_;
	protected String uid_;
	protected String name_;
	/**
	 * type_ is an int but is packed behind the same tag written before the long fields, and
	 * unpackData() checks that tag for it.
	 */
	protected int type_;
	protected String content_;
	/**
	 * The three list fields may be null: size() and packData() treat null separately, while a
	 * normal return from unpackData() always leaves them as new, non-null lists.
	 */
	protected ArrayList<String> images_;
	protected long departmentId_;
	protected String departmentName_;
	protected String address_;
	protected ArrayList<String> remindUids_;
	protected ArrayList<String> remindNames_;
	protected String tag_;
	protected String title_;
	protected long createTime_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(14);
		name.add("talkId");
		name.add("uid");
		name.add("name");
		name.add("type");
		name.add("content");
		name.add("images");
		name.add("departmentId");
		name.add("departmentName");
		name.add("address");
		name.add("remindUids");
		name.add("remindNames");
		name.add("tag");
		name.add("title");
		name.add("createTime");
		return name;
	}

	public WorkCircleContent() {

	}

	public long getTalkId() {
		return talkId_;
	}

	public void setTalkId(long value) {
		talkId_ = value;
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

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in the next size()
	 * and packData().
	 */
	public ArrayList<String> getImages() {
		return images_;
	}

	/**
	 * Stores the caller's list, not a copy; later changes to that list change what is packed.
	 */
	public void setImages(ArrayList<String> value) {
		images_ = value;
	}

	public long getDepartmentId() {
		return departmentId_;
	}

	public void setDepartmentId(long value) {
		departmentId_ = value;
	}

	public String getDepartmentName() {
		return departmentName_;
	}

	public void setDepartmentName(String value) {
		departmentName_ = value;
	}

	public String getAddress() {
		return address_;
	}

	public void setAddress(String value) {
		address_ = value;
	}

	public ArrayList<String> getRemindUids() {
		return remindUids_;
	}

	public void setRemindUids(ArrayList<String> value) {
		remindUids_ = value;
	}

	public ArrayList<String> getRemindNames() {
		return remindNames_;
	}

	public void setRemindNames(ArrayList<String> value) {
		remindNames_ = value;
	}

	public String getTag() {
		return tag_;
	}

	public void setTag(String value) {
		tag_ = value;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String value) {
		title_ = value;
	}

	public long getCreateTime() {
		return createTime_;
	}

	public void setCreateTime(long value) {
		createTime_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 18;
		// The 18 fixed bytes are the count byte, fourteen field tags and one element tag for each
		// of the three lists: 1 + 14 + 3 = 18.
		size += PackData.longSize(talkId_);
		size += PackData.stringSize(uid_);
		size += PackData.stringSize(name_);
		size += PackData.intSize(type_);
		size += PackData.stringSize(content_);
		// A null list costs one byte, the 0 that packData() writes where the count would go; a
		// list of two strings costs intSize(2) plus the size of each of the two strings.
		if (images_ == null) {
			++size;
		} else {
			size += PackData.intSize(images_.size());
			for (String e : images_) {
				size += PackData.stringSize(e);
			}
		}
		size += PackData.longSize(departmentId_);
		size += PackData.stringSize(departmentName_);
		size += PackData.stringSize(address_);
		if (remindUids_ == null) {
			++size;
		} else {
			size += PackData.intSize(remindUids_.size());
			for (String e : remindUids_) {
				size += PackData.stringSize(e);
			}
		}
		if (remindNames_ == null) {
			++size;
		} else {
			size += PackData.intSize(remindNames_.size());
			for (String e : remindNames_) {
				size += PackData.stringSize(e);
			}
		}
		size += PackData.stringSize(tag_);
		size += PackData.stringSize(title_);
		size += PackData.longSize(createTime_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// 14 is the field count, read back by readLength() in unpackData() and checked there as
		// the minimum.
		o.writeType((byte) 14);
		o.writeType((byte) 2);
		o.writeLong(talkId_);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 3);
		o.writeString(content_);
		// A list field is written as the list tag, then the element tag for strings, then the
		// count and the elements.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		// Null goes out as a single 0 in place of the count, matching the one byte size() reserved
		// for it.
		if (images_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(images_.size());
			// Only the strings follow the count; no per-element tag is written, since the element
			// tag was given once above.
			for (String e : images_) {
				o.writeString(e);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(departmentId_);
		o.writeType((byte) 3);
		o.writeString(departmentName_);
		o.writeType((byte) 3);
		o.writeString(address_);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (remindUids_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(remindUids_.size());
			for (String e : remindUids_) {
				o.writeString(e);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (remindNames_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(remindNames_.size());
			for (String e : remindNames_) {
				o.writeString(e);
			}
		}
		o.writeType((byte) 3);
		o.writeString(tag_);
		o.writeType((byte) 3);
		o.writeString(title_);
		o.writeType((byte) 2);
		o.writeLong(createTime_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 14) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		talkId_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		uid_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		type_ = o.readInt();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		content_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		{
			// The count comes straight from the data, so it is range-checked before it sizes the
			// ArrayList: a negative value would make the constructor throw, and the upper bound
			// keeps a bad count from reserving a huge array.
			int n = o.readInt();
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			images_ = new ArrayList<String>(n);
			for (int i = 0; i < n; ++i) {
				images_.add(o.readString());
			}
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		departmentId_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		departmentName_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		address_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		{
			// Same bounds check as for images_, applied before the list is allocated.
			int n = o.readInt();
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			remindUids_ = new ArrayList<String>(n);
			for (int i = 0; i < n; ++i) {
				remindUids_.add(o.readString());
			}
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		{
			// Same bounds check again; each of the three lists is validated on its own.
			int n = o.readInt();
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			remindNames_ = new ArrayList<String>(n);
			for (int i = 0; i < n; ++i) {
				remindNames_.add(o.readString());
			}
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		tag_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		title_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		createTime_ = o.readLong();
		// Fields past the fourteenth are skipped so that, when this post is nested in
		// WorkCircleInfo, the outer reader resumes at the tag of its next field.
		for (int i = 14; i < length; ++i) {
			o.skip();
		}
	}
}
