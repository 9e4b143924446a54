/*
 * Holds lists of WorkAdmin, WorkCard and DataVo structs, a long version and a list of strings, and
 * moves them to and from the pack format. Nested elements are sized, packed and unpacked through
 * their own methods, so each element is a complete struct inside its list. size() must agree byte
 * for byte with packData(), and unpackData() expects the five fields in the order packData()
 * writes them.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class Work implements Packable {
	protected ArrayList<WorkAdmin> admins_;
	protected ArrayList<WorkCard> cards_;
	protected ArrayList<DataVo> datas_;
	protected ArrayList<String> tagNewAppIds_;
	protected long version_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("admins");
		name.add("cards");
		name.add("datas");
		name.add("version");
		name.add("tagNewAppIds");
		return name;
	}

	public Work() {

	}

	public ArrayList<WorkAdmin> getAdmins() {
		return admins_;
	}

	public void setAdmins(ArrayList<WorkAdmin> value) {
		admins_ = value;
	}

	public ArrayList<WorkCard> getCards() {
		return cards_;
	}

	public void setCards(ArrayList<WorkCard> value) {
		cards_ = value;
	}

	public ArrayList<DataVo> getDatas() {
		return datas_;
	}

	public void setDatas(ArrayList<DataVo> value) {
		datas_ = value;
	}

	public long getVersion() {
		return version_;
	}

	public void setVersion(long value) {
		version_ = value;
	}

	public ArrayList<String> getTagNewAppIds() {
		return tagNewAppIds_;
	}

	public void setTagNewAppIds(ArrayList<String> value) {
		tagNewAppIds_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 10;
		// Worked out, 10 = count byte 1 + list and element tags 2 each for admins, cards, datas
		// and tagNewAppIds + version tag 1.
		if (admins_ == null) {
			++size;
		} else {
			size += PackData.intSize(admins_.size());
			for (WorkAdmin e1 : admins_) {
				// A null element is sized as a default WorkAdmin, matching what packData writes
				// for it. Since an empty WorkAdmin is one byte, a list [a, null] adds intSize(2) +
				// a.size() + 1.
				size += (e1 == null ? new WorkAdmin() : e1).size();
			}
		}
		if (cards_ == null) {
			++size;
		} else {
			size += PackData.intSize(cards_.size());
			for (WorkCard e2 : cards_) {
				size += (e2 == null ? new WorkCard() : e2).size();
			}
		}
		if (datas_ == null) {
			++size;
		} else {
			size += PackData.intSize(datas_.size());
			for (DataVo e3 : datas_) {
				size += (e3 == null ? new DataVo() : e3).size();
			}
		}
		size += PackData.longSize(version_);
		if (tagNewAppIds_ == null) {
			++size;
		} else {
			size += PackData.intSize(tagNewAppIds_.size());
			for (String e4 : tagNewAppIds_) {
				size += PackData.stringSize(e4);
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 5 leads the struct; unpackData requires at least this many.
		o.writeType((byte) 5);
		o.writeType((byte) 4);
		// Element tag 6 marks nested structs; each element then writes its own field count and
		// fields.
		o.writeType((byte) 6);
		if (admins_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(admins_.size());
			// A null entry is packed as a default WorkAdmin, so the count written above still
			// equals the number of element bodies that follow.
			for (WorkAdmin e5 : admins_) {
				(e5 == null ? new WorkAdmin() : e5).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (cards_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(cards_.size());
			for (WorkCard e6 : cards_) {
				(e6 == null ? new WorkCard() : e6).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (datas_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(datas_.size());
			for (DataVo e7 : datas_) {
				(e7 == null ? new DataVo() : e7).packData(o);
			}
		}
		// version is a plain long field, so it has tag 2 and no element tag.
		o.writeType((byte) 2);
		o.writeLong(version_);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (tagNewAppIds_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(tagNewAppIds_.size());
			for (String e8 : tagNewAppIds_) {
				o.writeString(e8);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n10 = o.readInt();
			// The upper bound 10485760 and the negative check guard the capacity passed to
			// ArrayList below.
			if (n10 > 10485760 || n10 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<WorkAdmin> l9 = new ArrayList<WorkAdmin>(n10);
			for (int n10i = 0; n10i < n10; ++n10i) {
				// Each element is unpacked into a fresh WorkAdmin, so list entries are never null
				// after unpacking.
				WorkAdmin s10 = new WorkAdmin();
				s10.unpackData(o);
				l9.add(s10);
			}
			// The field is replaced only after the whole list parses; an exception partway leaves
			// it unchanged.
			admins_ = l9;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n12 = o.readInt();
			if (n12 > 10485760 || n12 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<WorkCard> l11 = new ArrayList<WorkCard>(n12);
			for (int n12i = 0; n12i < n12; ++n12i) {
				WorkCard s12 = new WorkCard();
				s12.unpackData(o);
				l11.add(s12);
			}
			cards_ = l11;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n14 = o.readInt();
			if (n14 > 10485760 || n14 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<DataVo> l13 = new ArrayList<DataVo>(n14);
			for (int n14i = 0; n14i < n14; ++n14i) {
				DataVo s14 = new DataVo();
				s14.unpackData(o);
				l13.add(s14);
			}
			datas_ = l13;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			version_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n16 = o.readInt();
			if (n16 > 10485760 || n16 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l15 = new ArrayList<String>(n16);
			for (int n16i = 0; n16i < n16; ++n16i) {
				l15.add(o.readString());
			}
			tagNewAppIds_ = l15;
		}
		// Fields past the five known ones are skipped one at a time, so a message with more fields
		// still parses.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
