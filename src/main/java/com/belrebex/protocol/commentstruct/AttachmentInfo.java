package com.belrebex.protocol.commentstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class AttachmentInfo implements Packable {
	protected String name_;
	protected String originalUrl_;
	protected int source_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("source");
		name.add("name");
		name.add("originalUrl");
		return name;
	}

	public AttachmentInfo() {

	}

	public int getSource() {
		return source_;
	}

	public void setSource(int value) {
		source_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getOriginalUrl() {
		return originalUrl_;
	}

	public void setOriginalUrl(String value) {
		originalUrl_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		size += RenderView.intSize(source_);
		size += RenderView.stringSize(name_);
		size += RenderView.stringSize(originalUrl_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeInt(source_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(originalUrl_);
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
			source_ = o.readInt();
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = o.readString();
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			originalUrl_ = o.readString();
		}
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
