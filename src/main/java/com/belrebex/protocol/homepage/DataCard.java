package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class DataCard implements Packable {
	protected String cardData_;
	protected int showType_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("cardData");
		name.add("showType");
		return name;
	}

	public DataCard() {

	}

	public String getCardData() {
		return cardData_;
	}

	public void setCardData(String value) {
		cardData_ = value;
	}

	public int getShowType() {
		return showType_;
	}

	public void setShowType(int value) {
		showType_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		size += PackData.stringSize(cardData_);
		size += PackData.intSize(showType_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(cardData_);
		o.writeType((byte) 2);
		o.writeInt(showType_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		cardData_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		showType_ = o.readInt();
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
