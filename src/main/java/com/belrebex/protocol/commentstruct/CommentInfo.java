package com.belrebex.protocol.commentstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class CommentInfo implements Packable {
	protected long commentId_;
	protected long commentTime_;
	protected CommentUser fromUser_;
	protected CommentToUser toUser_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(4);
		name.add("commentId");
		name.add("fromUser");
		name.add("commentTime");
		name.add("toUser");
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

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		size += RenderView.longSize(commentId_);
		size += (fromUser_ == null ? new CommentUser() : fromUser_).size();
		size += RenderView.longSize(commentTime_);
		size += (toUser_ == null ? new CommentToUser() : toUser_).size();
		return size;
	}

	@Override
	public void packData(RenderView o) {
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(commentId_);
		o.writeType((byte) 6);
		(fromUser_ == null ? new CommentUser() : fromUser_).packData(o);
		o.writeType((byte) 2);
		o.writeLong(commentTime_);
		o.writeType((byte) 6);
		(toUser_ == null ? new CommentToUser() : toUser_).packData(o);
	}

	@Override
	public void unpackData(RenderView o) throws PackException {
		byte length = o.readLength();
		if (length < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			commentId_ = o.readLong();
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			CommentUser s1 = new CommentUser();
			s1.unpackData(o);
			fromUser_ = s1;
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			commentTime_ = o.readLong();
		}
		{
			if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			CommentToUser s2 = new CommentToUser();
			s2.unpackData(o);
			toUser_ = s2;
		}
		for (int i = 4; i < length; ++i) {
			o.skip();
		}
	}
}
