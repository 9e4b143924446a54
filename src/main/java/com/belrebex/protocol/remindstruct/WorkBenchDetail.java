/*
 * Wraps a nested ContentDetail with three int status fields, in the order contentDetail,
 * readStatus, cancelStatus, updateStatus. size(), packData() and unpackData() walk that order and
 * hand the nested struct to its own methods. A null contentDetail is replaced by a default
 * ContentDetail in both size() and packData(). The predicted size therefore matches the bytes
 * written, and a reader gets an empty struct rather than null.
 */
package com.belrebex.protocol.remindstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class WorkBenchDetail implements Packable {
	protected int cancelStatus_;
	protected ContentDetail contentDetail_;
	protected int readStatus_;
	protected int updateStatus_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("contentDetail");
		name.add("readStatus");
		name.add("cancelStatus");
		name.add("updateStatus");
		return name;
	}

	public WorkBenchDetail() {

	}

	public ContentDetail getContentDetail() {
		return contentDetail_;
	}

	public void setContentDetail(ContentDetail value) {
		contentDetail_ = value;
	}

	public int getReadStatus() {
		return readStatus_;
	}

	public void setReadStatus(int value) {
		readStatus_ = value;
	}

	public int getCancelStatus() {
		return cancelStatus_;
	}

	public void setCancelStatus(int value) {
		cancelStatus_ = value;
	}

	public int getUpdateStatus() {
		return updateStatus_;
	}

	public void setUpdateStatus(int value) {
		updateStatus_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		// The base 5 is the count byte plus four tags; the nested size already includes its own
		// count byte and tags.
		size += (contentDetail_ == null ? new ContentDetail() : contentDetail_).size();
		size += PackData.intSize(readStatus_);
		size += PackData.intSize(cancelStatus_);
		size += PackData.intSize(updateStatus_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 4);
		// Tag 6 marks the nested struct, which then writes its own count of 15 and its fields.
		o.writeType((byte) 6);
		(contentDetail_ == null ? new ContentDetail() : contentDetail_).packData(o);
		o.writeType((byte) 2);
		o.writeInt(readStatus_);
		o.writeType((byte) 2);
		o.writeInt(cancelStatus_);
		o.writeType((byte) 2);
		o.writeInt(updateStatus_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// contentDetail_ is replaced only after the nested read succeeds, so a failure inside
			// it leaves the old value.
			ContentDetail s1 = new ContentDetail();
			s1.unpackData(o);
			contentDetail_ = s1;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			readStatus_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			cancelStatus_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			updateStatus_ = o.readInt();
		}
		// Skips values beyond the four known fields; for example, a count of 6 skips two.
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
