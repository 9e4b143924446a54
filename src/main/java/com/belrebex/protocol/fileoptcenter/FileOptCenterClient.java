/*
 * Sends calls to the "FileOptCenter" service through the inherited invoke, using one instance per
 * process obtained from get(). For every call, the arguments become an exactly sized byte array.
 * The array goes out with a timeout and a selective flag, and the ResponseNode that comes back
 * becomes an int code plus values written into the caller's holders. A code of 0 means success. A
 * nonzero code comes from the transport, from the service, or from a reply that could not be
 * parsed.
 */
package com.belrebex.protocol.fileoptcenter;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.fileoptstruct.FileUploadBaseInfo;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the FileOptCenter service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class FileOptCenterClient extends AaceCaller {
	/**
	 * Taken only while the instance does not exist yet; once it is set, get() returns without
	 * locking.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Declared volatile so that a thread seeing a non-null reference on the unlocked path also
	 * sees a fully constructed instance.
	 */
	private static volatile FileOptCenterClient uniqInstance = null;

	public static FileOptCenterClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		// Checked again under the lock because another thread may have created the instance
		// between the first check and lock(); without this check, two instances could be built.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new FileOptCenterClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * Writes the argument count first, then each argument's tag and value in parameter order, and
	 * that order must match what the service reads.
	 */
	public static byte[] __packCopyFileCDisk2GSpace(long userId, String userName, long parentId, long fileId, long dstSpaceId, byte dstFileId, long fileSize) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 8;
		size += PackData.longSize(userId);
		size += PackData.stringSize(userName);
		size += PackData.longSize(parentId);
		size += PackData.longSize(fileId);
		size += PackData.longSize(dstSpaceId);
		// The byte dstFileId is widened to int, so it is sized with intSize here and written with
		// writeInt below; the two must stay in step.
		size += PackData.intSize(dstFileId);
		size += PackData.longSize(fileSize);
		// The buffer is exactly the summed size, so any argument added to the writes below must
		// also be added to this sum.
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The count of 7 matches the seven parameters; the base size of 8 is this byte plus seven
		// tags.
		o.writeType((byte) 7);
		o.writeType((byte) 2);
		o.writeLong(userId);
		o.writeType((byte) 3);
		o.writeString(userName);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		o.writeType((byte) 2);
		o.writeLong(dstSpaceId);
		o.writeType((byte) 2);
		o.writeInt(dstFileId);
		o.writeType((byte) 2);
		o.writeLong(fileSize);
		return ret;
	}

	/**
	 * Reads the transport code, then the service code, then an output tuple whose first value is a
	 * long placed into out0. out0 is set only if parsing reaches that value.
	 */
	public static int __unpackCopyFileCDisk2GSpace(ResponseNode responseNode, LongHolder2 out0) {
		// A transport failure is returned unchanged and the response data is never read, so out0
		// keeps its earlier value.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// This value is returned when the service code itself cannot be read.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			// The outputs are parsed even when the service code is nonzero; the service code still
			// decides the return value.
			byte length = o.readLength();
			// An empty output tuple counts as a parse failure and is handled by the catch below.
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			// Outputs past the first are skipped, so a tuple of length 3 reads one long and skips
			// two values.
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// On a parse failure, a nonzero service code is kept so the caller sees the service's
			// own error. Only a zero code, which would wrongly signal success, is replaced by
			// -90006.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * Uses a timeout of 10000 with selective set to true.
	 */
	public int copyFileCDisk2GSpace(long userId, String userName, long parentId, long fileId, long dstSpaceId, byte dstFileId, long fileSize, LongHolder2 out0) {
		return copyFileCDisk2GSpace(userId, userName, parentId, fileId, dstSpaceId, dstFileId, fileSize, out0, 10000, true);
	}

	public int copyFileCDisk2GSpace(long userId, String userName, long parentId, long fileId, long dstSpaceId, byte dstFileId, long fileSize, LongHolder2 out0, int timeout, boolean selective) {
		// The request is packed before invoke, and the reply is decoded before this method
		// returns, so out0 is already filled when the caller reads it.
		ResponseNode responseNode = invoke("FileOptCenter", "copyFileCDisk2GSpace", __packCopyFileCDisk2GSpace(userId, userName, parentId, fileId, dstSpaceId, dstFileId, fileSize), timeout, selective);
		return __unpackCopyFileCDisk2GSpace(responseNode, out0);
	}

	/**
	 * Three arguments, so the base is 4 (one count byte plus three tags) and the count byte
	 * written is 3.
	 */
	public static byte[] __packCopyGSpaceFile(long uid, String name, long dirId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(uid);
		size += PackData.stringSize(name);
		size += PackData.longSize(dirId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(uid);
		o.writeType((byte) 3);
		o.writeString(name);
		o.writeType((byte) 2);
		o.writeLong(dirId);
		return ret;
	}

	/**
	 * Follows the same steps as __unpackCopyFileCDisk2GSpace, except that the single output must
	 * carry the string tag and is stored in out0 as a string.
	 */
	public static int __unpackCopyGSpaceFile(ResponseNode responseNode, StringHolder out0) {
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

	/**
	 * Uses a timeout of 10000 with selective set to true.
	 */
	public int copyGSpaceFile(long uid, String name, long dirId, StringHolder out0) {
		return copyGSpaceFile(uid, name, dirId, out0, 10000, true);
	}

	public int copyGSpaceFile(long uid, String name, long dirId, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FileOptCenter", "copyGSpaceFile", __packCopyGSpaceFile(uid, name, dirId), timeout, selective);
		return __unpackCopyGSpaceFile(responseNode, out0);
	}

	/**
	 * Five arguments, so the base size is 6 and the count byte is 5.
	 */
	public static byte[] __packCopyFile2GSpace(long uid, String name, long dstSpaceId, String fileName, String fileCode) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += PackData.longSize(uid);
		size += PackData.stringSize(name);
		size += PackData.longSize(dstSpaceId);
		size += PackData.stringSize(fileName);
		size += PackData.stringSize(fileCode);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(uid);
		o.writeType((byte) 3);
		o.writeString(name);
		o.writeType((byte) 2);
		o.writeLong(dstSpaceId);
		o.writeType((byte) 3);
		o.writeString(fileName);
		o.writeType((byte) 3);
		o.writeString(fileCode);
		return ret;
	}

	/**
	 * Has the same structure as __unpackCopyFileCDisk2GSpace: one long output is placed into out0.
	 */
	public static int __unpackCopyFile2GSpace(ResponseNode responseNode, LongHolder2 out0) {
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

	public int copyFile2GSpace(long uid, String name, long dstSpaceId, String fileName, String fileCode, LongHolder2 out0) {
		return copyFile2GSpace(uid, name, dstSpaceId, fileName, fileCode, out0, 10000, true);
	}

	public int copyFile2GSpace(long uid, String name, long dstSpaceId, String fileName, String fileCode, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FileOptCenter", "copyFile2GSpace", __packCopyFile2GSpace(uid, name, dstSpaceId, fileName, fileCode), timeout, selective);
		return __unpackCopyFile2GSpace(responseNode, out0);
	}

	/**
	 * Four arguments give a base of 5 and a count of 4; fileId is a byte widened to int, as in
	 * __packCopyFileCDisk2GSpace.
	 */
	public static byte[] __packCopyCDiskFile(long uid, byte fileId, long capId, long free) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(uid);
		size += PackData.intSize(fileId);
		size += PackData.longSize(capId);
		size += PackData.longSize(free);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(uid);
		o.writeType((byte) 2);
		o.writeInt(fileId);
		o.writeType((byte) 2);
		o.writeLong(capId);
		o.writeType((byte) 2);
		o.writeLong(free);
		return ret;
	}

	public static int __unpackCopyCDiskFile(ResponseNode responseNode, StringHolder out0) {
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

	public int copyCDiskFile(long uid, byte fileId, long capId, long free, StringHolder out0) {
		return copyCDiskFile(uid, fileId, capId, free, out0, 10000, true);
	}

	public int copyCDiskFile(long uid, byte fileId, long capId, long free, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FileOptCenter", "copyCDiskFile", __packCopyCDiskFile(uid, fileId, capId, free), timeout, selective);
		return __unpackCopyCDiskFile(responseNode, out0);
	}

	/**
	 * Two string arguments give a base size of 3, that is, 1 plus 2.
	 */
	public static byte[] __packCopyFileAgain(String fileCode, String name) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.stringSize(fileCode);
		size += PackData.stringSize(name);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(fileCode);
		o.writeType((byte) 3);
		o.writeString(name);
		return ret;
	}

	public static int __unpackCopyFileAgain(ResponseNode responseNode, StringHolder out0) {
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

	public int copyFileAgain(String fileCode, String name, StringHolder out0) {
		return copyFileAgain(fileCode, name, out0, 10000, true);
	}

	public int copyFileAgain(String fileCode, String name, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FileOptCenter", "copyFileAgain", __packCopyFileAgain(fileCode, name), timeout, selective);
		return __unpackCopyFileAgain(responseNode, out0);
	}

	/**
	 * Uses the same layout as __packCopyFileAgain: a count byte of 2 and two tagged strings.
	 */
	public static byte[] __packGetCopyDownUrl(String downUrl, String fileCode) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.stringSize(downUrl);
		size += PackData.stringSize(fileCode);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(downUrl);
		o.writeType((byte) 3);
		o.writeString(fileCode);
		return ret;
	}

	public static int __unpackGetCopyDownUrl(ResponseNode responseNode, StringHolder out0) {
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

	public int getCopyDownUrl(String downUrl, String fileCode, StringHolder out0) {
		return getCopyDownUrl(downUrl, fileCode, out0, 10000, true);
	}

	public int getCopyDownUrl(String downUrl, String fileCode, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FileOptCenter", "getCopyDownUrl", __packGetCopyDownUrl(downUrl, fileCode), timeout, selective);
		return __unpackGetCopyDownUrl(responseNode, out0);
	}

	/**
	 * One argument, so the base is 2: the count byte plus one tag.
	 */
	public static byte[] __packUploadSuc(String fileUrl) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.stringSize(fileUrl);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(fileUrl);
		return ret;
	}

	/**
	 * Needs at least two outputs. out0 is set before the second tag is checked, so a bad second
	 * tag leaves out0 filled and out1 unchanged.
	 */
	public static int __unpackUploadSuc(ResponseNode responseNode, StringHolder out0, StringHolder out1) {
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
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readString());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readString());
			}
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int uploadSuc(String fileUrl, StringHolder out0, StringHolder out1) {
		return uploadSuc(fileUrl, out0, out1, 10000, true);
	}

	public int uploadSuc(String fileUrl, StringHolder out0, StringHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FileOptCenter", "uploadSuc", __packUploadSuc(fileUrl), timeout, selective);
		return __unpackUploadSuc(responseNode, out0, out1);
	}

	/**
	 * The only argument is a nested struct. A null uploadBaseInfo is sent as a default
	 * FileUploadBaseInfo, and the same default is used for both sizing and writing so the two
	 * agree.
	 */
	public static byte[] __packReadyUpload(FileUploadBaseInfo uploadBaseInfo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// FileUploadBaseInfo.size() already counts its own count byte and tags, so the base of 2
		// covers only this call's count byte and struct tag.
		size += (uploadBaseInfo == null ? new FileUploadBaseInfo() : uploadBaseInfo).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(uploadBaseInfo == null ? new FileUploadBaseInfo() : uploadBaseInfo).packData(o);
		return ret;
	}

	/**
	 * Reads four outputs in order: a boolean, then three strings. Each holder is set as soon as
	 * its value is read, so a failure partway leaves the earlier holders filled and the later ones
	 * unchanged.
	 */
	public static int __unpackReadyUpload(ResponseNode responseNode, BooleanHolder out0, StringHolder out1, StringHolder out2, StringHolder out3) {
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
			if (length < 4) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readBoolean());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readString());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out2.setValue(o.readString());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out3.setValue(o.readString());
			}
			for (int i = 4; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int readyUpload(FileUploadBaseInfo uploadBaseInfo, BooleanHolder out0, StringHolder out1, StringHolder out2, StringHolder out3) {
		return readyUpload(uploadBaseInfo, out0, out1, out2, out3, 10000, true);
	}

	public int readyUpload(FileUploadBaseInfo uploadBaseInfo, BooleanHolder out0, StringHolder out1, StringHolder out2, StringHolder out3, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FileOptCenter", "readyUpload", __packReadyUpload(uploadBaseInfo), timeout, selective);
		return __unpackReadyUpload(responseNode, out0, out1, out2, out3);
	}

	/**
	 * Seven arguments give a base of 8; fileId is a byte widened to int.
	 */
	public static byte[] __packCopyFileGSpace2CDisk(long uid, byte fileId, long capId, long free, long dstSpaceId, long dstFileId, String spaceName) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 8;
		size += PackData.longSize(uid);
		size += PackData.intSize(fileId);
		size += PackData.longSize(capId);
		size += PackData.longSize(free);
		size += PackData.longSize(dstSpaceId);
		size += PackData.longSize(dstFileId);
		size += PackData.stringSize(spaceName);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 7);
		o.writeType((byte) 2);
		o.writeLong(uid);
		o.writeType((byte) 2);
		o.writeInt(fileId);
		o.writeType((byte) 2);
		o.writeLong(capId);
		o.writeType((byte) 2);
		o.writeLong(free);
		o.writeType((byte) 2);
		o.writeLong(dstSpaceId);
		o.writeType((byte) 2);
		o.writeLong(dstFileId);
		o.writeType((byte) 3);
		o.writeString(spaceName);
		return ret;
	}

	/**
	 * This call has no outputs: only the transport code and the service code are read, and any
	 * remaining response bytes are ignored.
	 */
	public static int __unpackCopyFileGSpace2CDisk(ResponseNode responseNode) {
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
		// A zero code is returned here without checking whether an output tuple follows.
		return retcode;
	}

	/**
	 * Uses a timeout of 10000 with selective set to true; the caller gets only the return code.
	 */
	public int copyFileGSpace2CDisk(long uid, byte fileId, long capId, long free, long dstSpaceId, long dstFileId, String spaceName) {
		return copyFileGSpace2CDisk(uid, fileId, capId, free, dstSpaceId, dstFileId, spaceName, 10000, true);
	}

	public int copyFileGSpace2CDisk(long uid, byte fileId, long capId, long free, long dstSpaceId, long dstFileId, String spaceName, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FileOptCenter", "copyFileGSpace2CDisk", __packCopyFileGSpace2CDisk(uid, fileId, capId, free, dstSpaceId, dstFileId, spaceName), timeout, selective);
		return __unpackCopyFileGSpace2CDisk(responseNode);
	}

	/**
	 * Six arguments, so the base is 7 and the count byte is 6.
	 */
	public static byte[] __packCopyFile2CDisk(long uid, byte fileId, long dstSpaceId, long dstFileId, String name, String fileCode) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		size += PackData.longSize(uid);
		size += PackData.intSize(fileId);
		size += PackData.longSize(dstSpaceId);
		size += PackData.longSize(dstFileId);
		size += PackData.stringSize(name);
		size += PackData.stringSize(fileCode);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(uid);
		o.writeType((byte) 2);
		o.writeInt(fileId);
		o.writeType((byte) 2);
		o.writeLong(dstSpaceId);
		o.writeType((byte) 2);
		o.writeLong(dstFileId);
		o.writeType((byte) 3);
		o.writeString(name);
		o.writeType((byte) 3);
		o.writeString(fileCode);
		return ret;
	}

	/**
	 * Decodes only the return code, like __unpackCopyFileGSpace2CDisk.
	 */
	public static int __unpackCopyFile2CDisk(ResponseNode responseNode) {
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

	/**
	 * Uses a timeout of 10000 with selective set to true; the result is only the return code.
	 */
	public int copyFile2CDisk(long uid, byte fileId, long dstSpaceId, long dstFileId, String name, String fileCode) {
		return copyFile2CDisk(uid, fileId, dstSpaceId, dstFileId, name, fileCode, 10000, true);
	}

	public int copyFile2CDisk(long uid, byte fileId, long dstSpaceId, long dstFileId, String name, String fileCode, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FileOptCenter", "copyFile2CDisk", __packCopyFile2CDisk(uid, fileId, dstSpaceId, dstFileId, name, fileCode), timeout, selective);
		return __unpackCopyFile2CDisk(responseNode);
	}

}
