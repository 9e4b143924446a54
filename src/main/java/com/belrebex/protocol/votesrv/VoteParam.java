/*
 * Holds the settings of a new vote and converts them to and from the packed wire form. size()
 * predicts the byte count, packData writes the five fields in names() order, and unpackData reads
 * them back in that same order, so these three methods and names() must change together.
 */
package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * The settings of a new vote (VoteBasicInfo.voteParam): subject, how options are picked, the least
 * number of picks, the end time, and whether its creator takes part.
 */
public class VoteParam implements Packable {
	protected String subject_;
	protected int optType_;
	protected int minSelectCount_;
	protected long endTime_;
	protected boolean isCreatorIncluded_;

	/**
	 * Lists the wire field names in the order packData writes and unpackData reads them; a new
	 * list is built on each call.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("subject");
		name.add("optType");
		name.add("minSelectCount");
		name.add("endTime");
		name.add("isCreatorIncluded");
		return name;
	}

	public VoteParam() {

	}

	public String getSubject() {
		return subject_;
	}

	public void setSubject(String value) {
		subject_ = value;
	}

	public int getOptType() {
		return optType_;
	}

	public void setOptType(int value) {
		optType_ = value;
	}

	public int getMinSelectCount() {
		return minSelectCount_;
	}

	public void setMinSelectCount(int value) {
		minSelectCount_ = value;
	}

	public long getEndTime() {
		return endTime_;
	}

	public void setEndTime(long value) {
		endTime_ = value;
	}

	public boolean getIsCreatorIncluded() {
		return isCreatorIncluded_;
	}

	public void setIsCreatorIncluded(boolean value) {
		isCreatorIncluded_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += PackData.stringSize(subject_);
		size += PackData.intSize(optType_);
		size += PackData.intSize(minSelectCount_);
		size += PackData.longSize(endTime_);
		// The boolean value takes one byte, with no PackData helper for its size.
		size += 1;
		return size;
	}

	@Override
	public void packData(PackData o) {
		// 5 is the field count that unpackData later reads back as its length.
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(subject_);
		o.writeType((byte) 2);
		o.writeInt(optType_);
		o.writeType((byte) 2);
		o.writeInt(minSelectCount_);
		// The long endTime_ goes under the same tag 2 as the two ints before it.
		o.writeType((byte) 2);
		o.writeLong(endTime_);
		o.writeType((byte) 1);
		o.writeBoolean(isCreatorIncluded_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A sender with fewer than five fields is rejected before any field is touched.
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Fields are assigned as they are read, so a mismatch on a later field leaves the
			// earlier ones already overwritten.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			subject_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			optType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			minSelectCount_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			endTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isCreatorIncluded_ = o.readBoolean();
		}
		// Fields beyond the fifth are skipped one by one, so a sender with more fields still
		// decodes; with exactly 5 the loop does nothing.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
