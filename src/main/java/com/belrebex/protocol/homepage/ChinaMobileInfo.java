package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class ChinaMobileInfo implements Packable {
	protected String appInfo_;
	protected String bill_;
	protected String flow_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("bill");
		name.add("flow");
		name.add("appInfo");
		return name;
	}

	public ChinaMobileInfo() {

	}

	public String getBill() {
		return bill_;
	}

	public void setBill(String value) {
		bill_ = value;
	}

	public String getFlow() {
		return flow_;
	}

	public void setFlow(String value) {
		flow_ = value;
	}

	public String getAppInfo() {
		return appInfo_;
	}

	public void setAppInfo(String value) {
		appInfo_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		size += RenderView.stringSize(bill_);
		size += RenderView.stringSize(flow_);
		size += RenderView.stringSize(appInfo_);
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(bill_);
		o.writeType((byte) 3);
		o.writeString(flow_);
		o.writeType((byte) 3);
		o.writeString(appInfo_);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v1 = o.readString();
			bill_ = v1;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v2 = o.readString();
			flow_ = v2;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			String v3 = o.readString();
			appInfo_ = v3;
		}
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
