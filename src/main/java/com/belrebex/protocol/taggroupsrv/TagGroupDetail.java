/*
 * Packs a tag group's id, name, organisation id and member list in that order, with each member
 * packed by User's own packData(). size() must equal the bytes packData() writes. It adds the
 * fixed tag bytes, the long and string sizes, the member count and every member's size().
 * unpackData() reads the same order back and replaces users_ with a new list.
 */
package com.belrebex.protocol.taggroupsrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.contacts.User;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A tag: its id, its name, the organisation it was made in and its members.
 */
public class TagGroupDetail implements Packable {
	protected long id_;
	protected String name_;
	protected long orgId_;
	protected ArrayList<User> users_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("id");
		name.add("name");
		name.add("orgId");
		name.add("users");
		return name;
	}

	public TagGroupDetail() {

	}

	public long getId() {
		return id_;
	}

	public void setId(long value) {
		id_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public ArrayList<User> getUsers() {
		return users_;
	}

	public void setUsers(ArrayList<User> value) {
		users_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		// Six fixed bytes come first: the field count, the tags for id, name and orgId, and the
		// list and element tags for users.
		size += PackData.longSize(id_);
		size += PackData.stringSize(name_);
		size += PackData.longSize(orgId_);
		if (users_ == null) {
			++size;
		} else {
			size += PackData.intSize(users_.size());
			for (User e1 : users_) {
				size += (e1 == null ? new User() : e1).size();
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 4);
		// The two long fields use tag 2, the same tag the int fields of the other structs use.
		// unpackData() checks for it before calling readLong().
		o.writeType((byte) 2);
		o.writeLong(id_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		// A null member list is written as one zero byte in place of the count. Null members are
		// packed as empty User objects so the count still matches.
		if (users_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(users_.size());
			for (User e2 : users_) {
				(e2 == null ? new User() : e2).packData(o);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			id_ = o.readLong();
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
			orgId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			// Negative counts and counts above 10485760 are rejected before allocating. Each User
			// then reads its own struct and may throw, which leaves users_ unchanged because it is
			// assigned only after the loop.
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<User> l3 = new ArrayList<User>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				User s5 = new User();
				s5.unpackData(o);
				l3.add(s5);
			}
			users_ = l3;
		}
		// Fields past the four known ones are skipped.
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
