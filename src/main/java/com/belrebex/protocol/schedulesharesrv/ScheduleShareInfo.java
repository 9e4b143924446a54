/*
 * Holds a shared schedule as read back from the service. It has an id, the two times, the
 * whole-day flag and texts, an int status, creator fields, a personal remind flag and mark, and
 * the member list. size(), packData and unpackData all follow names() order, so a field change
 * must be made in all four places and in the count 12. The member list is handled as in
 * ScheduleShareDetail: null goes out as one 0 type byte, elements are called directly, and
 * unpackData replaces the list before reading members.
 */
package com.belrebex.protocol.schedulesharesrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;
import com.belrebex.protocol.remindstruct.MemberUser;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A shared calendar event as the server answers it (CalendarVo's fields): the sent ones with its id, state (1
 * cancelled), creator and the asking user's own remind and remark.
 */
public class ScheduleShareInfo implements Packable {
	protected long beginTime_;
	protected long calendarId_;
	protected String content_;
	protected String creatorName_;
	protected String creatorUid_;
	protected String desc_;
	protected long endTime_;
	protected boolean isWholeDay_;
	protected ArrayList<MemberUser> members_;
	protected String personMark_;
	protected boolean personRemind_;
	protected int status_;

	/**
	 * Returns a new list on each call; its order is the wire order.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(12);
		name.add("calendarId");
		name.add("beginTime");
		name.add("endTime");
		name.add("isWholeDay");
		name.add("content");
		name.add("desc");
		name.add("status");
		name.add("creatorUid");
		name.add("creatorName");
		name.add("personRemind");
		name.add("personMark");
		name.add("members");
		return name;
	}

	public ScheduleShareInfo() {

	}

	public long getCalendarId() {
		return calendarId_;
	}

	public void setCalendarId(long value) {
		calendarId_ = value;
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

	public boolean getIsWholeDay() {
		return isWholeDay_;
	}

	public void setIsWholeDay(boolean value) {
		isWholeDay_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public String getDesc() {
		return desc_;
	}

	public void setDesc(String value) {
		desc_ = value;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int value) {
		status_ = value;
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

	public boolean getPersonRemind() {
		return personRemind_;
	}

	public void setPersonRemind(boolean value) {
		personRemind_ = value;
	}

	public String getPersonMark() {
		return personMark_;
	}

	public void setPersonMark(String value) {
		personMark_ = value;
	}

	public ArrayList<MemberUser> getMembers() {
		return members_;
	}

	public void setMembers(ArrayList<MemberUser> value) {
		members_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 14;
		size += PackData.longSize(calendarId_);
		size += PackData.longSize(beginTime_);
		size += PackData.longSize(endTime_);
		// Value byte for isWholeDay_; the second such byte below is for personRemind_.
		size += 1;
		size += PackData.stringSize(content_);
		size += PackData.stringSize(desc_);
		// status_ is sized with intSize and written with writeInt, but under tag 2 like the long
		// fields. unpackData checks for tag 2 and reads it back with readInt, so both sides must
		// keep the same pairing.
		size += PackData.intSize(status_);
		size += PackData.stringSize(creatorUid_);
		size += PackData.stringSize(creatorName_);
		size += 1;
		size += PackData.stringSize(personMark_);
		if (members_ == null) {
			++size;
		} else {
			size += PackData.intSize(members_.size());
			// Every element must be non-null, since size() and packData call it directly.
			for (int i = 0; i < members_.size(); ++i) {
				size += members_.get(i).size();
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 12; it must equal the number of fields written below and the minimum
		// unpackData accepts.
		o.writeType((byte) 12);
		o.writeType((byte) 2);
		o.writeLong(calendarId_);
		o.writeType((byte) 2);
		o.writeLong(beginTime_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
		o.writeType((byte) 1);
		o.writeBoolean(isWholeDay_);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 3);
		o.writeString(desc_);
		o.writeType((byte) 2);
		o.writeInt(status_);
		o.writeType((byte) 3);
		o.writeString(creatorUid_);
		o.writeType((byte) 3);
		o.writeString(creatorName_);
		o.writeType((byte) 1);
		o.writeBoolean(personRemind_);
		o.writeType((byte) 3);
		o.writeString(personMark_);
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
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than 12 fields throws code 3 before any field is read.
		if (length < 12) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Each tag is checked before its value is read. A mismatch throws code 5, and the
			// fields before it are already overwritten on this object.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			calendarId_ = o.readLong();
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
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isWholeDay_ = o.readBoolean();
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
			desc_ = o.readString();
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
			creatorUid_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			creatorName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			personRemind_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			personMark_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size = o.readInt();
			// A count outside 0 to 10485760 throws code 3 before anything is allocated.
			if (size > 10485760 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// Assigned before members are read, so a failing member leaves a partial list in
			// members_.
			members_ = new ArrayList<MemberUser>(size);
			for (int i = 0; i < size; ++i) {
				MemberUser tmp = new MemberUser();
				tmp.unpackData(o);
				members_.add(tmp);
			}
		}
		// Fields past the 12 known ones are skipped, so a longer struct from the sender still
		// decodes and the stream ends just after it.
		for (int i = 12; i < length; ++i) {
			o.skip();
		}
	}
}
