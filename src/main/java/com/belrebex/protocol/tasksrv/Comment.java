/*
 * Packs a task comment in names() order: its id, a sender and a recipient TaskUser, the text and a
 * creation time. The two TaskUser values are nested structs. size() adds their own size() results
 * and packData() calls their packData(), so both methods must stay in step. unpackData() reads the
 * five fields back, building new TaskUser objects, and skips any extra fields.
 */
package com.belrebex.protocol.tasksrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A task's comment (CommentVO): id, who wrote it, to whom it answers, its text and time.
 */
public class Comment implements Packable {
	protected long commentId_;
	protected String content_;
	protected long createTime_;
	protected TaskUser fromUser_;
	protected TaskUser toUser_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(5);
		name.add("commentId");
		name.add("fromUser");
		name.add("toUser");
		name.add("content");
		name.add("createTime");
		return name;
	}

	public Comment() {

	}

	public long getCommentId() {
		return commentId_;
	}

	public void setCommentId(long value) {
		commentId_ = value;
	}

	public TaskUser getFromUser() {
		return fromUser_;
	}

	public void setFromUser(TaskUser value) {
		fromUser_ = value;
	}

	public TaskUser getToUser() {
		return toUser_;
	}

	public void setToUser(TaskUser value) {
		toUser_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public long getCreateTime() {
		return createTime_;
	}

	public void setCreateTime(long value) {
		createTime_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 6;
		// Six fixed bytes come first: the field count and one tag per field. Each TaskUser then
		// adds its own count and tags inside its size().
		size += PackData.longSize(commentId_);
		// A null user is sized as a new, empty TaskUser, matching what packData() writes for it.
		size += (fromUser_ == null ? new TaskUser() : fromUser_).size();
		size += (toUser_ == null ? new TaskUser() : toUser_).size();
		size += PackData.stringSize(content_);
		size += PackData.longSize(createTime_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(commentId_);
		// Writes the struct tag, then the sender. A null sender is packed as an empty TaskUser, so
		// the reader still finds a struct at this position.
		o.writeType((byte) 6);
		(fromUser_ == null ? new TaskUser() : fromUser_).packData(o);
		o.writeType((byte) 6);
		(toUser_ == null ? new TaskUser() : toUser_).packData(o);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 2);
		o.writeLong(createTime_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Fewer than five fields throws at once. A mistyped field throws only after earlier fields
		// were assigned, so a failed read can leave the object partly updated.
		if (length < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			commentId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// A new TaskUser per read means fromUser_ and toUser_ are never null after a
			// successful unpack, even if they were null on the sending side.
			TaskUser s = new TaskUser();
			s.unpackData(o);
			fromUser_ = s;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			TaskUser s = new TaskUser();
			s.unpackData(o);
			toUser_ = s;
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
			createTime_ = o.readLong();
		}
		// Fields after the fifth are skipped so the reader ends aligned after this struct.
		for (int i = 5; i < length; ++i) {
			o.skip();
		}
	}
}
