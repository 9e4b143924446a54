package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class OrgVo implements Packable {
	protected String departments_;
	protected long id_;
	protected String name_;
	protected long userVersion_;
	protected String users_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("name");
		name.add("id");
		name.add("departments");
		name.add("users");
		name.add("userVersion");
		return name;
	}

	public OrgVo() {

	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public long getId() {
		return id_;
	}

	public void setId(long value) {
		id_ = value;
	}

	public String getDepartments() {
		return departments_;
	}

	public void setDepartments(String value) {
		departments_ = value;
	}

	public String getUsers() {
		return users_;
	}

	public void setUsers(String value) {
		users_ = value;
	}

	public long getUserVersion() {
		return userVersion_;
	}

	public void setUserVersion(long value) {
		userVersion_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += RenderView.stringSize(name_);
		size += RenderView.longSize(id_);
		size += RenderView.stringSize(departments_);
		size += RenderView.stringSize(users_);
		size += RenderView.longSize(userVersion_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 2);
		o.writeLong(id_);
		o.writeType((byte) 3);
		o.writeString(departments_);
		o.writeType((byte) 3);
		o.writeString(users_);
		o.writeType((byte) 2);
		o.writeLong(userVersion_);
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
			String v274 = o.readString();
			name_ = v274;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v275 = o.readLong();
			id_ = v275;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v276 = o.readString();
			departments_ = v276;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v277 = o.readString();
			users_ = v277;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v278 = o.readLong();
			userVersion_ = v278;
		}
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
