/*
 * Holds one activity record and converts it to and from the packed binary form that
 * ActivitySrvClient sends and receives, either alone or inside ActivityDetail and list replies.
 * size() predicts the exact byte count so a caller can allocate the buffer before packData writes
 * into it. unpackData reads the same fields back in the same order and checks each type tag.
 * names(), size(), packData and unpackData must keep one field order. Adding a field means
 * changing the count 21 in packData, the minimum and skip start in unpackData, and the constant in
 * size().
 */
package com.belrebex.protocol.activitysrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.commentstruct.AttachmentInfo;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * An activity: theme, kind, sponsor, times, places and registrations, status, sign-in state, whom it informs and its files.
 */
public class ActivityBriefInfo implements Packable {
	protected long activityId_;
	protected String theme_;
	protected String content_;
	protected int type_;
	protected String sponsorUid_;
	protected String sponsorName_;
	protected long beginTime_;
	protected long endTime_;
	protected long regDeadline_;
	protected String address_;
	protected int uplimitCount_;
	protected int registerCount_;
	protected int status_;
	protected boolean register_;
	protected int signStatus_;
	protected String qrCode_;
	protected boolean sign_;
	protected int signCount_;
	/**
	 * The three lists are null on an object built by the constructor; packData and size() accept
	 * that, while unpackData always replaces them with new, possibly empty, lists.
	 */
	protected ArrayList<Long> informedDepartments_;
	protected ArrayList<ActivityMember> informedUsers_;
	protected ArrayList<AttachmentInfo> attachments_;

	/**
	 * Gives the wire order of the fields; a new list is built on every call, so a caller may
	 * change the result without affecting later calls.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(21);
		name.add("activityId");
		name.add("theme");
		name.add("content");
		name.add("type");
		name.add("sponsorUid");
		name.add("sponsorName");
		name.add("beginTime");
		name.add("endTime");
		name.add("regDeadline");
		name.add("address");
		name.add("uplimitCount");
		name.add("registerCount");
		name.add("status");
		name.add("register");
		name.add("signStatus");
		name.add("qrCode");
		name.add("sign");
		name.add("signCount");
		name.add("informedDepartments");
		name.add("informedUsers");
		name.add("attachments");
		return name;
	}

	/**
	 * Leaves numbers at zero, booleans false, and strings and lists null until they are set or
	 * unpacked.
	 */
	public ActivityBriefInfo() {

	}

	public long getActivityId() {
		return activityId_;
	}

	public void setActivityId(long value) {
		activityId_ = value;
	}

	public String getTheme() {
		return theme_;
	}

	public void setTheme(String value) {
		theme_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public String getSponsorUid() {
		return sponsorUid_;
	}

	public void setSponsorUid(String value) {
		sponsorUid_ = value;
	}

	public String getSponsorName() {
		return sponsorName_;
	}

	public void setSponsorName(String value) {
		sponsorName_ = value;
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

	public long getRegDeadline() {
		return regDeadline_;
	}

	public void setRegDeadline(long value) {
		regDeadline_ = value;
	}

	public String getAddress() {
		return address_;
	}

	public void setAddress(String value) {
		address_ = value;
	}

	public int getUplimitCount() {
		return uplimitCount_;
	}

	public void setUplimitCount(int value) {
		uplimitCount_ = value;
	}

	public int getRegisterCount() {
		return registerCount_;
	}

	public void setRegisterCount(int value) {
		registerCount_ = value;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int value) {
		status_ = value;
	}

	public boolean isRegister() {
		return register_;
	}

	public void setRegister(boolean value) {
		register_ = value;
	}

	public int getSignStatus() {
		return signStatus_;
	}

	public void setSignStatus(int value) {
		signStatus_ = value;
	}

	public String getQrCode() {
		return qrCode_;
	}

	public void setQrCode(String value) {
		qrCode_ = value;
	}

	public boolean isSign() {
		return sign_;
	}

	public void setSign(boolean value) {
		sign_ = value;
	}

	public int getSignCount() {
		return signCount_;
	}

	public void setSignCount(int value) {
		signCount_ = value;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes show up in this
	 * object and in its next packing.
	 */
	public ArrayList<Long> getInformedDepartments() {
		return informedDepartments_;
	}

	public void setInformedDepartments(ArrayList<Long> value) {
		informedDepartments_ = value;
	}

	public ArrayList<ActivityMember> getInformedUsers() {
		return informedUsers_;
	}

	public void setInformedUsers(ArrayList<ActivityMember> value) {
		informedUsers_ = value;
	}

	public ArrayList<AttachmentInfo> getAttachments() {
		return attachments_;
	}

	public void setAttachments(ArrayList<AttachmentInfo> value) {
		attachments_ = value;
	}

	/**
	 * Must equal the bytes packData writes, because ActivitySrvClient allocates an array of
	 * exactly this length. The constant is the count byte, 21 field tags and 3 list element tags:
	 * 1 + 21 + 3 = 25. Each field then adds the size of its value, and each struct element adds
	 * its own size(), which already counts that element's inner count byte and tags.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 25;
		size += PackData.longSize(activityId_);
		size += PackData.stringSize(theme_);
		size += PackData.stringSize(content_);
		size += PackData.intSize(type_);
		size += PackData.stringSize(sponsorUid_);
		size += PackData.stringSize(sponsorName_);
		size += PackData.longSize(beginTime_);
		size += PackData.longSize(endTime_);
		size += PackData.longSize(regDeadline_);
		size += PackData.stringSize(address_);
		size += PackData.intSize(uplimitCount_);
		size += PackData.intSize(registerCount_);
		size += PackData.intSize(status_);
		size += PackData.boolSize(register_);
		size += PackData.intSize(signStatus_);
		size += PackData.stringSize(qrCode_);
		size += PackData.boolSize(sign_);
		size += PackData.intSize(signCount_);
		// A null list costs one byte, matching the single marker byte packData writes in place of
		// a count. A non-null list costs its count plus every element, so an empty list costs only
		// intSize(0).
		if (informedDepartments_ == null) {
			++size;
		} else {
			size += PackData.intSize(informedDepartments_.size());
			for (Long e : informedDepartments_) {
				size += PackData.longSize(e);
			}
		}
		if (informedUsers_ == null) {
			++size;
		} else {
			size += PackData.intSize(informedUsers_.size());
			for (ActivityMember e : informedUsers_) {
				size += e.size();
			}
		}
		if (attachments_ == null) {
			++size;
		} else {
			size += PackData.intSize(attachments_.size());
			for (AttachmentInfo e : attachments_) {
				size += e.size();
			}
		}
		return size;
	}

	/**
	 * Writes the field count 21, then each field as its type tag followed by its value. In this
	 * class tag 2 comes before every int and long, 3 before every string and 1 before every
	 * boolean. Each list is written as tag 4, then its element tag (2 for longs, 6 for structs),
	 * then the count and the elements.
	 */
	@Override
	public void packData(PackData o) {
		o.writeType((byte) 21);
		o.writeType((byte) 2);
		o.writeLong(activityId_);
		o.writeType((byte) 3);
		o.writeString(theme_);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 3);
		o.writeString(sponsorUid_);
		o.writeType((byte) 3);
		o.writeString(sponsorName_);
		o.writeType((byte) 2);
		o.writeLong(beginTime_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
		o.writeType((byte) 2);
		o.writeLong(regDeadline_);
		o.writeType((byte) 3);
		o.writeString(address_);
		o.writeType((byte) 2);
		o.writeInt(uplimitCount_);
		o.writeType((byte) 2);
		o.writeInt(registerCount_);
		o.writeType((byte) 2);
		o.writeInt(status_);
		o.writeType((byte) 1);
		o.writeBoolean(register_);
		o.writeType((byte) 2);
		o.writeInt(signStatus_);
		o.writeType((byte) 3);
		o.writeString(qrCode_);
		o.writeType((byte) 1);
		o.writeBoolean(sign_);
		o.writeType((byte) 2);
		o.writeInt(signCount_);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		// A null list writes a single zero type byte where a non-null list would write its count.
		if (informedDepartments_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(informedDepartments_.size());
			for (Long e : informedDepartments_) {
				o.writeLong(e);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (informedUsers_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(informedUsers_.size());
			// Elements are written back to back with no separator, so each element's packData must
			// write exactly the number of bytes its size() reported, or every later field in the
			// buffer is out of place.
			for (ActivityMember e : informedUsers_) {
				e.packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (attachments_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(attachments_.size());
			for (AttachmentInfo e : attachments_) {
				e.packData(o);
			}
		}
	}

	/**
	 * Fails with a length error when fewer than 21 fields are present, and with a type-match error
	 * at the first wrong tag. Fields read before a failure keep their new values, so a failed call
	 * can leave the object partly replaced.
	 */
	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 21) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		activityId_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		theme_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		content_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		type_ = o.readInt();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		sponsorUid_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		sponsorName_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		beginTime_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		endTime_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		regDeadline_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		address_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		uplimitCount_ = o.readInt();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		registerCount_ = o.readInt();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		status_ = o.readInt();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		register_ = o.readBoolean();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		signStatus_ = o.readInt();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		qrCode_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		sign_ = o.readBoolean();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		signCount_ = o.readInt();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		{
			// The count is checked before it sizes the ArrayList, so a negative count or one above
			// 10485760 fails with a length error rather than reaching the ArrayList constructor.
			int n = o.readInt();
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			informedDepartments_ = new ArrayList<Long>(n);
			for (int i = 0; i < n; ++i) {
				informedDepartments_.add(o.readLong());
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
			informedUsers_ = new ArrayList<ActivityMember>(n);
			// Each ActivityMember reads its own field count and fields, so an error inside any one
			// element propagates out of this loop and stops the whole unpack.
			for (int i = 0; i < n; ++i) {
				ActivityMember e = new ActivityMember();
				e.unpackData(o);
				informedUsers_.add(e);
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
			attachments_ = new ArrayList<AttachmentInfo>(n);
			for (int i = 0; i < n; ++i) {
				AttachmentInfo e = new AttachmentInfo();
				e.unpackData(o);
				attachments_.add(e);
			}
		}
		// Fields past the 21 known ones are skipped one by one, so a record with extra trailing
		// fields still parses; with exactly 21 fields this loop does nothing.
		for (int i = 21; i < length; ++i) {
			o.skip();
		}
	}
}
