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
			for (String e769 : admins_) {
				size += RenderView.stringSize(e769);
			}
		}
		if (cards_ == null) {
			++size;
		} else {
			size += RenderView.intSize(cards_.size());
			for (String e770 : cards_) {
				size += RenderView.stringSize(e770);
			}
		}
		if (datas_ == null) {
			++size;
		} else {
			size += RenderView.intSize(datas_.size());
			for (String e771 : datas_) {
				size += RenderView.stringSize(e771);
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
			for (String e772 : admins_) {
				o.writeString(e772);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (cards_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(cards_.size());
			for (String e773 : cards_) {
				o.writeString(e773);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (datas_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(datas_.size());
			for (String e774 : datas_) {
				o.writeString(e774);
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
			int n776 = o.readInt();
			if (n776 > 10485760 || n776 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l775 = new ArrayList<String>(n776);
			for (int n776i = 0; n776i < n776; ++n776i) {
				String v777 = o.readString();
				l775.add(v777);
			}
			admins_ = l775;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n779 = o.readInt();
			if (n779 > 10485760 || n779 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l778 = new ArrayList<String>(n779);
			for (int n779i = 0; n779i < n779; ++n779i) {
				String v780 = o.readString();
				l778.add(v780);
			}
			cards_ = l778;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n782 = o.readInt();
			if (n782 > 10485760 || n782 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l781 = new ArrayList<String>(n782);
			for (int n782i = 0; n782i < n782; ++n782i) {
				String v783 = o.readString();
				l781.add(v783);
			}
			datas_ = l781;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			long v784 = o.readLong();
			version_ = v784;
		}
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
