/*
 * Packs and unpacks three lists of ShortCutVo (hotServerInfo, ctServerInfo and
 * notOpenHotServerInfo), followed by the string hotServerUrl. Each list is sized, written and read
 * the same way, delegating to each element's own size, packData and unpackData, so size() stays
 * equal to the bytes packData writes. unpackData reads the fields by position in names() order,
 * which differs from the declaration order.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class EntServerInfo implements Packable {
	/**
	 * Declared alphabetically. On the wire the order is hotServerInfo, ctServerInfo,
	 * notOpenHotServerInfo, hotServerUrl.
	 */
	protected ArrayList<ShortCutVo> ctServerInfo_;
	protected ArrayList<ShortCutVo> hotServerInfo_;
	protected String hotServerUrl_;
	protected ArrayList<ShortCutVo> notOpenHotServerInfo_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("hotServerInfo");
		name.add("ctServerInfo");
		name.add("notOpenHotServerInfo");
		name.add("hotServerUrl");
		return name;
	}

	public EntServerInfo() {

	}

	/**
	 * Getters return the stored list and setters keep the given reference, so nothing is copied
	 * here.
	 */
	public ArrayList<ShortCutVo> getHotServerInfo() {
		return hotServerInfo_;
	}

	public void setHotServerInfo(ArrayList<ShortCutVo> value) {
		hotServerInfo_ = value;
	}

	public ArrayList<ShortCutVo> getCtServerInfo() {
		return ctServerInfo_;
	}

	public void setCtServerInfo(ArrayList<ShortCutVo> value) {
		ctServerInfo_ = value;
	}

	public ArrayList<ShortCutVo> getNotOpenHotServerInfo() {
		return notOpenHotServerInfo_;
	}

	public void setNotOpenHotServerInfo(ArrayList<ShortCutVo> value) {
		notOpenHotServerInfo_ = value;
	}

	public String getHotServerUrl() {
		return hotServerUrl_;
	}

	public void setHotServerUrl(String value) {
		hotServerUrl_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 8;
		// 8 is one count byte, four field tags and an element tag for each of the three lists. A
		// null list then adds just one byte for its 0 tag.
		if (hotServerInfo_ == null) {
			++size;
		} else {
			size += PackData.intSize(hotServerInfo_.size());
			for (ShortCutVo e1 : hotServerInfo_) {
				// A null element counts as a default ShortCutVo, which is what packData writes for
				// it.
				size += (e1 == null ? new ShortCutVo() : e1).size();
			}
		}
		if (ctServerInfo_ == null) {
			++size;
		} else {
			size += PackData.intSize(ctServerInfo_.size());
			for (ShortCutVo e2 : ctServerInfo_) {
				size += (e2 == null ? new ShortCutVo() : e2).size();
			}
		}
		if (notOpenHotServerInfo_ == null) {
			++size;
		} else {
			size += PackData.intSize(notOpenHotServerInfo_.size());
			for (ShortCutVo e3 : notOpenHotServerInfo_) {
				size += (e3 == null ? new ShortCutVo() : e3).size();
			}
		}
		size += PackData.stringSize(hotServerUrl_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The first write is the field count, 4, which unpackData requires at minimum.
		o.writeType((byte) 4);
		// Each list goes out as tag 4 and tag 6, then its count and elements, or a single 0 tag
		// when the list is null.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (hotServerInfo_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(hotServerInfo_.size());
			for (ShortCutVo e4 : hotServerInfo_) {
				(e4 == null ? new ShortCutVo() : e4).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (ctServerInfo_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(ctServerInfo_.size());
			for (ShortCutVo e5 : ctServerInfo_) {
				(e5 == null ? new ShortCutVo() : e5).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (notOpenHotServerInfo_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(notOpenHotServerInfo_.size());
			for (ShortCutVo e6 : notOpenHotServerInfo_) {
				(e6 == null ? new ShortCutVo() : e6).packData(o);
			}
		}
		o.writeType((byte) 3);
		o.writeString(hotServerUrl_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than four fields throws. Extra trailing fields are skipped after the known four.
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n8 = o.readInt();
			// Negative counts and counts above 10485760 throw before any ArrayList is sized by
			// them.
			if (n8 > 10485760 || n8 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<ShortCutVo> l7 = new ArrayList<ShortCutVo>(n8);
			for (int n8i = 0; n8i < n8; ++n8i) {
				ShortCutVo s9 = new ShortCutVo();
				s9.unpackData(o);
				l7.add(s9);
			}
			// On success each list field gets a fresh list. On a PackException, fields read
			// earlier stay replaced and later ones keep their old values.
			hotServerInfo_ = l7;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n11 = o.readInt();
			if (n11 > 10485760 || n11 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<ShortCutVo> l10 = new ArrayList<ShortCutVo>(n11);
			for (int n11i = 0; n11i < n11; ++n11i) {
				ShortCutVo s12 = new ShortCutVo();
				s12.unpackData(o);
				l10.add(s12);
			}
			ctServerInfo_ = l10;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n14 = o.readInt();
			if (n14 > 10485760 || n14 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<ShortCutVo> l13 = new ArrayList<ShortCutVo>(n14);
			for (int n14i = 0; n14i < n14; ++n14i) {
				ShortCutVo s15 = new ShortCutVo();
				s15.unpackData(o);
				l13.add(s15);
			}
			notOpenHotServerInfo_ = l13;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			hotServerUrl_ = o.readString();
		}
		// Starts at 4 since four fields are already read. Each skip drops one unknown trailing
		// field.
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
