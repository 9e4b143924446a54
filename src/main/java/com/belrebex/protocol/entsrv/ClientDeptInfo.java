package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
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
		size += RenderView.longSize(orgId_);
		size += RenderView.longSize(deptId_);
		size += RenderView.stringSize(name_);
		size += RenderView.longSize(parentId_);
		size += RenderView.intSize(order_);
		size += 1;
		if (uids_ == null) {
			++size;
		} else {
			size += RenderView.intSize(uids_.size());
			for (Long e1 : uids_) {
				size += RenderView.longSize(e1);
			}
		}
		if (principals_ == null) {
			++size;
		} else {
			size += RenderView.intSize(principals_.size());
			for (Principal e2 : principals_) {
				size += (e2 == null ? new Principal() : e2).size();
			}
		}
		return size;
	}

	@Override
	public void packData(RenderView o) {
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
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 8) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v5 = o.readLong();
			orgId_ = v5;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v6 = o.readLong();
			deptId_ = v6;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v7 = o.readString();
			name_ = v7;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v8 = o.readLong();
			parentId_ = v8;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v9 = o.readInt();
			order_ = v9;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			boolean v10 = o.readBoolean();
			judgeExist_ = v10;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n12 = o.readInt();
			if (n12 > 10485760 || n12 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Long> l11 = new ArrayList<Long>(n12);
			for (int n12i = 0; n12i < n12; ++n12i) {
				long v13 = o.readLong();
				l11.add(v13);
			}
			uids_ = l11;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n15 = o.readInt();
			if (n15 > 10485760 || n15 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Principal> l14 = new ArrayList<Principal>(n15);
			for (int n15i = 0; n15i < n15; ++n15i) {
				Principal s16 = new Principal();
				s16.unpackData(o);
				l14.add(s16);
			}
			principals_ = l14;
		}
		for (int i = 8; i < length; ++i) {
			o.skip();
		}
	}
}
