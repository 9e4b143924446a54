/*
 * Holds one button of a backlog item as four strings and converts it to and from the pack wire
 * format. size() reports the exact byte count that packData() will write, so a caller can allocate
 * the buffer first. unpackData() reads the fields back in the same order as names(): name, extra,
 * code, url.
 */
package com.belrebex.protocol.worknum;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class BacklogButtonInfo implements Packable {
	/**
	 * The fields are declared alphabetically, but the wire order is the names() order, so names(),
	 * packData() and unpackData() must change together.
	 */
	protected String code_;
	protected String extra_;
	protected String name_;
	protected String url_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("name");
		name.add("extra");
		name.add("code");
		name.add("url");
		return name;
	}

	public BacklogButtonInfo() {

	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getExtra() {
		return extra_;
	}

	public void setExtra(String value) {
		extra_ = value;
	}

	public String getCode() {
		return code_;
	}

	public void setCode(String value) {
		code_ = value;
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
		// 5 = 1 count byte + 4 tags, one before each string below.
		size += PackData.stringSize(name_);
		size += PackData.stringSize(extra_);
		size += PackData.stringSize(code_);
		size += PackData.stringSize(url_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The first byte written is the field count (4), which the reader compares with its
		// minimum.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(extra_);
		o.writeType((byte) 3);
		o.writeString(code_);
		o.writeType((byte) 3);
		o.writeString(url_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than 4 fields cannot fill this struct, so the read fails with code 3; more than 4
		// are accepted.
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			extra_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			code_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			url_ = o.readString();
		}
		// Fields beyond the fourth, sent by a peer with a longer struct, are skipped so that the
		// stream is left at the value after this struct.
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
