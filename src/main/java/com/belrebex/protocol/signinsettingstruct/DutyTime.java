/*
 * Holds one list of TimeFrame entries and converts it to and from the PackData wire form. size()
 * predicts the exact byte count packData() writes, so the two must change together. unpackData()
 * reads the same layout back and replaces the list.
 */
package com.belrebex.protocol.signinsettingstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class DutyTime implements Packable {
	protected ArrayList<TimeFrame> timeList_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(1);
		name.add("timeList");
		return name;
	}

	public DutyTime() {

	}

	public ArrayList<TimeFrame> getTimeList() {
		return timeList_;
	}

	public void setTimeList(ArrayList<TimeFrame> value) {
		timeList_ = value;
	}

	/**
	 * Worked case: a list of two TimeFrames costs 3 fixed bytes, then intSize(2) for the count,
	 * then each element's own size(). A null list costs 3 + 1.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		if (timeList_ == null) {
			++size;
		} else {
			size += PackData.intSize(timeList_.size());
			for (TimeFrame e1 : timeList_) {
				size += (e1 == null ? new TimeFrame() : e1).size();
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The field count comes first, then the list tag and its element tag. This order must
		// match both size() and unpackData().
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		// A null list is written as a single zero byte in place of the count, which is the one
		// byte size() adds for it. Null elements are written as empty TimeFrames so the count
		// stays true.
		if (timeList_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(timeList_.size());
			for (TimeFrame e2 : timeList_) {
				(e2 == null ? new TimeFrame() : e2).packData(o);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int n4 = o.readInt();
			// A negative count, or one above 10485760, is refused before the list is allocated
			// with that capacity.
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<TimeFrame> l3 = new ArrayList<TimeFrame>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				TimeFrame s5 = new TimeFrame();
				s5.unpackData(o);
				l3.add(s5);
			}
			timeList_ = l3;
		}
		// Fields past the first, sent by a peer whose struct has more fields, are skipped so the
		// reader stays aligned.
		for (int i = 1; i < length; ++i) {
			o.skip();
		}
	}
}
