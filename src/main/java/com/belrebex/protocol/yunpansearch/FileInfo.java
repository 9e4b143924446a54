package com.belrebex.protocol.yunpansearch;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class FileInfo implements Packable {
	protected long id_;
	protected long shareId_;
	protected byte shareType_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("id");
		name.add("shareId");
		name.add("shareType");
		return name;
	}

	public FileInfo() {

	}

	public long getId() {
		return id_;
	}

	public void setId(long value) {
		id_ = value;
	}

	public long getShareId() {
		return shareId_;
	}

	public void setShareId(long value) {
		shareId_ = value;
	}

	public byte getShareType() {
		return shareType_;
	}

	public void setShareType(byte value) {
		shareType_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		size += RenderView.longSize(id_);
		size += RenderView.longSize(shareId_);
		size += RenderView.intSize(shareType_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(id_);
		o.writeType((byte) 2);
		o.writeLong(shareId_);
		o.writeType((byte) 2);
		o.writeInt(shareType_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 3) {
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
			shareId_ = o.readLong();
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			shareType_ = (byte) o.readInt();
		}
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
