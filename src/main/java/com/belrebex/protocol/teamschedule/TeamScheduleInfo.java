/*
 * Holds one team schedule's sixteen fields and converts them to and from the pack format the
 * client uses for getScheduleDetail's reply. size() must return exactly the bytes packData writes,
 * as the client packers size a buffer from a struct's size() before packing it. unpackData reads
 * the fields back in the same order, which is also the order of names(). Adding, removing or
 * reordering a field means changing names(), size(), packData and unpackData together.
 */
package com.belrebex.protocol.teamschedule;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.remindstruct.TeamScheduleUser;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * One team schedule as its detail reads it (TeamScheduleVo's fields): what, where, for whom, who made it, how it
 * reminds and its span.
 */
public class TeamScheduleInfo implements Packable {
	protected String address_;
	protected boolean allLeader_;
	protected long beginTime_;
	protected String content_;
	protected String creatorUid_;
	protected String department_;
	protected long endTime_;
	/**
	 * The three user lists may be null; null is packed as one type-0 byte, and unpackData replaces
	 * each list with a new one as it reaches it.
	 */
	protected ArrayList<TeamScheduleUser> forCreators_;
	protected ArrayList<TeamScheduleUser> leaders_;
	protected ArrayList<TeamScheduleUser> members_;
	protected String remark_;
	protected int remindMin_;
	protected int remindType_;
	protected long scheduleId_;
	protected long teamId_;
	protected int timeType_;

	/**
	 * Field names in wire order; a new list is built on each call, so callers may change it
	 * freely.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(16);
		name.add("scheduleId");
		name.add("teamId");
		name.add("content");
		name.add("remark");
		name.add("address");
		name.add("department");
		name.add("creatorUid");
		name.add("forCreators");
		name.add("members");
		name.add("leaders");
		name.add("allLeader");
		name.add("remindType");
		name.add("remindMin");
		name.add("beginTime");
		name.add("endTime");
		name.add("timeType");
		return name;
	}

	public TeamScheduleInfo() {

	}

	public long getScheduleId() {
		return scheduleId_;
	}

	public void setScheduleId(long value) {
		scheduleId_ = value;
	}

	public long getTeamId() {
		return teamId_;
	}

	public void setTeamId(long value) {
		teamId_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public String getRemark() {
		return remark_;
	}

	public void setRemark(String value) {
		remark_ = value;
	}

	public String getAddress() {
		return address_;
	}

	public void setAddress(String value) {
		address_ = value;
	}

	public String getDepartment() {
		return department_;
	}

	public void setDepartment(String value) {
		department_ = value;
	}

	public String getCreatorUid() {
		return creatorUid_;
	}

	public void setCreatorUid(String value) {
		creatorUid_ = value;
	}

	public ArrayList<TeamScheduleUser> getForCreators() {
		return forCreators_;
	}

	public void setForCreators(ArrayList<TeamScheduleUser> value) {
		forCreators_ = value;
	}

	public ArrayList<TeamScheduleUser> getMembers() {
		return members_;
	}

	public void setMembers(ArrayList<TeamScheduleUser> value) {
		members_ = value;
	}

	public ArrayList<TeamScheduleUser> getLeaders() {
		return leaders_;
	}

	public void setLeaders(ArrayList<TeamScheduleUser> value) {
		leaders_ = value;
	}

	public boolean getAllLeader() {
		return allLeader_;
	}

	public void setAllLeader(boolean value) {
		allLeader_ = value;
	}

	public int getRemindType() {
		return remindType_;
	}

	public void setRemindType(int value) {
		remindType_ = value;
	}

	public int getRemindMin() {
		return remindMin_;
	}

	public void setRemindMin(int value) {
		remindMin_ = value;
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

	public int getTimeType() {
		return timeType_;
	}

	public void setTimeType(int value) {
		timeType_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 20;
		// Worked size: the fixed 20 is 1 count byte, 16 field tags and 3 element tags, one for
		// each user list.
		size += PackData.longSize(scheduleId_);
		size += PackData.longSize(teamId_);
		size += PackData.stringSize(content_);
		size += PackData.stringSize(remark_);
		size += PackData.stringSize(address_);
		size += PackData.stringSize(department_);
		size += PackData.stringSize(creatorUid_);
		// A null list costs one byte for the type-0 marker; otherwise its count plus each
		// element's size().
		if (forCreators_ == null) {
			++size;
		} else {
			size += PackData.intSize(forCreators_.size());
			for (int i = 0; i < forCreators_.size(); ++i) {
				// Each element must be non-null, as size() and packData are called on it directly,
				// without the default-struct substitution the client packers use.
				size += forCreators_.get(i).size();
			}
		}
		if (members_ == null) {
			++size;
		} else {
			size += PackData.intSize(members_.size());
			for (int i = 0; i < members_.size(); ++i) {
				size += members_.get(i).size();
			}
		}
		if (leaders_ == null) {
			++size;
		} else {
			size += PackData.intSize(leaders_.size());
			for (int i = 0; i < leaders_.size(); ++i) {
				size += leaders_.get(i).size();
			}
		}
		// allLeader_ takes one byte for its boolean value.
		size += 1;
		size += PackData.intSize(remindType_);
		size += PackData.intSize(remindMin_);
		size += PackData.longSize(beginTime_);
		size += PackData.longSize(endTime_);
		size += PackData.intSize(timeType_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 16; unpackData rejects anything shorter.
		o.writeType((byte) 16);
		o.writeType((byte) 2);
		o.writeLong(scheduleId_);
		o.writeType((byte) 2);
		o.writeLong(teamId_);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 3);
		o.writeString(remark_);
		o.writeType((byte) 3);
		o.writeString(address_);
		o.writeType((byte) 3);
		o.writeString(department_);
		o.writeType((byte) 3);
		o.writeString(creatorUid_);
		// Each list writes tag 4 and element tag 6, then a type-0 byte for null or a count
		// followed by each element's packed bytes.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (forCreators_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(forCreators_.size());
			for (int i = 0; i < forCreators_.size(); ++i) {
				forCreators_.get(i).packData(o);
			}
		}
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
		if (leaders_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(leaders_.size());
			for (int i = 0; i < leaders_.size(); ++i) {
				leaders_.get(i).packData(o);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(allLeader_);
		o.writeType((byte) 2);
		// remindType_, remindMin_ and timeType_ are ints but share tag 2 with the longs.
		o.writeInt(remindType_);
		o.writeType((byte) 2);
		o.writeInt(remindMin_);
		o.writeType((byte) 2);
		o.writeLong(beginTime_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
		o.writeType((byte) 2);
		o.writeInt(timeType_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// Reads the field count first; all sixteen known fields are required, so a shorter struct
		// fails instead of leaving defaults.
		byte length = o.readLength();
		if (length < 16) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Each field's tag is checked before its value is read; a mismatch throws, and fields
			// read before it stay overwritten.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			scheduleId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			teamId_ = o.readLong();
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
			remark_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			address_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			department_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			creatorUid_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size = o.readInt();
			// Counts above 10485760 or below zero are rejected before the count is used as a list
			// capacity.
			if (size > 10485760 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// A new list replaces any the caller set before unpacking; the old list is neither
			// reused nor appended to.
			forCreators_ = new ArrayList<TeamScheduleUser>(size);
			for (int i = 0; i < size; ++i) {
				TeamScheduleUser tmp = new TeamScheduleUser();
				tmp.unpackData(o);
				forCreators_.add(tmp);
			}
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size = o.readInt();
			if (size > 10485760 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			members_ = new ArrayList<TeamScheduleUser>(size);
			for (int i = 0; i < size; ++i) {
				TeamScheduleUser tmp = new TeamScheduleUser();
				tmp.unpackData(o);
				members_.add(tmp);
			}
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size = o.readInt();
			if (size > 10485760 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			leaders_ = new ArrayList<TeamScheduleUser>(size);
			for (int i = 0; i < size; ++i) {
				TeamScheduleUser tmp = new TeamScheduleUser();
				tmp.unpackData(o);
				leaders_.add(tmp);
			}
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			allLeader_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			remindType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			remindMin_ = o.readInt();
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
			timeType_ = o.readInt();
		}
		// Fields past the sixteenth are skipped, so a struct with more fields still reads.
		for (int i = 16; i < length; ++i) {
			o.skip();
		}
	}
}
