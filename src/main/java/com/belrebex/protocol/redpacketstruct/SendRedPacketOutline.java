/*
 * Holds one record from a user's list of sent red packets and converts it to and from the packer's
 * tagged binary form. packData writes a count of 5, then each field's type tag and value in
 * names() order, nesting the receiver as a RedPacketUserInfo. size() counts exactly those bytes
 * ahead of packing, and unpackData reads them back in the same order, checking each tag and
 * skipping any fields beyond the fifth.
 */
package com.belrebex.protocol.redpacketstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * One packet of the user's sent records: its id, kind, total money (cents), to whom and when it was sent.
 */
public class SendRedPacketOutline implements Packable {
	/**
	 * Fields are declared alphabetically; names() gives the order they travel in.
	 */
	protected long id_;
	protected long sendTime_;
	/**
	 * May be null; size and packData then use an empty RedPacketUserInfo, so a receiver struct is
	 * always written.
	 */
	protected RedPacketUserInfo toUser_;
	protected long totalMoney_;
	protected int type_;

	/**
	 * Any new field must be appended here and at the same position in size, packData and
	 * unpackData, with the counts 5 and 6 raised.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("id");
		name.add("type");
		name.add("totalMoney");
		name.add("toUser");
		name.add("sendTime");
		return name;
	}

	public SendRedPacketOutline() {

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

	public long getTotalMoney() {
		return totalMoney_;
	}

	public void setTotalMoney(long value) {
		totalMoney_ = value;
	}

	public RedPacketUserInfo getToUser() {
		return toUser_;
	}

	public void setToUser(RedPacketUserInfo value) {
		toUser_ = value;
	}

	public long getSendTime() {
		return sendTime_;
	}

	public void setSendTime(long value) {
		sendTime_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += PackData.longSize(id_);
		size += PackData.intSize(type_);
		size += PackData.longSize(totalMoney_);
		// This uses the same null substitution as packData, so the computed size matches what is
		// written.
		size += (toUser_ == null ? new RedPacketUserInfo() : toUser_).size();
		size += PackData.longSize(sendTime_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// This count equals the names() entry count, the five tags in size's opening 6 and the
		// minimum accepted by unpackData.
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(id_);
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 2);
		o.writeLong(totalMoney_);
		o.writeType((byte) 6);
		(toUser_ == null ? new RedPacketUserInfo() : toUser_).packData(o);
		o.writeType((byte) 2);
		o.writeLong(sendTime_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than 5 fields is rejected; a longer struct is read, and its extra fields are
		// skipped at the end.
		if (length < 5) {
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
			totalMoney_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// A new struct is built on each read, so after a successful unpack toUser_ is never
			// null.
			RedPacketUserInfo s1 = new RedPacketUserInfo();
			s1.unpackData(o);
			toUser_ = s1;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			sendTime_ = o.readLong();
		}
		// For example, a length of 7 skips two unknown trailing fields.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
