package com.belrebex.protocol.groupstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class JoinGroupApplyInfo implements Packable {
	protected String createTime_;
	protected String groupId_;
	protected String groupName_;
	protected String name_;
	protected String optTime_;
	protected String srcName_;
	protected String srcUid_;
	protected String status_;
	protected String type_;
	protected String uid_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(10);
		name.add("createTime");
		name.add("groupId");
		name.add("groupName");
		name.add("name");
		name.add("optTime");
		name.add("srcName");
		name.add("srcUid");
		name.add("status");
		name.add("type");
		name.add("uid");
		return name;
	}

	public JoinGroupApplyInfo() {

	}

	public String getCreateTime() {
		return createTime_;
	}

	public void setCreateTime(String value) {
		createTime_ = value;
	}

	public String getGroupId() {
		return groupId_;
	}

	public void setGroupId(String value) {
		groupId_ = value;
	}

	public String getGroupName() {
		return groupName_;
	}

	public void setGroupName(String value) {
		groupName_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getOptTime() {
		return optTime_;
	}

	public void setOptTime(String value) {
		optTime_ = value;
	}

	public String getSrcName() {
		return srcName_;
	}

	public void setSrcName(String value) {
		srcName_ = value;
	}

	public String getSrcUid() {
		return srcUid_;
	}

	public void setSrcUid(String value) {
		srcUid_ = value;
	}

	public String getStatus() {
		return status_;
	}

	public void setStatus(String value) {
		status_ = value;
	}

	public String getType() {
		return type_;
	}

	public void setType(String value) {
		type_ = value;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 11;
		size += RenderView.stringSize(createTime_);
		size += RenderView.stringSize(groupId_);
		size += RenderView.stringSize(groupName_);
		size += RenderView.stringSize(name_);
		size += RenderView.stringSize(optTime_);
		size += RenderView.stringSize(srcName_);
		size += RenderView.stringSize(srcUid_);
		size += RenderView.stringSize(status_);
		size += RenderView.stringSize(type_);
		size += RenderView.stringSize(uid_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 10);
		o.writeType((byte) 3);
		o.writeString(createTime_);
		o.writeType((byte) 3);
		o.writeString(groupId_);
		o.writeType((byte) 3);
		o.writeString(groupName_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(optTime_);
		o.writeType((byte) 3);
		o.writeString(srcName_);
		o.writeType((byte) 3);
		o.writeString(srcUid_);
		o.writeType((byte) 3);
		o.writeString(status_);
		o.writeType((byte) 3);
		o.writeString(type_);
		o.writeType((byte) 3);
		o.writeString(uid_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 10) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v616 = o.readString();
			createTime_ = v616;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v617 = o.readString();
			groupId_ = v617;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v618 = o.readString();
			groupName_ = v618;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v619 = o.readString();
			name_ = v619;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v620 = o.readString();
			optTime_ = v620;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v621 = o.readString();
			srcName_ = v621;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v622 = o.readString();
			srcUid_ = v622;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v623 = o.readString();
			status_ = v623;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v624 = o.readString();
			type_ = v624;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v625 = o.readString();
			uid_ = v625;
		}
		for (int i = 10; i < length; ++i) {
			o.skip();
		}
	}
}
