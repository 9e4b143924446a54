/*
 * Holds a team reminder with the same tagged binary layout as TeamRemindDetail, but adds an id, a
 * status, creator uid and name, and two per-user flags, for eighteen fields in all. Setters fill
 * the fields. size() sums their bytes, packData writes a count byte and then a tag and value for
 * each field, and unpackData reads them back, all in names() order. The member list hands each
 * element to MemberUser for sizing and encoding. Because the two reminder structs differ in the
 * first field and in count, bytes of one are not a valid encoding of the other.
 */
package com.belrebex.protocol.teamremind;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;
import com.belrebex.protocol.remindstruct.MemberUser;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A team reminder as the server answers it (TeamRemindVo's fields): the sent ones, with its id, state, creator and the
 * asking user's own state (remind on, deleted).
 */
public class TeamRemindInfo implements Packable {
	/**
	 * Declared alphabetically; wire order is names(). A new field needs the same slot in names(),
	 * size(), packData and unpackData, plus a new count in place of 18 in packData and unpackData.
	 */
	protected String content_;
	protected String creatorName_;
	protected String creatorUid_;
	protected boolean eventRemind_;
	protected String extra_;
	protected int fromSource_;
	protected boolean isTimingSend_;
	/**
	 * Stored and returned by reference, so a caller's list is the one later packed; null packs as
	 * one 0 byte, not as an empty list.
	 */
	protected ArrayList<MemberUser> members_;
	protected boolean personDelete_;
	protected boolean personRemind_;
	protected boolean pushMail_;
	/**
	 * Travels first, as a long under tag 2, the same tag the int fields use, so the reader
	 * separates them only by position.
	 */
	protected long remindId_;
	protected long remindTime_;
	protected int remindType_;
	protected long sendTime_;
	protected int status_;
	protected boolean teamRemind_;
	protected String voiceUrl_;

	/**
	 * Returns a new list on every call; its 18 names give each field's wire position.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(18);
		name.add("remindId");
		name.add("content");
		name.add("remindTime");
		name.add("remindType");
		name.add("sendTime");
		name.add("status");
		name.add("fromSource");
		name.add("creatorUid");
		name.add("creatorName");
		name.add("members");
		name.add("voiceUrl");
		name.add("extra");
		name.add("isTimingSend");
		name.add("eventRemind");
		name.add("teamRemind");
		name.add("pushMail");
		name.add("personRemind");
		name.add("personDelete");
		return name;
	}

	public TeamRemindInfo() {

	}

	public long getRemindId() {
		return remindId_;
	}

	public void setRemindId(long value) {
		remindId_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public long getRemindTime() {
		return remindTime_;
	}

	public void setRemindTime(long value) {
		remindTime_ = value;
	}

	public int getRemindType() {
		return remindType_;
	}

	public void setRemindType(int value) {
		remindType_ = value;
	}

	public long getSendTime() {
		return sendTime_;
	}

	public void setSendTime(long value) {
		sendTime_ = value;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int value) {
		status_ = value;
	}

	public int getFromSource() {
		return fromSource_;
	}

	public void setFromSource(int value) {
		fromSource_ = value;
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

	public ArrayList<MemberUser> getMembers() {
		return members_;
	}

	public void setMembers(ArrayList<MemberUser> value) {
		members_ = value;
	}

	public String getVoiceUrl() {
		return voiceUrl_;
	}

	public void setVoiceUrl(String value) {
		voiceUrl_ = value;
	}

	public String getExtra() {
		return extra_;
	}

	public void setExtra(String value) {
		extra_ = value;
	}

	public boolean getIsTimingSend() {
		return isTimingSend_;
	}

	public void setIsTimingSend(boolean value) {
		isTimingSend_ = value;
	}

	public boolean getEventRemind() {
		return eventRemind_;
	}

	public void setEventRemind(boolean value) {
		eventRemind_ = value;
	}

	public boolean getTeamRemind() {
		return teamRemind_;
	}

	public void setTeamRemind(boolean value) {
		teamRemind_ = value;
	}

	public boolean getPushMail() {
		return pushMail_;
	}

	public void setPushMail(boolean value) {
		pushMail_ = value;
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

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 20;
		// The base of 20 is 1 count byte, 18 field tags and the list's element tag; the helpers
		// below add only value bytes.
		size += PackData.longSize(remindId_);
		size += PackData.stringSize(content_);
		size += PackData.longSize(remindTime_);
		size += PackData.intSize(remindType_);
		size += PackData.longSize(sendTime_);
		size += PackData.intSize(status_);
		size += PackData.intSize(fromSource_);
		size += PackData.stringSize(creatorUid_);
		size += PackData.stringSize(creatorName_);
		// One byte for a null list, matching the 0 byte packData writes in its place.
		if (members_ == null) {
			++size;
		} else {
			size += PackData.intSize(members_.size());
			for (int i = 0; i < members_.size(); ++i) {
				size += members_.get(i).size();
			}
		}
		size += PackData.stringSize(voiceUrl_);
		size += PackData.stringSize(extra_);
		// Six booleans, each counted as one value byte: four shared with the sent form, then
		// personRemind and personDelete.
		size += 1;
		size += 1;
		size += 1;
		size += 1;
		size += 1;
		size += 1;
		return size;
	}

	@Override
	public void packData(PackData o) {
		// This count must equal the number of fields written below and the minimum that unpackData
		// accepts.
		o.writeType((byte) 18);
		o.writeType((byte) 2);
		o.writeLong(remindId_);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 2);
		o.writeLong(remindTime_);
		o.writeType((byte) 2);
		o.writeInt(remindType_);
		o.writeType((byte) 2);
		o.writeLong(sendTime_);
		o.writeType((byte) 2);
		o.writeInt(status_);
		o.writeType((byte) 2);
		o.writeInt(fromSource_);
		o.writeType((byte) 3);
		o.writeString(creatorUid_);
		o.writeType((byte) 3);
		o.writeString(creatorName_);
		// The list tag 4 is followed by element tag 6, then the count and each MemberUser's own
		// encoding.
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
		o.writeType((byte) 3);
		o.writeString(voiceUrl_);
		o.writeType((byte) 3);
		o.writeString(extra_);
		o.writeType((byte) 1);
		o.writeBoolean(isTimingSend_);
		o.writeType((byte) 1);
		o.writeBoolean(eventRemind_);
		o.writeType((byte) 1);
		o.writeBoolean(teamRemind_);
		o.writeType((byte) 1);
		o.writeBoolean(pushMail_);
		// The two per-user flags come last, after the four flags laid out as in TeamRemindDetail.
		o.writeType((byte) 1);
		o.writeBoolean(personRemind_);
		o.writeType((byte) 1);
		o.writeBoolean(personDelete_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// Fewer than 18 fields fails with code 3 before any field changes; more are allowed and
		// skipped at the end.
		byte length = o.readLength();
		if (length < 18) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Every field checks its tag before reading its value. A mismatch throws code 5, and
			// fields already read keep their new values, so a failed call leaves the object partly
			// updated.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			remindId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			content_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			remindTime_ = o.readLong();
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
			sendTime_ = o.readLong();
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
			fromSource_ = o.readInt();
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
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size = o.readInt();
			// A negative count or one above 10485760 throws code 3 before it is used as the
			// ArrayList capacity.
			if (size > 10485760 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// A new list replaces members_, so unpacking twice does not append to the old members.
			members_ = new ArrayList<MemberUser>(size);
			for (int i = 0; i < size; ++i) {
				// Each element consumes its own bytes from the same PackData, so the next field
				// starts right after the last member.
				MemberUser tmp = new MemberUser();
				tmp.unpackData(o);
				members_.add(tmp);
			}
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			voiceUrl_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			extra_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isTimingSend_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			eventRemind_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			teamRemind_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			pushMail_ = o.readBoolean();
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
		// Skips fields past the known 18, one skip() each; a count of 20, for example, skips two.
		for (int i = 18; i < length; ++i) {
			o.skip();
		}
	}
}
