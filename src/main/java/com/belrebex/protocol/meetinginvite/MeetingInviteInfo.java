/*
 * Holds one meeting invitation's 22 fields and converts them to and from the packed form through
 * PackData. size() counts the bytes packData() will write. packData() writes the field count 22,
 * then a type tag and value for each field in the order names() gives. unpackData() reads them
 * back in that same order and throws a PackException on a short count or a mismatched tag. The
 * members and recorders lists nest MemberUser structs, each packed and unpacked by its own
 * methods, and a null list is written as a single 0 byte in place of its count.
 */
package com.belrebex.protocol.meetinginvite;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.remindstruct.MemberUser;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A meeting invitation as its detail reads it (MeetInviteVo's fields): what, where, when, who made it, its
 * members and recorders, the asking user's state in it (refused, reminded, deleted), its sign-in and comments.
 */
public class MeetingInviteInfo implements Packable {
	/**
	 * Fields are declared in a different order from the wire; the wire order is the one in
	 * names(), packData() and unpackData(), and those three must stay in step.
	 */
	protected String address_;
	protected long beginTime_;
	protected int comments_;
	protected String content_;
	protected long createTime_;
	protected String creatorName_;
	protected String creatorUid_;
	protected long endTime_;
	protected long meetingId_;
	/**
	 * May be null: packData writes a 0 byte in place of the count. After a successful unpackData
	 * this is never null, only empty when the count read is 0.
	 */
	protected ArrayList<MemberUser> members_;
	protected long orgId_;
	protected boolean personDelete_;
	protected boolean personRemind_;
	protected int personStatus_;
	protected ArrayList<MemberUser> recorders_;
	protected boolean sign_;
	protected int signModel_;
	protected int signType_;
	protected int signs_;
	protected int status_;
	protected int voiceLength_;
	protected String voiceUrl_;

	/**
	 * Builds a new list on every call, so callers may change it freely. It holds the 22 wire names
	 * in the order packData writes them, not the order the fields are declared.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(22);
		name.add("meetingId");
		name.add("orgId");
		name.add("content");
		name.add("address");
		name.add("beginTime");
		name.add("endTime");
		name.add("createTime");
		name.add("creatorUid");
		name.add("creatorName");
		name.add("status");
		name.add("personStatus");
		name.add("personRemind");
		name.add("personDelete");
		name.add("members");
		name.add("recorders");
		name.add("comments");
		name.add("signType");
		name.add("signModel");
		name.add("signs");
		name.add("sign");
		name.add("voiceUrl");
		name.add("voiceLength");
		return name;
	}

	public MeetingInviteInfo() {

	}

	public long getMeetingId() {
		return meetingId_;
	}

	public void setMeetingId(long value) {
		meetingId_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public String getAddress() {
		return address_;
	}

	public void setAddress(String value) {
		address_ = value;
	}

	public long getBeginTime() {
		return beginTime_;
	}

	public void setBeginTime(long value) {
		beginTime_ = value;
	}

	public long getEndTime() {
		return endTime_;
	}

	public void setEndTime(long value) {
		endTime_ = value;
	}

	public long getCreateTime() {
		return createTime_;
	}

	public void setCreateTime(long value) {
		createTime_ = value;
	}

	public String getCreatorUid() {
		return creatorUid_;
	}

	public void setCreatorUid(String value) {
		creatorUid_ = value;
	}

	public String getCreatorName() {
		return creatorName_;
	}

	public void setCreatorName(String value) {
		creatorName_ = value;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int value) {
		status_ = value;
	}

	public int getPersonStatus() {
		return personStatus_;
	}

	public void setPersonStatus(int value) {
		personStatus_ = value;
	}

	public boolean getPersonRemind() {
		return personRemind_;
	}

	public void setPersonRemind(boolean value) {
		personRemind_ = value;
	}

	public boolean getPersonDelete() {
		return personDelete_;
	}

	public void setPersonDelete(boolean value) {
		personDelete_ = value;
	}

	public ArrayList<MemberUser> getMembers() {
		return members_;
	}

	public void setMembers(ArrayList<MemberUser> value) {
		members_ = value;
	}

	public ArrayList<MemberUser> getRecorders() {
		return recorders_;
	}

	public void setRecorders(ArrayList<MemberUser> value) {
		recorders_ = value;
	}

	public int getComments() {
		return comments_;
	}

	public void setComments(int value) {
		comments_ = value;
	}

	public int getSignType() {
		return signType_;
	}

	public void setSignType(int value) {
		signType_ = value;
	}

	public int getSignModel() {
		return signModel_;
	}

	public void setSignModel(int value) {
		signModel_ = value;
	}

	public int getSigns() {
		return signs_;
	}

	public void setSigns(int value) {
		signs_ = value;
	}

	public boolean getSign() {
		return sign_;
	}

	public void setSign(boolean value) {
		sign_ = value;
	}

	public String getVoiceUrl() {
		return voiceUrl_;
	}

	public void setVoiceUrl(String value) {
		voiceUrl_ = value;
	}

	public int getVoiceLength() {
		return voiceLength_;
	}

	public void setVoiceLength(int value) {
		voiceLength_ = value;
	}

	/**
	 * Counts exactly the bytes packData() writes, so a change to one must be matched in the other.
	 * The starting 25 is 1 count byte plus 22 field tags plus the extra tag written after each of
	 * the two list tags. The values are measured by PackData's size helpers at their current
	 * values.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 25;
		size += PackData.longSize(meetingId_);
		size += PackData.longSize(orgId_);
		size += PackData.stringSize(content_);
		size += PackData.stringSize(address_);
		size += PackData.longSize(beginTime_);
		size += PackData.longSize(endTime_);
		size += PackData.longSize(createTime_);
		size += PackData.stringSize(creatorUid_);
		size += PackData.stringSize(creatorName_);
		size += PackData.intSize(status_);
		size += PackData.intSize(personStatus_);
		// personRemind_ and personDelete_ are booleans and take one byte each.
		size += 1;
		size += 1;
		// A null list costs the single 0 byte packData writes in its place. Otherwise it costs the
		// count's int size plus each MemberUser's own size.
		if (members_ == null) {
			++size;
		} else {
			size += PackData.intSize(members_.size());
			for (int i = 0; i < members_.size(); ++i) {
				size += members_.get(i).size();
			}
		}
		if (recorders_ == null) {
			++size;
		} else {
			size += PackData.intSize(recorders_.size());
			for (int i = 0; i < recorders_.size(); ++i) {
				size += recorders_.get(i).size();
			}
		}
		size += PackData.intSize(comments_);
		size += PackData.intSize(signType_);
		size += PackData.intSize(signModel_);
		size += PackData.intSize(signs_);
		// sign_ is a boolean, one byte.
		size += 1;
		size += PackData.stringSize(voiceUrl_);
		size += PackData.intSize(voiceLength_);
		return size;
	}

	/**
	 * Tag 2 goes before both longs and ints, tag 3 before strings, and tag 1 before booleans. Each
	 * list gets tag 4 then tag 6. The reader checks tags by position, so the sequence must match
	 * unpackData exactly.
	 */
	@Override
	public void packData(PackData o) {
		o.writeType((byte) 22);
		o.writeType((byte) 2);
		o.writeLong(meetingId_);
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 3);
		o.writeString(address_);
		o.writeType((byte) 2);
		o.writeLong(beginTime_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
		o.writeType((byte) 2);
		o.writeLong(createTime_);
		o.writeType((byte) 3);
		o.writeString(creatorUid_);
		o.writeType((byte) 3);
		o.writeString(creatorName_);
		o.writeType((byte) 2);
		o.writeInt(status_);
		o.writeType((byte) 2);
		o.writeInt(personStatus_);
		o.writeType((byte) 1);
		o.writeBoolean(personRemind_);
		o.writeType((byte) 1);
		o.writeBoolean(personDelete_);
		// A list is written as its two tags, then the count and each MemberUser packed in turn.
		// For a null list, one 0 byte stands in for both the count and the elements.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (members_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(members_.size());
			for (int i = 0; i < members_.size(); ++i) {
				members_.get(i).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (recorders_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(recorders_.size());
			for (int i = 0; i < recorders_.size(); ++i) {
				recorders_.get(i).packData(o);
			}
		}
		o.writeType((byte) 2);
		o.writeInt(comments_);
		o.writeType((byte) 2);
		o.writeInt(signType_);
		o.writeType((byte) 2);
		o.writeInt(signModel_);
		o.writeType((byte) 2);
		o.writeInt(signs_);
		o.writeType((byte) 1);
		o.writeBoolean(sign_);
		o.writeType((byte) 3);
		o.writeString(voiceUrl_);
		o.writeType((byte) 2);
		o.writeInt(voiceLength_);
	}

	/**
	 * Reads fields in names() order, overwriting this object's values as it goes. A field count
	 * below 22 fails with code 3, and a tag that differs from what packData writes at that
	 * position fails with code 5. Fields read before a failure stay overwritten, so a failed call
	 * can leave the object partly updated.
	 */
	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 22) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			meetingId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			orgId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			content_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			address_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			beginTime_ = o.readLong();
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
			createTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			creatorUid_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			creatorName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			status_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			personStatus_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			personRemind_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			personDelete_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// The count is checked to lie between 0 and 10485760 before it sizes the list, so a
			// negative or huge count fails with code 3 instead. For example, a count of 3 reads
			// three MemberUser structs in a row.
			int size = o.readInt();
			if (size > 10485760 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// A new list replaces any earlier one, even when the count is 0.
			members_ = new ArrayList<MemberUser>(size);
			for (int i = 0; i < size; ++i) {
				MemberUser tmp = new MemberUser();
				tmp.unpackData(o);
				members_.add(tmp);
			}
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// Same bound and replacement rule as for members_.
			int size = o.readInt();
			if (size > 10485760 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			recorders_ = new ArrayList<MemberUser>(size);
			for (int i = 0; i < size; ++i) {
				MemberUser tmp = new MemberUser();
				tmp.unpackData(o);
				recorders_.add(tmp);
			}
		}
		{
			// After the two lists, the remaining fields are scalars again, read in the order
			// packData wrote them.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			comments_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			signType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			signModel_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			signs_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			sign_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			voiceUrl_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			voiceLength_ = o.readInt();
		}
		// Values beyond the 22 known fields are skipped one at a time, so a message carrying more
		// fields still decodes. A count of 24 skips two trailing values.
		for (int i = 22; i < length; ++i) {
			o.skip();
		}
	}
}
