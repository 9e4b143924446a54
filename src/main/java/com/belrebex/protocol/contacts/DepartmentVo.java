package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class DepartmentVo implements Packable {
	protected long id_;
	protected long version_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("id");
		name.add("version");
		return name;
	}

	public DepartmentVo() {

	}

	public long getId() {
		return id_;
	}

	public void setId(long value) {
		id_ = value;
	}

	public long getVersion() {
		return version_;
	}

	public void setVersion(long value) {
		version_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		size += RenderView.longSize(id_);
		size += RenderView.longSize(version_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(id_);
		o.writeType((byte) 2);
		o.writeLong(version_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			id_ = o.readLong();
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			version_ = o.readLong();
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
