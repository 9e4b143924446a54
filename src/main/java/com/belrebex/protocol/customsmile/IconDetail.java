package com.belrebex.protocol.customsmile;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class IconDetail implements Packable {
	protected int high_;
	protected long iconId_;
	protected String isGif_;
	protected String url_;
	protected String width_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("url");
		name.add("iconId");
		name.add("width");
		name.add("high");
		name.add("isGif");
		return name;
	}

	public IconDetail() {

	}

	public String getUrl() {
		return url_;
	}

	public void setUrl(String value) {
		url_ = value;
	}

	public long getIconId() {
		return iconId_;
	}

	public void setIconId(long value) {
		iconId_ = value;
	}

	public String getWidth() {
		return width_;
	}

	public void setWidth(String value) {
		width_ = value;
	}

	public int getHigh() {
		return high_;
	}

	public void setHigh(int value) {
		high_ = value;
	}

	public String getIsGif() {
		return isGif_;
	}

	public void setIsGif(String value) {
		isGif_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += RenderView.stringSize(url_);
		size += RenderView.longSize(iconId_);
		size += RenderView.stringSize(width_);
		size += RenderView.intSize(high_);
		size += RenderView.stringSize(isGif_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(url_);
		o.writeType((byte) 2);
		o.writeLong(iconId_);
		o.writeType((byte) 3);
		o.writeString(width_);
		o.writeType((byte) 2);
		o.writeInt(high_);
		o.writeType((byte) 3);
		o.writeString(isGif_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v330 = o.readString();
			url_ = v330;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v331 = o.readLong();
			iconId_ = v331;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v332 = o.readString();
			width_ = v332;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v333 = o.readInt();
			high_ = v333;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v334 = o.readString();
			isGif_ = v334;
		}
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
