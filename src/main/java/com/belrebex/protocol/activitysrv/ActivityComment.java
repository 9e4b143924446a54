/*
 * Holds one comment on an activity and converts it to and from the packed form that
 * ActivitySrvClient sends in createActivityComment and reads back in getActivityComments. size()
 * gives the exact byte count packData will write, and unpackData reads the nine fields in the same
 * order, checking each type tag. names(), size(), packData and unpackData must keep one field
 * order.
 */
package com.belrebex.protocol.activitysrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.commentstruct.AttachmentInfo;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A comment on an activity: its id, author, the user answered, text, time and files.
 */
public class ActivityComment implements Packable {
	protected long commentId_;
	protected long activityId_;
	protected String uid_;
	protected String name_;
	protected String toUid_;
	protected String toName_;
	protected String content_;
	protected long createTime_;
	/**
	 * files_ is null on a new object; packing accepts that, and unpackData always replaces it with
	 * a new list.
	 */
	protected ArrayList<AttachmentInfo> files_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(9);
		name.add("commentId");
		name.add("activityId");
		name.add("uid");
		name.add("name");
		name.add("toUid");
		name.add("toName");
		name.add("content");
		name.add("createTime");
		name.add("files");
		return name;
	}

	public ActivityComment() {

	}

	public long getCommentId() {
		return commentId_;
	}

	public void setCommentId(long value) {
		commentId_ = value;
	}

	public long getActivityId() {
		return activityId_;
	}

	public void setActivityId(long value) {
		activityId_ = value;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String value) {
		uid_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getToUid() {
		return toUid_;
	}

	public void setToUid(String value) {
		toUid_ = value;
	}

	public String getToName() {
		return toName_;
	}

	public void setToName(String value) {
		toName_ = value;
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

	/**
	 * Returns the stored list, not a copy.
	 */
	public ArrayList<AttachmentInfo> getFiles() {
		return files_;
	}

	public void setFiles(ArrayList<AttachmentInfo> value) {
		files_ = value;
	}

	/**
	 * The constant is the count byte, 9 field tags and the element tag of the files list: 1 + 9 +
	 * 1 = 11. The result must match packData's output exactly, because __packCreateActivityComment
	 * allocates its buffer from it.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 11;
		size += PackData.longSize(commentId_);
		size += PackData.longSize(activityId_);
		size += PackData.stringSize(uid_);
		size += PackData.stringSize(name_);
		size += PackData.stringSize(toUid_);
		size += PackData.stringSize(toName_);
		size += PackData.stringSize(content_);
		size += PackData.longSize(createTime_);
		// A null list is charged one byte for the marker byte packData writes instead of a count.
		if (files_ == null) {
			++size;
		} else {
			size += PackData.intSize(files_.size());
			for (AttachmentInfo e : files_) {
				size += e.size();
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 9);
		o.writeType((byte) 2);
		o.writeLong(commentId_);
		o.writeType((byte) 2);
		o.writeLong(activityId_);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(toUid_);
		o.writeType((byte) 3);
		o.writeString(toName_);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 2);
		o.writeLong(createTime_);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (files_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(files_.size());
			// Each attachment is packed right after the previous one, so its packData must write
			// exactly the bytes its size() reported.
			for (AttachmentInfo e : files_) {
				e.packData(o);
			}
		}
	}

	/**
	 * Fails with a length error when fewer than 9 fields are present, and with a type-match error
	 * at the first wrong tag. Fields read before a failure keep their new values.
	 */
	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 9) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		commentId_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		activityId_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		uid_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		toUid_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		toName_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		content_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		createTime_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		{
			// A count below zero or above 10485760 is rejected before it sizes the list.
			int n = o.readInt();
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			files_ = new ArrayList<AttachmentInfo>(n);
			for (int i = 0; i < n; ++i) {
				AttachmentInfo e = new AttachmentInfo();
				e.unpackData(o);
				files_.add(e);
			}
		}
		// Fields beyond the nine known ones are skipped, so a comment that carries more fields
		// than these still parses.
		for (int i = 9; i < length; ++i) {
			o.skip();
		}
	}
}
