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
			for (String e753 : admins_) {
				size += RenderView.stringSize(e753);
			}
		}
		if (cards_ == null) {
			++size;
		} else {
			size += RenderView.intSize(cards_.size());
			for (String e754 : cards_) {
				size += RenderView.stringSize(e754);
			}
		}
		if (datas_ == null) {
			++size;
		} else {
			size += RenderView.intSize(datas_.size());
			for (String e755 : datas_) {
				size += RenderView.stringSize(e755);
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
			for (String e756 : admins_) {
				o.writeString(e756);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (cards_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(cards_.size());
			for (String e757 : cards_) {
				o.writeString(e757);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (datas_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(datas_.size());
			for (String e758 : datas_) {
				o.writeString(e758);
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
			int n760 = o.readInt();
			if (n760 > 10485760 || n760 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l759 = new ArrayList<String>(n760);
			for (int n760i = 0; n760i < n760; ++n760i) {
				String v761 = o.readString();
				l759.add(v761);
			}
			admins_ = l759;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n763 = o.readInt();
			if (n763 > 10485760 || n763 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l762 = new ArrayList<String>(n763);
			for (int n763i = 0; n763i < n763; ++n763i) {
				String v764 = o.readString();
				l762.add(v764);
			}
			cards_ = l762;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n766 = o.readInt();
			if (n766 > 10485760 || n766 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l765 = new ArrayList<String>(n766);
			for (int n766i = 0; n766i < n766; ++n766i) {
				String v767 = o.readString();
				l765.add(v767);
			}
			datas_ = l765;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v768 = o.readLong();
			version_ = v768;
		}
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
