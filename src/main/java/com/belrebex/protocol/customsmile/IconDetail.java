/*
 * Describes one custom icon as a URL, an id, two int dimensions and a GIF flag, and converts it to
 * and from PackData bytes. packData writes the fields in names() order under a field count of 5.
 * unpackData reads them back in that order, checking each tag before reading the value.
 */
package com.belrebex.protocol.customsmile;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class IconDetail implements Packable {
	protected int high_;
	protected long iconId_;
	protected boolean isGif_;
	protected String url_;
	protected int width_;

	/**
	 * The order here matches packData and unpackData rather than the field declarations, and all
	 * three must change together.
	 */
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

	public int getWidth() {
		return width_;
	}

	public void setWidth(int value) {
		width_ = value;
	}

	public int getHigh() {
		return high_;
	}

	public void setHigh(int value) {
		high_ = value;
	}

	public boolean getIsGif() {
		return isGif_;
	}

	public void setIsGif(boolean value) {
		isGif_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += PackData.stringSize(url_);
		size += PackData.longSize(iconId_);
		size += PackData.intSize(width_);
		size += PackData.intSize(high_);
		size += 1;
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The field count is 5, which readers compare against their minimum before skipping any
		// extras.
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(url_);
		// Tag 2 precedes the long iconId and also the int width and high. The reader therefore
		// chooses readLong or readInt by field position, not by tag.
		o.writeType((byte) 2);
		o.writeLong(iconId_);
		o.writeType((byte) 2);
		o.writeInt(width_);
		o.writeType((byte) 2);
		o.writeInt(high_);
		o.writeType((byte) 1);
		o.writeBoolean(isGif_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than 5 fields fails with code 3 before any assignment.
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			url_ = o.readString();
		}
		{
			// Passing the tag check does not distinguish a long from an int, so swapping the
			// iconId and width positions would misread the stream without any tag error.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			iconId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			width_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			high_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isGif_ = o.readBoolean();
		}
		// Fields past the fifth are skipped, leaving the reader at the end of this struct, which
		// matters when icons are decoded back-to-back in a list.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
