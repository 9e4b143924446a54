/*
 * Holds one comment record (a long id, a nested CommentUser, a long time, a nested CommentToUser,
 * a string and a list of AttachmentInfo) and converts it to and from PackData for
 * CommentSrvClient. packData writes the count 6 and each value behind its tag. The two user
 * structs are nested after tag 6, and the attachment list follows a list tag, an element tag and a
 * count. size() mirrors those writes byte for byte. unpackData reads the same order, builds fresh
 * nested objects, and on success always leaves files_ as a non-null list.
 */
package com.belrebex.protocol.commentstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A comment: its id, author, time, the user it answers, its text and files.
 */
public class CommentInfo implements Packable {
	protected long commentId_;
	/**
	 * Created up front because size() and packData() call into fromUser_ and toUser_ without a
	 * null check, so both must stay non-null whenever the record is packed.
	 */
	protected CommentUser fromUser_ = new CommentUser();
	protected long commentTime_;
	protected CommentToUser toUser_ = new CommentToUser();
	protected String content_;
	/**
	 * May be null; packing then writes a single zero byte where the element count would go.
	 */
	protected ArrayList<AttachmentInfo> files_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(6);
		name.add("commentId");
		name.add("fromUser");
		name.add("commentTime");
		name.add("toUser");
		name.add("content");
		name.add("files");
		return name;
	}

	public CommentInfo() {

	}

	public long getCommentId() {
		return commentId_;
	}

	public void setCommentId(long value) {
		commentId_ = value;
	}

	public CommentUser getFromUser() {
		return fromUser_;
	}

	public void setFromUser(CommentUser value) {
		fromUser_ = value;
	}

	public long getCommentTime() {
		return commentTime_;
	}

	public void setCommentTime(long value) {
		commentTime_ = value;
	}

	public CommentToUser getToUser() {
		return toUser_;
	}

	public void setToUser(CommentToUser value) {
		toUser_ = value;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String value) {
		content_ = value;
	}

	public ArrayList<AttachmentInfo> getFiles() {
		return files_;
	}

	public void setFiles(ArrayList<AttachmentInfo> value) {
		files_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 8;
		// Example: 8 = 1 count byte + 6 field tags + 1 element tag for the files list.
		size += PackData.longSize(commentId_);
		size += fromUser_.size();
		size += PackData.longSize(commentTime_);
		size += toUser_.size();
		size += PackData.stringSize(content_);
		// A null list costs one byte, the zero that packData writes in place of the count.
		// Otherwise it costs the count int plus each attachment's size.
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
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(commentId_);
		o.writeType((byte) 6);
		fromUser_.packData(o);
		o.writeType((byte) 2);
		o.writeLong(commentTime_);
		o.writeType((byte) 6);
		toUser_.packData(o);
		o.writeType((byte) 3);
		o.writeString(content_);
		// List header: tag 4, then tag 6 for the element type, then the count, or a single zero
		// byte when files_ is null.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (files_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(files_.size());
			for (AttachmentInfo e : files_) {
				e.packData(o);
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 6) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		commentId_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// A fresh CommentUser replaces the old one, so no earlier state survives into the decoded
		// value; toUser_ is handled the same way below.
		fromUser_ = new CommentUser();
		fromUser_.unpackData(o);
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		commentTime_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		toUser_ = new CommentToUser();
		toUser_.unpackData(o);
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		content_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		{
			// The count is checked against 0..10485760 before allocation. A successful decode
			// always assigns a new, possibly empty list, never null.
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
		// Fields beyond the six known here are skipped, one skip each.
		for (int i = 6; i < length; ++i) {
			o.skip();
		}
	}
}
