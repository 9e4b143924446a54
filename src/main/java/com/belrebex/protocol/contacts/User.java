package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class User implements Packable {
	protected boolean isAllowLogin_;
	protected String name_;
	protected String privilege_;
	protected String uid_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("uid");
		name.add("name");
		name.add("isAllowLogin");
		name.add("privilege");
		return name;
	}

	public User() {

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

	public boolean getIsAllowLogin() {
		return isAllowLogin_;
	}

	public void setIsAllowLogin(boolean value) {
		isAllowLogin_ = value;
	}

	public String getPrivilege() {
		return privilege_;
	}

	public void setPrivilege(String value) {
		privilege_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		size += RenderView.stringSize(uid_);
		size += RenderView.stringSize(name_);
		size += 1;
		size += RenderView.stringSize(privilege_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 1);
		o.writeBoolean(isAllowLogin_);
		o.writeType((byte) 3);
		o.writeString(privilege_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1 = o.readString();
			uid_ = v1;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v2 = o.readString();
			name_ = v2;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			boolean v3 = o.readBoolean();
			isAllowLogin_ = v3;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v4 = o.readString();
			privilege_ = v4;
		}
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
