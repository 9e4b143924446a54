/*
 * Holds seven fields that travel as one struct, in the order names() gives rather than the order
 * the fields are declared. size() predicts the byte count, packData writes the fields in wire
 * order, and unpackData reads them back in that same order. The three methods must keep the same
 * order and tags. Each list element is a nested struct that sizes, packs and unpacks itself inside
 * the parent's stream.
 */
package com.belrebex.protocol.visitsrvstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class VisitConf implements Packable {
	protected ArrayList<VisitAddress> addressList_;
	protected ArrayList<VisitEquInfo> equinfoList_;
	protected boolean needApprove_;
	protected boolean needIdentifyCard_;
	protected ArrayList<VisitPurpose> purposeList_;
	protected ArrayList<VisitUserIdName> receptionistList_;
	protected int visitVerifyMode_;

	/**
	 * The wire order of the fields; packData and unpackData must follow this list, not the order
	 * of the field declarations above.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(7);
		name.add("purposeList");
		name.add("addressList");
		name.add("receptionistList");
		name.add("needApprove");
		name.add("visitVerifyMode");
		name.add("equinfoList");
		name.add("needIdentifyCard");
		return name;
	}

	public VisitConf() {

	}

	public ArrayList<VisitPurpose> getPurposeList() {
		return purposeList_;
	}

	public void setPurposeList(ArrayList<VisitPurpose> value) {
		purposeList_ = value;
	}

	public ArrayList<VisitAddress> getAddressList() {
		return addressList_;
	}

	public void setAddressList(ArrayList<VisitAddress> value) {
		addressList_ = value;
	}

	public ArrayList<VisitUserIdName> getReceptionistList() {
		return receptionistList_;
	}

	public void setReceptionistList(ArrayList<VisitUserIdName> value) {
		receptionistList_ = value;
	}

	public boolean getNeedApprove() {
		return needApprove_;
	}

	public void setNeedApprove(boolean value) {
		needApprove_ = value;
	}

	public int getVisitVerifyMode() {
		return visitVerifyMode_;
	}

	public void setVisitVerifyMode(int value) {
		visitVerifyMode_ = value;
	}

	public ArrayList<VisitEquInfo> getEquinfoList() {
		return equinfoList_;
	}

	public void setEquinfoList(ArrayList<VisitEquInfo> value) {
		equinfoList_ = value;
	}

	public boolean getNeedIdentifyCard() {
		return needIdentifyCard_;
	}

	public void setNeedIdentifyCard(boolean value) {
		needIdentifyCard_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 12;
		// A null list costs one byte, the type 0 marker written in place of a count. With all four
		// lists null the total is 12 + 4 + 2 boolean bytes + intSize(visitVerifyMode_).
		if (purposeList_ == null) {
			++size;
		} else {
			size += PackData.intSize(purposeList_.size());
			for (VisitPurpose e1 : purposeList_) {
				// A null element is measured as a default instance, because packData writes one in
				// its place.
				size += (e1 == null ? new VisitPurpose() : e1).size();
			}
		}
		if (addressList_ == null) {
			++size;
		} else {
			size += PackData.intSize(addressList_.size());
			for (VisitAddress e2 : addressList_) {
				size += (e2 == null ? new VisitAddress() : e2).size();
			}
		}
		if (receptionistList_ == null) {
			++size;
		} else {
			size += PackData.intSize(receptionistList_.size());
			for (VisitUserIdName e3 : receptionistList_) {
				size += (e3 == null ? new VisitUserIdName() : e3).size();
			}
		}
		// The needApprove value byte; its tag is already counted in the 12.
		size += 1;
		size += PackData.intSize(visitVerifyMode_);
		if (equinfoList_ == null) {
			++size;
		} else {
			size += PackData.intSize(equinfoList_.size());
			for (VisitEquInfo e4 : equinfoList_) {
				size += (e4 == null ? new VisitEquInfo() : e4).size();
			}
		}
		size += 1;
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The field count, which unpackData checks against its minimum of seven.
		o.writeType((byte) 7);
		// Tag 4 opens a list field and 6 is its element tag, written even when the list is null.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (purposeList_ == null) {
			o.writeType((byte) 0);
		} else {
			// The element count precedes the elements so the reader knows how many nested structs
			// follow.
			o.writeInt(purposeList_.size());
			for (VisitPurpose e5 : purposeList_) {
				(e5 == null ? new VisitPurpose() : e5).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (addressList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(addressList_.size());
			for (VisitAddress e6 : addressList_) {
				(e6 == null ? new VisitAddress() : e6).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (receptionistList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(receptionistList_.size());
			for (VisitUserIdName e7 : receptionistList_) {
				(e7 == null ? new VisitUserIdName() : e7).packData(o);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(needApprove_);
		o.writeType((byte) 2);
		o.writeInt(visitVerifyMode_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (equinfoList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(equinfoList_.size());
			for (VisitEquInfo e8 : equinfoList_) {
				(e8 == null ? new VisitEquInfo() : e8).packData(o);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(needIdentifyCard_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than seven fields cannot fill this struct and is rejected before anything is read.
		if (length < 7) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n10 = o.readInt();
			// Rejects a negative or oversized count before it is used as an ArrayList capacity. A
			// count of -1 or 20000000 fails here instead of failing on allocation.
			if (n10 > 10485760 || n10 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// A fresh list replaces the field each time, so after a successful unpack none of the
			// four lists is null, and an empty list comes out as empty rather than null.
			ArrayList<VisitPurpose> l9 = new ArrayList<VisitPurpose>(n10);
			for (int n10i = 0; n10i < n10; ++n10i) {
				VisitPurpose s11 = new VisitPurpose();
				// Each element reads its own field count, tags and values from the same stream, so
				// it advances the shared read position.
				s11.unpackData(o);
				l9.add(s11);
			}
			purposeList_ = l9;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n13 = o.readInt();
			if (n13 > 10485760 || n13 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<VisitAddress> l12 = new ArrayList<VisitAddress>(n13);
			for (int n13i = 0; n13i < n13; ++n13i) {
				VisitAddress s14 = new VisitAddress();
				s14.unpackData(o);
				l12.add(s14);
			}
			addressList_ = l12;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n16 = o.readInt();
			if (n16 > 10485760 || n16 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<VisitUserIdName> l15 = new ArrayList<VisitUserIdName>(n16);
			for (int n16i = 0; n16i < n16; ++n16i) {
				VisitUserIdName s17 = new VisitUserIdName();
				s17.unpackData(o);
				l15.add(s17);
			}
			receptionistList_ = l15;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			needApprove_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			visitVerifyMode_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n19 = o.readInt();
			if (n19 > 10485760 || n19 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<VisitEquInfo> l18 = new ArrayList<VisitEquInfo>(n19);
			for (int n19i = 0; n19i < n19; ++n19i) {
				VisitEquInfo s20 = new VisitEquInfo();
				s20.unpackData(o);
				l18.add(s20);
			}
			equinfoList_ = l18;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			needIdentifyCard_ = o.readBoolean();
		}
		// Any fields past the seventh are read and discarded, which lets a message carrying extra
		// trailing fields still be unpacked.
		for (int i = 7; i < length; ++i) {
			o.skip();
		}
	}
}
