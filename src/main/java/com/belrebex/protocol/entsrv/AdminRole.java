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
	protected ArrayList<Long> deptIds_;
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

	public ArrayList<Long> getDeptIds() {
		return deptIds_;
	}

	public void setDeptIds(ArrayList<Long> value) {
		deptIds_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		if (permission_ == null) {
			++size;
		} else {
			size += RenderView.intSize(permission_.size());
			for (java.util.Map.Entry<Long, String> m342 : permission_.entrySet()) {
				size += RenderView.longSize(m342.getKey());
				size += RenderView.stringSize(m342.getValue());
			}
		}
		if (deptIds_ == null) {
			++size;
		} else {
			size += RenderView.intSize(deptIds_.size());
			for (Long e343 : deptIds_) {
				size += RenderView.longSize(e343);
			}
		}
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
			for (java.util.Map.Entry<Long, String> m344 : permission_.entrySet()) {
				o.writeLong(m344.getKey());
				o.writeString(m344.getValue());
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (deptIds_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(deptIds_.size());
			for (Long e345 : deptIds_) {
				o.writeLong(e345);
			}
		}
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
			int n347 = o.readInt();
			if (n347 > 10485760 || n347 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			TreeMap<Long,String> m346 = new TreeMap<Long,String>();
			for (int n347i = 0; n347i < n347; ++n347i) {
				long v348 = o.readLong();
				String v349 = o.readString();
				m346.put(v348, v349);
			}
			permission_ = m346;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n351 = o.readInt();
			if (n351 > 10485760 || n351 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Long> l350 = new ArrayList<Long>(n351);
			for (int n351i = 0; n351i < n351; ++n351i) {
				long v352 = o.readLong();
				l350.add(v352);
			}
			deptIds_ = l350;
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
