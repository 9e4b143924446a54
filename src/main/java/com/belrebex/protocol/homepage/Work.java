package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class Work implements Packable {
	protected ArrayList<String> admins_;
	protected ArrayList<String> cards_;
	protected ArrayList<String> datas_;
	protected long version_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("admins");
		name.add("cards");
		name.add("datas");
		name.add("version");
		return name;
	}

	public Work() {

	}

	public ArrayList<String> getAdmins() {
		return admins_;
	}

	public void setAdmins(ArrayList<String> value) {
		admins_ = value;
	}

	public ArrayList<String> getCards() {
		return cards_;
	}

	public void setCards(ArrayList<String> value) {
		cards_ = value;
	}

	public ArrayList<String> getDatas() {
		return datas_;
	}

	public void setDatas(ArrayList<String> value) {
		datas_ = value;
	}

	public long getVersion() {
		return version_;
	}

	public void setVersion(long value) {
		version_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 8;
		if (admins_ == null) {
			++size;
		} else {
			size += RenderView.intSize(admins_.size());
			for (String e1 : admins_) {
				size += RenderView.stringSize(e1);
			}
		}
		if (cards_ == null) {
			++size;
		} else {
			size += RenderView.intSize(cards_.size());
			for (String e2 : cards_) {
				size += RenderView.stringSize(e2);
			}
		}
		if (datas_ == null) {
			++size;
		} else {
			size += RenderView.intSize(datas_.size());
			for (String e3 : datas_) {
				size += RenderView.stringSize(e3);
			}
		}
		size += RenderView.longSize(version_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 4);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (admins_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(admins_.size());
			for (String e4 : admins_) {
				o.writeString(e4);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (cards_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(cards_.size());
			for (String e5 : cards_) {
				o.writeString(e5);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (datas_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(datas_.size());
			for (String e6 : datas_) {
				o.writeString(e6);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(version_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n8 = o.readInt();
			if (n8 > 10485760 || n8 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l7 = new ArrayList<String>(n8);
			for (int n8i = 0; n8i < n8; ++n8i) {
				String v9 = o.readString();
				l7.add(v9);
			}
			admins_ = l7;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n11 = o.readInt();
			if (n11 > 10485760 || n11 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l10 = new ArrayList<String>(n11);
			for (int n11i = 0; n11i < n11; ++n11i) {
				String v12 = o.readString();
				l10.add(v12);
			}
			cards_ = l10;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n14 = o.readInt();
			if (n14 > 10485760 || n14 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l13 = new ArrayList<String>(n14);
			for (int n14i = 0; n14i < n14; ++n14i) {
				String v15 = o.readString();
				l13.add(v15);
			}
			datas_ = l13;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v16 = o.readLong();
			version_ = v16;
		}
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
