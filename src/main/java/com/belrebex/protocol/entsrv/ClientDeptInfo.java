/*
 * Holds an eight-field record of three longs, an int, a string, a boolean, a list of longs and a
 * list of Principal structs, and converts it to and from the pack format. size(), packData and
 * unpackData follow names() order step by step. Each nested element is handled by Principal's own
 * size, packData and unpackData, so its bytes sit inline inside this struct's encoding. A field
 * moved in one method but not the others shifts every later value onto the wrong tag.
 */
package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class ClientDeptInfo implements Packable {
	protected long deptId_;
	protected boolean judgeExist_;
	protected String name_;
	protected int order_;
	protected long orgId_;
	protected long parentId_;
	protected ArrayList<Principal> principals_;
	protected ArrayList<Long> uids_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(8);
		name.add("orgId");
		name.add("deptId");
		name.add("name");
		name.add("parentId");
		name.add("order");
		name.add("judgeExist");
		name.add("uids");
		name.add("principals");
		return name;
	}

	public ClientDeptInfo() {

	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public long getDeptId() {
		return deptId_;
	}

	public void setDeptId(long value) {
		deptId_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public long getParentId() {
		return parentId_;
	}

	public void setParentId(long value) {
		parentId_ = value;
	}

	public int getOrder() {
		return order_;
	}

	public void setOrder(int value) {
		order_ = value;
	}

	public boolean getJudgeExist() {
		return judgeExist_;
	}

	public void setJudgeExist(boolean value) {
		judgeExist_ = value;
	}

	public ArrayList<Long> getUids() {
		return uids_;
	}

	public void setUids(ArrayList<Long> value) {
		uids_ = value;
	}

	public ArrayList<Principal> getPrincipals() {
		return principals_;
	}

	public void setPrincipals(ArrayList<Principal> value) {
		principals_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 11;
		// The base of 11 is 1 count byte, 8 field tags, and one element tag for each of the two
		// lists.
		size += PackData.longSize(orgId_);
		size += PackData.longSize(deptId_);
		size += PackData.stringSize(name_);
		size += PackData.longSize(parentId_);
		size += PackData.intSize(order_);
		// The boolean's value counts as a single byte, with no helper call.
		size += 1;
		// A null list costs one byte: the 0 tag that packData writes instead of a count.
		if (uids_ == null) {
			++size;
		} else {
			size += PackData.intSize(uids_.size());
			for (Long e1 : uids_) {
				size += PackData.longSize(e1);
			}
		}
		if (principals_ == null) {
			++size;
		} else {
			size += PackData.intSize(principals_.size());
			for (Principal e2 : principals_) {
				size += (e2 == null ? new Principal() : e2).size();
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		// 8 is the field count that unpackData checks against.
		o.writeType((byte) 8);
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 2);
		o.writeLong(deptId_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 2);
		o.writeLong(parentId_);
		o.writeType((byte) 2);
		o.writeInt(order_);
		o.writeType((byte) 1);
		o.writeBoolean(judgeExist_);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (uids_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(uids_.size());
			for (Long e3 : uids_) {
				o.writeLong(e3);
			}
		}
		o.writeType((byte) 4);
		// The element tag for principals is the one CarOrderServiceClient checks before unpacking
		// a nested struct value.
		o.writeType((byte) 6);
		if (principals_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(principals_.size());
			for (Principal e4 : principals_) {
				(e4 == null ? new Principal() : e4).packData(o);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 8) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			orgId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			deptId_ = o.readLong();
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
			parentId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			order_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			judgeExist_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n6 = o.readInt();
			// Counts above 10485760 or below zero are rejected before new ArrayList(n), which
			// would throw on a negative capacity.
			if (n6 > 10485760 || n6 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Long> l5 = new ArrayList<Long>(n6);
			for (int n6i = 0; n6i < n6; ++n6i) {
				l5.add(o.readLong());
			}
			uids_ = l5;
		}
		{
			// A tag mismatch here leaves the six fields already read overwritten, while
			// principals_ keeps its old value.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n8 = o.readInt();
			if (n8 > 10485760 || n8 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Principal> l7 = new ArrayList<Principal>(n8);
			for (int n8i = 0; n8i < n8; ++n8i) {
				// Each element is decoded into a new Principal, so nothing from a previous element
				// carries over.
				Principal s9 = new Principal();
				s9.unpackData(o);
				l7.add(s9);
			}
			principals_ = l7;
		}
		// Surplus fields are skipped so that reading ends exactly after this struct.
		for (int i = 8; i < length; ++i) {
			o.skip();
		}
	}
}
