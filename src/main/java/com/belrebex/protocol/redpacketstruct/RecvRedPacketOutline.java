/*
 * Holds one record from a user's list of received red packets and converts it to and from the
 * packer's tagged binary form. packData writes a field count of 6, then each field's type tag and
 * value in names() order. size() predicts those same bytes, so a buffer can be sized before
 * packing. unpackData reads the fields back in that order, checks each tag and skips any trailing
 * fields, so size, packData and unpackData must always list the fields in the same order.
 */
package com.belrebex.protocol.redpacketstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * One packet of the user's received records: its id, kind, the user's share (cents), who sent it, when it was
 * opened and whether the share was the best.
 */
public class RecvRedPacketOutline implements Packable {
	/**
	 * May be null until set; size and packData then use a fresh empty RedPacketUserInfo, so the
	 * wire always carries a user struct here.
	 */
	protected RedPacketUserInfo fromUser_;
	protected long id_;
	protected boolean isBest_;
	protected long money_;
	protected long openTime_;
	protected int type_;

	/**
	 * Fields above are declared alphabetically, but the wire order is this list's order. A new
	 * field must be appended here and at the same position in size, packData and unpackData, with
	 * every count raised by one.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(6);
		name.add("id");
		name.add("type");
		name.add("money");
		name.add("fromUser");
		name.add("openTime");
		name.add("isBest");
		return name;
	}

	public RecvRedPacketOutline() {

	}

	public long getId() {
		return id_;
	}

	public void setId(long value) {
		id_ = value;
	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public long getMoney() {
		return money_;
	}

	public void setMoney(long value) {
		money_ = value;
	}

	public RedPacketUserInfo getFromUser() {
		return fromUser_;
	}

	public void setFromUser(RedPacketUserInfo value) {
		fromUser_ = value;
	}

	public long getOpenTime() {
		return openTime_;
	}

	public void setOpenTime(long value) {
		openTime_ = value;
	}

	public boolean getIsBest() {
		return isBest_;
	}

	public void setIsBest(boolean value) {
		isBest_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 7;
		size += PackData.longSize(id_);
		size += PackData.intSize(type_);
		size += PackData.longSize(money_);
		// The same null substitution as packData, so the predicted size matches the bytes actually
		// written.
		size += (fromUser_ == null ? new RedPacketUserInfo() : fromUser_).size();
		size += PackData.longSize(openTime_);
		// isBest_ is a boolean, written as one byte with no size helper.
		size += 1;
		return size;
	}

	@Override
	public void packData(PackData o) {
		// This count must equal the number of fields in names(), the fields counted into size's
		// opening 7 and the minimum checked in unpackData.
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(id_);
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 2);
		o.writeLong(money_);
		o.writeType((byte) 6);
		(fromUser_ == null ? new RedPacketUserInfo() : fromUser_).packData(o);
		o.writeType((byte) 2);
		o.writeLong(openTime_);
		o.writeType((byte) 1);
		o.writeBoolean(isBest_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A peer sending fewer than 6 fields is rejected before any field is read. More than 6 is
		// accepted and the extra fields are dropped at the end.
		if (length < 6) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			id_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			type_ = o.readInt();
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
			// A new struct is built on each unpack, so a RedPacketUserInfo object passed earlier
			// to setFromUser is replaced rather than changed.
			RedPacketUserInfo s1 = new RedPacketUserInfo();
			s1.unpackData(o);
			fromUser_ = s1;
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
			isBest_ = o.readBoolean();
		}
		// For example, a length of 8 skips the two trailing fields, so data from a peer with a
		// longer struct still reads.
		for (int i = 6; i < length; ++i) {
			o.skip();
		}
	}
}
