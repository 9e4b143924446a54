/*
 * Carries one task row as the task lists return it and packs it as thirteen tagged fields, with
 * the charger as its only nested struct. size(), packData() and unpackData() walk the fields in
 * the order that names() gives. size() must equal the bytes that packData() writes, because
 * callers allocate a buffer from size() before packing. On reading, fields appended after the
 * thirteenth are skipped, while a count below thirteen or a wrong type tag is rejected.
 */
package com.belrebex.protocol.tasksrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A task as the lists show it (TaskEntity's columns): its ids, content, state, deadline, charger, the
 * asking user's relation to it (filterType: 101 charger, 100 creator, 102 member, 104 notifier) and its star level.
 */
public class TaskOutline implements Packable {
	/**
	 * May be null when sending; size() and packData() then write an empty TaskUser in its place,
	 * and unpackData() always sets a fresh one.
	 */
	protected TaskUser charger_;
	protected String content_;
	protected long deadline_;
	protected int filterType_;
	protected long firstId_;
	protected int level_;
	protected long modifyTime_;
	protected long parentId_;
	protected int progress_;
	/**
	 * Packed last, after level_, with tag 1; a reader that stops at twelve fields would reject
	 * this struct for its short count.
	 */
	protected boolean remind_;
	protected int status_;
	/**
	 * An int count sent in place of a sub-task list; nothing in this class ties it to any list,
	 * and it is packed as set.
	 */
	protected int subTaskCounts_;
	protected long taskId_;

	/**
	 * The capacity 13 matches the field count written by packData() and the minimum that
	 * unpackData() requires.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(13);
		name.add("taskId");
		name.add("firstId");
		name.add("parentId");
		name.add("content");
		name.add("status");
		name.add("progress");
		name.add("deadline");
		name.add("modifyTime");
		name.add("charger");
		name.add("subTaskCounts");
		name.add("filterType");
		name.add("level");
		name.add("remind");
		return name;
	}

	public TaskOutline() {

	}

	public long getTaskId() {
		return taskId_;
	}

	public void setTaskId(long value) {
		taskId_ = value;
	}

	public long getFirstId() {
		return firstId_;
	}

	public void setFirstId(long value) {
		firstId_ = value;
	}

	public long getParentId() {
		return parentId_;
	}

	public void setParentId(long value) {
		parentId_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int value) {
		status_ = value;
	}

	public int getProgress() {
		return progress_;
	}

	public void setProgress(int value) {
		progress_ = value;
	}

	public long getDeadline() {
		return deadline_;
	}

	public void setDeadline(long value) {
		deadline_ = value;
	}

	public long getModifyTime() {
		return modifyTime_;
	}

	public void setModifyTime(long value) {
		modifyTime_ = value;
	}

	public TaskUser getCharger() {
		return charger_;
	}

	public void setCharger(TaskUser value) {
		charger_ = value;
	}

	public int getSubTaskCounts() {
		return subTaskCounts_;
	}

	public void setSubTaskCounts(int value) {
		subTaskCounts_ = value;
	}

	public int getFilterType() {
		return filterType_;
	}

	public void setFilterType(int value) {
		filterType_ = value;
	}

	public int getLevel() {
		return level_;
	}

	public void setLevel(int value) {
		level_ = value;
	}

	public boolean getRemind() {
		return remind_;
	}

	public void setRemind(boolean value) {
		remind_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 14;
		// The starting 14 is 1 for the field count plus 13 field tags. The charger then adds its
		// own size(), and the final 1 is the boolean value.
		size += PackData.longSize(taskId_);
		size += PackData.longSize(firstId_);
		size += PackData.longSize(parentId_);
		size += PackData.stringSize(content_);
		size += PackData.intSize(status_);
		size += PackData.intSize(progress_);
		size += PackData.longSize(deadline_);
		size += PackData.longSize(modifyTime_);
		// A null charger is measured as an empty TaskUser, exactly as packData() writes it.
		size += (charger_ == null ? new TaskUser() : charger_).size();
		size += PackData.intSize(subTaskCounts_);
		size += PackData.intSize(filterType_);
		size += PackData.intSize(level_);
		size += 1;
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The count 13 is written as a single byte ahead of the tagged fields.
		o.writeType((byte) 13);
		o.writeType((byte) 2);
		o.writeLong(taskId_);
		o.writeType((byte) 2);
		o.writeLong(firstId_);
		o.writeType((byte) 2);
		o.writeLong(parentId_);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 2);
		o.writeInt(status_);
		o.writeType((byte) 2);
		o.writeInt(progress_);
		o.writeType((byte) 2);
		o.writeLong(deadline_);
		o.writeType((byte) 2);
		o.writeLong(modifyTime_);
		// Tag 6 marks the nested charger struct, which writes its own field count and fields next.
		o.writeType((byte) 6);
		(charger_ == null ? new TaskUser() : charger_).packData(o);
		o.writeType((byte) 2);
		o.writeInt(subTaskCounts_);
		o.writeType((byte) 2);
		o.writeInt(filterType_);
		o.writeType((byte) 2);
		o.writeInt(level_);
		o.writeType((byte) 1);
		o.writeBoolean(remind_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// A count below 13 is rejected with code 3 before any field is read.
		byte length = o.readLength();
		if (length < 13) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			taskId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			firstId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			parentId_ = o.readLong();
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
			status_ = o.readInt();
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
			deadline_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			modifyTime_ = o.readLong();
		}
		{
			// The charger is decoded into a new object and assigned only if it decodes without
			// error.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			TaskUser s = new TaskUser();
			s.unpackData(o);
			charger_ = s;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			subTaskCounts_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			filterType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			level_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			remind_ = o.readBoolean();
		}
		// Extra trailing fields are skipped. For example, a count of 15 skips two values after
		// remind_.
		for (int i = 13; i < length; ++i) {
			o.skip();
		}
	}
}
