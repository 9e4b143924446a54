/*
 * Holds the four strings of an activity record and converts them to and from the PackData format.
 * packData writes a field count of 4, then each string behind tag 3 in the order title, startTime,
 * endTime, url. That is the order names() lists and unpackData expects. size() returns the exact
 * byte length of those writes, so a caller can allocate the buffer before packing.
 */
package com.belrebex.protocol.cmmchotactive;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class HotActivityResponse implements Packable {
	/**
	 * Fields are declared alphabetically; the wire order is the one in names(), not this one.
	 */
	protected String endTime_;
	protected String startTime_;
	protected String title_;
	protected String url_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("title");
		name.add("startTime");
		name.add("endTime");
		name.add("url");
		return name;
	}

	public HotActivityResponse() {

	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String value) {
		title_ = value;
	}

	public String getStartTime() {
		return startTime_;
	}

	public void setStartTime(String value) {
		startTime_ = value;
	}

	public String getEndTime() {
		return endTime_;
	}

	public void setEndTime(String value) {
		endTime_ = value;
	}

	public String getUrl() {
		return url_;
	}

	public void setUrl(String value) {
		url_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		// Example: 5 = 1 count byte + 4 type tags. Each string's own packed size is added on top.
		size += PackData.stringSize(title_);
		size += PackData.stringSize(startTime_);
		size += PackData.stringSize(endTime_);
		size += PackData.stringSize(url_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(title_);
		o.writeType((byte) 3);
		o.writeString(startTime_);
		o.writeType((byte) 3);
		o.writeString(endTime_);
		o.writeType((byte) 3);
		o.writeString(url_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// The count is whatever the sender wrote: fewer than 4 is rejected, while a 6 from a
		// longer record means two trailing fields that the final loop skips (i = 4, 5).
		byte length = o.readLength();
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Each field must arrive with tag 3 in this exact position. A mismatch throws, leaving
			// any fields read before it already overwritten.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			title_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			startTime_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			endTime_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			url_ = o.readString();
		}
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
