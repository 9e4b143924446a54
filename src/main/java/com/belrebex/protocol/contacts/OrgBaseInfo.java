/*
 * Holds an organization's id, name and user version and packs them as a three-field struct. size,
 * packData and unpackData all follow the names() order of id, name, then userVersion. unpackData
 * also accepts a struct with more fields by skipping the extras.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class OrgBaseInfo implements Packable {
	protected long id_;
	protected String name_;
	protected long userVersion_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("id");
		name.add("name");
		name.add("userVersion");
		return name;
	}

	public OrgBaseInfo() {

	}

	public long getId() {
		return id_;
	}

	public void setId(long value) {
		id_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public long getUserVersion() {
		return userVersion_;
	}

	public void setUserVersion(long value) {
		userVersion_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		size += PackData.longSize(id_);
		size += PackData.stringSize(name_);
		size += PackData.longSize(userVersion_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Writes a field count of 3, then tag-value pairs: tag 2 for id, tag 3 for name and tag 2
		// for userVersion.
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(id_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 2);
		o.writeLong(userVersion_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// Fewer than 3 fields throws PACK_LENGTH_ERROR with code 3. A wrong tag on any field
		// throws PACK_TYPEMATCH_ERROR with code 5.
		byte length = o.readLength();
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			id_ = o.readLong();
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
			userVersion_ = o.readLong();
		}
		// A count of 5 skips the two trailing values.
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
