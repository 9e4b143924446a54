package com.belrebex.protocol.groupstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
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
		if (memberList_ == null) {
			++size;
		} else {
			size += RenderView.intSize(memberList_.size());
			for (GroupUser e586 : memberList_) {
				size += (e586 == null ? new GroupUser() : e586).size();
			}
		}
		if (notactiveList_ == null) {
			++size;
		} else {
			size += RenderView.intSize(notactiveList_.size());
			for (GroupUser e587 : notactiveList_) {
				size += (e587 == null ? new GroupUser() : e587).size();
			}
		}
		size += 1;
		size += RenderView.stringSize(groupName_);
		size += RenderView.stringSize(creatorId_);
		size += RenderView.intSize(type_);
		size += RenderView.stringSize(groupNotice_);
		size += RenderView.longSize(orgId_);
		size += RenderView.longSize(departmentId_);
		size += RenderView.stringSize(groupToken_);
		size += 1;
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 11);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (memberList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(memberList_.size());
			for (GroupUser e588 : memberList_) {
				(e588 == null ? new GroupUser() : e588).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (notactiveList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(notactiveList_.size());
			for (GroupUser e589 : notactiveList_) {
				(e589 == null ? new GroupUser() : e589).packData(o);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(isNew_);
		o.writeType((byte) 3);
		o.writeString(groupName_);
		o.writeType((byte) 3);
		o.writeString(creatorId_);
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
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 11) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n591 = o.readInt();
			if (n591 > 10485760 || n591 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<GroupUser> l590 = new ArrayList<GroupUser>(n591);
			for (int n591i = 0; n591i < n591; ++n591i) {
				GroupUser s592 = new GroupUser();
				s592.unpackData(o);
				l590.add(s592);
			}
			memberList_ = l590;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n594 = o.readInt();
			if (n594 > 10485760 || n594 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<GroupUser> l593 = new ArrayList<GroupUser>(n594);
			for (int n594i = 0; n594i < n594; ++n594i) {
				GroupUser s595 = new GroupUser();
				s595.unpackData(o);
				l593.add(s595);
			}
			notactiveList_ = l593;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			boolean v596 = o.readBoolean();
			isNew_ = v596;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v597 = o.readString();
			groupName_ = v597;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v598 = o.readString();
			creatorId_ = v598;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v599 = o.readInt();
			type_ = v599;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v600 = o.readString();
			groupNotice_ = v600;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v601 = o.readLong();
			orgId_ = v601;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v602 = o.readLong();
			departmentId_ = v602;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v603 = o.readString();
			groupToken_ = v603;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			boolean v604 = o.readBoolean();
			isActivate_ = v604;
		}
		for (int i = 11; i < length; ++i) {
			o.skip();
		}
	}
}
