/*
 * Holds a group-membership change: two GroupUser lists (members and not-active users), two flags,
 * the group name, creator, type, notice, org and department ids, and a token. It converts this to
 * and from the packed wire form. size() adds up what packData() writes, and unpackData() reads the
 * eleven fields back in names() order, recursing into GroupUser for each list element. Lists are
 * written as a list tag, an element tag, a count and then each element, so any change to list
 * handling must be made in all three methods.
 */
package com.belrebex.protocol.groupstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class AddGroupMemberMsg implements Packable {
	protected String creatorId_;
	protected long departmentId_;
	protected String groupName_;
	protected String groupNotice_;
	protected String groupToken_;
	protected boolean isActivate_;
	protected boolean isNew_;
	/**
	 * The getter returns this same list object, so changes made through it show up in the next
	 * pack.
	 */
	protected ArrayList<GroupUser> memberList_;
	protected ArrayList<GroupUser> notactiveList_;
	protected long orgId_;
	protected int type_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(11);
		name.add("memberList");
		name.add("notactiveList");
		name.add("isNew");
		name.add("groupName");
		name.add("creatorId");
		name.add("type");
		name.add("groupNotice");
		name.add("orgId");
		name.add("departmentId");
		name.add("groupToken");
		name.add("isActivate");
		return name;
	}

	public AddGroupMemberMsg() {

	}

	public ArrayList<GroupUser> getMemberList() {
		return memberList_;
	}

	public void setMemberList(ArrayList<GroupUser> value) {
		memberList_ = value;
	}

	public ArrayList<GroupUser> getNotactiveList() {
		return notactiveList_;
	}

	public void setNotactiveList(ArrayList<GroupUser> value) {
		notactiveList_ = value;
	}

	public boolean getIsNew() {
		return isNew_;
	}

	public void setIsNew(boolean value) {
		isNew_ = value;
	}

	public String getGroupName() {
		return groupName_;
	}

	public void setGroupName(String value) {
		groupName_ = value;
	}

	public String getCreatorId() {
		return creatorId_;
	}

	public void setCreatorId(String value) {
		creatorId_ = value;
	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public String getGroupNotice() {
		return groupNotice_;
	}

	public void setGroupNotice(String value) {
		groupNotice_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public long getDepartmentId() {
		return departmentId_;
	}

	public void setDepartmentId(long value) {
		departmentId_ = value;
	}

	public String getGroupToken() {
		return groupToken_;
	}

	public void setGroupToken(String value) {
		groupToken_ = value;
	}

	public boolean getIsActivate() {
		return isActivate_;
	}

	public void setIsActivate(boolean value) {
		isActivate_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 14;
		// A null list costs one byte, matching the single type byte packData writes in place of a
		// count.
		if (memberList_ == null) {
			++size;
		} else {
			size += PackData.intSize(memberList_.size());
			for (GroupUser e1 : memberList_) {
				// A null element is sized as a default GroupUser, because that is what packData
				// writes in its place.
				size += (e1 == null ? new GroupUser() : e1).size();
			}
		}
		if (notactiveList_ == null) {
			++size;
		} else {
			size += PackData.intSize(notactiveList_.size());
			for (GroupUser e2 : notactiveList_) {
				size += (e2 == null ? new GroupUser() : e2).size();
			}
		}
		// A boolean value takes a fixed one byte. This one is isNew_; the later +1 is isActivate_.
		size += 1;
		size += PackData.stringSize(groupName_);
		size += PackData.stringSize(creatorId_);
		size += PackData.intSize(type_);
		size += PackData.stringSize(groupNotice_);
		size += PackData.longSize(orgId_);
		size += PackData.longSize(departmentId_);
		size += PackData.stringSize(groupToken_);
		size += 1;
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 11);
		// The list tag is followed by the element tag; size() counts the second one through its
		// base of 14.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (memberList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(memberList_.size());
			// Null entries go out as a default GroupUser, so a null in the list comes back after a
			// round trip as a GroupUser with default fields, never as null.
			for (GroupUser e3 : memberList_) {
				(e3 == null ? new GroupUser() : e3).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (notactiveList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(notactiveList_.size());
			for (GroupUser e4 : notactiveList_) {
				(e4 == null ? new GroupUser() : e4).packData(o);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(isNew_);
		o.writeType((byte) 3);
		o.writeString(groupName_);
		o.writeType((byte) 3);
		o.writeString(creatorId_);
		// type_ is an int but goes under tag 2, the same tag the long fields use.
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 3);
		o.writeString(groupNotice_);
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 2);
		o.writeLong(departmentId_);
		o.writeType((byte) 3);
		o.writeString(groupToken_);
		o.writeType((byte) 1);
		o.writeBoolean(isActivate_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than 11 fields fails with code 3 before anything is read.
		if (length < 11) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n6 = o.readInt();
			// A count below zero or above 10485760 is rejected with code 3 before the list is
			// allocated, because the count sizes the ArrayList directly.
			if (n6 > 10485760 || n6 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<GroupUser> l5 = new ArrayList<GroupUser>(n6);
			for (int n6i = 0; n6i < n6; ++n6i) {
				// Each element reads its own count byte and fields from the same stream, so
				// elements must be read strictly in order.
				GroupUser s7 = new GroupUser();
				s7.unpackData(o);
				l5.add(s7);
			}
			// The list field is replaced only after every element has been read; an exception
			// mid-list leaves the previous list in place.
			memberList_ = l5;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n9 = o.readInt();
			if (n9 > 10485760 || n9 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<GroupUser> l8 = new ArrayList<GroupUser>(n9);
			for (int n9i = 0; n9i < n9; ++n9i) {
				GroupUser s10 = new GroupUser();
				s10.unpackData(o);
				l8.add(s10);
			}
			notactiveList_ = l8;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isNew_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			groupName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			creatorId_ = o.readString();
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
			groupNotice_ = o.readString();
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
			departmentId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			groupToken_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isActivate_ = o.readBoolean();
		}
		// Any fields past the eleventh are skipped; for example, a count of 13 skips two.
		for (int i = 11; i < length; ++i) {
			o.skip();
		}
	}
}
