/*
 * Carries one schedule remark in the packer's tagged binary form, with the fields declared in the
 * order they travel. size(), packData and unpackData walk the seven fields the same way. The
 * creator and each leader are nested TeamScheduleUser structs that size and encode themselves. A
 * null creator is sent as a default TeamScheduleUser, so a reader always gets a creator object
 * back.
 */
package com.belrebex.protocol.teamschedule;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.remindstruct.TeamScheduleUser;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A remark of a team's schedule (TeamSchedule.getSchedules): its id, team, text, creator, the leaders it is for (or all), and the day it shows on.
 */
public class TeamRemarkDetail implements Packable {
	protected long remarkId_;
	protected long teamId_;
	protected String content_;
	/**
	 * May be null in memory but never on the wire: size() and packData both substitute a new
	 * TeamScheduleUser, which keeps the two byte counts in step.
	 */
	protected TeamScheduleUser creator_;
	/**
	 * Held by reference, as shared with setLeaders and getLeaders callers; null packs as a single
	 * 0 byte.
	 */
	protected ArrayList<TeamScheduleUser> leaders_;
	protected boolean allIn_;
	protected long showTime_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(7);
		name.add("remarkId");
		name.add("teamId");
		name.add("content");
		name.add("creator");
		name.add("leaders");
		name.add("allIn");
		name.add("showTime");
		return name;
	}

	public TeamRemarkDetail() {

	}

	public long getRemarkId() {
		return remarkId_;
	}

	public void setRemarkId(long value) {
		remarkId_ = value;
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

	public TeamScheduleUser getCreator() {
		return creator_;
	}

	public void setCreator(TeamScheduleUser value) {
		creator_ = value;
	}

	public ArrayList<TeamScheduleUser> getLeaders() {
		return leaders_;
	}

	public void setLeaders(ArrayList<TeamScheduleUser> value) {
		leaders_ = value;
	}

	public boolean getAllIn() {
		return allIn_;
	}

	public void setAllIn(boolean value) {
		allIn_ = value;
	}

	public long getShowTime() {
		return showTime_;
	}

	public void setShowTime(long value) {
		showTime_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 9;
		// The base of 9 is 1 count byte, 7 field tags and the element tag after the leaders list
		// tag; the creator adds only its own struct bytes.
		size += PackData.longSize(remarkId_);
		size += PackData.longSize(teamId_);
		size += PackData.stringSize(content_);
		size += (creator_ == null ? new TeamScheduleUser() : creator_).size();
		// A null list adds one byte for the 0 byte written in place of its count.
		if (leaders_ == null) {
			++size;
		} else {
			size += PackData.intSize(leaders_.size());
			for (TeamScheduleUser e : leaders_) {
				size += e.size();
			}
		}
		// The boolean's size comes from PackData.boolSize here, where the reminder structs add a
		// fixed 1.
		size += PackData.boolSize(allIn_);
		size += PackData.longSize(showTime_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 7);
		o.writeType((byte) 2);
		o.writeLong(remarkId_);
		o.writeType((byte) 2);
		o.writeLong(teamId_);
		o.writeType((byte) 3);
		o.writeString(content_);
		// Tag 6 marks a nested struct; its own encoding follows directly.
		o.writeType((byte) 6);
		(creator_ == null ? new TeamScheduleUser() : creator_).packData(o);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (leaders_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(leaders_.size());
			for (TeamScheduleUser e : leaders_) {
				e.packData(o);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(allIn_);
		o.writeType((byte) 2);
		o.writeLong(showTime_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// Fewer than 7 fields throws code 3; extra fields are accepted and skipped at the end.
		byte length = o.readLength();
		if (length < 7) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// A tag mismatch throws code 5, but fields read before it keep their new values.
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		remarkId_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		teamId_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		content_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// Always a new object, so after a successful read creator_ is non-null.
		creator_ = new TeamScheduleUser();
		creator_.unpackData(o);
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		{
			int n = o.readInt();
			// A negative count or one above 10485760 throws code 3 before the list capacity is set
			// from it.
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			leaders_ = new ArrayList<TeamScheduleUser>(n);
			for (int i = 0; i < n; ++i) {
				TeamScheduleUser e = new TeamScheduleUser();
				e.unpackData(o);
				leaders_.add(e);
			}
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		allIn_ = o.readBoolean();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		showTime_ = o.readLong();
		// One skip() for each field beyond the known 7; a count of 9 skips two.
		for (int i = 7; i < length; ++i) {
			o.skip();
		}
	}
}
