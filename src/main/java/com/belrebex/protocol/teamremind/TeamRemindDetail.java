/*
 * Carries one team reminder in the packer's tagged binary form: setters fill the fields, size()
 * predicts the byte count, packData writes them, and unpackData reads them back into the same
 * fields. All three walk the fields in the order names() lists, which is not the alphabetical
 * order of the declarations. Scalars and strings go through PackData helpers. Each member is
 * sized, written and read by MemberUser's own methods, so its nested layout lives in that class.
 */
package com.belrebex.protocol.teamremind;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;
import com.belrebex.protocol.remindstruct.MemberUser;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A team reminder as the app sends it (TeamRemindVo's fields): its kind (type 5: the new reminders), content, remind
 * time and type, send time, source, members (MemberUser: uid, name, remind, mail bound), voice, extra, whether sent
 * at a time, and whether it is an event, a team reminder, pushed by mail.
 */
public class TeamRemindDetail implements Packable {
	/**
	 * Declared alphabetically, not in wire order, so any new field needs the same position in
	 * names(), size(), packData and unpackData, and the count 13 in packData and unpackData must
	 * change with it.
	 */
	protected String content_;
	protected boolean eventRemind_;
	protected String extra_;
	protected int fromSource_;
	protected boolean isTimingSend_;
	/**
	 * Held by reference, since getMembers and setMembers share the caller's list, so later changes
	 * to that list show up in the next size() and packData; null is encoded differently from an
	 * empty list.
	 */
	protected ArrayList<MemberUser> members_;
	protected boolean pushMail_;
	protected long remindTime_;
	protected int remindType_;
	protected long sendTime_;
	protected boolean teamRemind_;
	protected int type_;
	protected String voiceUrl_;

	/**
	 * Builds a new list on every call; the index of each name is that field's position on the
	 * wire.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(13);
		name.add("type");
		name.add("content");
		name.add("remindTime");
		name.add("remindType");
		name.add("sendTime");
		name.add("fromSource");
		name.add("members");
		name.add("voiceUrl");
		name.add("extra");
		name.add("isTimingSend");
		name.add("eventRemind");
		name.add("teamRemind");
		name.add("pushMail");
		return name;
	}

	public TeamRemindDetail() {

	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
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

	public int getFromSource() {
		return fromSource_;
	}

	public void setFromSource(int value) {
		fromSource_ = value;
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

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 15;
		// The base of 15 is 1 count byte, 13 field tags and the element tag that follows the list
		// tag, so each call below adds only value bytes.
		size += PackData.intSize(type_);
		size += PackData.stringSize(content_);
		size += PackData.longSize(remindTime_);
		size += PackData.intSize(remindType_);
		size += PackData.longSize(sendTime_);
		size += PackData.intSize(fromSource_);
		// A null list costs one byte, matching the single 0 byte packData writes where the count
		// would go.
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
		// Each of the four booleans counts as one value byte, with no helper call.
		size += 1;
		size += 1;
		size += 1;
		size += 1;
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The count byte 13 is what unpackData checks first. Tag 2 is used for both int and long
		// fields, so only the position tells the reader which width to expect.
		o.writeType((byte) 13);
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 2);
		o.writeLong(remindTime_);
		o.writeType((byte) 2);
		o.writeInt(remindType_);
		o.writeType((byte) 2);
		o.writeLong(sendTime_);
		o.writeType((byte) 2);
		o.writeInt(fromSource_);
		// A list gets two tags, 4 for the list and 6 for its struct elements, then the count and
		// each element.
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
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// The count comes from the sender. Fewer than 13 fails with code 3 before any field
		// changes, and a larger count is accepted.
		byte length = o.readLength();
		if (length < 13) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// A tag mismatch throws code 5, but fields read before it stay overwritten, so a
			// failed call leaves the object partly changed.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			type_ = o.readInt();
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
			fromSource_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size = o.readInt();
			// A negative count or one above 10485760 throws code 3 before the ArrayList capacity
			// is taken from it.
			if (size > 10485760 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			members_ = new ArrayList<MemberUser>(size);
			for (int i = 0; i < size; ++i) {
				// A fresh list replaces members_, so repeated unpacks do not pile up elements;
				// each MemberUser reads its own encoding.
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
		// Skips one field per count beyond 13; a count of 15, for example, skips two.
		for (int i = 13; i < length; ++i) {
			o.skip();
		}
	}
}
