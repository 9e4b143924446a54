package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class BookingApproval implements Packable {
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

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += RenderView.stringSize(roomName_);
		size += RenderView.intSize(holdCounts_);
		size += RenderView.stringSize(equipments_);
		if (elems_ == null) {
			++size;
		} else {
			size += RenderView.intSize(elems_.size());
			for (BookingElem e886 : elems_) {
				size += (e886 == null ? new BookingElem() : e886).size();
			}
		}
		return size;
	}

	@Override
	public void packData(RenderView o) {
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
			for (BookingElem e887 : elems_) {
				(e887 == null ? new BookingElem() : e887).packData(o);
			}
		}
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v888 = o.readString();
			roomName_ = v888;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int v889 = o.readInt();
			holdCounts_ = v889;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v890 = o.readString();
			equipments_ = v890;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n892 = o.readInt();
			if (n892 > 10485760 || n892 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<BookingElem> l891 = new ArrayList<BookingElem>(n892);
			for (int n892i = 0; n892i < n892; ++n892i) {
				BookingElem s893 = new BookingElem();
				s893.unpackData(o);
				l891.add(s893);
			}
			elems_ = l891;
		}
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
