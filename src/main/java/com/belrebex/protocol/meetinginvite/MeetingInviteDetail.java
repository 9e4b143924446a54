/*
 * Converts a meeting invitation between Java fields and the PackData wire format. size() predicts
 * the byte count, packData writes the fields, and unpackData reads them back. All three walk the
 * twelve fields in the same order as names(), so a field added, removed or moved must change all
 * four methods together. Setters and getters hold list references directly, so changes a caller
 * makes to a list it passed in or got back show up in the next pack.
 */
package com.belrebex.protocol.meetinginvite;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.remindstruct.MemberUser;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A meeting invitation as the app creates or edits it (MeetingInvite.createNewMeetingInvite, modNewMeetingInviteDetail): subject, place, time, the invited and the recorders, the voice note, mail push, and the meeting room booked with it (its organisation and room id).
 */
public class MeetingInviteDetail implements Packable {
	protected String content_;
	protected String address_;
	protected long beginTime_;
	protected long endTime_;
	/**
	 * A null list and an empty list are packed differently, but unpackData always leaves a new
	 * non-null list here.
	 */
	protected ArrayList<MemberUser> members_;
	protected ArrayList<MemberUser> recorders_;
	protected String voiceUrl_;
	protected int voiceLength_;
	protected boolean pushMail_;
	protected long meetingRoomId_;
	protected long roomOrgId_;
	protected long roomAddrId_;

	/**
	 * Builds a new list on each call, so callers may change it freely. Its twelve entries match
	 * both the field-count byte that packData writes and the minimum that unpackData accepts.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(12);
		name.add("content");
		name.add("address");
		name.add("beginTime");
		name.add("endTime");
		name.add("members");
		name.add("recorders");
		name.add("voiceUrl");
		name.add("voiceLength");
		name.add("pushMail");
		name.add("meetingRoomId");
		name.add("roomOrgId");
		name.add("roomAddrId");
		return name;
	}

	public MeetingInviteDetail() {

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

	public boolean getPushMail() {
		return pushMail_;
	}

	public void setPushMail(boolean value) {
		pushMail_ = value;
	}

	public long getMeetingRoomId() {
		return meetingRoomId_;
	}

	public void setMeetingRoomId(long value) {
		meetingRoomId_ = value;
	}

	public long getRoomOrgId() {
		return roomOrgId_;
	}

	public void setRoomOrgId(long value) {
		roomOrgId_ = value;
	}

	public long getRoomAddrId() {
		return roomAddrId_;
	}

	public void setRoomAddrId(long value) {
		roomAddrId_ = value;
	}

	/**
	 * Must equal the exact number of bytes packData writes. Each field's tag is counted in the
	 * constant, and each value goes through the matching PackData size helper. Worked number: 1
	 * count byte + 12 field tags + 2 extra list tags = 15.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 15;
		size += PackData.stringSize(content_);
		size += PackData.stringSize(address_);
		size += PackData.longSize(beginTime_);
		size += PackData.longSize(endTime_);
		// A null list costs one byte, matching the single 0 byte packData writes in place of its
		// count. A non-null list costs its encoded count plus each MemberUser's own size.
		if (members_ == null) {
			++size;
		} else {
			size += PackData.intSize(members_.size());
			for (MemberUser e : members_) {
				size += e.size();
			}
		}
		if (recorders_ == null) {
			++size;
		} else {
			size += PackData.intSize(recorders_.size());
			for (MemberUser e : recorders_) {
				size += e.size();
			}
		}
		size += PackData.stringSize(voiceUrl_);
		size += PackData.intSize(voiceLength_);
		size += PackData.boolSize(pushMail_);
		size += PackData.longSize(meetingRoomId_);
		size += PackData.longSize(roomOrgId_);
		size += PackData.longSize(roomAddrId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The leading field count must stay in step with names() and with the `length < 12` check
		// in unpackData.
		o.writeType((byte) 12);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 3);
		o.writeString(address_);
		o.writeType((byte) 2);
		o.writeLong(beginTime_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
		// Each list gets two tag bytes before its contents, which is why size starts at 15 rather
		// than 13.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		// With no list, a lone 0 byte stands where the element count would go. Otherwise the count
		// comes first, then each member packs itself in list order.
		if (members_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(members_.size());
			for (MemberUser e : members_) {
				e.packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (recorders_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(recorders_.size());
			for (MemberUser e : recorders_) {
				e.packData(o);
			}
		}
		o.writeType((byte) 3);
		o.writeString(voiceUrl_);
		o.writeType((byte) 2);
		o.writeInt(voiceLength_);
		o.writeType((byte) 1);
		o.writeBoolean(pushMail_);
		o.writeType((byte) 2);
		o.writeLong(meetingRoomId_);
		o.writeType((byte) 2);
		o.writeLong(roomOrgId_);
		o.writeType((byte) 2);
		o.writeLong(roomAddrId_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// The sender's field count. Fewer than 12 fails with code 3. More than 12 is accepted so
		// that newer senders can append fields, and the extras are skipped at the end.
		byte length = o.readLength();
		if (length < 12) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// Every field's tag is checked before its value is read. A mismatch throws code 5, but
		// fields read before it have already been overwritten, so a failed unpack leaves this
		// object partly updated.
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		content_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		address_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		beginTime_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		endTime_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		{
			int n = o.readInt();
			// The count is bounded before it presizes the ArrayList, so a corrupt or negative
			// count fails with code 3 instead of triggering a huge allocation.
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			members_ = new ArrayList<MemberUser>(n);
			for (int i = 0; i < n; ++i) {
				// Each element is a new MemberUser filled by its own unpackData, which consumes
				// exactly its own bytes from the shared stream.
				MemberUser e = new MemberUser();
				e.unpackData(o);
				members_.add(e);
			}
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		{
			int n = o.readInt();
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			recorders_ = new ArrayList<MemberUser>(n);
			for (int i = 0; i < n; ++i) {
				MemberUser e = new MemberUser();
				e.unpackData(o);
				recorders_.add(e);
			}
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		voiceUrl_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		voiceLength_ = o.readInt();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		pushMail_ = o.readBoolean();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		meetingRoomId_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		roomOrgId_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		roomAddrId_ = o.readLong();
		// Skips any fields beyond the twelve known ones so the stream stays aligned for whatever
		// follows. Worked number: with length 14, the loop runs for i = 12 and 13 and calls skip
		// twice.
		for (int i = 12; i < length; ++i) {
			o.skip();
		}
	}
}
