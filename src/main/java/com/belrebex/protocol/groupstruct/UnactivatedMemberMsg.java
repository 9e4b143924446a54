/*
 * Carries a list of GroupUser entries plus an int count, and converts them to and from the
 * PackData wire form, writing the list first and the count second. size() gives the exact byte
 * count packData() produces, and unpackData() mirrors that order.
 */
package com.belrebex.protocol.groupstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

public class UnactivatedMemberMsg implements Packable {
	protected int count_;
	protected ArrayList<GroupUser> users_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("users");
		name.add("count");
		return name;
	}

	public UnactivatedMemberMsg() {

	}

	public ArrayList<GroupUser> getUsers() {
		return users_;
	}

	public void setUsers(ArrayList<GroupUser> value) {
		users_ = value;
	}

	public int getCount() {
		return count_;
	}

	public void setCount(int value) {
		count_ = value;
	}

	@Override
	public int size() {
		// 4 covers the four writeType calls; a null list writes one extra type byte instead of a
		// count, hence the increment.
		int size = 4;
		if (users_ == null) {
			++size;

		} else {
			size += PackData.intSize(users_.size());
			for (int i = 0; i < users_.size(); ++i) {
				size += users_.get(i).size();
			}
		}
		size += PackData.intSize(count_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The leading 2 is read back as the length by unpackData(), which rejects anything under
		// two fields.
		o.writeType((byte) 2);
		{
			o.writeType((byte) 4);
			o.writeType((byte) 6);
			if (users_ == null) {
				o.writeType((byte) 0);
			} else {
				o.writeInt(users_.size());

				for (int i = 0; i < users_.size(); ++i) {
					users_.get(i).packData(o);
				}
			}
			o.writeType((byte) 2);
			o.writeInt(count_);
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			{
				int size = o.readInt();
				if (size > 10485760 || size < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// With a count of 0, users_ is not assigned and keeps whatever value it already
				// had.
				if (size > 0) {
					users_ = new ArrayList<GroupUser>(size);
				}
				for (int i = 0; i < size; ++i) {
					GroupUser usersTmp;
					usersTmp = new GroupUser();
					usersTmp.unpackData(o);
					users_.add(usersTmp);
				}
			}
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			count_ = o.readInt();
			// Any fields after the two known ones are skipped.
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		}
	}
}
