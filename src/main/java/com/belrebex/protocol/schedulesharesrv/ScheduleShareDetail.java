/*
 * Holds a shared schedule's two times, whole-day flag, two strings and member list, and packs or
 * unpacks it with PackData in names() order. size() must equal the bytes packData writes, because
 * callers allocate exactly that much before packing.
 */
package com.belrebex.protocol.schedulesharesrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;
import com.belrebex.protocol.remindstruct.MemberUser;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A shared calendar event as the app sends it (CalendarVo's fields): its span, whether all day, content,
 * description and members (MemberUser).
 */
public class ScheduleShareDetail implements Packable {
	protected long beginTime_;
	protected String content_;
	protected String desc_;
	protected long endTime_;
	protected boolean isWholeDay_;
	/**
	 * Null is written as a single 0 type byte; after unpackData succeeds this field is a non-null
	 * list.
	 */
	protected ArrayList<MemberUser> members_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(6);
		name.add("beginTime");
		name.add("endTime");
		name.add("isWholeDay");
		name.add("content");
		name.add("desc");
		name.add("members");
		return name;
	}

	public ScheduleShareDetail() {

	}

	public long getBeginTime() {
		return beginTime_;
	}

	public void setBeginTime(long value) {
		beginTime_ = value;
	}

	public long getEndTime() {
		return endTime_;
	}

	public void setEndTime(long value) {
		endTime_ = value;
	}

	public boolean getIsWholeDay() {
		return isWholeDay_;
	}

	public void setIsWholeDay(boolean value) {
		isWholeDay_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public String getDesc() {
		return desc_;
	}

	public void setDesc(String value) {
		desc_ = value;
	}

	public ArrayList<MemberUser> getMembers() {
		return members_;
	}

	public void setMembers(ArrayList<MemberUser> value) {
		members_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 8;
		size += PackData.longSize(beginTime_);
		size += PackData.longSize(endTime_);
		size += 1;
		size += PackData.stringSize(content_);
		size += PackData.stringSize(desc_);
		// Null costs the one 0 byte written in its place; otherwise the cost is the count plus
		// each member's size.
		if (members_ == null) {
			++size;
		} else {
			size += PackData.intSize(members_.size());
			// Elements are called directly here and in packData, so every element must be
			// non-null.
			for (int i = 0; i < members_.size(); ++i) {
				size += members_.get(i).size();
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Field count 6; unpackData requires at least 6 and skips any extras.
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(beginTime_);
		o.writeType((byte) 2);
		o.writeLong(endTime_);
		o.writeType((byte) 1);
		o.writeBoolean(isWholeDay_);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 3);
		o.writeString(desc_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (members_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(members_.size());
			for (int i = 0; i < members_.size(); ++i) {
				members_.get(i).packData(o);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 6) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			beginTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			endTime_ = o.readLong();
		}
		{
			// Each tag is checked before its value is read. A mismatch throws code 5, and the
			// fields before it are already overwritten.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			isWholeDay_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			content_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			desc_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size = o.readInt();
			// A count above 10485760 or below 0 throws code 3 before anything is allocated.
			if (size > 10485760 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// members_ is replaced before its elements are read, so a failing member leaves it
			// holding only the members decoded so far.
			members_ = new ArrayList<MemberUser>(size);
			for (int i = 0; i < size; ++i) {
				MemberUser tmp = new MemberUser();
				tmp.unpackData(o);
				members_.add(tmp);
			}
		}
		// Trailing fields beyond the six known ones are skipped, so the stream ends just after
		// this struct.
		for (int i = 6; i < length; ++i) {
			o.skip();
		}
	}
}
