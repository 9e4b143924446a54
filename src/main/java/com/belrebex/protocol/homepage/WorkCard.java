/*
 * Wraps an int card type with a ShortCutGroup and a DataCard. The int is packed under tag 2, and
 * each nested struct is packed under tag 6 followed by its own packed form. unpackData() reads
 * them back in the same order and replaces both nested objects with fresh ones before filling
 * them.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class WorkCard implements Packable {
	protected int cardType_;
	/**
	 * Starts non-null, and size() and packData() call it without a null check, so setGroup must
	 * not be given null; the same holds for datacard_.
	 */
	protected ShortCutGroup group_ = new ShortCutGroup();
	protected DataCard datacard_ = new DataCard();

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("cardType");
		name.add("group");
		name.add("datacard");
		return name;
	}

	public WorkCard() {

	}

	public int getCardType() {
		return cardType_;
	}

	public void setCardType(int value) {
		cardType_ = value;
	}

	public ShortCutGroup getGroup() {
		return group_;
	}

	public void setGroup(ShortCutGroup value) {
		group_ = value;
	}

	public DataCard getDatacard() {
		return datacard_;
	}

	public void setDatacard(DataCard value) {
		datacard_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		// Worked out, 4 = count byte 1 + one tag each for cardType, group and datacard.
		size += PackData.intSize(cardType_);
		size += group_.size();
		size += datacard_.size();
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeInt(cardType_);
		o.writeType((byte) 6);
		group_.packData(o);
		o.writeType((byte) 6);
		datacard_.packData(o);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			cardType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// A new object is made so that no state from the previous group_ carries over.
			group_ = new ShortCutGroup();
			group_.unpackData(o);
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			datacard_ = new DataCard();
			datacard_.unpackData(o);
		}
		// Skips fields past the three known ones.
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
