/*
 * Carries one comment and converts it between fields and the packed byte form through three
 * matching methods: size() for the byte count, packData() to write and unpackData() to read. All
 * three walk the eight fields in the order cid, talkId, uid, name, ruid, rname, content,
 * createTime, which is also the order names() returns; reordering any one of them breaks the
 * others and every peer. unpackData() fails with a PackException on a short count or a tag that
 * does not match, and fields read before the failure are already overwritten.
 */
package com.belrebex.protocol.workcirclestruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A comment on a post: its id, author, the user replied to (ruid, rname; empty for none), text and time.
 */
public class WorkCircleComment implements Packable {
	protected long cid_;
	protected long talkId_;
	protected String uid_;
	protected String name_;
	protected String ruid_;
	protected String rname_;
	protected String content_;
	protected long createTime_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(8);
		name.add("cid");
		name.add("talkId");
		name.add("uid");
		name.add("name");
		name.add("ruid");
		name.add("rname");
		name.add("content");
		name.add("createTime");
		return name;
	}

	public WorkCircleComment() {

	}

	public long getCid() {
		return cid_;
	}

	public void setCid(long value) {
		cid_ = value;
	}

	public long getTalkId() {
		return talkId_;
	}

	public void setTalkId(long value) {
		talkId_ = value;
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

	public String getRuid() {
		return ruid_;
	}

	public void setRuid(String value) {
		ruid_ = value;
	}

	public String getRname() {
		return rname_;
	}

	public void setRname(String value) {
		rname_ = value;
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
		int size = 9;
		// The nine fixed bytes are 1 count byte + 8 tags; each call below then adds the encoded
		// size of that field's actual value.
		size += PackData.longSize(cid_);
		size += PackData.longSize(talkId_);
		size += PackData.stringSize(uid_);
		size += PackData.stringSize(name_);
		size += PackData.stringSize(ruid_);
		size += PackData.stringSize(rname_);
		size += PackData.stringSize(content_);
		size += PackData.longSize(createTime_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The count written here, 8, must equal the number of fields that follow and the minimum
		// that unpackData() checks for.
		o.writeType((byte) 8);
		o.writeType((byte) 2);
		o.writeLong(cid_);
		o.writeType((byte) 2);
		o.writeLong(talkId_);
		o.writeType((byte) 3);
		o.writeString(uid_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(ruid_);
		o.writeType((byte) 3);
		o.writeString(rname_);
		o.writeType((byte) 3);
		o.writeString(content_);
		o.writeType((byte) 2);
		o.writeLong(createTime_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// A count below 8 means a needed field is missing, so the struct is rejected before any
		// field is read.
		byte length = o.readLength();
		if (length < 8) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// Each field is guarded by its tag: the tag read must match the one packData() writes
		// before that field, here the same tag used before cid_, talkId_ and createTime_.
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		cid_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		talkId_ = o.readLong();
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
		ruid_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		rname_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		content_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		createTime_ = o.readLong();
		// Extra fields past the eighth are skipped, one skip() each, so when comments are read in
		// a row, as in WorkCircleInfo's list, the reader lands on the next comment.
		for (int i = 8; i < length; ++i) {
			o.skip();
		}
	}
}
