package com.belrebex.protocol.signinsettingstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class SignInAddr implements Packable {
	protected String addr_;
	protected String latitude_;
	protected String longitude_;
	protected String name_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("latitude");
		name.add("longitude");
		name.add("name");
		name.add("addr");
		return name;
	}

	public SignInAddr() {

	}

	public String getLatitude() {
		return latitude_;
	}

	public void setLatitude(String value) {
		latitude_ = value;
	}

	public String getLongitude() {
		return longitude_;
	}

	public void setLongitude(String value) {
		longitude_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getAddr() {
		return addr_;
	}

	public void setAddr(String value) {
		addr_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		size += RenderView.stringSize(latitude_);
		size += RenderView.stringSize(longitude_);
		size += RenderView.stringSize(name_);
		size += RenderView.stringSize(addr_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(latitude_);
		o.writeType((byte) 3);
		o.writeString(longitude_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(addr_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			latitude_ = o.readString();
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			longitude_ = o.readString();
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = o.readString();
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			addr_ = o.readString();
		}
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
