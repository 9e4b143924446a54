/*
 * Holds one meeting room's details and converts them to and from the packed struct form. The
 * details are an id, a name, a capacity count, equipment and location strings, a remark and two
 * flags. size() sizes the buffer that packData() fills, so both must list the same eight fields.
 * unpackData() reads them back in names() order, needing at least eight fields and skipping any
 * extras. MeetingRoomClient decodes instances of this class from getBookingDetail and
 * selectMeetingRoom replies.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A meeting room: the fields RoomMapper maps to RoomVo.
 */
public class MeetingRoom implements Packable {
	protected String equipments_;
	protected int holdCounts_;
	protected boolean ifNeedApprove_;
	protected boolean isDisabled_;
	protected String location_;
	protected String name_;
	protected String remark_;
	protected long roomId_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(8);
		name.add("roomId");
		name.add("name");
		name.add("holdCounts");
		name.add("equipments");
		name.add("location");
		name.add("remark");
		name.add("ifNeedApprove");
		name.add("isDisabled");
		return name;
	}

	public MeetingRoom() {

	}

	public long getRoomId() {
		return roomId_;
	}

	public void setRoomId(long value) {
		roomId_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public int getHoldCounts() {
		return holdCounts_;
	}

	public void setHoldCounts(int value) {
		holdCounts_ = value;
	}

	public String getEquipments() {
		return equipments_;
	}

	public void setEquipments(String value) {
		equipments_ = value;
	}

	public String getLocation() {
		return location_;
	}

	public void setLocation(String value) {
		location_ = value;
	}

	public String getRemark() {
		return remark_;
	}

	public void setRemark(String value) {
		remark_ = value;
	}

	/**
	 * The getter for ifNeedApprove_ is named isIfNeedApprove, while the other flag's getter is
	 * getIsDisabled; the two naming styles differ.
	 */
	public boolean isIfNeedApprove() {
		return ifNeedApprove_;
	}

	public void setIfNeedApprove(boolean value) {
		ifNeedApprove_ = value;
	}

	public boolean getIsDisabled() {
		return isDisabled_;
	}

	public void setIsDisabled(boolean value) {
		isDisabled_ = value;
	}

	/**
	 * 9 = 1 count byte + 8 tags. The two booleans add one byte each; the other fields add their
	 * packed value sizes.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 9;
		size += PackData.longSize(roomId_);
		size += PackData.stringSize(name_);
		size += PackData.intSize(holdCounts_);
		size += PackData.stringSize(equipments_);
		size += PackData.stringSize(location_);
		size += PackData.stringSize(remark_);
		size += 1;
		size += 1;
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Writes count 8, then a tag and a value for each field; holdCounts is an int but carries
		// tag 2, like the long roomId.
		o.writeType((byte) 8);
		o.writeType((byte) 2);
		o.writeLong(roomId_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 2);
		o.writeInt(holdCounts_);
		o.writeType((byte) 3);
		o.writeString(equipments_);
		o.writeType((byte) 3);
		o.writeString(location_);
		o.writeType((byte) 3);
		o.writeString(remark_);
		o.writeType((byte) 1);
		o.writeBoolean(ifNeedApprove_);
		o.writeType((byte) 1);
		o.writeBoolean(isDisabled_);
	}

	/**
	 * Raises code 3 if fewer than eight fields are announced and code 5 on a tag mismatch; values
	 * read before a failure remain in this object.
	 */
	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 8) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			roomId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			holdCounts_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			equipments_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			location_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			remark_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			ifNeedApprove_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isDisabled_ = o.readBoolean();
		}
		// Extra fields past isDisabled are skipped; for example, a count of 9 skips one.
		for (int i = 8; i < length; ++i) {
			o.skip();
		}
	}
}
