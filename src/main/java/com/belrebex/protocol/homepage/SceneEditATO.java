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
			for (CardATO e709 : orgCards_) {
				size += (e709 == null ? new CardATO() : e709).size();
			}
		}
		if (defaultCards_ == null) {
			++size;
		} else {
			size += RenderView.intSize(defaultCards_.size());
			for (CardATO e710 : defaultCards_) {
				size += (e710 == null ? new CardATO() : e710).size();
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
			for (CardATO e711 : orgCards_) {
				(e711 == null ? new CardATO() : e711).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (defaultCards_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(defaultCards_.size());
			for (CardATO e712 : defaultCards_) {
				(e712 == null ? new CardATO() : e712).packData(o);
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
			int n714 = o.readInt();
			if (n714 > 10485760 || n714 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l713 = new ArrayList<CardATO>(n714);
			for (int n714i = 0; n714i < n714; ++n714i) {
				CardATO s715 = new CardATO();
				s715.unpackData(o);
				l713.add(s715);
			}
			orgCards_ = l713;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n717 = o.readInt();
			if (n717 > 10485760 || n717 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l716 = new ArrayList<CardATO>(n717);
			for (int n717i = 0; n717i < n717; ++n717i) {
				CardATO s718 = new CardATO();
				s718.unpackData(o);
				l716.add(s718);
			}
			defaultCards_ = l716;
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
