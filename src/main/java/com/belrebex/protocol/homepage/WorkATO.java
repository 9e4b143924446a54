/*
 * Holds CardATO cards, ShortCutVo shortcuts, a list of long ids, a long version and three int
 * flags, and converts them to and from the pack format. packData() writes the seven fields in
 * names() order, and nested elements pack themselves. size() adds the same bytes in the same
 * order, so any change to one must be mirrored in the other and in unpackData().
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class WorkATO implements Packable {
	protected ArrayList<ShortCutVo> allShortcuts_;
	protected ArrayList<CardATO> cards_;
	/**
	 * These three flags are packed as plain ints under tag 2, and no range checks are made on
	 * them.
	 */
	protected int isAdminUpdate_;
	protected int isShowSceneEdit_;
	protected int showFlag_;
	protected ArrayList<Long> tagNewAppIds_;
	protected long version_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(7);
		name.add("cards");
		name.add("version");
		name.add("allShortcuts");
		name.add("tagNewAppIds");
		name.add("showFlag");
		name.add("isAdminUpdate");
		name.add("isShowSceneEdit");
		return name;
	}

	public WorkATO() {

	}

	public ArrayList<CardATO> getCards() {
		return cards_;
	}

	public void setCards(ArrayList<CardATO> value) {
		cards_ = value;
	}

	public long getVersion() {
		return version_;
	}

	public void setVersion(long value) {
		version_ = value;
	}

	public ArrayList<ShortCutVo> getAllShortcuts() {
		return allShortcuts_;
	}

	public void setAllShortcuts(ArrayList<ShortCutVo> value) {
		allShortcuts_ = value;
	}

	public ArrayList<Long> getTagNewAppIds() {
		return tagNewAppIds_;
	}

	public void setTagNewAppIds(ArrayList<Long> value) {
		tagNewAppIds_ = value;
	}

	public int getShowFlag() {
		return showFlag_;
	}

	public void setShowFlag(int value) {
		showFlag_ = value;
	}

	public int getIsAdminUpdate() {
		return isAdminUpdate_;
	}

	public void setIsAdminUpdate(int value) {
		isAdminUpdate_ = value;
	}

	public int getIsShowSceneEdit() {
		return isShowSceneEdit_;
	}

	public void setIsShowSceneEdit(int value) {
		isShowSceneEdit_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 11;
		// Worked out, 11 = count byte 1 + list and element tags 2 each for cards, allShortcuts and
		// tagNewAppIds + one tag each for version, showFlag, isAdminUpdate and isShowSceneEdit.
		if (cards_ == null) {
			++size;
		} else {
			size += PackData.intSize(cards_.size());
			for (CardATO e1 : cards_) {
				// Null cards are sized as a default CardATO, because packData writes one in their
				// place.
				size += (e1 == null ? new CardATO() : e1).size();
			}
		}
		size += PackData.longSize(version_);
		if (allShortcuts_ == null) {
			++size;
		} else {
			size += PackData.intSize(allShortcuts_.size());
			for (ShortCutVo e2 : allShortcuts_) {
				size += (e2 == null ? new ShortCutVo() : e2).size();
			}
		}
		if (tagNewAppIds_ == null) {
			++size;
		} else {
			size += PackData.intSize(tagNewAppIds_.size());
			for (Long e3 : tagNewAppIds_) {
				size += PackData.longSize(e3);
			}
		}
		size += PackData.intSize(showFlag_);
		size += PackData.intSize(isAdminUpdate_);
		size += PackData.intSize(isShowSceneEdit_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 7, which is also the minimum that unpackData accepts.
		o.writeType((byte) 7);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (cards_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(cards_.size());
			for (CardATO e4 : cards_) {
				(e4 == null ? new CardATO() : e4).packData(o);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(version_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (allShortcuts_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(allShortcuts_.size());
			for (ShortCutVo e5 : allShortcuts_) {
				(e5 == null ? new ShortCutVo() : e5).packData(o);
			}
		}
		o.writeType((byte) 4);
		// Element tag 2 for longs; in Work the list with the same name holds strings and uses tag
		// 3.
		o.writeType((byte) 2);
		if (tagNewAppIds_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(tagNewAppIds_.size());
			for (Long e6 : tagNewAppIds_) {
				o.writeLong(e6);
			}
		}
		// The three flags follow in names() order, and unpackData reads them positionally, so
		// reordering them here would swap their values on the reading side.
		o.writeType((byte) 2);
		o.writeInt(showFlag_);
		o.writeType((byte) 2);
		o.writeInt(isAdminUpdate_);
		o.writeType((byte) 2);
		o.writeInt(isShowSceneEdit_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 7) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n8 = o.readInt();
			// Rejects counts over 10485760 or below zero before allocating the list.
			if (n8 > 10485760 || n8 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l7 = new ArrayList<CardATO>(n8);
			for (int n8i = 0; n8i < n8; ++n8i) {
				// Each card is rebuilt from a fresh CardATO, which reads its own field count and
				// fields from the shared stream.
				CardATO s9 = new CardATO();
				s9.unpackData(o);
				l7.add(s9);
			}
			cards_ = l7;
		}
		{
			// version comes directly after cards; any tag other than 2 here throws code 5.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			version_ = o.readLong();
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
			allShortcuts_ = l10;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n14 = o.readInt();
			if (n14 > 10485760 || n14 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<Long> l13 = new ArrayList<Long>(n14);
			for (int n14i = 0; n14i < n14; ++n14i) {
				l13.add(o.readLong());
			}
			tagNewAppIds_ = l13;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			showFlag_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isAdminUpdate_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isShowSceneEdit_ = o.readInt();
		}
		// Extra fields beyond the seven known ones are skipped one at a time.
		for (int i = 7; i < length; ++i) {
			o.skip();
		}
	}
}
