package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class MoneySet implements Packable {
	protected ArrayList<MoneyCo> items_;
	protected String type_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("items");
		name.add("type");
		return name;
	}

	public MoneySet() {

	}

	public ArrayList<MoneyCo> getItems() {
		return items_;
	}

	public void setItems(ArrayList<MoneyCo> value) {
		items_ = value;
	}

	public String getType() {
		return type_;
	}

	public void setType(String value) {
		type_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		if (items_ == null) {
			++size;
		} else {
			size += RenderView.intSize(items_.size());
			for (MoneyCo e1129 : items_) {
				size += (e1129 == null ? new MoneyCo() : e1129).size();
			}
		}
		size += RenderView.stringSize(type_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 2);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (items_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(items_.size());
			for (MoneyCo e1130 : items_) {
				(e1130 == null ? new MoneyCo() : e1130).packData(o);
			}
		}
		o.writeType((byte) 3);
		o.writeString(type_);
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
			int n1132 = o.readInt();
			if (n1132 > 10485760 || n1132 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<MoneyCo> l1131 = new ArrayList<MoneyCo>(n1132);
			for (int n1132i = 0; n1132i < n1132; ++n1132i) {
				MoneyCo s1133 = new MoneyCo();
				s1133.unpackData(o);
				l1131.add(s1133);
			}
			items_ = l1131;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1134 = o.readString();
			type_ = v1134;
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
