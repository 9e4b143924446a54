/*
 * Holds five fields, three strings and two ints, and converts them to and from the PackData wire
 * form. size() counts the exact bytes packData() writes. unpackData() reads the fields back in
 * names() order, checks each type tag before its value, and skips any fields the sender added past
 * the fifth.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class UpdateStruct implements Packable {
	/**
	 * Declared alphabetically; the wire order is the one given by names() and followed by packData
	 * and unpackData.
	 */
	protected int appSize_;
	protected String appUrl_;
	protected String descript_;
	protected int status_;
	protected String updateToVersion_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("appUrl");
		name.add("status");
		name.add("descript");
		name.add("updateToVersion");
		name.add("appSize");
		return name;
	}

	public UpdateStruct() {

	}

	public String getAppUrl() {
		return appUrl_;
	}

	public void setAppUrl(String value) {
		appUrl_ = value;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int value) {
		status_ = value;
	}

	public String getDescript() {
		return descript_;
	}

	public void setDescript(String value) {
		descript_ = value;
	}

	public String getUpdateToVersion() {
		return updateToVersion_;
	}

	public void setUpdateToVersion(String value) {
		updateToVersion_ = value;
	}

	public int getAppSize() {
		return appSize_;
	}

	public void setAppSize(int value) {
		appSize_ = value;
	}

	/**
	 * 6 is 1 count byte plus 5 field tags. Every value added below must correspond to one write in
	 * packData, or a buffer sized from this will not match what is written.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += PackData.stringSize(appUrl_);
		size += PackData.intSize(status_);
		size += PackData.stringSize(descript_);
		size += PackData.stringSize(updateToVersion_);
		size += PackData.intSize(appSize_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 5, equal to names().size() and to the minimum unpackData accepts.
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(appUrl_);
		// Both int fields, status_ and appSize_, carry tag 2.
		o.writeType((byte) 2);
		o.writeInt(status_);
		o.writeType((byte) 3);
		o.writeString(descript_);
		o.writeType((byte) 3);
		o.writeString(updateToVersion_);
		o.writeType((byte) 2);
		o.writeInt(appSize_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// Fewer than five fields is rejected; more are tolerated and skipped by the final loop.
		byte length = o.readLength();
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// A tag mismatch throws at once; fields already read by earlier blocks keep their new
			// values.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			appUrl_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			status_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			descript_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			updateToVersion_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			appSize_ = o.readInt();
		}
		// For example, a length of 7 skips two trailing fields, one skip each.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
