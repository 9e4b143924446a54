package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class WorkTabEditATO implements Packable {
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
		if (commonUtils_ == null) {
			++size;
		} else {
			size += RenderView.intSize(commonUtils_.size());
			for (CardATO e788 : commonUtils_) {
				size += (e788 == null ? new CardATO() : e788).size();
			}
		}
		if (orgCards_ == null) {
			++size;
		} else {
			size += RenderView.intSize(orgCards_.size());
			for (CardATO e789 : orgCards_) {
				size += (e789 == null ? new CardATO() : e789).size();
			}
		}
		if (sceneCards_ == null) {
			++size;
		} else {
			size += RenderView.intSize(sceneCards_.size());
			for (CardATO e790 : sceneCards_) {
				size += (e790 == null ? new CardATO() : e790).size();
			}
		}
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 3);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (commonUtils_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(commonUtils_.size());
			for (CardATO e791 : commonUtils_) {
				(e791 == null ? new CardATO() : e791).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (orgCards_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgCards_.size());
			for (CardATO e792 : orgCards_) {
				(e792 == null ? new CardATO() : e792).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (sceneCards_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(sceneCards_.size());
			for (CardATO e793 : sceneCards_) {
				(e793 == null ? new CardATO() : e793).packData(o);
			}
		}
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n795 = o.readInt();
			if (n795 > 10485760 || n795 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l794 = new ArrayList<CardATO>(n795);
			for (int n795i = 0; n795i < n795; ++n795i) {
				CardATO s796 = new CardATO();
				s796.unpackData(o);
				l794.add(s796);
			}
			commonUtils_ = l794;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n798 = o.readInt();
			if (n798 > 10485760 || n798 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l797 = new ArrayList<CardATO>(n798);
			for (int n798i = 0; n798i < n798; ++n798i) {
				CardATO s799 = new CardATO();
				s799.unpackData(o);
				l797.add(s799);
			}
			orgCards_ = l797;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n801 = o.readInt();
			if (n801 > 10485760 || n801 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l800 = new ArrayList<CardATO>(n801);
			for (int n801i = 0; n801i < n801; ++n801i) {
				CardATO s802 = new CardATO();
				s802.unpackData(o);
				l800.add(s802);
			}
			sceneCards_ = l800;
		}
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
