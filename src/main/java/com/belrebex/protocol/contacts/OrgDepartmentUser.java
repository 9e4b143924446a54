/*
 * Carries an id and a version number together with a list of User records, and converts them to
 * and from the tagged binary form that PackData reads and writes. The enclosing struct sums size()
 * when it sizes itself, so size() must count exactly the bytes packData() writes, and the two must
 * change together. unpackData() reads the fields back in the same order and checks each type tag.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class OrgDepartmentUser implements Packable {
	protected long id_;
	/**
	 * Packed third on the wire although declared second. A null list packs as an empty list, and
	 * unpackData always replaces it with a new, non-null list.
	 */
	protected ArrayList<User> users_;
	protected long version_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("id");
		name.add("version");
		name.add("users");
		return name;
	}

	public OrgDepartmentUser() {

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

	public ArrayList<User> getUsers() {
		return users_;
	}

	public void setUsers(ArrayList<User> value) {
		users_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		size += PackData.longSize(id_);
		size += PackData.longSize(version_);
		// A null list costs one byte: the zero that packData writes where the element count would
		// go.
		if (users_ == null) {
			++size;
		} else {
			size += PackData.intSize(users_.size());
			for (User e1 : users_) {
				size += (e1 == null ? new User() : e1).size();
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(id_);
		o.writeType((byte) 2);
		o.writeLong(version_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (users_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(users_.size());
			// Null entries are written as a default User, so the count written just above still
			// matches the number of encoded elements.
			for (User e2 : users_) {
				(e2 == null ? new User() : e2).packData(o);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than three fields means a required field is missing. A sender with more fields
		// still passes, and the loop at the end skips the extras; for example, five fields means
		// three are read and two are skipped.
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
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			version_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			// The declared element count is bounded before allocation, so a corrupt or negative
			// count fails instead of reserving a huge list.
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<User> l3 = new ArrayList<User>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				User s5 = new User();
				s5.unpackData(o);
				l3.add(s5);
			}
			users_ = l3;
		}
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
