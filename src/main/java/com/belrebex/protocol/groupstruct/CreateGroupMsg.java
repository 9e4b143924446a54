package com.belrebex.protocol.groupstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class CreateGroupMsg implements Packable {
	protected String groupName_;
	protected String groupToken_;
	protected String groupType_;
	protected String memberList_;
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

	public String getMemberList() {
		return memberList_;
	}

	public void setMemberList(String value) {
		memberList_ = value;
	}

	public String getUserId() {
		return userId_;
	}

	public void setUserId(String value) {
		userId_ = value;
	}

	public String getGroupType() {
		return groupType_;
	}

	public void setGroupType(String value) {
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
		int size = 6;
		size += RenderView.stringSize(groupName_);
		size += RenderView.stringSize(memberList_);
		size += RenderView.stringSize(userId_);
		size += RenderView.stringSize(groupType_);
		size += RenderView.stringSize(groupToken_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(groupName_);
		o.writeType((byte) 3);
		o.writeString(memberList_);
		o.writeType((byte) 3);
		o.writeString(userId_);
		o.writeType((byte) 3);
		o.writeString(groupType_);
		o.writeType((byte) 3);
		o.writeString(groupToken_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v593 = o.readString();
			groupName_ = v593;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v594 = o.readString();
			memberList_ = v594;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v595 = o.readString();
			userId_ = v595;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v596 = o.readString();
			groupType_ = v596;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v597 = o.readString();
			groupToken_ = v597;
		}
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
