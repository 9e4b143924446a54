/*
 * Holds a group's record and converts it to and from the packer's byte format: size() predicts the
 * byte count, packData writes the fields, and unpackData reads them back in the same order. The
 * wire order follows names(), not the order the fields are declared in. names(), size(), packData
 * and unpackData therefore have to be changed together whenever a field is added or moved. The
 * avatarUser list is the only nested part, and each of its elements is sized, packed and unpacked
 * by GroupUser itself.
 */
package com.belrebex.protocol.groupstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class GroupInfo implements Packable {
	/**
	 * Null is accepted on write and packs as a single type byte 0; after a successful unpackData
	 * it is always a newly built list, possibly empty.
	 */
	protected ArrayList<GroupUser> avatarUser_;
	protected long groupId_;
	protected String groupName_;
	protected String createId_;
	protected int type_;
	protected long orgId_;
	protected int memberCount_;
	protected String groupToken_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(8);
		name.add("groupId");
		name.add("avatarUser");
		name.add("groupName");
		name.add("createId");
		name.add("type");
		name.add("orgId");
		name.add("memberCount");
		name.add("groupToken");
		return name;
	}

	public GroupInfo() {

	}

	public long getGroupId() {
		return groupId_;
	}

	public void setGroupId(long value) {
		groupId_ = value;
	}

	public ArrayList<GroupUser> getAvatarUser() {
		return avatarUser_;
	}

	public void setAvatarUser(ArrayList<GroupUser> value) {
		avatarUser_ = value;
	}

	public String getGroupName() {
		return groupName_;
	}

	public void setGroupName(String value) {
		groupName_ = value;
	}

	public String getCreateId() {
		return createId_;
	}

	public void setCreateId(String value) {
		createId_ = value;
	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public int getMemberCount() {
		return memberCount_;
	}

	public void setMemberCount(int value) {
		memberCount_ = value;
	}

	public String getGroupToken() {
		return groupToken_;
	}

	public void setGroupToken(String value) {
		groupToken_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 10;
		// The base of 10 above is 1 count byte, 8 field tags, and 1 extra element tag that the
		// avatarUser list carries after its own tag.
		size += PackData.longSize(groupId_);
		// A null list is counted as one byte, matching the single 0 type byte packData writes in
		// its place.
		if (avatarUser_ == null) {
			++size;
		} else {
			size += PackData.intSize(avatarUser_.size());
			for (GroupUser e1 : avatarUser_) {
				// Null elements are sized as a default GroupUser because packData writes one in
				// their place; the two methods must stay in step or the predicted size will be
				// off.
				size += (e1 == null ? new GroupUser() : e1).size();
			}
		}
		size += PackData.stringSize(groupName_);
		size += PackData.stringSize(createId_);
		size += PackData.intSize(type_);
		size += PackData.longSize(orgId_);
		size += PackData.intSize(memberCount_);
		size += PackData.stringSize(groupToken_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The count written is 8, while unpackData accepts 7 or more, so the eighth field,
		// groupToken, is optional on read.
		o.writeType((byte) 8);
		o.writeType((byte) 2);
		o.writeLong(groupId_);
		// List tag 4 is followed by element tag 6; that second tag is the extra one counted in
		// size().
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (avatarUser_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(avatarUser_.size());
			// Null entries are packed as a default GroupUser, so the element count written above
			// still matches the number of elements that follow.
			for (GroupUser e2 : avatarUser_) {
				(e2 == null ? new GroupUser() : e2).packData(o);
			}
		}
		o.writeType((byte) 3);
		o.writeString(groupName_);
		o.writeType((byte) 3);
		o.writeString(createId_);
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 2);
		o.writeInt(memberCount_);
		o.writeType((byte) 3);
		o.writeString(groupToken_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Seven fields are required; with a count of exactly 7, groupToken_ keeps whatever value
		// it held before the call.
		if (length < 7) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// A tag mismatch throws with the earlier fields already stored, so a failed unpack can
			// leave the object partly overwritten.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			groupId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			// Negative counts and counts above 10485760 are rejected before the ArrayList is sized
			// from the count.
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<GroupUser> l3 = new ArrayList<GroupUser>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				GroupUser s5 = new GroupUser();
				s5.unpackData(o);
				l3.add(s5);
			}
			avatarUser_ = l3;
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
			createId_ = o.readString();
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
			orgId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			memberCount_ = o.readInt();
		}
		if (length > 7) {
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			groupToken_ = o.readString();
		}
		// Fields beyond the eight known ones are skipped one by one, e.g. a count of 10 skips two.
		for (int i = 8; i < length; ++i) {
			o.skip();
		}
	}
}
