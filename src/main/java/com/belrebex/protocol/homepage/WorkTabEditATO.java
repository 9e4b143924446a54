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
			for (CardATO e804 : commonUtils_) {
				size += (e804 == null ? new CardATO() : e804).size();
			}
		}
		if (orgCards_ == null) {
			++size;
		} else {
			size += RenderView.intSize(orgCards_.size());
			for (CardATO e805 : orgCards_) {
				size += (e805 == null ? new CardATO() : e805).size();
			}
		}
		if (sceneCards_ == null) {
			++size;
		} else {
			size += RenderView.intSize(sceneCards_.size());
			for (CardATO e806 : sceneCards_) {
				size += (e806 == null ? new CardATO() : e806).size();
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
			for (CardATO e807 : commonUtils_) {
				(e807 == null ? new CardATO() : e807).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (orgCards_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgCards_.size());
			for (CardATO e808 : orgCards_) {
				(e808 == null ? new CardATO() : e808).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (sceneCards_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(sceneCards_.size());
			for (CardATO e809 : sceneCards_) {
				(e809 == null ? new CardATO() : e809).packData(o);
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
			int n811 = o.readInt();
			if (n811 > 10485760 || n811 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l810 = new ArrayList<CardATO>(n811);
			for (int n811i = 0; n811i < n811; ++n811i) {
				CardATO s812 = new CardATO();
				s812.unpackData(o);
				l810.add(s812);
			}
			commonUtils_ = l810;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n814 = o.readInt();
			if (n814 > 10485760 || n814 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l813 = new ArrayList<CardATO>(n814);
			for (int n814i = 0; n814i < n814; ++n814i) {
				CardATO s815 = new CardATO();
				s815.unpackData(o);
				l813.add(s815);
			}
			orgCards_ = l813;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n817 = o.readInt();
			if (n817 > 10485760 || n817 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CardATO> l816 = new ArrayList<CardATO>(n817);
			for (int n817i = 0; n817i < n817; ++n817i) {
				CardATO s818 = new CardATO();
				s818.unpackData(o);
				l816.add(s818);
			}
			sceneCards_ = l816;
		}
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
