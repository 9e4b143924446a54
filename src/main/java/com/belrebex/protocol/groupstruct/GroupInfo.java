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
	protected long groupId_;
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

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		size += RenderView.longSize(groupId_);
		if (avatarUser_ == null) {
			++size;
		} else {
			size += RenderView.intSize(avatarUser_.size());
			for (GroupUser e1 : avatarUser_) {
				size += (e1 == null ? new GroupUser() : e1).size();
			}
		}
		size += RenderView.stringSize(groupName_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(groupId_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (avatarUser_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(avatarUser_.size());
			for (GroupUser e2 : avatarUser_) {
				(e2 == null ? new GroupUser() : e2).packData(o);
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
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v3 = o.readLong();
			groupId_ = v3;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n5 = o.readInt();
			if (n5 > 10485760 || n5 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<GroupUser> l4 = new ArrayList<GroupUser>(n5);
			for (int n5i = 0; n5i < n5; ++n5i) {
				GroupUser s6 = new GroupUser();
				s6.unpackData(o);
				l4.add(s6);
			}
			avatarUser_ = l4;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v7 = o.readString();
			groupName_ = v7;
		}
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
