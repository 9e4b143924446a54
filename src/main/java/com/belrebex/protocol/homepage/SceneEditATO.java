package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class SceneEditATO implements Packable {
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

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		if (orgCards_ == null) {
			++size;
		} else {
			size += RenderView.intSize(orgCards_.size());
			for (CardATO e725 : orgCards_) {
				size += (e725 == null ? new CardATO() : e725).size();
			}
		}
		if (defaultCards_ == null) {
			++size;
		} else {
			size += RenderView.intSize(defaultCards_.size());
			for (CardATO e726 : defaultCards_) {
				size += (e726 == null ? new CardATO() : e726).size();
			}
		}
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 2);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (orgCards_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgCards_.size());
			for (CardATO e727 : orgCards_) {
				(e727 == null ? new CardATO() : e727).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (defaultCards_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(defaultCards_.size());
			for (CardATO e728 : defaultCards_) {
				(e728 == null ? new CardATO() : e728).packData(o);
			}
		}
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n730 = o.readInt();
			if (n730 > 10485760 || n730 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l729 = new ArrayList<CardATO>(n730);
			for (int n730i = 0; n730i < n730; ++n730i) {
				CardATO s731 = new CardATO();
				s731.unpackData(o);
				l729.add(s731);
			}
			orgCards_ = l729;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n733 = o.readInt();
			if (n733 > 10485760 || n733 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l732 = new ArrayList<CardATO>(n733);
			for (int n733i = 0; n733i < n733; ++n733i) {
				CardATO s734 = new CardATO();
				s734.unpackData(o);
				l732.add(s734);
			}
			defaultCards_ = l732;
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
