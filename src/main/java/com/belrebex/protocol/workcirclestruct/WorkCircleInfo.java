/*
 * Wraps a post's content together with its like and comment data and converts the whole tree to
 * and from the packed byte form. The first field is a nested WorkCircleContent and the comments
 * field is a list of WorkCircleComment, so size(), packData() and unpackData() here call the same
 * methods on those objects and their bytes appear inline. The eight fields travel in names()
 * order, and all three methods must keep it. Unpacking stops with a PackException at the first
 * short count, tag mismatch or out-of-range list count, whether it comes from this struct or a
 * nested one.
 */
package com.belrebex.protocol.workcirclestruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A post with its likes (the likers' ids and names, and whether the asking user is one) and comments.
 */
public class WorkCircleInfo implements Packable {
	/**
	 * content_ starts as an empty WorkCircleContent because size() and packData() call into it
	 * without a null check; if it is set to null, both throw NullPointerException.
	 */
	protected WorkCircleContent content_ = new WorkCircleContent();
	/**
	 * thumbupNum_ and commentNum_ are packed exactly as set; no code here compares them with the
	 * sizes of thumbupUids_ or comments_.
	 */
	protected int thumbupNum_;
	protected ArrayList<String> thumbupUids_;
	protected ArrayList<String> thumbupNames_;
	protected boolean selfThumbup_;
	protected int commentNum_;
	/**
	 * The getter and setter hand over this list itself, with no copy, so the caller and this
	 * object share it.
	 */
	protected ArrayList<WorkCircleComment> comments_;
	protected boolean relation_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(8);
		name.add("content");
		name.add("thumbupNum");
		name.add("thumbupUids");
		name.add("thumbupNames");
		name.add("selfThumbup");
		name.add("commentNum");
		name.add("comments");
		name.add("relation");
		return name;
	}

	public WorkCircleInfo() {

	}

	public WorkCircleContent getContent() {
		return content_;
	}

	public void setContent(WorkCircleContent value) {
		content_ = value;
	}

	public int getThumbupNum() {
		return thumbupNum_;
	}

	public void setThumbupNum(int value) {
		thumbupNum_ = value;
	}

	public ArrayList<String> getThumbupUids() {
		return thumbupUids_;
	}

	public void setThumbupUids(ArrayList<String> value) {
		thumbupUids_ = value;
	}

	public ArrayList<String> getThumbupNames() {
		return thumbupNames_;
	}

	public void setThumbupNames(ArrayList<String> value) {
		thumbupNames_ = value;
	}

	public boolean isSelfThumbup() {
		return selfThumbup_;
	}

	public void setSelfThumbup(boolean value) {
		selfThumbup_ = value;
	}

	public int getCommentNum() {
		return commentNum_;
	}

	public void setCommentNum(int value) {
		commentNum_ = value;
	}

	public ArrayList<WorkCircleComment> getComments() {
		return comments_;
	}

	public void setComments(ArrayList<WorkCircleComment> value) {
		comments_ = value;
	}

	public boolean isRelation() {
		return relation_;
	}

	public void setRelation(boolean value) {
		relation_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 12;
		// 12 = 1 count byte + 8 field tags + 3 element tags for the two string lists and the
		// comment list; content_.size() then adds the nested struct, which counts its own count
		// byte and tags.
		size += content_.size();
		size += PackData.intSize(thumbupNum_);
		if (thumbupUids_ == null) {
			++size;
		} else {
			size += PackData.intSize(thumbupUids_.size());
			for (String e : thumbupUids_) {
				size += PackData.stringSize(e);
			}
		}
		if (thumbupNames_ == null) {
			++size;
		} else {
			size += PackData.intSize(thumbupNames_.size());
			for (String e : thumbupNames_) {
				size += PackData.stringSize(e);
			}
		}
		size += PackData.boolSize(selfThumbup_);
		size += PackData.intSize(commentNum_);
		// Each comment adds its full size(), its own fixed bytes included; a null list costs only
		// the single 0 byte.
		if (comments_ == null) {
			++size;
		} else {
			size += PackData.intSize(comments_.size());
			for (WorkCircleComment e : comments_) {
				size += e.size();
			}
		}
		size += PackData.boolSize(relation_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 8);
		// The nested struct is written inline right after its tag, starting with its own field
		// count.
		o.writeType((byte) 6);
		content_.packData(o);
		o.writeType((byte) 2);
		o.writeInt(thumbupNum_);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (thumbupUids_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(thumbupUids_.size());
			for (String e : thumbupUids_) {
				o.writeString(e);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (thumbupNames_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(thumbupNames_.size());
			for (String e : thumbupNames_) {
				o.writeString(e);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(selfThumbup_);
		o.writeType((byte) 2);
		o.writeInt(commentNum_);
		o.writeType((byte) 4);
		// Comments are written as a list whose element tag is the nested-struct tag used for
		// content_, and each element then packs itself in turn.
		o.writeType((byte) 6);
		if (comments_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(comments_.size());
			for (WorkCircleComment e : comments_) {
				e.packData(o);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(relation_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 8) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// content_ is replaced by a fresh object before unpacking, so no field from an earlier
		// value can survive in it.
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		content_ = new WorkCircleContent();
		content_.unpackData(o);
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		thumbupNum_ = o.readInt();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		{
			int n = o.readInt();
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			thumbupUids_ = new ArrayList<String>(n);
			for (int i = 0; i < n; ++i) {
				thumbupUids_.add(o.readString());
			}
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		{
			int n = o.readInt();
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			thumbupNames_ = new ArrayList<String>(n);
			for (int i = 0; i < n; ++i) {
				thumbupNames_.add(o.readString());
			}
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		selfThumbup_ = o.readBoolean();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		commentNum_ = o.readInt();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		{
			// The count is bounds-checked before the list is sized; each comment then reads its
			// own field count and tags, so a fault in any one comment aborts this whole unpack.
			int n = o.readInt();
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			comments_ = new ArrayList<WorkCircleComment>(n);
			for (int i = 0; i < n; ++i) {
				WorkCircleComment e = new WorkCircleComment();
				e.unpackData(o);
				comments_.add(e);
			}
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		relation_ = o.readBoolean();
		// Extra fields past the eighth are skipped, leaving the reader right after this struct.
		for (int i = 8; i < length; ++i) {
			o.skip();
		}
	}
}
