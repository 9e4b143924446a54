/*
 * Holds an int, a boolean and a string, and converts them to and from the pack format. size(),
 * packData and unpackData all take the fields in names() order, and each method must keep that
 * order. The boolean has no size helper and is counted as one byte.
 */
package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class CustomUpdateDo implements Packable {
	protected boolean canModify_;
	protected int customId_;
	protected String customName_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("customId");
		name.add("canModify");
		name.add("customName");
		return name;
	}

	public CustomUpdateDo() {

	}

	public int getCustomId() {
		return customId_;
	}

	public void setCustomId(int value) {
		customId_ = value;
	}

	public boolean getCanModify() {
		return canModify_;
	}

	public void setCanModify(boolean value) {
		canModify_ = value;
	}

	public String getCustomName() {
		return customName_;
	}

	public void setCustomName(String value) {
		customName_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		// The base of 4 is 1 count byte plus 3 field tags, so this struct always needs at least
		// that much.
		size += PackData.intSize(customId_);
		size += 1;
		size += PackData.stringSize(customName_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The field count 3 is also the minimum that unpackData accepts.
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeInt(customId_);
		o.writeType((byte) 1);
		o.writeBoolean(canModify_);
		o.writeType((byte) 3);
		o.writeString(customName_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than 3 fields is rejected before any field changes. Surplus fields are skipped at
		// the end so that reading stops exactly after this struct.
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// readInt pairs with writeInt in packData. Int and long fields share this tag, so the
			// tag does not decide the width.
			customId_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			canModify_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			customName_ = o.readString();
		}
		// Skipping keeps the reader aligned when this struct is followed by further data.
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
