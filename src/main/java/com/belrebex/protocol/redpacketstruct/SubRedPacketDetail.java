/*
 * Moves two booleans, two longs and a nested RedPacketUserInfo to and from a PackData stream.
 * size() predicts the bytes that packData() writes, and unpackData() reads the same sequence back.
 * All three follow the order isBest, money, user, openTime, isAddAccount, which differs from the
 * alphabetical field declarations. A null user is written as a default RedPacketUserInfo, so a
 * reader gets an empty nested struct rather than null.
 */
package com.belrebex.protocol.redpacketstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class SubRedPacketDetail implements Packable {
	protected boolean isAddAccount_;
	protected boolean isBest_;
	protected long money_;
	protected long openTime_;
	protected RedPacketUserInfo user_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("isBest");
		name.add("money");
		name.add("user");
		name.add("openTime");
		name.add("isAddAccount");
		return name;
	}

	public SubRedPacketDetail() {

	}

	public boolean getIsBest() {
		return isBest_;
	}

	public void setIsBest(boolean value) {
		isBest_ = value;
	}

	public long getMoney() {
		return money_;
	}

	public void setMoney(long value) {
		money_ = value;
	}

	public RedPacketUserInfo getUser() {
		return user_;
	}

	public void setUser(RedPacketUserInfo value) {
		user_ = value;
	}

	public long getOpenTime() {
		return openTime_;
	}

	public void setOpenTime(long value) {
		openTime_ = value;
	}

	public boolean getIsAddAccount() {
		return isAddAccount_;
	}

	public void setIsAddAccount(boolean value) {
		isAddAccount_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		// One byte for the isBest boolean; the base 6 is the count byte plus five tags, 1 + 5.
		size += 1;
		size += PackData.longSize(money_);
		// Measures the same default instance that packData() substitutes for a null user, so the
		// predicted size equals the bytes written.
		size += (user_ == null ? new RedPacketUserInfo() : user_).size();
		size += PackData.longSize(openTime_);
		size += 1;
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The field count must equal the five fields written below and the minimum that
		// unpackData() accepts.
		o.writeType((byte) 5);
		o.writeType((byte) 1);
		o.writeBoolean(isBest_);
		o.writeType((byte) 2);
		o.writeLong(money_);
		o.writeType((byte) 6);
		(user_ == null ? new RedPacketUserInfo() : user_).packData(o);
		o.writeType((byte) 2);
		o.writeLong(openTime_);
		o.writeType((byte) 1);
		o.writeBoolean(isAddAccount_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A count under five throws code 3 before any field is read, so the object is left
		// unchanged.
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isBest_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			money_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// The nested struct is assigned only after it unpacks fully, so a failure inside it
			// leaves user_ as it was, while isBest_ and money_ already hold their new values.
			RedPacketUserInfo s1 = new RedPacketUserInfo();
			s1.unpackData(o);
			user_ = s1;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			openTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isAddAccount_ = o.readBoolean();
		}
		// Skips values beyond the five known fields; for example, a count of 7 skips two.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
