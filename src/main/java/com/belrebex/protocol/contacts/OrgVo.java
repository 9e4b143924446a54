package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class OrgVo implements Packable {
	protected ArrayList<DepartmentVo> departments_;
	protected long id_;
	protected String name_;
	protected long userVersion_;
	protected ArrayList<User> users_;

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

	public ArrayList<DepartmentVo> getDepartments() {
		return departments_;
	}

	public void setDepartments(ArrayList<DepartmentVo> value) {
		departments_ = value;
	}

	public ArrayList<User> getUsers() {
		return users_;
	}

	public void setUsers(ArrayList<User> value) {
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
		int size = 8;
		size += RenderView.stringSize(name_);
		size += RenderView.longSize(id_);
		if (departments_ == null) {
			++size;
		} else {
			size += RenderView.intSize(departments_.size());
			for (DepartmentVo e274 : departments_) {
				size += (e274 == null ? new DepartmentVo() : e274).size();
			}
		}
		if (users_ == null) {
			++size;
		} else {
			size += RenderView.intSize(users_.size());
			for (User e275 : users_) {
				size += (e275 == null ? new User() : e275).size();
			}
		}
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
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (departments_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(departments_.size());
			for (DepartmentVo e276 : departments_) {
				(e276 == null ? new DepartmentVo() : e276).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (users_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(users_.size());
			for (User e277 : users_) {
				(e277 == null ? new User() : e277).packData(o);
			}
		}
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
			String v278 = o.readString();
			name_ = v278;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v279 = o.readLong();
			id_ = v279;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n281 = o.readInt();
			if (n281 > 10485760 || n281 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<DepartmentVo> l280 = new ArrayList<DepartmentVo>(n281);
			for (int n281i = 0; n281i < n281; ++n281i) {
				DepartmentVo s282 = new DepartmentVo();
				s282.unpackData(o);
				l280.add(s282);
			}
			departments_ = l280;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n284 = o.readInt();
			if (n284 > 10485760 || n284 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<User> l283 = new ArrayList<User>(n284);
			for (int n284i = 0; n284i < n284; ++n284i) {
				User s285 = new User();
				s285.unpackData(o);
				l283.add(s285);
			}
			users_ = l283;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v286 = o.readLong();
			userVersion_ = v286;
		}
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
