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
	protected String departmentId_;
	protected String groupName_;
	protected String groupNotice_;
	protected String groupToken_;
	protected String isActivate_;
	protected boolean isNew_;
	protected ArrayList<GroupUser> memberList_;
	protected ArrayList<GroupUser> notactiveList_;
	protected String orgId_;
	protected String type_;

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

	public String getType() {
		return type_;
	}

	public void setType(String value) {
		type_ = value;
	}

	public String getGroupNotice() {
		return groupNotice_;
	}

	public void setGroupNotice(String value) {
		groupNotice_ = value;
	}

	public String getOrgId() {
		return orgId_;
	}

	public void setOrgId(String value) {
		orgId_ = value;
	}

	public String getDepartmentId() {
		return departmentId_;
	}

	public void setDepartmentId(String value) {
		departmentId_ = value;
	}

	public String getGroupToken() {
		return groupToken_;
	}

	public void setGroupToken(String value) {
		groupToken_ = value;
	}

	public String getIsActivate() {
		return isActivate_;
	}

	public void setIsActivate(String value) {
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
			for (GroupUser e574 : memberList_) {
				size += (e574 == null ? new GroupUser() : e574).size();
			}
		}
		if (notactiveList_ == null) {
			++size;
		} else {
			size += RenderView.intSize(notactiveList_.size());
			for (GroupUser e575 : notactiveList_) {
				size += (e575 == null ? new GroupUser() : e575).size();
			}
		}
		size += 1;
		size += RenderView.stringSize(groupName_);
		size += RenderView.stringSize(creatorId_);
		size += RenderView.stringSize(type_);
		size += RenderView.stringSize(groupNotice_);
		size += RenderView.stringSize(orgId_);
		size += RenderView.stringSize(departmentId_);
		size += RenderView.stringSize(groupToken_);
		size += RenderView.stringSize(isActivate_);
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
			for (GroupUser e576 : memberList_) {
				(e576 == null ? new GroupUser() : e576).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (notactiveList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(notactiveList_.size());
			for (GroupUser e577 : notactiveList_) {
				(e577 == null ? new GroupUser() : e577).packData(o);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(isNew_);
		o.writeType((byte) 3);
		o.writeString(groupName_);
		o.writeType((byte) 3);
		o.writeString(creatorId_);
		o.writeType((byte) 3);
		o.writeString(type_);
		o.writeType((byte) 3);
		o.writeString(groupNotice_);
		o.writeType((byte) 3);
		o.writeString(orgId_);
		o.writeType((byte) 3);
		o.writeString(departmentId_);
		o.writeType((byte) 3);
		o.writeString(groupToken_);
		o.writeType((byte) 3);
		o.writeString(isActivate_);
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
			int n579 = o.readInt();
			if (n579 > 10485760 || n579 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<GroupUser> l578 = new ArrayList<GroupUser>(n579);
			for (int n579i = 0; n579i < n579; ++n579i) {
				GroupUser s580 = new GroupUser();
				s580.unpackData(o);
				l578.add(s580);
			}
			memberList_ = l578;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n582 = o.readInt();
			if (n582 > 10485760 || n582 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<GroupUser> l581 = new ArrayList<GroupUser>(n582);
			for (int n582i = 0; n582i < n582; ++n582i) {
				GroupUser s583 = new GroupUser();
				s583.unpackData(o);
				l581.add(s583);
			}
			notactiveList_ = l581;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			boolean v584 = o.readBoolean();
			isNew_ = v584;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v585 = o.readString();
			groupName_ = v585;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v586 = o.readString();
			creatorId_ = v586;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v587 = o.readString();
			type_ = v587;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v588 = o.readString();
			groupNotice_ = v588;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v589 = o.readString();
			orgId_ = v589;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v590 = o.readString();
			departmentId_ = v590;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v591 = o.readString();
			groupToken_ = v591;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v592 = o.readString();
			isActivate_ = v592;
		}
		for (int i = 11; i < length; ++i) {
			o.skip();
		}
	}
}
