/*
 * Holds a file query key made of share type, file id and share id, and packs it into or unpacks it
 * from the wire layout. The byte shareType travels on the wire as an int, so all three values use
 * tag 2 and the count byte is 3. size(), packData() and unpackData() all follow the names() order.
 */
package com.belrebex.protocol.clouddiskstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class CloudDiskQueryFile implements Packable {
	protected long fileId_;
	protected long shareId_;
	protected byte shareType_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(3);
		name.add("shareType");
		name.add("fileId");
		name.add("shareId");
		return name;
	}

	public CloudDiskQueryFile() {

	}

	public byte getShareType() {
		return shareType_;
	}

	public void setShareType(byte value) {
		shareType_ = value;
	}

	public long getFileId() {
		return fileId_;
	}

	public void setFileId(long value) {
		fileId_ = value;
	}

	public long getShareId() {
		return shareId_;
	}

	public void setShareId(long value) {
		shareId_ = value;
	}

	/**
	 * 4 is the count byte plus three tags. shareType is measured with intSize because it is
	 * written as an int.
	 */
	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 4;
		size += PackData.intSize(shareType_);
		size += PackData.longSize(fileId_);
		size += PackData.longSize(shareId_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		// shareType widens to an int for writing, so a byte of -1 goes out as the int -1.
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeInt(shareType_);
		o.writeType((byte) 2);
		o.writeLong(fileId_);
		o.writeType((byte) 2);
		o.writeLong(shareId_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// The int read is narrowed to a byte, keeping only the low 8 bits. For example, a
			// received 300 becomes 44.
			shareType_ = (byte) o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			fileId_ = o.readLong();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			shareId_ = o.readLong();
		}
		// Fields beyond the third are skipped, so the position ends after this struct.
		for (int i = 3; i < length; ++i) {
			o.skip();
		}
	}
}
