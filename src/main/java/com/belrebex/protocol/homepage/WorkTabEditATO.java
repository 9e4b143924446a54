/*
 * Holds three lists of CardATO cards and converts them to and from the pack format. Each list is
 * handled the same way: a list tag and an element tag, then either a zero byte for a null list or
 * the count followed by each card's own packed form. size() mirrors packData() byte for byte, and
 * unpackData() reads the lists back in the order commonUtils, orgCards, sceneCards.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class WorkTabEditATO implements Packable {
	/**
	 * Each list may be null when packing; after a successful unpackData each is a new list,
	 * possibly empty.
	 */
	protected ArrayList<CardATO> commonUtils_;
	protected ArrayList<CardATO> orgCards_;
	protected ArrayList<CardATO> sceneCards_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("commonUtils");
		name.add("orgCards");
		name.add("sceneCards");
		return name;
	}

	public WorkTabEditATO() {

	}

	public ArrayList<CardATO> getCommonUtils() {
		return commonUtils_;
	}

	public void setCommonUtils(ArrayList<CardATO> value) {
		commonUtils_ = value;
	}

	public ArrayList<CardATO> getOrgCards() {
		return orgCards_;
	}

	public void setOrgCards(ArrayList<CardATO> value) {
		orgCards_ = value;
	}

	public ArrayList<CardATO> getSceneCards() {
		return sceneCards_;
	}

	public void setSceneCards(ArrayList<CardATO> value) {
		sceneCards_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 7;
		// Worked out, 7 = count byte 1 + list and element tags 2 for each of the three lists.
		if (commonUtils_ == null) {
			// A null list is one byte, the zero that packData writes instead of a count.
			++size;
		} else {
			size += PackData.intSize(commonUtils_.size());
			for (CardATO e1 : commonUtils_) {
				// Null entries are sized as a default CardATO, since packData substitutes one for
				// them.
				size += (e1 == null ? new CardATO() : e1).size();
			}
		}
		if (orgCards_ == null) {
			++size;
		} else {
			size += PackData.intSize(orgCards_.size());
			for (CardATO e2 : orgCards_) {
				size += (e2 == null ? new CardATO() : e2).size();
			}
		}
		if (sceneCards_ == null) {
			++size;
		} else {
			size += PackData.intSize(sceneCards_.size());
			for (CardATO e3 : sceneCards_) {
				size += (e3 == null ? new CardATO() : e3).size();
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 3; it must equal names().size() and the minimum checked in unpackData.
		o.writeType((byte) 3);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (commonUtils_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(commonUtils_.size());
			// Substituting a default card for null keeps the count written above equal to the
			// number of card bodies that follow.
			for (CardATO e4 : commonUtils_) {
				(e4 == null ? new CardATO() : e4).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (orgCards_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgCards_.size());
			for (CardATO e5 : orgCards_) {
				(e5 == null ? new CardATO() : e5).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (sceneCards_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(sceneCards_.size());
			for (CardATO e6 : sceneCards_) {
				(e6 == null ? new CardATO() : e6).packData(o);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n8 = o.readInt();
			// For example, a count of -1 or 10485761 throws code 3 before any card is read.
			if (n8 > 10485760 || n8 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l7 = new ArrayList<CardATO>(n8);
			for (int n8i = 0; n8i < n8; ++n8i) {
				CardATO s9 = new CardATO();
				// Each card reads its own field count and fields, consuming its bytes from the
				// shared stream before the next card starts.
				s9.unpackData(o);
				l7.add(s9);
			}
			commonUtils_ = l7;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n11 = o.readInt();
			if (n11 > 10485760 || n11 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l10 = new ArrayList<CardATO>(n11);
			for (int n11i = 0; n11i < n11; ++n11i) {
				CardATO s12 = new CardATO();
				s12.unpackData(o);
				l10.add(s12);
			}
			orgCards_ = l10;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n14 = o.readInt();
			if (n14 > 10485760 || n14 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l13 = new ArrayList<CardATO>(n14);
			for (int n14i = 0; n14i < n14; ++n14i) {
				CardATO s15 = new CardATO();
				s15.unpackData(o);
				l13.add(s15);
			}
			sceneCards_ = l13;
		}
		// Any fields past the three known ones are skipped.
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
