/*
 * Carries one admin record, a role list and five strings, in the packed wire form. The wire order
 * is the one names() returns, with roles first, which differs from the order the fields are
 * declared in. size(), packData and unpackData all follow that wire order and must change
 * together. unpackData needs at least six fields and skips any extra ones.
 */
package com.belrebex.protocol.orgadmin;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class AdminCacheInfo implements Packable {
	protected String createUser_;
	protected String deptIds_;
	protected String mobile_;
	/**
	 * Each element is unboxed when sizing and packing, so the list must not hold null entries.
	 */
	protected ArrayList<Integer> roles_;
	protected String uid_;
	protected String username_;

	/**
	 * Gives the wire order, not the declaration order of the fields.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(6);
		name.add("roles");
		name.add("createUser");
		name.add("uid");
		name.add("deptIds");
		name.add("mobile");
		name.add("username");
		return name;
	}

	public AdminCacheInfo() {

	}

	public ArrayList<Integer> getRoles() {
		return roles_;
	}

	public void setRoles(ArrayList<Integer> value) {
		roles_ = value;
	}

	public String getCreateUser() {
		return createUser_;
	}

	public void setCreateUser(String value) {
		createUser_ = value;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public String getDeptIds() {
		return deptIds_;
	}

	public void setDeptIds(String value) {
		deptIds_ = value;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String value) {
		mobile_ = value;
	}

	public String getUsername() {
		return username_;
	}

	public void setUsername(String value) {
		username_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 8;
		// The starting 8 is the field-count byte, the list tag and its element tag, and one tag
		// for each of the five strings; a null roles_ adds one byte for the type-0 marker.
		if (roles_ == null) {
			++size;
		} else {
			size += PackData.intSize(roles_.size());
			for (Integer e1 : roles_) {
				size += PackData.intSize(e1);
			}
		}
		size += PackData.stringSize(createUser_);
		size += PackData.stringSize(uid_);
		size += PackData.stringSize(deptIds_);
		size += PackData.stringSize(mobile_);
		size += PackData.stringSize(username_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 6; roles goes out as tag 4 and element tag 2, then a count and the ints, or
		// the type-0 byte when null.
		o.writeType((byte) 6);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (roles_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(roles_.size());
			for (Integer e2 : roles_) {
				o.writeInt(e2);
			}
		}
		o.writeType((byte) 3);
		o.writeString(createUser_);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 3);
		o.writeString(deptIds_);
		o.writeType((byte) 3);
		o.writeString(mobile_);
		o.writeType((byte) 3);
		o.writeString(username_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than six fields is rejected before anything is assigned.
		if (length < 6) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			// Bounds the count before it sizes the ArrayList; roles_ is replaced only after all
			// ints are read, while the strings below are assigned one at a time.
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Integer> l3 = new ArrayList<Integer>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				l3.add(o.readInt());
			}
			roles_ = l3;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			createUser_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			uid_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			deptIds_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			mobile_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			username_ = o.readString();
		}
		// Skips trailing fields past the sixth so the reader ends right after this struct, which
		// matters inside the lists and map that ClientOrgAdminClient decodes.
		for (int i = 6; i < length; ++i) {
			o.skip();
		}
	}
}
