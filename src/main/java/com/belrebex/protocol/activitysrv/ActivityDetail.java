package com.belrebex.protocol.activitysrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * The answer of an activity's detail.
 */
public class ActivityDetail implements Packable {
	protected ActivityBriefInfo activityInfo_ = new ActivityBriefInfo();

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(1);
		name.add("activityInfo");
		return name;
	}

	public ActivityDetail() {

	}

	public ActivityBriefInfo getActivityInfo() {
		return activityInfo_;
	}

	public void setActivityInfo(ActivityBriefInfo value) {
		activityInfo_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 2;
		size += activityInfo_.size();
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		activityInfo_.packData(o);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		activityInfo_ = new ActivityBriefInfo();
		activityInfo_.unpackData(o);
		for (int i = 1; i < length; ++i) {
			o.skip();
		}
	}
}
