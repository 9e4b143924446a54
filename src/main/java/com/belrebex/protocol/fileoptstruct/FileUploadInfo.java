/*
 * Holds a hash, a file id and an upload URL, and converts them to and from the tagged PackData
 * format. size() must agree with what packData writes, and unpackData reads the fields back in
 * write order. A reader needs at least three fields and skips any extra ones.
 */
package com.belrebex.protocol.fileoptstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class FileUploadInfo implements Packable {
	protected long fileId_;
	protected String hashval_;
	protected String uploadUrl_;

	/**
	 * The wire order is hashval, fileId, uploadUrl, which is not the declaration order above.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("hashval");
		name.add("fileId");
		name.add("uploadUrl");
		return name;
	}

	public FileUploadInfo() {

	}

	public String getHashval() {
		return hashval_;
	}

	public void setHashval(String value) {
		hashval_ = value;
	}

	public long getFileId() {
		return fileId_;
	}

	public void setFileId(long value) {
		fileId_ = value;
	}

	public String getUploadUrl() {
		return uploadUrl_;
	}

	public void setUploadUrl(String value) {
		uploadUrl_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		// The base of 4 is one count byte plus three tags.
		size += PackData.stringSize(hashval_);
		size += PackData.longSize(fileId_);
		size += PackData.stringSize(uploadUrl_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// Count byte; it must stay equal to the number of tagged fields written after it.
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(hashval_);
		o.writeType((byte) 2);
		o.writeLong(fileId_);
		o.writeType((byte) 3);
		o.writeString(uploadUrl_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		// Shorter records are rejected before any field changes. A later tag mismatch leaves the
		// earlier fields already replaced.
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			hashval_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			fileId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			uploadUrl_ = o.readString();
		}
		// For example, a length of 5 reads three fields and then skips two values.
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
