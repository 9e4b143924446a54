/*
 * Groups a list of ShortCutVo with three int values and converts the group to and from the
 * PackData layout. packData() writes the count byte 4, then each field's tag and value in names()
 * order, and hands each shortcut to its own packData(). unpackData() reads in that same order,
 * checks each tag, and skips any fields past the fourth.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class ShortCutGroup implements Packable {
	protected int shortCutGroupId_;
	protected int type_;
	/**
	 * This may be null, in which case it packs as a single zero byte instead of a count; null
	 * elements pack as default ShortCutVo objects.
	 */
	protected ArrayList<ShortCutVo> shortCuts_;
	protected int forcePopup_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("shortCutGroupId");
		name.add("type");
		name.add("shortCuts");
		name.add("forcePopup");
		return name;
	}

	public ShortCutGroup() {

	}

	public int getShortCutGroupId() {
		return shortCutGroupId_;
	}

	public void setShortCutGroupId(int value) {
		shortCutGroupId_ = value;
	}

	public int getType() {
		return type_;
	}

	public void setType(int value) {
		type_ = value;
	}

	public ArrayList<ShortCutVo> getShortCuts() {
		return shortCuts_;
	}

	public void setShortCuts(ArrayList<ShortCutVo> value) {
		shortCuts_ = value;
	}

	public int getForcePopup() {
		return forcePopup_;
	}

	public void setForcePopup(int value) {
		forcePopup_ = value;
	}

	/**
	 * The base of 6 is 1 count byte + 4 field tags + 1 element tag for shortCuts; for example, an
	 * empty list adds only the int size of 0 on top of the three ints.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		size += PackData.intSize(shortCutGroupId_);
		size += PackData.intSize(type_);
		if (shortCuts_ == null) {
			++size;
		} else {
			size += PackData.intSize(shortCuts_.size());
			for (ShortCutVo e : shortCuts_) {
				size += (e == null ? new ShortCutVo() : e).size();
			}
		}
		size += PackData.intSize(forcePopup_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeInt(shortCutGroupId_);
		o.writeType((byte) 2);
		o.writeInt(type_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (shortCuts_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(shortCuts_.size());
			for (ShortCutVo e : shortCuts_) {
				(e == null ? new ShortCutVo() : e).packData(o);
			}
		}
		o.writeType((byte) 2);
		o.writeInt(forcePopup_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// shortCutGroupId, type and forcePopup all use tag 2, so misordered reads among them
			// would not be caught by the tag check.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			shortCutGroupId_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			type_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// Counts outside 0 to 10485760 are rejected before the list is pre-sized with them.
			int n = o.readInt();
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<ShortCutVo> l = new ArrayList<ShortCutVo>(n);
			// Each shortcut reads its own count byte and fields, and shortCuts_ is assigned only
			// after the loop, so a failure inside one shortcut leaves the previous list in place.
			for (int i = 0; i < n; ++i) {
				ShortCutVo s = new ShortCutVo();
				s.unpackData(o);
				l.add(s);
			}
			shortCuts_ = l;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			forcePopup_ = o.readInt();
		}
		// Extra trailing fields are skipped; for example, length 6 skips two values.
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
