/*
 * Carries the eight editable task fields and converts them to and from the packed wire form.
 * size() must agree byte for byte with packData(), because callers such as the client's modify
 * helper allocate a buffer of exactly size() bytes and then pack into it. unpackData() reads the
 * fields back in the same order, checks each type tag before reading its value, and passes over
 * any trailing fields it does not know.
 */
package com.belrebex.protocol.tasksrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A task's own fields as an edit sends them (TaskVO's): content, deadline, star level, progress, remind and state.
 */
public class TaskBasicInfo implements Packable {
	protected String content_;
	protected long deadline_;
	protected int level_;
	protected int progress_;
	/**
	 * Kept as an int like remindType_, while the remind time travels as a string; all three are
	 * packed exactly as set, with no range check.
	 */
	protected int remindFrequency_;
	protected String remindTime_;
	protected int remindType_;
	protected int status_;

	/**
	 * The order here is the wire order: size(), packData() and unpackData() walk the fields in
	 * this same sequence, so moving a field in one place without the others shifts every later
	 * field and breaks decoding.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(8);
		name.add("content");
		name.add("deadline");
		name.add("level");
		name.add("progress");
		name.add("remindType");
		name.add("remindTime");
		name.add("remindFrequency");
		name.add("status");
		return name;
	}

	public TaskBasicInfo() {

	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public long getDeadline() {
		return deadline_;
	}

	public void setDeadline(long value) {
		deadline_ = value;
	}

	public int getLevel() {
		return level_;
	}

	public void setLevel(int value) {
		level_ = value;
	}

	public int getProgress() {
		return progress_;
	}

	public void setProgress(int value) {
		progress_ = value;
	}

	public int getRemindType() {
		return remindType_;
	}

	public void setRemindType(int value) {
		remindType_ = value;
	}

	public String getRemindTime() {
		return remindTime_;
	}

	public void setRemindTime(String value) {
		remindTime_ = value;
	}

	public int getRemindFrequency() {
		return remindFrequency_;
	}

	public void setRemindFrequency(int value) {
		remindFrequency_ = value;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int value) {
		status_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 9;
		size += PackData.stringSize(content_);
		size += PackData.longSize(deadline_);
		size += PackData.intSize(level_);
		size += PackData.intSize(progress_);
		size += PackData.intSize(remindType_);
		size += PackData.stringSize(remindTime_);
		size += PackData.intSize(remindFrequency_);
		size += PackData.intSize(status_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The field count 8 goes first as a single byte. The long deadline and the int fields all
		// share tag 2, and the two strings use tag 3, so the tag alone does not tell a long from
		// an int.
		o.writeType((byte) 8);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 2);
		o.writeLong(deadline_);
		o.writeType((byte) 2);
		o.writeInt(level_);
		o.writeType((byte) 2);
		o.writeInt(progress_);
		o.writeType((byte) 2);
		o.writeInt(remindType_);
		o.writeType((byte) 3);
		o.writeString(remindTime_);
		o.writeType((byte) 2);
		o.writeInt(remindFrequency_);
		o.writeType((byte) 2);
		o.writeInt(status_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// A count below 8 means the sender left out known fields and is rejected with code 3. A
		// wrong type tag raises code 5 part way through, and the fields read before it stay
		// overwritten on this object.
		byte length = o.readLength();
		if (length < 8) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			content_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			deadline_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			level_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			progress_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			remindType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			remindTime_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			remindFrequency_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			status_ = o.readInt();
		}
		// Fields past the eighth are skipped one by one. For example, a count of 10 skips two
		// values, so a sender that appends fields can still be read by this code.
		for (int i = 8; i < length; ++i) {
			o.skip();
		}
	}
}
