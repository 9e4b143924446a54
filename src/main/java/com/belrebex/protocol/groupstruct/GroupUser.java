/*
 * Holds one member entry, which GroupInfo uses as the element type of its avatarUser list. It
 * packs four fields in names() order, three strings followed by the boolean. Every field is
 * required when unpacking.
 */
package com.belrebex.protocol.groupstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class GroupUser implements Packable {
	/**
	 * Declared first but written last on the wire, under tag 1.
	 */
	protected boolean isActivate_;
	protected String nickName_;
	protected String userId_;
	protected String userName_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("userId");
		name.add("userName");
		name.add("nickName");
		name.add("isActivate");
		return name;
	}

	public GroupUser() {

	}

	public String getUserId() {
		return userId_;
	}

	public void setUserId(String value) {
		userId_ = value;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String value) {
		userName_ = value;
	}

	public String getNickName() {
		return nickName_;
	}

	public void setNickName(String value) {
		nickName_ = value;
	}

	public boolean getIsActivate() {
		return isActivate_;
	}

	public void setIsActivate(boolean value) {
		isActivate_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		// The base of 5 above is 1 count byte plus one tag for each of the 4 fields.
		size += PackData.stringSize(userId_);
		size += PackData.stringSize(userName_);
		size += PackData.stringSize(nickName_);
		// The boolean's value is counted as one byte, whatever it holds.
		size += 1;
		return size;
	}

	@Override
	public void packData(PackData o) {
		// This count must match the number of fields that follow, because unpackData rejects
		// anything below 4.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(userId_);
		o.writeType((byte) 3);
		o.writeString(userName_);
		o.writeType((byte) 3);
		o.writeString(nickName_);
		o.writeType((byte) 1);
		o.writeBoolean(isActivate_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than 4 fields is an error; with more, the extras are skipped after isActivate,
		// e.g. a count of 6 skips two.
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userId_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			nickName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isActivate_ = o.readBoolean();
		}
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
