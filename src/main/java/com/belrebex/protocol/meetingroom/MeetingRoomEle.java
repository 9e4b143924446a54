/*
 * Converts one meeting room record to and from the PackData binary format. size() predicts the
 * byte count, packData writes a field count and then each field as a type tag plus value in
 * names() order, and unpackData reads them back in that same order, checking each tag. The four
 * methods must change together: adding, removing or reordering a field means editing names(),
 * size(), packData and unpackData alike. Booking entries are packed and unpacked through
 * BookingElem's own methods.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A room of a room list, with its bookings of the asked day (bookingTimes): the fields RoomMapper maps to RoomVo;
 * a suspended room's who and why (disableName, disableReason) are its disableInfo.
 */
public class MeetingRoomEle implements Packable {
	/**
	 * May be null: size() and packData handle a null list, while unpackData always replaces it
	 * with a new list.
	 */
	protected ArrayList<BookingElem> bookingTimes_;
	protected String disableName_;
	protected String disableReason_;
	protected String equipments_;
	protected int holdCounts_;
	protected boolean ifNeedApprove_;
	protected boolean isDisabled_;
	protected String location_;
	protected String name_;
	protected String remark_;
	protected long roomId_;

	/**
	 * Lists the 11 wire field names in the order packData writes them, which differs from the
	 * field declaration order above.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(11);
		name.add("roomId");
		name.add("name");
		name.add("holdCounts");
		name.add("equipments");
		name.add("location");
		name.add("remark");
		name.add("ifNeedApprove");
		name.add("isDisabled");
		name.add("bookingTimes");
		name.add("disableName");
		name.add("disableReason");
		return name;
	}

	public MeetingRoomEle() {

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
	 * Returns the stored list itself, so changes made by the caller show up in later packing.
	 */
	public ArrayList<BookingElem> getBookingTimes() {
		return bookingTimes_;
	}

	public void setBookingTimes(ArrayList<BookingElem> value) {
		bookingTimes_ = value;
	}

	public String getDisableName() {
		return disableName_;
	}

	public void setDisableName(String value) {
		disableName_ = value;
	}

	public String getDisableReason() {
		return disableReason_;
	}

	public void setDisableReason(String value) {
		disableReason_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 13;
		size += PackData.longSize(roomId_);
		size += PackData.stringSize(name_);
		size += PackData.intSize(holdCounts_);
		size += PackData.stringSize(equipments_);
		size += PackData.stringSize(location_);
		size += PackData.stringSize(remark_);
		// Each boolean value takes one byte after its tag.
		size += 1;
		size += 1;
		// A null list costs one byte, matching the single type byte packData writes for it.
		if (bookingTimes_ == null) {
			++size;
		} else {
			size += PackData.intSize(bookingTimes_.size());
			for (BookingElem e1 : bookingTimes_) {
				// Null entries are sized as a default BookingElem because packData writes that in
				// their place.
				size += (e1 == null ? new BookingElem() : e1).size();
			}
		}
		size += PackData.stringSize(disableName_);
		size += PackData.stringSize(disableReason_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The field count, which unpackData reads with readLength and checks against 11.
		o.writeType((byte) 11);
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
		// The list is written as tag 4 followed by element tag 6. The element tag is counted in
		// the 13 of size().
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (bookingTimes_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(bookingTimes_.size());
			for (BookingElem e2 : bookingTimes_) {
				(e2 == null ? new BookingElem() : e2).packData(o);
			}
		}
		o.writeType((byte) 3);
		o.writeString(disableName_);
		o.writeType((byte) 3);
		o.writeString(disableReason_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A sender with fewer than the 11 known fields is rejected with error code 3 before any
		// field is read.
		if (length < 11) {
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
		{
			// Only the list tag is checked here. Each element's layout is validated by
			// BookingElem.unpackData.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n = o.readInt();
			// Counts are capped at 10485760 so that a corrupt value cannot allocate a huge list. A
			// negative count is rejected as well.
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// Presized to n. The loop below builds every element fresh, so the old list is never
			// reused.
			ArrayList<BookingElem> l = new ArrayList<BookingElem>(n);
			for (int ni = 0; ni < n; ++ni) {
				BookingElem s = new BookingElem();
				s.unpackData(o);
				l.add(s);
			}
			bookingTimes_ = l;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			disableName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			disableReason_ = o.readString();
		}
		// Fields beyond the 11 known ones are skipped one by one. For example, a length of 13
		// skips two trailing fields, so records with extra fields can still be read.
		for (int i = 11; i < length; ++i) {
			o.skip();
		}
	}
}
