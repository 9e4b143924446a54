/*
 * Holds a file id, a share id, a share type and name, a list of CloudDiskPathInfo entries and a
 * thumbnail URL, and packs them in the same tagged format. The paths are carried as a nested list
 * of structs. size(), packData() and unpackData() walk the fields in names() order and hand each
 * list element to CloudDiskPathInfo's own methods. As a result, that class's byte layout is
 * embedded inside this one.
 */
package com.belrebex.protocol.clouddiskstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class CloudDiskFilePartInfo implements Packable {
	protected long fileId_;
	/**
	 * May be null. packData writes a null list as a single zero byte in place of the count, while
	 * unpackData always replaces it with a non-null list.
	 */
	protected ArrayList<CloudDiskPathInfo> paths_;
	protected long shareId_;
	protected String shareName_;
	protected int shareType_;
	protected String thumbnailUrl_;

	/**
	 * Wire order differs from declaration order: paths comes fifth, just before thumbnailUrl.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(6);
		name.add("fileId");
		name.add("shareId");
		name.add("shareType");
		name.add("shareName");
		name.add("paths");
		name.add("thumbnailUrl");
		return name;
	}

	public CloudDiskFilePartInfo() {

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

	public int getShareType() {
		return shareType_;
	}

	public void setShareType(int value) {
		shareType_ = value;
	}

	public String getShareName() {
		return shareName_;
	}

	public void setShareName(String value) {
		shareName_ = value;
	}

	public ArrayList<CloudDiskPathInfo> getPaths() {
		return paths_;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up in the next size() or
	 * packData() call.
	 */
	public void setPaths(ArrayList<CloudDiskPathInfo> value) {
		paths_ = value;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl_;
	}

	public void setThumbnailUrl(String value) {
		thumbnailUrl_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 8;
		size += PackData.longSize(fileId_);
		size += PackData.longSize(shareId_);
		size += PackData.intSize(shareType_);
		size += PackData.stringSize(shareName_);
		if (paths_ == null) {
			++size;
		} else {
			size += PackData.intSize(paths_.size());
			for (CloudDiskPathInfo e1 : paths_) {
				// A null element is counted as a default CloudDiskPathInfo, matching what packData
				// writes for it, so size() and the packed bytes agree.
				size += (e1 == null ? new CloudDiskPathInfo() : e1).size();
			}
		}
		size += PackData.stringSize(thumbnailUrl_);
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(fileId_);
		o.writeType((byte) 2);
		o.writeLong(shareId_);
		o.writeType((byte) 2);
		o.writeInt(shareType_);
		o.writeType((byte) 3);
		o.writeString(shareName_);
		// Tag 4 marks the list and the following tag 6 gives its element kind, so this field costs
		// two tag bytes.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (paths_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(paths_.size());
			// Null elements are packed as default-constructed CloudDiskPathInfo, so a receiver
			// gets an empty struct in that slot rather than null.
			for (CloudDiskPathInfo e2 : paths_) {
				(e2 == null ? new CloudDiskPathInfo() : e2).packData(o);
			}
		}
		o.writeType((byte) 3);
		o.writeString(thumbnailUrl_);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 6) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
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
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			shareType_ = o.readInt();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			shareName_ = o.readString();
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// The count is rejected if it is negative or above 10485760 before the list is
			// allocated, so a corrupt count cannot force a huge allocation.
			int n4 = o.readInt();
			if (n4 > 10485760 || n4 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			ArrayList<CloudDiskPathInfo> l3 = new ArrayList<CloudDiskPathInfo>(n4);
			for (int n4i = 0; n4i < n4; ++n4i) {
				// Each element consumes its own bytes through CloudDiskPathInfo.unpackData on the
				// same stream, in list order.
				CloudDiskPathInfo s5 = new CloudDiskPathInfo();
				s5.unpackData(o);
				l3.add(s5);
			}
			// paths_ is replaced only after every element has been unpacked; an exception midway
			// leaves the old list in place.
			paths_ = l3;
		}
		{
			if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			thumbnailUrl_ = o.readString();
		}
		// Fields past the six known ones are skipped so that senders with extra trailing fields
		// can still be read.
		for (int i = 6; i < length; ++i) {
			o.skip();
		}
	}
}
