/*
 * Holds an operator id, an operator name and a list of GroupUser entries, and converts them to and
 * from the PackData wire form. size() predicts the exact byte count that packData() writes, so a
 * caller can allocate a buffer of the right length before packing. unpackData() reads the fields
 * back in the same order packData() writes them and lets each GroupUser unpack itself.
 */
package com.belrebex.protocol.groupstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

public class OptBatchGroupMsg implements Packable {
	protected ArrayList<GroupUser> memberList_;
	protected String optId_;
	protected String optName_;

	/**
	 * Field names in the order packData() writes them, which differs from the order the fields are
	 * declared in.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("optId");
		name.add("optName");
		name.add("memberList");
		return name;
	}

	public OptBatchGroupMsg() {

	}

	public String getOptId() {
		return optId_;
	}

	public void setOptId(String value) {
		optId_ = value;
	}

	public String getOptName() {
		return optName_;
	}

	public void setOptName(String value) {
		optName_ = value;
	}

	public ArrayList<GroupUser> getMemberList() {
		return memberList_;
	}

	public void setMemberList(ArrayList<GroupUser> value) {
		memberList_ = value;
	}

	/**
	 * Starts at 5 for the five single-byte writeType calls in packData(). A null list adds one for
	 * the extra type byte written in place of a count; otherwise the count's encoded size and each
	 * member's own size are added.
	 */
	@Override
	public int size() {
		int size = 5;
		size += PackData.stringSize(optId_);
		size += PackData.stringSize(optName_);
		if (memberList_ == null) {
			++size;

		} else {
			size += PackData.intSize(memberList_.size());
			for (int i = 0; i < memberList_.size(); ++i) {
				size += memberList_.get(i).size();
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The leading 3 is read back by unpackData() through readLength(), which must report at
		// least three fields.
		o.writeType((byte) 3);
		{
			{
				o.writeType((byte) 3);
				o.writeString(optId_);
			}
			{
				o.writeType((byte) 3);
				o.writeString(optName_);
			}

			o.writeType((byte) 4);
			o.writeType((byte) 6);
			if (memberList_ == null) {
				o.writeType((byte) 0);
			} else {
				o.writeInt(memberList_.size());

				for (int i = 0; i < memberList_.size(); ++i) {
					memberList_.get(i).packData(o);
				}
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				optId_ = o.readString();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				optName_ = o.readString();
			}
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			{
				// Negative counts and counts above 10485760 are rejected before anything is
				// allocated. A count of 0 leaves memberList_ untouched, so a fresh object keeps a
				// null list.
				int size = o.readInt();
				if (size > 10485760 || size < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				if (size > 0) {
					memberList_ = new ArrayList<GroupUser>(size);
				}
				for (int i = 0; i < size; ++i) {
					GroupUser memberListTmp;
					memberListTmp = new GroupUser();
					memberListTmp.unpackData(o);
					memberList_.add(memberListTmp);
				}
			}
			// Fields past the three known ones are skipped, so the reader ends at the end of this
			// struct.
			for (int i = 3; i < length; ++i) {
				o.skip();
			}
		}
	}
}
