/*
 * Pairs an org id with a list of integer roles and encodes them to and from PackData's tagged
 * form, roles first. The layout mirrors UserOrgDepartment with int elements in place of long ones.
 * size() must equal the bytes packData() writes, and unpackData() requires both fields and skips
 * extras.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class UserOrgRoleInfo implements Packable {
	protected long orgId_;
	protected ArrayList<Integer> roles_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("roles");
		name.add("orgId");
		return name;
	}

	public UserOrgRoleInfo() {

	}

	public ArrayList<Integer> getRoles() {
		return roles_;
	}

	public void setRoles(ArrayList<Integer> value) {
		roles_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		// The constant above counts the field-count byte, two field tags and the list's element
		// tag. A null list adds the single zero byte packData writes for it, and each role adds
		// its intSize.
		if (roles_ == null) {
			++size;
		} else {
			size += PackData.intSize(roles_.size());
			for (Integer e1 : roles_) {
				size += PackData.intSize(e1);
			}
		}
		size += PackData.longSize(orgId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 4);
		// The element tag 2 is written once for the whole list. The ints that follow carry no tags
		// of their own.
		o.writeType((byte) 2);
		if (roles_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(roles_.size());
			for (Integer e2 : roles_) {
				o.writeInt(e2);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(orgId_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			// Rejects a negative count or one above 10485760 before it is used as the list
			// capacity.
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Integer> l3 = new ArrayList<Integer>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				l3.add(o.readInt());
			}
			// After a successful read roles_ is never null, even for a count of zero.
			roles_ = l3;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			orgId_ = o.readLong();
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
