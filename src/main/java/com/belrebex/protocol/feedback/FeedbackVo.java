/*
 * Converts a feedback record, including a nested FeedbackExtraVo, to and from the tagged PackData
 * format, and exposes its seven fields through getters and setters. size() returns the exact
 * number of bytes that packData writes, so a caller can allocate the buffer first. unpackData
 * reads the fields in the same order packData writes them. A reader accepts records that carry
 * extra trailing fields, and rejects records that carry fewer than seven.
 */
package com.belrebex.protocol.feedback;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class FeedbackVo implements Packable {
	protected String appVer_;
	protected String content_;
	protected FeedbackExtraVo extra_;
	protected String model_;
	protected String os_;
	protected int type_;
	protected String uid_;

	/**
	 * Returns the wire order, which differs from the declaration order of the fields above; a new
	 * list is built on each call.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(7);
		name.add("appVer");
		name.add("content");
		name.add("extra");
		name.add("type");
		name.add("model");
		name.add("uid");
		name.add("os");
		return name;
	}

	public FeedbackVo() {

	}

	public String getAppVer() {
		return appVer_;
	}

	public void setAppVer(String value) {
		appVer_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public FeedbackExtraVo getExtra() {
		return extra_;
	}

	public void setExtra(FeedbackExtraVo value) {
		extra_ = value;
	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public String getModel() {
		return model_;
	}

	public void setModel(String value) {
		model_ = value;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public String getOs() {
		return os_;
	}

	public void setOs(String value) {
		os_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 8;
		// The base of 8 is one count byte plus seven tags; the value sizes are then added in wire
		// order.
		size += PackData.stringSize(appVer_);
		size += PackData.stringSize(content_);
		// A null extra_ is sized as a default FeedbackExtraVo, which is also what packData writes
		// for it, so the computed size and the written bytes agree.
		size += (extra_ == null ? new FeedbackExtraVo() : extra_).size();
		size += PackData.intSize(type_);
		size += PackData.stringSize(model_);
		size += PackData.stringSize(uid_);
		size += PackData.stringSize(os_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count; it must equal the number of tagged fields written below, and unpackData
		// rejects anything lower.
		o.writeType((byte) 7);
		o.writeType((byte) 3);
		o.writeString(appVer_);
		o.writeType((byte) 3);
		o.writeString(content_);
		// A null extra_ is written as a default FeedbackExtraVo, so a reader always finds a nested
		// record here, and unpackData always leaves extra_ non-null on success.
		o.writeType((byte) 6);
		(extra_ == null ? new FeedbackExtraVo() : extra_).packData(o);
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 3);
		o.writeString(model_);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 3);
		o.writeString(os_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A record with fewer than 7 fields fails before any field is assigned. A tag mismatch
		// further down stops partway, after the earlier fields have already been overwritten.
		if (length < 7) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			appVer_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			content_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// The nested record is decoded into a fresh object and assigned only afterwards, so a
			// failure inside the nested unpack keeps the previous extra_.
			FeedbackExtraVo s1 = new FeedbackExtraVo();
			s1.unpackData(o);
			extra_ = s1;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			type_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			model_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			uid_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			os_ = o.readString();
		}
		// Fields past the seventh are skipped, so that a record with length 9 skips two values and
		// the reader ends just after this record.
		for (int i = 7; i < length; ++i) {
			o.skip();
		}
	}
}
