/*
 * Converts an attachment record of one int, six strings and two longs to and from PackData.
 * CommentInfo packs and unpacks a list of these as its files. packData writes the count 9 and then
 * each value behind its tag, in the order of names(). size() returns the exact byte length of
 * those writes, so the enclosing buffer can be allocated up front. unpackData reads the same
 * sequence, throws on a short count or a wrong tag, and skips fields past the ninth.
 */
package com.belrebex.protocol.commentstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A file attached to a comment: where it comes from (1 uploaded, 2 cloud disk), name, address, thumbnail, size, type, file id and owner.
 */
public class AttachmentInfo implements Packable {
	/**
	 * Here the fields are declared in wire order, matching names(), packData and unpackData.
	 */
	protected int source_;
	protected String name_;
	protected String originalUrl_;
	protected String smallUrl_;
	protected long filesize_;
	protected String filetype_;
	protected String fileId_;
	protected long orgId_;
	protected String userId_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(9);
		name.add("source");
		name.add("name");
		name.add("originalUrl");
		name.add("smallUrl");
		name.add("filesize");
		name.add("filetype");
		name.add("fileId");
		name.add("orgId");
		name.add("userId");
		return name;
	}

	public AttachmentInfo() {

	}

	public int getSource() {
		return source_;
	}

	public void setSource(int value) {
		source_ = value;
	}

	public String getName() {
		return name_;
	}

	public void setName(String value) {
		name_ = value;
	}

	public String getOriginalUrl() {
		return originalUrl_;
	}

	public void setOriginalUrl(String value) {
		originalUrl_ = value;
	}

	public String getSmallUrl() {
		return smallUrl_;
	}

	public void setSmallUrl(String value) {
		smallUrl_ = value;
	}

	public long getFilesize() {
		return filesize_;
	}

	public void setFilesize(long value) {
		filesize_ = value;
	}

	public String getFiletype() {
		return filetype_;
	}

	public void setFiletype(String value) {
		filetype_ = value;
	}

	public String getFileId() {
		return fileId_;
	}

	public void setFileId(String value) {
		fileId_ = value;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long value) {
		orgId_ = value;
	}

	public String getUserId() {
		return userId_;
	}

	public void setUserId(String value) {
		userId_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 10;
		// Example: 10 = 1 count byte + 9 type tags. The int, six strings and two longs add their
		// own packed sizes.
		size += PackData.intSize(source_);
		size += PackData.stringSize(name_);
		size += PackData.stringSize(originalUrl_);
		size += PackData.stringSize(smallUrl_);
		size += PackData.longSize(filesize_);
		size += PackData.stringSize(filetype_);
		size += PackData.stringSize(fileId_);
		size += PackData.longSize(orgId_);
		size += PackData.stringSize(userId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// The count 9 must equal names().size() and the number of tagged writes below, or
		// unpackData on the other side reads fields out of step.
		o.writeType((byte) 9);
		o.writeType((byte) 2);
		o.writeInt(source_);
		o.writeType((byte) 3);
		o.writeString(name_);
		o.writeType((byte) 3);
		o.writeString(originalUrl_);
		o.writeType((byte) 3);
		o.writeString(smallUrl_);
		o.writeType((byte) 2);
		o.writeLong(filesize_);
		o.writeType((byte) 3);
		o.writeString(filetype_);
		o.writeType((byte) 3);
		o.writeString(fileId_);
		o.writeType((byte) 2);
		o.writeLong(orgId_);
		o.writeType((byte) 3);
		o.writeString(userId_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		// A count below 9 throws before any field changes. A larger count passes, and its extra
		// fields are skipped at the end.
		byte length = o.readLength();
		if (length < 9) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// The int source and the longs filesize and orgId all check tag 2, so readInt versus
		// readLong is decided only by position.
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		source_ = o.readInt();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		originalUrl_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		smallUrl_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// filesize is read as a long even though its tag check is identical to the one for the int
		// source.
		filesize_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		filetype_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		fileId_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		orgId_ = o.readLong();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		userId_ = o.readString();
		// Example: a count of 11 runs this loop twice (i = 9, 10), one skip per extra field.
		for (int i = 9; i < length; ++i) {
			o.skip();
		}
	}
}
