package com.belrebex.protocol.groupstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class GroupInfo implements Packable {
	protected ArrayList<GroupUser> avatarUser_;
	protected String groupId_;
	protected String groupName_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("groupId");
		name.add("avatarUser");
		name.add("groupName");
		return name;
	}

	public GroupInfo() {

	}

	public String getGroupId() {
		return groupId_;
	}

	public void setGroupId(String value) {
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

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		size += RenderView.stringSize(groupId_);
		if (avatarUser_ == null) {
			++size;
		} else {
			size += RenderView.intSize(avatarUser_.size());
			for (GroupUser e599 : avatarUser_) {
				size += (e599 == null ? new GroupUser() : e599).size();
			}
		}
		size += RenderView.stringSize(groupName_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(groupId_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (avatarUser_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(avatarUser_.size());
			for (GroupUser e600 : avatarUser_) {
				(e600 == null ? new GroupUser() : e600).packData(o);
			}
		}
		o.writeType((byte) 3);
		o.writeString(groupName_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v601 = o.readString();
			groupId_ = v601;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n603 = o.readInt();
			if (n603 > 10485760 || n603 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<GroupUser> l602 = new ArrayList<GroupUser>(n603);
			for (int n603i = 0; n603i < n603; ++n603i) {
				GroupUser s604 = new GroupUser();
				s604.unpackData(o);
				l602.add(s604);
			}
			avatarUser_ = l602;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v605 = o.readString();
			groupName_ = v605;
		}
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
