/*
 * Request payload for creating a group: a name, a GroupUser member list, the requesting user id, a
 * group type and a token, converted to and from the packed wire form. The member list sits second
 * on the wire, so size(), packData() and unpackData() must all handle it between groupName and
 * userId. Malformed input ends in a PackException: code 3 for a bad field or element count, code 5
 * for a wrong tag.
 */
package com.belrebex.protocol.groupstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class CreateGroupMsg implements Packable {
	protected String groupName_;
	protected String groupToken_;
	protected int groupType_;
	protected ArrayList<GroupUser> memberList_;
	protected String userId_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("groupName");
		name.add("memberList");
		name.add("userId");
		name.add("groupType");
		name.add("groupToken");
		return name;
	}

	public CreateGroupMsg() {

	}

	public String getGroupName() {
		return groupName_;
	}

	public void setGroupName(String value) {
		groupName_ = value;
	}

	public ArrayList<GroupUser> getMemberList() {
		return memberList_;
	}

	public void setMemberList(ArrayList<GroupUser> value) {
		memberList_ = value;
	}

	public String getUserId() {
		return userId_;
	}

	public void setUserId(String value) {
		userId_ = value;
	}

	public int getGroupType() {
		return groupType_;
	}

	public void setGroupType(int value) {
		groupType_ = value;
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
		int size = 7;
		size += PackData.stringSize(groupName_);
		// A null list counts as one byte, because packData writes a single type byte instead of a
		// count and elements.
		if (memberList_ == null) {
			++size;
		} else {
			size += PackData.intSize(memberList_.size());
			for (GroupUser e1 : memberList_) {
				// Null elements are sized as default GroupUser objects, matching what packData
				// writes for them.
				size += (e1 == null ? new GroupUser() : e1).size();
			}
		}
		size += PackData.stringSize(userId_);
		size += PackData.intSize(groupType_);
		size += PackData.stringSize(groupToken_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(groupName_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (memberList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(memberList_.size());
			// Each null entry is written as a default GroupUser, so after a round trip it is a
			// non-null object.
			for (GroupUser e2 : memberList_) {
				(e2 == null ? new GroupUser() : e2).packData(o);
			}
		}
		o.writeType((byte) 3);
		o.writeString(userId_);
		o.writeType((byte) 2);
		// groupType_ is an int written under tag 2, the same tag used for longs.
		o.writeInt(groupType_);
		o.writeType((byte) 3);
		o.writeString(groupToken_);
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
			groupName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			// The count must be between 0 and 10485760; anything else fails with code 3 before the
			// list is allocated with that capacity.
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<GroupUser> l3 = new ArrayList<GroupUser>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				// Each element is a full nested struct with its own count byte, read from the same
				// stream in order.
				GroupUser s5 = new GroupUser();
				s5.unpackData(o);
				l3.add(s5);
			}
			memberList_ = l3;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userId_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			groupType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			groupToken_ = o.readString();
		}
		// Trailing fields beyond the fifth are skipped; for example, a count of 6 skips one.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
