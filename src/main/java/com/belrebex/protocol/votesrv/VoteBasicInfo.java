/*
 * Packs a new vote's settings struct, its list of attending users and its list of option strings,
 * and reads them back. Nested structs are written by their own packData, so each VoteParam or
 * VoteUser carries its own count byte inside this one. size() mirrors packData byte for byte,
 * adding nested sizes and each list's count. A successful unpackData replaces the settings and
 * both lists with fresh objects, so none of them is null afterwards.
 */
package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A new vote as createNewVote sends it: its settings, the members asked and the options' names by their place.
 */
public class VoteBasicInfo implements Packable {
	protected ArrayList<VoteUser> attenders_;
	protected VoteParam voteParam_;
	protected ArrayList<String> options_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("voteParam");
		name.add("attenders");
		name.add("options");
		return name;
	}

	public VoteBasicInfo() {

	}

	public VoteParam getVoteParam() {
		return voteParam_;
	}

	public void setVoteParam(VoteParam value) {
		voteParam_ = value;
	}

	public ArrayList<VoteUser> getAttenders() {
		return attenders_;
	}

	public void setAttenders(ArrayList<VoteUser> value) {
		attenders_ = value;
	}

	public ArrayList<String> getOptions() {
		return options_;
	}

	public void setOptions(ArrayList<String> value) {
		options_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		// A null settings field is measured as a default VoteParam, the same object packData
		// writes, so the size and the output agree.
		size += (voteParam_ == null ? new VoteParam() : voteParam_).size();
		// A null list costs one byte, because packData writes a single zero tag in place of a
		// count and its elements.
		if (attenders_ == null) {
			++size;
		} else {
			size += PackData.intSize(attenders_.size());
			for (VoteUser e1 : attenders_) {
				size += (e1 == null ? new VoteUser() : e1).size();
			}
		}
		if (options_ == null) {
			++size;
		} else {
			size += PackData.intSize(options_.size());
			for (String e2 : options_) {
				size += PackData.stringSize(e2);
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 3);
		// Tag 6 marks a nested struct; a null voteParam is written as a default one, so a reader
		// always finds a struct here.
		o.writeType((byte) 6);
		(voteParam_ == null ? new VoteParam() : voteParam_).packData(o);
		// A list is written as tag 4, then its element tag (6 for structs), then the count and
		// each element; null elements go out as default VoteUser objects.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (attenders_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(attenders_.size());
			for (VoteUser e2 : attenders_) {
				(e2 == null ? new VoteUser() : e2).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (options_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(options_.size());
			for (String e3 : options_) {
				o.writeString(e3);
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
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			voteParam_ = new VoteParam();
			voteParam_.unpackData(o);
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			// The count is bounded to 0..10485760 before the list is sized, so a corrupt count
			// fails with code 3 instead of allocating a huge array.
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<VoteUser> l3 = new ArrayList<VoteUser>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				VoteUser s5 = new VoteUser();
				s5.unpackData(o);
				l3.add(s5);
			}
			// The new list is assigned only after every element is read, so a failure inside a
			// VoteUser leaves the previous attenders_ in place.
			attenders_ = l3;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n6 = o.readInt();
			if (n6 > 10485760 || n6 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<String> l6 = new ArrayList<String>(n6);
			for (int n6i = 0; n6i < n6; ++n6i) {
				l6.add(o.readString());
			}
			options_ = l6;
		}
		// Surplus fields are skipped; with a count of 4, one extra value is consumed.
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
