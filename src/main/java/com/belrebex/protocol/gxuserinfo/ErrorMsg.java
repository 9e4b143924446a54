/*
 * Pairs an int code with a message string and converts them to and from the PackData wire form,
 * code first and message second.
 */
package com.belrebex.protocol.gxuserinfo;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

public class ErrorMsg implements Packable {
	protected int code_;
	protected String msg_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("code");
		name.add("msg");
		return name;
	}

	public ErrorMsg() {

	}

	public int getCode() {
		return code_;
	}

	public void setCode(int value) {
		code_ = value;
	}

	public String getMsg() {
		return msg_;
	}

	public void setMsg(String value) {
		msg_ = value;
	}

	@Override
	public int size() {
		// 3 counts the three writeType calls in packData(): the leading count byte and one type
		// byte per field. The encoded int and string sizes are then added.
		int size = 3;
		size += PackData.intSize(code_);
		size += PackData.stringSize(msg_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The leading 2 is read back through readLength() in unpackData().
		o.writeType((byte) 2);
		{
			{
				o.writeType((byte) 2);
				o.writeInt(code_);
			}
			{
				o.writeType((byte) 3);
				o.writeString(msg_);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// Requires at least two fields and checks the type byte before each read. If a check
		// fails, code_ may already have been overwritten before the exception.
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				code_ = o.readInt();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				msg_ = o.readString();
			}
			// Extra fields beyond code and msg are skipped.
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		}
	}
}
