/*
 * Packs two strings, three booleans and a trailing string in the order uid, name, refuse, remind,
 * bindingMail, refuseReason. packData() writes all six and size() counts all six, but unpackData()
 * treats the sixth as optional, so a stream of five fields still decodes. size() and packData()
 * must change together. A new field belongs after refuseReason so that five-field streams stay
 * readable.
 */
package com.belrebex.protocol.remindstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A member of a meeting (MeetInviteMemberVo): who, whether they refused it, whether it reminds them, whether
 * they bound a mail, the reason they gave for refusing.
 */
public class MemberUser implements Packable {
	protected boolean bindingMail_;
	protected String name_;
	protected boolean refuse_;
	protected String refuseReason_;
	protected boolean remind_;
	protected String uid_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(6);
		name.add("uid");
		name.add("name");
		name.add("refuse");
		name.add("remind");
		name.add("bindingMail");
		name.add("refuseReason");
		return name;
	}

	public MemberUser() {

	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public boolean getRefuse() {
		return refuse_;
	}

	public void setRefuse(boolean value) {
		refuse_ = value;
	}

	public boolean getRemind() {
		return remind_;
	}

	public void setRemind(boolean value) {
		remind_ = value;
	}

	public boolean getBindingMail() {
		return bindingMail_;
	}

	public void setBindingMail(boolean value) {
		bindingMail_ = value;
	}

	public String getRefuseReason() {
		return refuseReason_;
	}

	public void setRefuseReason(String value) {
		refuseReason_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 7;
		size += PackData.stringSize(uid_);
		size += PackData.stringSize(name_);
		// These three terms add one byte each for refuse, remind and bindingMail; the base 7 is
		// the count byte plus six tags.
		size += 1;
		size += 1;
		size += 1;
		size += PackData.stringSize(refuseReason_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Writes 6 even though the reader accepts 5.
		o.writeType((byte) 6);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 1);
		o.writeBoolean(refuse_);
		o.writeType((byte) 1);
		o.writeBoolean(remind_);
		o.writeType((byte) 1);
		o.writeBoolean(bindingMail_);
		o.writeType((byte) 3);
		o.writeString(refuseReason_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// The minimum is five, not six, because refuseReason is the one field a sender may leave
		// out.
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			uid_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			refuse_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			remind_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			bindingMail_ = o.readBoolean();
		}
		// Only a count of 6 or more reads refuseReason; with exactly 5 the field keeps its
		// previous value, which is null on a fresh instance.
		if (length > 5) {
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			refuseReason_ = o.readString();
		}
		// The loop starts at 6 because six fields are known; a count of 5 or 6 skips nothing, and
		// a count of 8 skips two.
		for (int i = 6; i < length; ++i) {
			o.skip();
		}
	}
}
