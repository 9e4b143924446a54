/*
 * Holds an organization record and encodes it to and from PackData's tagged form: a name, an id,
 * departments as DepartmentVo entries, users, a user version and a modifyInfo flag. The six fields
 * go on the wire in names() order, not declaration order. size() must count exactly the bytes
 * packData() writes, including the nested DepartmentVo and User sizes. unpackData() requires the
 * first five fields and treats the sixth as optional.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class OrgVo implements Packable {
	protected ArrayList<DepartmentVo> departments_;
	protected long id_;
	protected boolean modifyInfo_;
	protected String name_;
	protected long userVersion_;
	protected ArrayList<User> users_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(6);
		name.add("name");
		name.add("id");
		name.add("departments");
		name.add("users");
		name.add("userVersion");
		name.add("modifyInfo");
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

	public boolean getModifyInfo() {
		return modifyInfo_;
	}

	public void setModifyInfo(boolean value) {
		modifyInfo_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 9;
		// The constant above is 1 count byte + 6 field tags + 2 list element tags = 9. The
		// variable parts follow in wire order.
		size += PackData.stringSize(name_);
		size += PackData.longSize(id_);
		// A null list adds one byte for the zero that packData writes in place of the count.
		if (departments_ == null) {
			++size;
		} else {
			size += PackData.intSize(departments_.size());
			for (DepartmentVo e1 : departments_) {
				size += (e1 == null ? new DepartmentVo() : e1).size();
			}
		}
		if (users_ == null) {
			++size;
		} else {
			size += PackData.intSize(users_.size());
			for (User e2 : users_) {
				size += (e2 == null ? new User() : e2).size();
			}
		}
		size += PackData.longSize(userVersion_);
		size += PackData.boolSize(modifyInfo_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Six is the field count. Each field is preceded by the tag its reader checks for: 3
		// before strings, 2 before longs, 1 before the boolean, and 4 before a list, followed here
		// by element tag 6 for the struct lists.
		o.writeType((byte) 6);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 2);
		o.writeLong(id_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		// A null list goes out as a single zero byte, and null entries go out as default objects,
		// so the written count and the entries stay consistent.
		if (departments_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(departments_.size());
			for (DepartmentVo e3 : departments_) {
				(e3 == null ? new DepartmentVo() : e3).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (users_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(users_.size());
			for (User e4 : users_) {
				(e4 == null ? new User() : e4).packData(o);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(userVersion_);
		o.writeType((byte) 1);
		o.writeBoolean(modifyInfo_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Five fields are the minimum. A sender may omit modifyInfo, which then keeps its current
		// value (false on a new object).
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			id_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n6 = o.readInt();
			// The count is bounded before it is used as the list capacity, so a negative or
			// oversized value fails instead of allocating.
			if (n6 > 10485760 || n6 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<DepartmentVo> l5 = new ArrayList<DepartmentVo>(n6);
			for (int n6i = 0; n6i < n6; ++n6i) {
				DepartmentVo s7 = new DepartmentVo();
				s7.unpackData(o);
				l5.add(s7);
			}
			// The list is replaced, not merged, so decoding into a reused object drops its old
			// departments.
			departments_ = l5;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n9 = o.readInt();
			if (n9 > 10485760 || n9 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<User> l8 = new ArrayList<User>(n9);
			for (int n9i = 0; n9i < n9; ++n9i) {
				User s10 = new User();
				s10.unpackData(o);
				l8.add(s10);
			}
			users_ = l8;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userVersion_ = o.readLong();
		}
		// Worked case: with length 5 this block and the skip loop are both passed over; with
		// length 8, modifyInfo is read and two unknown fields are skipped.
		if (length > 5) {
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			modifyInfo_ = o.readBoolean();
		}
		for (int i = 6; i < length; ++i) {
			o.skip();
		}
	}
}
