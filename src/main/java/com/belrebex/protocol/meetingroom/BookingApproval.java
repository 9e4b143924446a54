/*
 * Packs a room name, an int count, an equipment string and a list of BookingElem entries to and
 * from PackData. size() and packData() walk the fields in names() order, writing the list as its
 * tags, its count and each element's own packing. unpackData() reads in the same order into a
 * fresh list. It rejects a field count below 4, a wrong tag, or a list count outside 0 to
 * 10485760.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class BookingApproval implements Packable {
	/**
	 * May be null or hold null entries. A null list is written as one 0 byte, and a null entry is
	 * packed as a default BookingElem.
	 */
	protected ArrayList<BookingElem> elems_;
	protected String equipments_;
	protected int holdCounts_;
	protected String roomName_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("roomName");
		name.add("holdCounts");
		name.add("equipments");
		name.add("elems");
		return name;
	}

	public BookingApproval() {

	}

	public String getRoomName() {
		return roomName_;
	}

	public void setRoomName(String value) {
		roomName_ = value;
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

	public ArrayList<BookingElem> getElems() {
		return elems_;
	}

	public void setElems(ArrayList<BookingElem> value) {
		elems_ = value;
	}

	/**
	 * 6 is the count byte, four field tags, and the extra tag after the list tag. A null element
	 * is measured as a new BookingElem, matching what packData writes for it.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += PackData.stringSize(roomName_);
		size += PackData.intSize(holdCounts_);
		size += PackData.stringSize(equipments_);
		if (elems_ == null) {
			++size;
		} else {
			size += PackData.intSize(elems_.size());
			for (BookingElem e1 : elems_) {
				size += (e1 == null ? new BookingElem() : e1).size();
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(roomName_);
		o.writeType((byte) 2);
		o.writeInt(holdCounts_);
		o.writeType((byte) 3);
		o.writeString(equipments_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (elems_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(elems_.size());
			// A null entry is packed as a fresh BookingElem, so the written count still matches
			// the elements and the reader gets a default element in its place.
			for (BookingElem e2 : elems_) {
				(e2 == null ? new BookingElem() : e2).packData(o);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			roomName_ = o.readString();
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
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// Rejects a negative or oversized count before allocating; for example, a count of 2
			// reads two BookingElem structs in a row.
			int n4 = o.readInt();
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<BookingElem> l3 = new ArrayList<BookingElem>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				BookingElem s5 = new BookingElem();
				s5.unpackData(o);
				l3.add(s5);
			}
			// The list is assigned only after every element has been read, so a failure inside the
			// list leaves the earlier elems_ in place.
			elems_ = l3;
		}
		// Fields beyond the four known ones are skipped, so a count of 6 skips two trailing
		// values.
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
