/*
 * Holds fifteen scalar fields (ints, longs, strings and one boolean) and moves them to and from a
 * PackData stream. packData() writes a count of 15 and then each field behind its tag, size() adds
 * up the same bytes in advance, and unpackData() checks each tag as it reads the fields back. All
 * three use the wire order in names(), not the alphabetical order of the declarations, so a new
 * field has to go in the same position in all four methods.
 */
package com.belrebex.protocol.remindstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * One agenda item (WorkbenchDetailVo's fields): its kind and title, when it reminds, where it comes from, and
 * its id, span and the span of the event it stands for.
 */
public class ContentDetail implements Packable {
	protected boolean allDay_;
	protected long bid_;
	protected int contentType_;
	protected long endTime_;
	protected long eventEndTime_;
	protected long eventStartTime_;
	protected int fromSource_;
	protected String fromUser_;
	protected int holidayWorkType_;
	protected String remindTime_;
	protected long startTime_;
	protected long teamId_;
	protected int timeType_;
	protected String title_;
	protected int workBentchType_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(15);
		name.add("holidayWorkType");
		name.add("remindTime");
		name.add("title");
		name.add("workBentchType");
		name.add("fromSource");
		name.add("bid");
		name.add("contentType");
		name.add("startTime");
		name.add("endTime");
		name.add("eventStartTime");
		name.add("eventEndTime");
		name.add("allDay");
		name.add("timeType");
		name.add("fromUser");
		name.add("teamId");
		return name;
	}

	public ContentDetail() {

	}

	public int getHolidayWorkType() {
		return holidayWorkType_;
	}

	public void setHolidayWorkType(int value) {
		holidayWorkType_ = value;
	}

	public String getRemindTime() {
		return remindTime_;
	}

	public void setRemindTime(String value) {
		remindTime_ = value;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String value) {
		title_ = value;
	}

	public int getWorkBentchType() {
		return workBentchType_;
	}

	public void setWorkBentchType(int value) {
		workBentchType_ = value;
	}

	public int getFromSource() {
		return fromSource_;
	}

	public void setFromSource(int value) {
		fromSource_ = value;
	}

	public long getBid() {
		return bid_;
	}

	public void setBid(long value) {
		bid_ = value;
	}

	public int getContentType() {
		return contentType_;
	}

	public void setContentType(int value) {
		contentType_ = value;
	}

	public long getStartTime() {
		return startTime_;
	}

	public void setStartTime(long value) {
		startTime_ = value;
	}

	public long getEndTime() {
		return endTime_;
	}

	public void setEndTime(long value) {
		endTime_ = value;
	}

	public long getEventStartTime() {
		return eventStartTime_;
	}

	public void setEventStartTime(long value) {
		eventStartTime_ = value;
	}

	public long getEventEndTime() {
		return eventEndTime_;
	}

	public void setEventEndTime(long value) {
		eventEndTime_ = value;
	}

	public boolean getAllDay() {
		return allDay_;
	}

	public void setAllDay(boolean value) {
		allDay_ = value;
	}

	public int getTimeType() {
		return timeType_;
	}

	public void setTimeType(int value) {
		timeType_ = value;
	}

	public String getFromUser() {
		return fromUser_;
	}

	public void setFromUser(String value) {
		fromUser_ = value;
	}

	public long getTeamId() {
		return teamId_;
	}

	public void setTeamId(long value) {
		teamId_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 16;
		// The base 16 is the count byte plus fifteen tags, 1 + 15; each term here matches one
		// write in packData(), in the same order.
		size += PackData.intSize(holidayWorkType_);
		// stringSize takes the string itself, so the three string terms change with the text each
		// field holds.
		size += PackData.stringSize(remindTime_);
		size += PackData.stringSize(title_);
		size += PackData.intSize(workBentchType_);
		size += PackData.intSize(fromSource_);
		size += PackData.longSize(bid_);
		size += PackData.intSize(contentType_);
		size += PackData.longSize(startTime_);
		size += PackData.longSize(endTime_);
		size += PackData.longSize(eventStartTime_);
		size += PackData.longSize(eventEndTime_);
		// allDay is a boolean and adds a fixed single byte.
		size += 1;
		size += PackData.intSize(timeType_);
		size += PackData.stringSize(fromUser_);
		size += PackData.longSize(teamId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The count written here must stay 15 to match the minimum that unpackData() requires.
		o.writeType((byte) 15);
		// Tag 2 precedes both int and long fields, so only the write call and the size function
		// tell them apart; the reader must use readInt or readLong in the same slots.
		o.writeType((byte) 2);
		o.writeInt(holidayWorkType_);
		// Tag 3 marks string fields; remindTime is a string here, unlike the long startTime and
		// endTime.
		o.writeType((byte) 3);
		o.writeString(remindTime_);
		o.writeType((byte) 3);
		o.writeString(title_);
		o.writeType((byte) 2);
		o.writeInt(workBentchType_);
		o.writeType((byte) 2);
		o.writeInt(fromSource_);
		o.writeType((byte) 2);
		o.writeLong(bid_);
		o.writeType((byte) 2);
		o.writeInt(contentType_);
		o.writeType((byte) 2);
		o.writeLong(startTime_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
		// eventStartTime and eventEndTime follow startTime and endTime. Swapping any two of these
		// longs would still pass every tag check but would yield wrong values.
		o.writeType((byte) 2);
		o.writeLong(eventStartTime_);
		o.writeType((byte) 2);
		o.writeLong(eventEndTime_);
		o.writeType((byte) 1);
		o.writeBoolean(allDay_);
		o.writeType((byte) 2);
		o.writeInt(timeType_);
		o.writeType((byte) 3);
		o.writeString(fromUser_);
		o.writeType((byte) 2);
		o.writeLong(teamId_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A count below fifteen throws code 3 before any field is read, so a short message leaves
		// the object unchanged.
		if (length < 15) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Each block reads one tag, compares it with the expected one and throws code 5 on a
			// mismatch; fields read before the failure keep their new values.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			holidayWorkType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			remindTime_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			title_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			workBentchType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			fromSource_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// bid is read as a long; reading it with readInt would shift every later field out of
			// place.
			bid_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			contentType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			startTime_ = o.readLong();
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
			eventStartTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			eventEndTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			allDay_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			timeType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// fromUser is a string and teamId after it is a long, so a sender that swaps them
			// fails the tag check with code 5.
			fromUser_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			teamId_ = o.readLong();
		}
		// Values after the fifteenth are skipped one by one, so a longer message still decodes;
		// for example, a count of 17 skips two.
		for (int i = 15; i < length; ++i) {
			o.skip();
		}
	}
}
