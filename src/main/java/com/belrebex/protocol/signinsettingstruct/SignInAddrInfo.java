/*
 * Pairs a list of SignInAddr entries with a validRange string, nesting each entry's own packed
 * form inside the list. size() sums the fixed tag bytes, the list count and each element's size(),
 * matching packData() byte for byte. unpackData() reads both fields back in names() order.
 */
package com.belrebex.protocol.signinsettingstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class SignInAddrInfo implements Packable {
	protected ArrayList<SignInAddr> signAddrList_;
	protected String validRange_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("signAddrList");
		name.add("validRange");
		return name;
	}

	public SignInAddrInfo() {

	}

	public ArrayList<SignInAddr> getSignAddrList() {
		return signAddrList_;
	}

	public void setSignAddrList(ArrayList<SignInAddr> value) {
		signAddrList_ = value;
	}

	public String getValidRange() {
		return validRange_;
	}

	public void setValidRange(String value) {
		validRange_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		// Four fixed bytes come first: the field count, the list tag, the element tag and the
		// string tag. A null list then counts as one byte, matching the zero byte packData()
		// writes in place of the count.
		if (signAddrList_ == null) {
			++size;
		} else {
			size += PackData.intSize(signAddrList_.size());
			for (SignInAddr e1 : signAddrList_) {
				size += (e1 == null ? new SignInAddr() : e1).size();
			}
		}
		size += PackData.stringSize(validRange_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (signAddrList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(signAddrList_.size());
			// Null entries are packed as empty SignInAddr objects, so the number of elements
			// written matches the count written before them.
			for (SignInAddr e2 : signAddrList_) {
				(e2 == null ? new SignInAddr() : e2).packData(o);
			}
		}
		o.writeType((byte) 3);
		o.writeString(validRange_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			// Bounds the count to 0..10485760 before allocating. Each element then runs
			// SignInAddr.unpackData(), which throws on its own short or mistyped data.
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<SignInAddr> l3 = new ArrayList<SignInAddr>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				SignInAddr s5 = new SignInAddr();
				s5.unpackData(o);
				l3.add(s5);
			}
			// After a read the list is a new ArrayList and is never null, even when the count is
			// zero. It is assigned only once every element has parsed.
			signAddrList_ = l3;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			validRange_ = o.readString();
		}
		// Skips any fields beyond the two known ones.
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
