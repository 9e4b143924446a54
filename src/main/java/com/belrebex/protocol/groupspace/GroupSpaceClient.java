/*
 * Calls the GroupSpace service by packing each call's arguments into an exactly sized byte array,
 * sending it through the inherited invoke with the service and method name, and decoding the reply
 * into an int return code plus any outputs. Each blocking method pairs a static __pack helper with
 * the matching static __unpack helper, and both helpers are public so they can be used apart from
 * invoke. Every unpack helper returns a nonzero code already on the ResponseNode unchanged. It
 * then reads the service's own code from the body and, for calls with results, sets
 * caller-supplied holders or appends to caller-supplied lists. A single shared client is created
 * lazily by get().
 */
package com.belrebex.protocol.groupspace;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.fileoptstruct.FileUploadBaseInfo;
import com.belrebex.protocol.fileoptstruct.FileUploadInfo;
import com.belrebex.protocol.groupspacestruct.GroupSpaceDirInfo;
import com.belrebex.protocol.groupspacestruct.GroupSpaceFileInfo;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the GroupSpace service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class GroupSpaceClient extends AaceCaller {
	/**
	 * Static lock used only while creating the shared instance; the fast path in get() never takes
	 * it.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * volatile so a thread reading a non-null value on the unlocked fast path also sees a fully
	 * constructed client.
	 */
	private static volatile GroupSpaceClient uniqInstance = null;

	/**
	 * Double-checked creation: the first check skips the lock once the client exists, and the
	 * second, made under the lock, stops a thread that lost the race from building a second
	 * client.
	 */
	public static GroupSpaceClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new GroupSpaceClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * Sizes the buffer exactly before writing so ret is returned as is. The starting 4 is one byte
	 * for the argument count plus one type-tag byte for each of the three arguments; PackData
	 * supplies each value's size.
	 */
	public static byte[] __packGetData(long groupId, String uid, long parentId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(groupId);
		size += PackData.stringSize(uid);
		size += PackData.longSize(parentId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The first byte is the argument count, 3, not a type tag; the count and the tags written
		// below must match the size sum above.
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 3);
		o.writeString(uid);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		return ret;
	}

	/**
	 * Reply body: the service code as an int, a field count, then two tagged lists, each an int
	 * count followed by that many structs read by their own unpackData.
	 */
	public static int __unpackGetData(ResponseNode responseNode, ArrayList<GroupSpaceDirInfo> out0, ArrayList<GroupSpaceFileInfo> out1) {
		// A nonzero code on the node itself is returned before the body is read, leaving both
		// lists untouched.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// Stays -90006 only if the service code cannot be read; once read, that code replaces it.
		int retcode = -90006;
		try {
			// The body begins with the service's own return code, read before the field count.
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			byte length = o.readLength();
			// Fewer than two result fields is a decode error; any extra ones are skipped below.
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n2 = o.readInt();
				// Counts above 10485760 or below zero are rejected before the list is allocated
				// with that capacity.
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Elements collect in a local list and reach out0 through addAll only after all
				// decode, so a failure mid-list adds nothing; earlier contents of out0 are kept,
				// not cleared.
				ArrayList<GroupSpaceDirInfo> l1 = new ArrayList<GroupSpaceDirInfo>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					GroupSpaceDirInfo s3 = new GroupSpaceDirInfo();
					s3.unpackData(o);
					l1.add(s3);
				}
				out0.addAll(l1);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// If this second list fails, out0 has already been appended to while out1 stays
				// unchanged.
				int n5 = o.readInt();
				if (n5 > 10485760 || n5 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<GroupSpaceFileInfo> l4 = new ArrayList<GroupSpaceFileInfo>(n5);
				for (int n5i = 0; n5i < n5; ++n5i) {
					GroupSpaceFileInfo s6 = new GroupSpaceFileInfo();
					s6.unpackData(o);
					l4.add(s6);
				}
				out1.addAll(l4);
			}
			// Skips fields past the two this client reads, so a reply with extra trailing fields
			// still decodes.
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A nonzero service code already reports an error and is kept; only a success code
			// with a broken body turns into -90006. Example: code 0 plus a bad list tag returns
			// -90006, while code 7 with the same fault returns 7.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * Both output lists are appended to; pass empty lists to get only this reply's entries.
	 */
	public int getData(long groupId, String uid, long parentId, ArrayList<GroupSpaceDirInfo> out0, ArrayList<GroupSpaceFileInfo> out1) {
		// Default timeout 10000 and selective true, the same pair every short overload in this
		// class passes.
		return getData(groupId, uid, parentId, out0, out1, 10000, true);
	}

	public int getData(long groupId, String uid, long parentId, ArrayList<GroupSpaceDirInfo> out0, ArrayList<GroupSpaceFileInfo> out1, int timeout, boolean selective) {
		// The ResponseNode from invoke goes straight to the unpack helper, which handles a nonzero
		// code set on the node as well as the body.
		ResponseNode responseNode = invoke("GroupSpace", "getData", __packGetData(groupId, uid, parentId), timeout, selective);
		return __unpackGetData(responseNode, out0, out1);
	}

	/**
	 * 5 is the count byte plus four tag bytes: groupId, uid, parentId and name, packed in that
	 * order.
	 */
	public static byte[] __packAddDir(long groupId, String uid, long parentId, String name) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(groupId);
		size += PackData.stringSize(uid);
		size += PackData.longSize(parentId);
		size += PackData.stringSize(name);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 3);
		o.writeString(uid);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		o.writeType((byte) 3);
		o.writeString(name);
		return ret;
	}

	/**
	 * Sets out0 to the first result field after checking its tag. If decoding fails before that
	 * read, out0 keeps its old value; a failure while skipping later fields can return -90006
	 * after out0 was already set.
	 */
	public static int __unpackAddDir(ResponseNode responseNode, LongHolder2 out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int addDir(long groupId, String uid, long parentId, String name, LongHolder2 out0) {
		return addDir(groupId, uid, parentId, name, out0, 10000, true);
	}

	public int addDir(long groupId, String uid, long parentId, String name, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupSpace", "addDir", __packAddDir(groupId, uid, parentId, name), timeout, selective);
		return __unpackAddDir(responseNode, out0);
	}

	/**
	 * 9 is the count byte, six argument tags, and one element-tag byte for each of the two lists.
	 * A null list costs one byte, the 0 marker written where its length would go; a non-null list
	 * costs its int length plus each element's long size. Example: files = [7, 8] adds intSize(2)
	 * + longSize(7) + longSize(8), and dirs = null adds 1.
	 */
	public static byte[] __packMoveData(long groupId, String uid, long srcParentId, ArrayList<Long> files, ArrayList<Long> dirs, long destParentId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 9;
		size += PackData.longSize(groupId);
		size += PackData.stringSize(uid);
		size += PackData.longSize(srcParentId);
		if (files == null) {
			++size;
		} else {
			size += PackData.intSize(files.size());
			// Elements must be non-null, since each is unboxed both here and in the writeLong loop
			// below.
			for (Long e7 : files) {
				size += PackData.longSize(e7);
			}
		}
		if (dirs == null) {
			++size;
		} else {
			size += PackData.intSize(dirs.size());
			for (Long e8 : dirs) {
				size += PackData.longSize(e8);
			}
		}
		size += PackData.longSize(destParentId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 3);
		o.writeString(uid);
		o.writeType((byte) 2);
		o.writeLong(srcParentId);
		// A list is its tag, its element tag, then the null marker or the length followed by the
		// elements; an empty list takes the length branch with a count of 0.
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (files == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(files.size());
			for (Long e9 : files) {
				o.writeLong(e9);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (dirs == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(dirs.size());
			for (Long e10 : dirs) {
				o.writeLong(e10);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(destParentId);
		return ret;
	}

	/**
	 * Only the service code is read; any result fields after it are ignored, so moveData reports
	 * nothing but that code.
	 */
	public static int __unpackMoveData(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public int moveData(long groupId, String uid, long srcParentId, ArrayList<Long> files, ArrayList<Long> dirs, long destParentId) {
		return moveData(groupId, uid, srcParentId, files, dirs, destParentId, 10000, true);
	}

	public int moveData(long groupId, String uid, long srcParentId, ArrayList<Long> files, ArrayList<Long> dirs, long destParentId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupSpace", "moveData", __packMoveData(groupId, uid, srcParentId, files, dirs, destParentId), timeout, selective);
		return __unpackMoveData(responseNode);
	}

	/**
	 * 8 is the count byte, five argument tags and the two lists' element tags; null lists are
	 * packed with the single 0 marker, as in __packMoveData.
	 */
	public static byte[] __packDelData(long groupId, String uid, long parentId, ArrayList<Long> files, ArrayList<Long> dirs) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 8;
		size += PackData.longSize(groupId);
		size += PackData.stringSize(uid);
		size += PackData.longSize(parentId);
		if (files == null) {
			++size;
		} else {
			size += PackData.intSize(files.size());
			for (Long e11 : files) {
				size += PackData.longSize(e11);
			}
		}
		if (dirs == null) {
			++size;
		} else {
			size += PackData.intSize(dirs.size());
			for (Long e12 : dirs) {
				size += PackData.longSize(e12);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 3);
		o.writeString(uid);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (files == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(files.size());
			for (Long e13 : files) {
				o.writeLong(e13);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (dirs == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(dirs.size());
			for (Long e14 : dirs) {
				o.writeLong(e14);
			}
		}
		return ret;
	}

	/**
	 * Like __unpackMoveData, this reads just the service code and ignores anything after it.
	 */
	public static int __unpackDelData(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public int delData(long groupId, String uid, long parentId, ArrayList<Long> files, ArrayList<Long> dirs) {
		return delData(groupId, uid, parentId, files, dirs, 10000, true);
	}

	public int delData(long groupId, String uid, long parentId, ArrayList<Long> files, ArrayList<Long> dirs, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupSpace", "delData", __packDelData(groupId, uid, parentId, files, dirs), timeout, selective);
		return __unpackDelData(responseNode);
	}

	/**
	 * 6 covers the count byte, four argument tags and the list's element tag. A null element is
	 * replaced by a default-constructed FileUploadBaseInfo in both the sizing and the packing
	 * loop, so null entries are sized and packed the same way.
	 */
	public static byte[] __packReadyUpload(long groupId, String uid, long parentId, ArrayList<FileUploadBaseInfo> fileUploadBaseInfos) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += PackData.longSize(groupId);
		size += PackData.stringSize(uid);
		size += PackData.longSize(parentId);
		if (fileUploadBaseInfos == null) {
			++size;
		} else {
			size += PackData.intSize(fileUploadBaseInfos.size());
			for (FileUploadBaseInfo e15 : fileUploadBaseInfos) {
				size += (e15 == null ? new FileUploadBaseInfo() : e15).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 3);
		o.writeString(uid);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (fileUploadBaseInfos == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(fileUploadBaseInfos.size());
			for (FileUploadBaseInfo e16 : fileUploadBaseInfos) {
				(e16 == null ? new FileUploadBaseInfo() : e16).packData(o);
			}
		}
		return ret;
	}

	/**
	 * Appends the decoded FileUploadInfo entries to out0 only after the whole list decodes; the
	 * count cap and skipping of extra fields work as in __unpackGetData.
	 */
	public static int __unpackReadyUpload(ResponseNode responseNode, ArrayList<FileUploadInfo> out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n18 = o.readInt();
				if (n18 > 10485760 || n18 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<FileUploadInfo> l17 = new ArrayList<FileUploadInfo>(n18);
				for (int n18i = 0; n18i < n18; ++n18i) {
					FileUploadInfo s19 = new FileUploadInfo();
					s19.unpackData(o);
					l17.add(s19);
				}
				out0.addAll(l17);
			}
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * out0 is appended to, not replaced, so callers wanting only this reply's entries pass an
	 * empty list.
	 */
	public int readyUpload(long groupId, String uid, long parentId, ArrayList<FileUploadBaseInfo> fileUploadBaseInfos, ArrayList<FileUploadInfo> out0) {
		return readyUpload(groupId, uid, parentId, fileUploadBaseInfos, out0, 10000, true);
	}

	public int readyUpload(long groupId, String uid, long parentId, ArrayList<FileUploadBaseInfo> fileUploadBaseInfos, ArrayList<FileUploadInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupSpace", "readyUpload", __packReadyUpload(groupId, uid, parentId, fileUploadBaseInfos), timeout, selective);
		return __unpackReadyUpload(responseNode, out0);
	}

	/**
	 * oldParentId goes out as a long and newParentId as a string, after groupId and uid; 5 is the
	 * count byte plus four tags.
	 */
	public static byte[] __packModifyFileName(long groupId, String uid, long oldParentId, String newParentId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(groupId);
		size += PackData.stringSize(uid);
		size += PackData.longSize(oldParentId);
		size += PackData.stringSize(newParentId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 3);
		o.writeString(uid);
		o.writeType((byte) 2);
		o.writeLong(oldParentId);
		o.writeType((byte) 3);
		o.writeString(newParentId);
		return ret;
	}

	/**
	 * Only the service code is read from the body.
	 */
	public static int __unpackModifyFileName(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public int modifyFileName(long groupId, String uid, long oldParentId, String newParentId) {
		return modifyFileName(groupId, uid, oldParentId, newParentId, 10000, true);
	}

	public int modifyFileName(long groupId, String uid, long oldParentId, String newParentId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupSpace", "modifyFileName", __packModifyFileName(groupId, uid, oldParentId, newParentId), timeout, selective);
		return __unpackModifyFileName(responseNode);
	}

	/**
	 * Same layout as __packModifyFileName: a long, a string, a long, then newDirId as a string.
	 */
	public static byte[] __packModifyDirName(long groupId, String uid, long parentId, String newDirId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(groupId);
		size += PackData.stringSize(uid);
		size += PackData.longSize(parentId);
		size += PackData.stringSize(newDirId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 3);
		o.writeString(uid);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		o.writeType((byte) 3);
		o.writeString(newDirId);
		return ret;
	}

	public static int __unpackModifyDirName(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public int modifyDirName(long groupId, String uid, long parentId, String newDirId) {
		return modifyDirName(groupId, uid, parentId, newDirId, 10000, true);
	}

	public int modifyDirName(long groupId, String uid, long parentId, String newDirId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupSpace", "modifyDirName", __packModifyDirName(groupId, uid, parentId, newDirId), timeout, selective);
		return __unpackModifyDirName(responseNode);
	}

	/**
	 * The added 1 is the byte for upSuc's value; 4 is the count byte and the three tags.
	 */
	public static byte[] __packUploadEnd(long groupId, long fileId, boolean upSuc) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(groupId);
		size += PackData.longSize(fileId);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		o.writeType((byte) 1);
		o.writeBoolean(upSuc);
		return ret;
	}

	/**
	 * Sets out0 to the first result field after checking its tag; on a failure before that read
	 * out0 is left as it was.
	 */
	public static int __unpackUploadEnd(ResponseNode responseNode, StringHolder out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readString());
			}
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int uploadEnd(long groupId, long fileId, boolean upSuc, StringHolder out0) {
		return uploadEnd(groupId, fileId, upSuc, out0, 10000, true);
	}

	public int uploadEnd(long groupId, long fileId, boolean upSuc, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupSpace", "uploadEnd", __packUploadEnd(groupId, fileId, upSuc), timeout, selective);
		return __unpackUploadEnd(responseNode, out0);
	}

	/**
	 * 7 covers the count byte and six tags; the arguments go out as long, string, long, long,
	 * long, string, with arg4 fifth.
	 */
	public static byte[] __packUploadOtherFile(long sourceGroupSpaceFileId, String fileCode, long destinationSpaceId, long sourceFileId, long arg4, String fileName) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		size += PackData.longSize(sourceGroupSpaceFileId);
		size += PackData.stringSize(fileCode);
		size += PackData.longSize(destinationSpaceId);
		size += PackData.longSize(sourceFileId);
		size += PackData.longSize(arg4);
		size += PackData.stringSize(fileName);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(sourceGroupSpaceFileId);
		o.writeType((byte) 3);
		o.writeString(fileCode);
		o.writeType((byte) 2);
		o.writeLong(destinationSpaceId);
		o.writeType((byte) 2);
		o.writeLong(sourceFileId);
		o.writeType((byte) 2);
		o.writeLong(arg4);
		o.writeType((byte) 3);
		o.writeString(fileName);
		return ret;
	}

	/**
	 * Same decoding as __unpackAddDir: out0 gets the first result field, and extra fields are
	 * skipped.
	 */
	public static int __unpackUploadOtherFile(ResponseNode responseNode, LongHolder2 out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int uploadOtherFile(long sourceGroupSpaceFileId, String fileCode, long destinationSpaceId, long sourceFileId, long arg4, String fileName, LongHolder2 out0) {
		return uploadOtherFile(sourceGroupSpaceFileId, fileCode, destinationSpaceId, sourceFileId, arg4, fileName, out0, 10000, true);
	}

	public int uploadOtherFile(long sourceGroupSpaceFileId, String fileCode, long destinationSpaceId, long sourceFileId, long arg4, String fileName, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupSpace", "uploadOtherFile", __packUploadOtherFile(sourceGroupSpaceFileId, fileCode, destinationSpaceId, sourceFileId, arg4, fileName), timeout, selective);
		return __unpackUploadOtherFile(responseNode, out0);
	}

	/**
	 * Same layout as __packGetData, with fileId in the third slot.
	 */
	public static byte[] __packGetDownUrl(long groupId, String uid, long fileId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(groupId);
		size += PackData.stringSize(uid);
		size += PackData.longSize(fileId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 3);
		o.writeString(uid);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		return ret;
	}

	/**
	 * Reads one tagged string into out0; a nonzero node code or an unreadable service code leaves
	 * out0 untouched.
	 */
	public static int __unpackGetDownUrl(ResponseNode responseNode, StringHolder out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readString());
			}
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getDownUrl(long groupId, String uid, long fileId, StringHolder out0) {
		return getDownUrl(groupId, uid, fileId, out0, 10000, true);
	}

	/**
	 * Packs, invokes getDownUrl and decodes in one call; the overload above supplies the defaults.
	 */
	public int getDownUrl(long groupId, String uid, long fileId, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupSpace", "getDownUrl", __packGetDownUrl(groupId, uid, fileId), timeout, selective);
		return __unpackGetDownUrl(responseNode, out0);
	}

}
