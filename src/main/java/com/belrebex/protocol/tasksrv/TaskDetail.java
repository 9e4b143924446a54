/*
 * Carries a full task, including its sub-task list, the creator and charger, and the member and
 * notifier lists, and packs it as twenty tagged fields. Nested structs and list elements are
 * written by calling their own packData(), so size() adds up their size() results to get the exact
 * byte length that the enclosing buffer needs. unpackData() builds each nested object fresh from
 * the stream, so after a successful unpack every list and user field is non-null even if the
 * sender packed a null. The field order is repeated in names(), size(), packData() and
 * unpackData() and must change in all four together.
 */
package com.belrebex.protocol.tasksrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A task in full (TaskVO's fields): its sub-tasks, ids, content, people, deadline, star level, state,
 * progress, times and remind (type, time, frequency, whether on for the asking user).
 */
public class TaskDetail implements Packable {
	/**
	 * May be null when sending. size() and packData() then use an empty TaskUser in its place, so
	 * a struct is always written for this field.
	 */
	protected TaskUser charger_;
	protected String content_;
	protected long createTime_;
	protected TaskUser creator_;
	protected long deadline_;
	protected int filterType_;
	protected long firstId_;
	protected int level_;
	protected ArrayList<TaskUser> members_;
	protected long modifyTime_;
	protected ArrayList<TaskUser> notifiers_;
	protected long parentId_;
	protected int progress_;
	protected boolean remind_;
	protected int remindFrequency_;
	protected String remindTime_;
	protected int remindType_;
	protected int status_;
	/**
	 * Same null rule as the user lists: a null list costs one byte, and a non-null list must hold
	 * no null entries.
	 */
	protected ArrayList<SubTaskSimpleInfo> subtasks_;
	protected long taskId_;

	/**
	 * The capacity 20 matches the field count that packData() writes and that unpackData()
	 * requires as a minimum.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(20);
		name.add("subtasks");
		name.add("taskId");
		name.add("firstId");
		name.add("parentId");
		name.add("content");
		name.add("creator");
		name.add("charger");
		name.add("members");
		name.add("notifiers");
		name.add("deadline");
		name.add("level");
		name.add("status");
		name.add("progress");
		name.add("createTime");
		name.add("modifyTime");
		name.add("remindType");
		name.add("remindTime");
		name.add("remindFrequency");
		name.add("remind");
		name.add("filterType");
		return name;
	}

	public TaskDetail() {

	}

	public ArrayList<SubTaskSimpleInfo> getSubtasks() {
		return subtasks_;
	}

	public void setSubtasks(ArrayList<SubTaskSimpleInfo> value) {
		subtasks_ = value;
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

	public TaskUser getCreator() {
		return creator_;
	}

	public void setCreator(TaskUser value) {
		creator_ = value;
	}

	public TaskUser getCharger() {
		return charger_;
	}

	public void setCharger(TaskUser value) {
		charger_ = value;
	}

	public ArrayList<TaskUser> getMembers() {
		return members_;
	}

	public void setMembers(ArrayList<TaskUser> value) {
		members_ = value;
	}

	public ArrayList<TaskUser> getNotifiers() {
		return notifiers_;
	}

	public void setNotifiers(ArrayList<TaskUser> value) {
		notifiers_ = value;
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

	public long getCreateTime() {
		return createTime_;
	}

	public void setCreateTime(long value) {
		createTime_ = value;
	}

	public long getModifyTime() {
		return modifyTime_;
	}

	public void setModifyTime(long value) {
		modifyTime_ = value;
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

	public boolean getRemind() {
		return remind_;
	}

	public void setRemind(boolean value) {
		remind_ = value;
	}

	public int getFilterType() {
		return filterType_;
	}

	public void setFilterType(int value) {
		filterType_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 24;
		// Worked total for the fixed part: 1 for the field count, 20 for the field tags and 3 for
		// the element tags of subtasks, members and notifiers, giving 24. A null list then adds
		// one byte for its 0 tag. A list of two sub-tasks adds intSize(2) plus each sub-task's own
		// size().
		if (subtasks_ == null) {
			++size;
		} else {
			size += PackData.intSize(subtasks_.size());
			for (int i = 0; i < subtasks_.size(); ++i) {
				size += subtasks_.get(i).size();
			}
		}
		size += PackData.longSize(taskId_);
		size += PackData.longSize(firstId_);
		size += PackData.longSize(parentId_);
		size += PackData.stringSize(content_);
		// An absent creator is measured as a default TaskUser, which matches what packData()
		// writes for it. If one path substituted and the other did not, the buffer size would be
		// wrong.
		size += (creator_ == null ? new TaskUser() : creator_).size();
		size += (charger_ == null ? new TaskUser() : charger_).size();
		if (members_ == null) {
			++size;
		} else {
			size += PackData.intSize(members_.size());
			for (int i = 0; i < members_.size(); ++i) {
				size += members_.get(i).size();
			}
		}
		if (notifiers_ == null) {
			++size;
		} else {
			size += PackData.intSize(notifiers_.size());
			for (int i = 0; i < notifiers_.size(); ++i) {
				size += notifiers_.get(i).size();
			}
		}
		size += PackData.longSize(deadline_);
		size += PackData.intSize(level_);
		size += PackData.intSize(status_);
		size += PackData.intSize(progress_);
		size += PackData.longSize(createTime_);
		size += PackData.longSize(modifyTime_);
		size += PackData.intSize(remindType_);
		size += PackData.stringSize(remindTime_);
		size += PackData.intSize(remindFrequency_);
		// The remind flag's value is counted as one byte; its tag is already inside the 24.
		size += 1;
		size += PackData.intSize(filterType_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The header is the field count 20. The first list follows as its tag 4, then the element
		// tag 6, and then either the element count or a 0 tag.
		o.writeType((byte) 20);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (subtasks_ == null) {
			o.writeType((byte) 0);
		} else {
			// The count is written as an int and then each sub-task follows with its own field
			// count and tagged fields, with no separator between them.
			o.writeInt(subtasks_.size());
			for (int i = 0; i < subtasks_.size(); ++i) {
				subtasks_.get(i).packData(o);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(taskId_);
		o.writeType((byte) 2);
		o.writeLong(firstId_);
		o.writeType((byte) 2);
		o.writeLong(parentId_);
		o.writeType((byte) 3);
		o.writeString(content_);
		// Tag 6 marks a nested struct, which then writes its own field count and tagged fields
		// right after.
		o.writeType((byte) 6);
		(creator_ == null ? new TaskUser() : creator_).packData(o);
		o.writeType((byte) 6);
		(charger_ == null ? new TaskUser() : charger_).packData(o);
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
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (notifiers_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(notifiers_.size());
			for (int i = 0; i < notifiers_.size(); ++i) {
				notifiers_.get(i).packData(o);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(deadline_);
		o.writeType((byte) 2);
		o.writeInt(level_);
		o.writeType((byte) 2);
		o.writeInt(status_);
		o.writeType((byte) 2);
		o.writeInt(progress_);
		o.writeType((byte) 2);
		o.writeLong(createTime_);
		o.writeType((byte) 2);
		o.writeLong(modifyTime_);
		o.writeType((byte) 2);
		o.writeInt(remindType_);
		o.writeType((byte) 3);
		o.writeString(remindTime_);
		o.writeType((byte) 2);
		o.writeInt(remindFrequency_);
		// Tag 1 marks the boolean, which size() counts as one value byte.
		o.writeType((byte) 1);
		o.writeBoolean(remind_);
		o.writeType((byte) 2);
		o.writeInt(filterType_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// Fewer than 20 fields is rejected with code 3 before anything on this object is changed.
		byte length = o.readLength();
		if (length < 20) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			// The list count is read as an int and must lie between 0 and 10485760 inclusive. Any
			// other value is a length error, raised before an ArrayList is allocated with that
			// capacity.
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size = o.readInt();
			if (size > 10485760 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// The field is replaced by a new list even when the count is 0, so a list already on
			// this object is dropped, not merged.
			subtasks_ = new ArrayList<SubTaskSimpleInfo>(size);
			for (int i = 0; i < size; ++i) {
				SubTaskSimpleInfo tmp = new SubTaskSimpleInfo();
				// Each sub-task reads its own count and fields. An error inside it ends the whole
				// unpack, and the fields assigned before it keep their new values.
				tmp.unpackData(o);
				subtasks_.add(tmp);
			}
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
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// The TaskUser is filled first and assigned only after it decodes, so a failure inside
			// it leaves creator_ with its previous value.
			TaskUser s = new TaskUser();
			s.unpackData(o);
			creator_ = s;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			TaskUser s = new TaskUser();
			s.unpackData(o);
			charger_ = s;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size = o.readInt();
			if (size > 10485760 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			members_ = new ArrayList<TaskUser>(size);
			for (int i = 0; i < size; ++i) {
				TaskUser tmp = new TaskUser();
				tmp.unpackData(o);
				members_.add(tmp);
			}
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int size = o.readInt();
			if (size > 10485760 || size < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			notifiers_ = new ArrayList<TaskUser>(size);
			for (int i = 0; i < size; ++i) {
				TaskUser tmp = new TaskUser();
				tmp.unpackData(o);
				notifiers_.add(tmp);
			}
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
			createTime_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			modifyTime_ = o.readLong();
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
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			remind_ = o.readBoolean();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			filterType_ = o.readInt();
		}
		// Fields past the twentieth are skipped, so a longer struct from a newer sender still
		// decodes its first twenty fields.
		for (int i = 20; i < length; ++i) {
			o.skip();
		}
	}
}
