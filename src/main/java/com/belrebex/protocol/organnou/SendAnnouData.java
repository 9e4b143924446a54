/*
 * Carries the fields for publishing an announcement and converts them to and from the packer
 * format. size() must give exactly the bytes packData writes, and packData and unpackData walk the
 * nine fields in names() order: a long, two strings, a list of longs, two booleans, a string and
 * two lists of strings. Each value is preceded by its tag, and each list by a list tag and an
 * element tag. Changing a field means changing names(), size(), packData and unpackData together.
 */
package com.belrebex.protocol.organnou;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * An announcement to publish: the organisation, title and text, who gets it (uids; empty: all members), whether
 * they are reminded and the pages watermarked, the cover's file id and the attachments' file ids and names.
 */
public class SendAnnouData implements Packable {
	/**
	 * The organisation the announcement belongs to, sent first with tag 2.
	 */
	protected long orgId_;
	protected String title_;
	protected String content_;
	/**
	 * Receivers by user id; packData accepts null, while unpackData always replaces it with a new
	 * list.
	 */
	protected ArrayList<Long> uids_;
	protected boolean notify_;
	protected boolean watermark_;
	protected String cover_;
	protected ArrayList<String> annexIds_;
	protected ArrayList<String> annexNames_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(9);
		name.add("orgId");
		name.add("title");
		name.add("content");
		name.add("uids");
		name.add("notify");
		name.add("watermark");
		name.add("cover");
		name.add("annexIds");
		name.add("annexNames");
		return name;
	}

	public SendAnnouData() {

	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String value) {
		title_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public ArrayList<Long> getUids() {
		return uids_;
	}

	public void setUids(ArrayList<Long> value) {
		uids_ = value;
	}

	public boolean isNotify() {
		return notify_;
	}

	public void setNotify(boolean value) {
		notify_ = value;
	}

	public boolean isWatermark() {
		return watermark_;
	}

	public void setWatermark(boolean value) {
		watermark_ = value;
	}

	public String getCover() {
		return cover_;
	}

	public void setCover(String value) {
		cover_ = value;
	}

	public ArrayList<String> getAnnexIds() {
		return annexIds_;
	}

	public void setAnnexIds(ArrayList<String> value) {
		annexIds_ = value;
	}

	public ArrayList<String> getAnnexNames() {
		return annexNames_;
	}

	public void setAnnexNames(ArrayList<String> value) {
		annexNames_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 13;
		size += PackData.longSize(orgId_);
		size += PackData.stringSize(title_);
		size += PackData.stringSize(content_);
		// A null list costs one byte, the zero written in place of the count; otherwise the count
		// plus each element, so uids_ = [a, b] adds intSize(2) + longSize(a) + longSize(b). The
		// constant 13 above is 1 count byte + 9 field tags + 3 element tags.
		if (uids_ == null) {
			++size;
		} else {
			size += PackData.intSize(uids_.size());
			for (Long e : uids_) {
				size += PackData.longSize(e);
			}
		}
		size += PackData.boolSize(notify_);
		size += PackData.boolSize(watermark_);
		size += PackData.stringSize(cover_);
		if (annexIds_ == null) {
			++size;
		} else {
			size += PackData.intSize(annexIds_.size());
			for (String e : annexIds_) {
				size += PackData.stringSize(e);
			}
		}
		if (annexNames_ == null) {
			++size;
		} else {
			size += PackData.intSize(annexNames_.size());
			for (String e : annexNames_) {
				size += PackData.stringSize(e);
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		// 9 is the field count; unpackData here needs at least 9 and skips anything after the
		// ninth field.
		o.writeType((byte) 9);
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 3);
		o.writeString(title_);
		o.writeType((byte) 3);
		o.writeString(content_);
		// A list is written as tag 4 and then its element tag, here 2 for longs, before its count
		// and elements.
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		// Null is sent as one zero byte where the count would go, matching the single byte size()
		// reserved.
		if (uids_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(uids_.size());
			for (Long e : uids_) {
				o.writeLong(e);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(notify_);
		o.writeType((byte) 1);
		o.writeBoolean(watermark_);
		o.writeType((byte) 3);
		o.writeString(cover_);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (annexIds_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(annexIds_.size());
			for (String e : annexIds_) {
				o.writeString(e);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (annexNames_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(annexNames_.size());
			for (String e : annexNames_) {
				o.writeString(e);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than nine fields are rejected outright, because every field below is read with no
		// default.
		if (length < 9) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		orgId_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		title_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		content_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		{
			// Counts below zero or above 10485760 are refused before the list is allocated with
			// that capacity, so a bad count cannot request an oversized array.
			int n = o.readInt();
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			uids_ = new ArrayList<Long>(n);
			for (int i = 0; i < n; ++i) {
				uids_.add(o.readLong());
			}
		}
		// The booleans and the cover follow the same tag-then-value pattern; a wrong tag anywhere
		// throws error 5 and leaves the fields read so far already assigned.
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		notify_ = o.readBoolean();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		watermark_ = o.readBoolean();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		cover_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		{
			int n = o.readInt();
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			annexIds_ = new ArrayList<String>(n);
			for (int i = 0; i < n; ++i) {
				annexIds_.add(o.readString());
			}
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		{
			int n = o.readInt();
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			annexNames_ = new ArrayList<String>(n);
			for (int i = 0; i < n; ++i) {
				annexNames_.add(o.readString());
			}
		}
		// Fields after the nine known ones are skipped, so a sender with extra trailing fields can
		// still be read.
		for (int i = 9; i < length; ++i) {
			o.skip();
		}
	}
}
