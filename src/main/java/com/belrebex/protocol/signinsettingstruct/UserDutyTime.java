/*
 * Combines an integer sign-in type with a nested DutyTime struct. The int is written first and the
 * struct second. size() adds DutyTime.size(), so the outer byte count also covers the nested list
 * and its TimeFrames.
 */
package com.belrebex.protocol.signinsettingstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class UserDutyTime implements Packable {
	protected DutyTime dutyTime_;
	protected int signinType_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("signinType");
		name.add("dutyTime");
		return name;
	}

	public UserDutyTime() {

	}

	public int getSigninType() {
		return signinType_;
	}

	public void setSigninType(int value) {
		signinType_ = value;
	}

	public DutyTime getDutyTime() {
		return dutyTime_;
	}

	public void setDutyTime(DutyTime value) {
		dutyTime_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 3;
		size += PackData.intSize(signinType_);
		// A null dutyTime is sized and packed as an empty DutyTime, whose null list adds one byte.
		// In that case the total is 3 + intSize(signinType_) + 4.
		size += (dutyTime_ == null ? new DutyTime() : dutyTime_).size();
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeInt(signinType_);
		// Writes the struct tag before the nested DutyTime, which then writes its own field count
		// and tags.
		o.writeType((byte) 6);
		(dutyTime_ == null ? new DutyTime() : dutyTime_).packData(o);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			signinType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// Always builds a fresh DutyTime, so after a successful read dutyTime_ is never null.
			DutyTime s1 = new DutyTime();
			s1.unpackData(o);
			dutyTime_ = s1;
		}
		// Skips any fields beyond the two known ones.
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
