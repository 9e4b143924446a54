package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class AdminRole implements Packable {
	protected String deptIds_;
	protected TreeMap<Long,String> permission_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("permission");
		name.add("deptIds");
		return name;
	}

	public AdminRole() {

	}

	public TreeMap<Long,String> getPermission() {
		return permission_;
	}

	public void setPermission(TreeMap<Long,String> value) {
		permission_ = value;
	}

	public String getDeptIds() {
		return deptIds_;
	}

	public void setDeptIds(String value) {
		deptIds_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		if (permission_ == null) {
			++size;
		} else {
			size += RenderView.intSize(permission_.size());
			for (java.util.Map.Entry<Long, String> m334 : permission_.entrySet()) {
				size += RenderView.longSize(m334.getKey());
				size += RenderView.stringSize(m334.getValue());
			}
		}
		size += RenderView.stringSize(deptIds_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 2);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		if (permission_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(permission_.size());
			for (java.util.Map.Entry<Long, String> m335 : permission_.entrySet()) {
				o.writeLong(m335.getKey());
				o.writeString(m335.getValue());
			}
		}
		o.writeType((byte) 3);
		o.writeString(deptIds_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 5)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n337 = o.readInt();
			if (n337 > 10485760 || n337 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			TreeMap<Long,String> m336 = new TreeMap<Long,String>();
			for (int n337i = 0; n337i < n337; ++n337i) {
				long v338 = o.readLong();
				String v339 = o.readString();
				m336.put(v338, v339);
			}
			permission_ = m336;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v340 = o.readString();
			deptIds_ = v340;
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
