package com.belrebex.protocol.cmcc4glogin;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class LoginRequestCmcc4G implements Packable {
	protected String passId_;
	protected String token_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("token");
		name.add("passId");
		return name;
	}

	public LoginRequestCmcc4G() {

	}

	public String getToken() {
		return token_;
	}

	public void setToken(String value) {
		token_ = value;
	}

	public String getPassId() {
		return passId_;
	}

	public void setPassId(String value) {
		passId_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		size += PackData.stringSize(token_);
		size += PackData.stringSize(passId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(token_);
		o.writeType((byte) 3);
		o.writeString(passId_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			token_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			passId_ = o.readString();
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
