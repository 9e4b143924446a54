/*
 * Packs three strings in the order type, money, remark; money is carried as text, not as a number.
 * size() is 1 count byte plus 3 tags plus the three string sizes. packData() writes them in that
 * order, and unpackData() reads them back, checking for tag 3 before each one.
 */
package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class MoneyCo implements Packable {
	protected String money_;
	protected String remark_;
	protected String type_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("type");
		name.add("money");
		name.add("remark");
		return name;
	}

	public MoneyCo() {

	}

	public String getType() {
		return type_;
	}

	public void setType(String value) {
		type_ = value;
	}

	public String getMoney() {
		return money_;
	}

	public void setMoney(String value) {
		money_ = value;
	}

	public String getRemark() {
		return remark_;
	}

	public void setRemark(String value) {
		remark_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		size += PackData.stringSize(type_);
		size += PackData.stringSize(money_);
		size += PackData.stringSize(remark_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(type_);
		o.writeType((byte) 3);
		o.writeString(money_);
		o.writeType((byte) 3);
		o.writeString(remark_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// A count below 3 throws code 3 before any field is read; a larger count is accepted and
		// its extra values are skipped at the end.
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			type_ = o.readString();
		}
		{
			// A mismatch here throws code 5 after type_ has already been overwritten.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			money_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			remark_ = o.readString();
		}
		// For example, a count of 4 skips one trailing value.
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
