/*
 * Holds one department record and converts it to and from the packed struct format used by the
 * Contacts pushes. size predicts how many bytes packData will write, packData writes the six
 * fields in names() order, and unpackData reads them back in that same order. Because of this,
 * names() and the three methods must change together. The fields are plain values with getters and
 * setters and no validation.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class DepartmentVo implements Packable {
	protected long id_;
	protected long version_;
	protected String name_;
	protected long parentId_;
	protected String parentIds_;
	protected int sequence_;

	/**
	 * Returns a new list on each call, and its order is the wire order of the fields.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(6);
		name.add("id");
		name.add("version");
		name.add("name");
		name.add("parentId");
		name.add("parentIds");
		name.add("sequence");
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

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public long getParentId() {
		return parentId_;
	}

	public void setParentId(long value) {
		parentId_ = value;
	}

	public String getParentIds() {
		return parentIds_;
	}

	public void setParentIds(String value) {
		parentIds_ = value;
	}

	public int getSequence() {
		return sequence_;
	}

	public void setSequence(int value) {
		sequence_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 7;
		size += PackData.longSize(id_);
		size += PackData.longSize(version_);
		size += PackData.stringSize(name_);
		size += PackData.longSize(parentId_);
		size += PackData.stringSize(parentIds_);
		size += PackData.intSize(sequence_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The count byte is written with writeType. The 6 must equal the number of fields that
		// follow, because unpackData checks the count against its minimum.
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(id_);
		o.writeType((byte) 2);
		o.writeLong(version_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 2);
		o.writeLong(parentId_);
		o.writeType((byte) 3);
		o.writeString(parentIds_);
		o.writeType((byte) 2);
		o.writeInt(sequence_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// A count below 6 means a field this class needs is absent, so unpacking fails. Fields are
		// assigned as they are read, so a failure partway through leaves the earlier fields
		// already overwritten.
		byte length = o.readLength();
		if (length < 6) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			id_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			version_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			parentId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			parentIds_ = o.readString();
		}
		{
			// sequence is an int but shares tag 2 with the long fields.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			sequence_ = o.readInt();
		}
		// Calls o.skip() once for each field beyond the six known ones, so a count of 8 skips two
		// values and the reader ends after the whole struct.
		for (int i = 6; i < length; ++i) {
			o.skip();
		}
	}
}
