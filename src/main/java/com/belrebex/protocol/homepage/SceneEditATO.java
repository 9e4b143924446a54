/*
 * Carries two lists of CardATO and moves them through the PackData tagged layout. size() predicts
 * the byte count, and packData() writes a count byte followed by each list as a list tag, an
 * element tag, a count and each card's own packed form. unpackData() rebuilds both lists in that
 * same order. Each CardATO encodes itself, so this class only frames the lists.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class SceneEditATO implements Packable {
	/**
	 * This field is declared before orgCards_ but is written and read after it, as names() lists
	 * orgCards first.
	 */
	protected ArrayList<CardATO> defaultCards_;
	protected ArrayList<CardATO> orgCards_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("orgCards");
		name.add("defaultCards");
		return name;
	}

	public SceneEditATO() {

	}

	public ArrayList<CardATO> getOrgCards() {
		return orgCards_;
	}

	public void setOrgCards(ArrayList<CardATO> value) {
		orgCards_ = value;
	}

	public ArrayList<CardATO> getDefaultCards() {
		return defaultCards_;
	}

	public void setDefaultCards(ArrayList<CardATO> value) {
		defaultCards_ = value;
	}

	/**
	 * The base of 5 is 1 count byte + 2 field tags + 2 element tags; each non-null list then adds
	 * its count plus every card's full size().
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		if (orgCards_ == null) {
			++size;
		} else {
			size += PackData.intSize(orgCards_.size());
			for (CardATO e1 : orgCards_) {
				// A null element is measured as a default CardATO because packData() writes one in
				// its place; the two methods must agree or the predicted size is wrong.
				size += (e1 == null ? new CardATO() : e1).size();
			}
		}
		if (defaultCards_ == null) {
			++size;
		} else {
			size += PackData.intSize(defaultCards_.size());
			for (CardATO e2 : defaultCards_) {
				size += (e2 == null ? new CardATO() : e2).size();
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (orgCards_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgCards_.size());
			for (CardATO e3 : orgCards_) {
				(e3 == null ? new CardATO() : e3).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (defaultCards_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(defaultCards_.size());
			for (CardATO e4 : defaultCards_) {
				(e4 == null ? new CardATO() : e4).packData(o);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Counts below 2 are rejected, since both lists are found by position alone.
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n6 = o.readInt();
			if (n6 > 10485760 || n6 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l5 = new ArrayList<CardATO>(n6);
			for (int n6i = 0; n6i < n6; ++n6i) {
				// Each element is unpacked into a new CardATO, so null entries that were packed as
				// defaults come back as default objects, not null.
				CardATO s7 = new CardATO();
				s7.unpackData(o);
				l5.add(s7);
			}
			orgCards_ = l5;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n9 = o.readInt();
			if (n9 > 10485760 || n9 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l8 = new ArrayList<CardATO>(n9);
			for (int n9i = 0; n9i < n9; ++n9i) {
				CardATO s10 = new CardATO();
				s10.unpackData(o);
				l8.add(s10);
			}
			defaultCards_ = l8;
		}
		// Trailing fields beyond the two known ones are skipped; for example, length 3 skips one
		// value.
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
