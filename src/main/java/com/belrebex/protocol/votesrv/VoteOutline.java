/*
 * Holds a vote summary made of ten scalar fields and moves it to and from the packed form, with no
 * nested structs or lists. packData writes a count of 10 and then each field behind its type tag
 * in names() order. unpackData reads the fields in the same order and checks each tag, so
 * unpackData, packData and size() have to change together. size() adds each value's packed length
 * to the 11 bytes taken by the count and the tags.
 */
package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A vote as the lists (in progress, history) give it: its id, subject, creator, how options are picked, end
 * and creation times, its state, the current user's state with it (0 unread, 1 seen, 2 voted) and whether
 * its creator takes part; the fields of the stored vote (VoteEntity) that VoteMapper fills from it.
 */
public class VoteOutline implements Packable {
	protected long voteId_;
	protected String subject_;
	protected String userId_;
	protected String userName_;
	protected int optType_;
	protected long endTime_;
	protected long createdTime_;
	protected int voteStatus_;
	protected int userStatus_;
	protected boolean isCreatorIncluded_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(10);
		name.add("voteId");
		name.add("subject");
		name.add("userId");
		name.add("userName");
		name.add("optType");
		name.add("endTime");
		name.add("createdTime");
		name.add("voteStatus");
		name.add("userStatus");
		name.add("isCreatorIncluded");
		return name;
	}

	public VoteOutline() {

	}

	public long getVoteId() {
		return voteId_;
	}

	public void setVoteId(long value) {
		voteId_ = value;
	}

	public String getSubject() {
		return subject_;
	}

	public void setSubject(String value) {
		subject_ = value;
	}

	public String getUserId() {
		return userId_;
	}

	public void setUserId(String value) {
		userId_ = value;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String value) {
		userName_ = value;
	}

	public int getOptType() {
		return optType_;
	}

	public void setOptType(int value) {
		optType_ = value;
	}

	public long getEndTime() {
		return endTime_;
	}

	public void setEndTime(long value) {
		endTime_ = value;
	}

	public long getCreatedTime() {
		return createdTime_;
	}

	public void setCreatedTime(long value) {
		createdTime_ = value;
	}

	public int getVoteStatus() {
		return voteStatus_;
	}

	public void setVoteStatus(int value) {
		voteStatus_ = value;
	}

	public int getUserStatus() {
		return userStatus_;
	}

	public void setUserStatus(int value) {
		userStatus_ = value;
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
		int size = 11;
		// The base of 11 is 1 count byte plus 10 field tags; each value's own length comes from
		// PackData and depends on the value.
		size += PackData.longSize(voteId_);
		size += PackData.stringSize(subject_);
		size += PackData.stringSize(userId_);
		size += PackData.stringSize(userName_);
		size += PackData.intSize(optType_);
		size += PackData.longSize(endTime_);
		size += PackData.longSize(createdTime_);
		size += PackData.intSize(voteStatus_);
		size += PackData.intSize(userStatus_);
		// The boolean adds a fixed 1, whereas the sizes of the numbers and strings come from
		// PackData.
		size += 1;
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The count of 10 must stay equal to names().size() and to the minimum that unpackData
		// accepts.
		o.writeType((byte) 10);
		o.writeType((byte) 2);
		o.writeLong(voteId_);
		o.writeType((byte) 3);
		o.writeString(subject_);
		o.writeType((byte) 3);
		o.writeString(userId_);
		o.writeType((byte) 3);
		o.writeString(userName_);
		o.writeType((byte) 2);
		o.writeInt(optType_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
		o.writeType((byte) 2);
		o.writeLong(createdTime_);
		// voteStatus and userStatus go out as ints under the same tag 2 used for the longs before
		// them, so only their position tells a reader to call readInt.
		o.writeType((byte) 2);
		o.writeInt(voteStatus_);
		o.writeType((byte) 2);
		o.writeInt(userStatus_);
		// Tag 1 precedes the boolean, the only field of this struct that uses it.
		o.writeType((byte) 1);
		o.writeBoolean(isCreatorIncluded_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A summary that declares fewer than 10 fields throws code 3 before any field is assigned.
		if (length < 10) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Each tag check throws code 5 on a mismatch; fields read before it keep their new
			// values, and later ones keep their old values.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			voteId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			subject_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userId_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userName_ = o.readString();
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
			endTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			createdTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			voteStatus_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userStatus_ = o.readInt();
		}
		{
			// The boolean is the last required field, so its tag must match before any extra
			// fields are skipped.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isCreatorIncluded_ = o.readBoolean();
		}
		// A count of 11, for example, skips one unrecognised value and leaves the stream at
		// whatever follows this struct.
		for (int i = 10; i < length; ++i) {
			o.skip();
		}
	}
}
