package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class UserOrgDepartment implements Packable {
	protected ArrayList<Long> departments_;
	protected String orgId_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("departments");
		name.add("orgId");
		return name;
	}

	public UserOrgDepartment() {

	}

	public ArrayList<Long> getDepartments() {
		return departments_;
	}

	public void setDepartments(ArrayList<Long> value) {
		departments_ = value;
	}

	public String getOrgId() {
		return orgId_;
	}

	public void setOrgId(String value) {
		orgId_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		if (departments_ == null) {
			++size;
		} else {
			size += RenderView.intSize(departments_.size());
			for (Long e285 : departments_) {
				size += RenderView.longSize(e285);
			}
		}
		size += RenderView.stringSize(orgId_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 2);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (departments_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(departments_.size());
			for (Long e286 : departments_) {
				o.writeLong(e286);
			}
		}
		o.writeType((byte) 3);
		o.writeString(orgId_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n288 = o.readInt();
			if (n288 > 10485760 || n288 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Long> l287 = new ArrayList<Long>(n288);
			for (int n288i = 0; n288i < n288; ++n288i) {
				long v289 = o.readLong();
				l287.add(v289);
			}
			departments_ = l287;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v290 = o.readString();
			orgId_ = v290;
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
