/*
 * Packs and unpacks three fields: bill and flow as strings and appInfo as a list of ShortCutVo, in
 * names() order. size() adds up what packData writes, delegating to each ShortCutVo for its own
 * bytes. unpackData reads the fields back by position.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class ChinaMobileInfo implements Packable {
	/**
	 * Declaration order differs from wire order, which is bill, flow, appInfo.
	 */
	protected ArrayList<ShortCutVo> appInfo_;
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

	public ArrayList<ShortCutVo> getAppInfo() {
		return appInfo_;
	}

	public void setAppInfo(ArrayList<ShortCutVo> value) {
		appInfo_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		// 5 is one count byte, three field tags and one element tag for the list.
		size += PackData.stringSize(bill_);
		size += PackData.stringSize(flow_);
		// A null list adds one byte for the 0 tag that packData writes instead of a count. Null
		// elements are sized as a default ShortCutVo, since that is what gets written for them.
		if (appInfo_ == null) {
			++size;
		} else {
			size += PackData.intSize(appInfo_.size());
			for (ShortCutVo e1 : appInfo_) {
				size += (e1 == null ? new ShortCutVo() : e1).size();
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(bill_);
		o.writeType((byte) 3);
		o.writeString(flow_);
		// The list goes out as tag 4 and tag 6, followed by either a count and the elements or a
		// lone 0 tag.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (appInfo_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(appInfo_.size());
			for (ShortCutVo e2 : appInfo_) {
				(e2 == null ? new ShortCutVo() : e2).packData(o);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			bill_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			flow_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			// Counts outside 0 to 10485760 throw before the ArrayList is sized from them.
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<ShortCutVo> l3 = new ArrayList<ShortCutVo>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				ShortCutVo s5 = new ShortCutVo();
				s5.unpackData(o);
				l3.add(s5);
			}
			// On a PackException inside an element, bill and flow stay replaced while appInfo
			// keeps its old list.
			appInfo_ = l3;
		}
		// Trailing fields beyond the three known ones are skipped.
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
