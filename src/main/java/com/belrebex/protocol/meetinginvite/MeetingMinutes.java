/*
 * Carries a meeting's minutes as five packed fields: meeting id, text, author uid and name, and
 * creation time. size() counts the bytes packData() writes, starting from 6 for the count byte and
 * five tags and adding each value's size. packData() writes the count 5, then each tag and value
 * in names() order. unpackData() reads them back in that order, throws a PackException on a count
 * under 5 or a mismatched tag, and then skips any extra trailing fields.
 */
package com.belrebex.protocol.meetinginvite;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * The minutes of a meeting (MeetingInvite.setMeetingMinutes): the meeting, the text, who wrote them and when.
 */
public class MeetingMinutes implements Packable {
	protected long meetingId_;
	protected String content_;
	protected String creatorUid_;
	protected String creatorName_;
	protected long createTime_;

	/**
	 * Returns a new list of the five wire names in the order packData writes them.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("meetingId");
		name.add("content");
		name.add("creatorUid");
		name.add("creatorName");
		name.add("createTime");
		return name;
	}

	public MeetingMinutes() {

	}

	public long getMeetingId() {
		return meetingId_;
	}

	public void setMeetingId(long value) {
		meetingId_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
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

	public long getCreateTime() {
		return createTime_;
	}

	public void setCreateTime(long value) {
		createTime_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += PackData.longSize(meetingId_);
		size += PackData.stringSize(content_);
		size += PackData.stringSize(creatorUid_);
		size += PackData.stringSize(creatorName_);
		size += PackData.longSize(createTime_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The field count comes first; tag 2 goes before both longs and tag 3 before the three
		// strings.
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(meetingId_);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 3);
		o.writeString(creatorUid_);
		o.writeType((byte) 3);
		o.writeString(creatorName_);
		o.writeType((byte) 2);
		o.writeLong(createTime_);
	}

	/**
	 * Overwrites fields as it reads, so a tag mismatch partway through leaves the earlier fields
	 * already set.
	 */
	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		meetingId_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		content_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		creatorUid_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		creatorName_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		createTime_ = o.readLong();
		// A count above 5 means fields the class does not know follow; they are skipped, so a
		// count of 7 skips two values.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
