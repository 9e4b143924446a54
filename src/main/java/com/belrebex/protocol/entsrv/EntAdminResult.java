/*
 * Holds a boolean, a long and a string, and converts them to and from the pack format. size(),
 * packData and unpackData take the fields in the order success, id, message, and any change to one
 * method needs the same change in the other two.
 */
package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class EntAdminResult implements Packable {
	protected long id_;
	protected String message_;
	protected boolean success_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("success");
		name.add("id");
		name.add("message");
		return name;
	}

	public EntAdminResult() {

	}

	public boolean getSuccess() {
		return success_;
	}

	public void setSuccess(boolean value) {
		success_ = value;
	}

	public long getId() {
		return id_;
	}

	public void setId(long value) {
		id_ = value;
	}

	public String getMessage() {
		return message_;
	}

	public void setMessage(String value) {
		message_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		// The base of 4 is 1 count byte plus 3 field tags. The boolean value adds one byte, with
		// no helper call.
		size += 1;
		size += PackData.longSize(id_);
		size += PackData.stringSize(message_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The field count 3 is also the minimum that unpackData accepts.
		o.writeType((byte) 3);
		o.writeType((byte) 1);
		o.writeBoolean(success_);
		o.writeType((byte) 2);
		o.writeLong(id_);
		o.writeType((byte) 3);
		o.writeString(message_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than 3 fields is rejected before any field changes. Extra fields are skipped at
		// the end so that reading stops exactly after this struct.
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// Each tag is checked before its value, so a type change on either side fails the
			// whole struct. Fields read before the failure stay overwritten.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			success_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			id_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			message_ = o.readString();
		}
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
