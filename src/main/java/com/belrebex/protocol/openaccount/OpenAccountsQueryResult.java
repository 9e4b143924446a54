/*
 * Wraps a list of OpenAccount records for the wire as one field: a list tag and an element tag,
 * then either a count followed by the packed accounts or a single type-0 byte for a null list.
 * Sizing, packing and unpacking each walk the list in order and delegate every element to
 * OpenAccount.
 */
package com.belrebex.protocol.openaccount;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class OpenAccountsQueryResult implements Packable {
	protected ArrayList<OpenAccount> openAccountList_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(1);
		name.add("openAccountList");
		return name;
	}

	public OpenAccountsQueryResult() {

	}

	public ArrayList<OpenAccount> getOpenAccountList() {
		return openAccountList_;
	}

	public void setOpenAccountList(ArrayList<OpenAccount> value) {
		openAccountList_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		// The starting 3 is the field-count byte, the list tag and the element tag; a null list
		// adds the one type-0 byte that packData writes in place of the count.
		if (openAccountList_ == null) {
			++size;
		} else {
			size += PackData.intSize(openAccountList_.size());
			for (OpenAccount e1 : openAccountList_) {
				// A null element is sized and packed as an empty OpenAccount, so the count written
				// still matches the entries that follow and the reader gets an object in that
				// slot.
				size += (e1 == null ? new OpenAccount() : e1).size();
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (openAccountList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(openAccountList_.size());
			for (OpenAccount e2 : openAccountList_) {
				(e2 == null ? new OpenAccount() : e2).packData(o);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// The count is bounded first because it sizes the ArrayList; each element reads its
			// own field-count byte through OpenAccount.unpackData.
			ArrayList<OpenAccount> l3 = new ArrayList<OpenAccount>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				OpenAccount s5 = new OpenAccount();
				s5.unpackData(o);
				l3.add(s5);
			}
			// Replaced only after every element decodes, so a failure keeps the previous list.
			openAccountList_ = l3;
		}
		for (int i = 1; i < length; ++i) {
			o.skip();
		}
	}
}
