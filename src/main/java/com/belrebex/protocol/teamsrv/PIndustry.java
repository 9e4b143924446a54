/*
 * Holds an industry name with a list of Industry sub-entries and converts it to and from the
 * PackData wire form. size() must equal what packData() writes byte for byte. unpackData() reads
 * the two fields in the same order and replaces the list only once every element has decoded.
 */
package com.belrebex.protocol.teamsrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class PIndustry implements Packable {
	protected String name_;
	protected ArrayList<Industry> subIndustry_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("name");
		name.add("subIndustry");
		return name;
	}

	public PIndustry() {

	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public ArrayList<Industry> getSubIndustry() {
		return subIndustry_;
	}

	public void setSubIndustry(ArrayList<Industry> value) {
		subIndustry_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		// The starting 4 is one count byte, two field tags, and the element tag after the list
		// tag.
		size += PackData.stringSize(name_);
		// A null list costs one byte, because packData writes tag 0 instead of a count.
		if (subIndustry_ == null) {
			++size;
		} else {
			size += PackData.intSize(subIndustry_.size());
			for (Industry e1 : subIndustry_) {
				// A null element is measured and packed as a fresh Industry, so the list keeps its
				// length on the wire.
				size += (e1 == null ? new Industry() : e1).size();
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (subIndustry_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(subIndustry_.size());
			for (Industry e2 : subIndustry_) {
				(e2 == null ? new Industry() : e2).packData(o);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Two fields are required; a shorter struct is rejected before name_ changes.
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// The list is presized to n4, which the cap above bounds, and it replaces subIndustry_
			// only after every element reads cleanly.
			ArrayList<Industry> l3 = new ArrayList<Industry>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				Industry s5 = new Industry();
				s5.unpackData(o);
				l3.add(s5);
			}
			subIndustry_ = l3;
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
