/*
 * Client stub for the CloudDisk service: each remote operation has a static packer that serializes
 * its arguments into an exactly sized byte array, a static unpacker that turns the reply into an
 * int return code plus values written into caller-supplied holders, lists, maps or structs, and
 * two instance methods that chain them through the inherited invoke. The short overload of each
 * call passes 10000 and true for timeout and selective. Packers and unpackers share no state; the
 * only shared state is the lazily created client. Lists and maps are appended or merged into, so
 * prior contents stay, and outputs can be partly filled when the return code is not 0.
 */
package com.belrebex.protocol.clouddisk;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.clouddiskstruct.CloudDiskDirInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskFileInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskFilePartInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskOrgShareGroupDept;
import com.belrebex.protocol.clouddiskstruct.CloudDiskOrgShareGroupInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskOrgShareGroupUser;
import com.belrebex.protocol.clouddiskstruct.CloudDiskQueryFile;
import com.belrebex.protocol.clouddiskstruct.CloudDiskStatInfo;
import com.belrebex.protocol.fileoptstruct.FileUploadBaseInfo;
import com.belrebex.protocol.fileoptstruct.FileUploadInfo;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.IntHolder;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.StringHolder;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the CloudDisk service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class CloudDiskClient extends AaceCaller {
	/**
	 * Guards only the first creation of uniqInstance; once the instance exists, get() returns
	 * without touching the lock.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Volatile so the unlocked read in get() sees a fully constructed client and not a reference
	 * published before its constructor finished.
	 */
	private static volatile CloudDiskClient uniqInstance = null;

	public static CloudDiskClient get() {
		// Fast path: the shown code assigns uniqInstance only while it is null, so a non-null
		// value is never replaced and can be returned without locking.
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		try {
			// Checked again under the lock because a thread that blocked on lock() may find the
			// client already built by the thread that held it; without this check a second
			// instance would overwrite the first.
			if (uniqInstance != null) {
				return uniqInstance;
			}
			uniqInstance = new CloudDiskClient();
		} finally {
			uniqLock_.unlock();
		}
		return uniqInstance;
	}

	/**
	 * Request layout: count byte 8, then tag 2 and value for currentOrgId, shareType, shareId and
	 * parentId, list tag 4 with element tag 2 for files, then tag 2 and value for each of the
	 * three target fields.
	 */
	public static byte[] __packCollectFile(long currentOrgId, byte shareType, long shareId, long parentId, ArrayList<Long> files, byte targetShareType, long targetShareId, long targetParentId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 10;
		// The 10 above is 1 count byte plus 8 argument tags plus 1 element tag for the files list;
		// the value bytes are added from here on, so the array ends up filled exactly.
		size += PackData.longSize(currentOrgId);
		// shareType is a byte but is written with writeInt, so its size must come from intSize as
		// well; sizing it as a single byte would leave the buffer short.
		size += PackData.intSize(shareType);
		size += PackData.longSize(shareId);
		size += PackData.longSize(parentId);
		// A null list is written as one 0 byte where the count would go, which is the single byte
		// added here; an empty list costs intSize(0) instead.
		if (files == null) {
			++size;
		} else {
			size += PackData.intSize(files.size());
			for (Long e1 : files) {
				size += PackData.longSize(e1);
			}
		}
		size += PackData.intSize(targetShareType);
		size += PackData.longSize(targetShareId);
		size += PackData.longSize(targetParentId);
		// Each size term above pairs with one write below; adding, removing or reordering an
		// argument means changing the count byte, the constant and both halves together.
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 8);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		o.writeType((byte) 2);
		o.writeInt(shareType);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		// The element tag 2 is written once for the whole list, not per element, which is why it
		// sits in the constant 10 rather than in the loop.
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (files == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(files.size());
			for (Long e2 : files) {
				o.writeLong(e2);
			}
		}
		o.writeType((byte) 2);
		o.writeInt(targetShareType);
		o.writeType((byte) 2);
		o.writeLong(targetShareId);
		o.writeType((byte) 2);
		o.writeLong(targetParentId);
		return ret;
	}

	/**
	 * For calls that return no result fields only the leading return code is read; any bytes after
	 * it are ignored.
	 */
	public static int __unpackCollectFile(ResponseNode responseNode) {
		// A non-zero code on the node itself is returned unchanged and the body is never parsed.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// Remains the result only when readInt throws, meaning the reply body cannot even supply a
		// return code.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	/**
	 * Blocking form that supplies 10000 and true for timeout and selective and delegates to the
	 * full overload below.
	 */
	public int collectFile(long currentOrgId, byte shareType, long shareId, long parentId, ArrayList<Long> files, byte targetShareType, long targetShareId, long targetParentId) {
		return collectFile(currentOrgId, shareType, shareId, parentId, files, targetShareType, targetShareId, targetParentId, 10000, true);
	}

	/**
	 * Runs pack, invoke and unpack in that order; the result is the node's error code, the
	 * server's own code, or -90006 for an unreadable body.
	 */
	public int collectFile(long currentOrgId, byte shareType, long shareId, long parentId, ArrayList<Long> files, byte targetShareType, long targetShareId, long targetParentId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "collectFile", __packCollectFile(currentOrgId, shareType, shareId, parentId, files, targetShareType, targetShareId, targetParentId), timeout, selective);
		return __unpackCollectFile(responseNode);
	}

	/**
	 * Five arguments in the order orgId, shareType, shareId, isSafe, password; password travels as
	 * a tag-2 long just like the ids.
	 */
	public static byte[] __packSetSafe(long orgId, byte shareType, long shareId, boolean isSafe, long password) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		// The 6 above is 1 count byte plus 5 argument tags; every argument here is a scalar, so no
		// element tags are needed.
		size += PackData.longSize(orgId);
		size += PackData.intSize(shareType);
		size += PackData.longSize(shareId);
		// A boolean value occupies exactly one byte, matching the single writeBoolean below.
		size += 1;
		size += PackData.longSize(password);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(shareType);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		// Tag 1 precedes each boolean written in this client, and the unpackers check tag 1 before
		// each readBoolean.
		o.writeType((byte) 1);
		o.writeBoolean(isSafe);
		o.writeType((byte) 2);
		o.writeLong(password);
		return ret;
	}

	/**
	 * Code-only reply: node error first, then the server's int, with -90006 if that int cannot be
	 * read.
	 */
	public static int __unpackSetSafe(ResponseNode responseNode) {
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

	public int setSafe(long orgId, byte shareType, long shareId, boolean isSafe, long password) {
		return setSafe(orgId, shareType, shareId, isSafe, password, 10000, true);
	}

	/**
	 * Service and method names are plain strings here, so a misspelling is only caught at run
	 * time, not by the compiler.
	 */
	public int setSafe(long orgId, byte shareType, long shareId, boolean isSafe, long password, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "setSafe", __packSetSafe(orgId, shareType, shareId, isSafe, password), timeout, selective);
		return __unpackSetSafe(responseNode);
	}

	/**
	 * Same five leading arguments as setSafe with fileId appended, so the count byte rises to 6.
	 */
	public static byte[] __packSetFileSafe(long orgId, byte shareType, long shareId, boolean isSafe, long password, long fileId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		// The 7 above is 1 count byte plus 6 argument tags; fileId adds its longSize at the end.
		size += PackData.longSize(orgId);
		size += PackData.intSize(shareType);
		size += PackData.longSize(shareId);
		size += 1;
		size += PackData.longSize(password);
		size += PackData.longSize(fileId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The count byte written first must equal the number of argument tags that follow, here 6.
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(shareType);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 1);
		o.writeBoolean(isSafe);
		o.writeType((byte) 2);
		o.writeLong(password);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		return ret;
	}

	/**
	 * Only the return code comes back; nothing about the file's new state is returned to the
	 * caller.
	 */
	public static int __unpackSetFileSafe(ResponseNode responseNode) {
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

	public int setFileSafe(long orgId, byte shareType, long shareId, boolean isSafe, long password, long fileId) {
		return setFileSafe(orgId, shareType, shareId, isSafe, password, fileId, 10000, true);
	}

	/**
	 * Builds a fresh request buffer per call; nothing is cached between calls.
	 */
	public int setFileSafe(long orgId, byte shareType, long shareId, boolean isSafe, long password, long fileId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "setFileSafe", __packSetFileSafe(orgId, shareType, shareId, isSafe, password, fileId), timeout, selective);
		return __unpackSetFileSafe(responseNode);
	}

	/**
	 * orgId and shareId as tag-2 longs, then newCreatorId as a tag-3 string.
	 */
	public static byte[] __packTransfOrgShareCreator(long orgId, long shareId, String newCreatorId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		// The 4 above is 1 count byte plus 3 argument tags.
		size += PackData.longSize(orgId);
		size += PackData.longSize(shareId);
		// stringSize supplies the full encoded size of newCreatorId, whatever writeString emits
		// for it, since the array is allocated to this exact total.
		size += PackData.stringSize(newCreatorId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 3);
		o.writeString(newCreatorId);
		return ret;
	}

	/**
	 * Code-only reply, decoded like the other calls without outputs.
	 */
	public static int __unpackTransfOrgShareCreator(ResponseNode responseNode) {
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

	public int transfOrgShareCreator(long orgId, long shareId, String newCreatorId) {
		return transfOrgShareCreator(orgId, shareId, newCreatorId, 10000, true);
	}

	/**
	 * newCreatorId is passed straight to the packer; no check on it happens on this side.
	 */
	public int transfOrgShareCreator(long orgId, long shareId, String newCreatorId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "transfOrgShareCreator", __packTransfOrgShareCreator(orgId, shareId, newCreatorId), timeout, selective);
		return __unpackTransfOrgShareCreator(responseNode);
	}

	/**
	 * Sends orgId and a list of CloudDiskQueryFile structs; the reply is a list of
	 * CloudDiskFilePartInfo.
	 */
	public static byte[] __packGetBatchFilePartInfo(long orgId, ArrayList<CloudDiskQueryFile> queens) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		// The 4 above is 1 count byte, 2 argument tags and 1 element tag for the struct list.
		size += PackData.longSize(orgId);
		if (queens == null) {
			++size;
		} else {
			size += PackData.intSize(queens.size());
			for (CloudDiskQueryFile e3 : queens) {
				// A null entry is measured as a default CloudDiskQueryFile; the write loop below
				// makes the same substitution, so sizes and bytes stay in step and the count still
				// equals queens.size().
				size += (e3 == null ? new CloudDiskQueryFile() : e3).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 4);
		// Element tag 6 marks struct elements; each struct then writes its own fields through
		// packData.
		o.writeType((byte) 6);
		if (queens == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(queens.size());
			for (CloudDiskQueryFile e4 : queens) {
				(e4 == null ? new CloudDiskQueryFile() : e4).packData(o);
			}
		}
		return ret;
	}

	/**
	 * Fills out0 only from a well-formed reply; on any parse failure out0 keeps its earlier
	 * contents.
	 */
	public static int __unpackGetBatchFilePartInfo(ResponseNode responseNode, ArrayList<CloudDiskFilePartInfo> out0) {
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
			// Number of result fields; fewer than 1 is a length error, and any beyond the first
			// are skipped at the end.
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				// The first result field must carry list tag 4, otherwise the whole decode fails
				// with a type error.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n6 = o.readInt();
				// Counts outside 0..10485760 are rejected before allocation, so a corrupt count
				// such as -1 or 10485761 cannot reach the ArrayList constructor.
				if (n6 > 10485760 || n6 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Built in a local list and appended in one step, so a struct that fails halfway
				// leaves out0 untouched.
				ArrayList<CloudDiskFilePartInfo> l5 = new ArrayList<CloudDiskFilePartInfo>(n6);
				for (int n6i = 0; n6i < n6; ++n6i) {
					CloudDiskFilePartInfo s7 = new CloudDiskFilePartInfo();
					s7.unpackData(o);
					l5.add(s7);
				}
				// addAll appends; entries already in out0 stay in front of the new ones.
				out0.addAll(l5);
			}
			// Starting at 1 skips only the fields after the one consumed; a reply with 3 fields
			// skips 2.
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A parse failure after a non-zero server code still reports that code; after a 0 it
			// reports -90006, since out0 was not filled.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getBatchFilePartInfo(long orgId, ArrayList<CloudDiskQueryFile> queens, ArrayList<CloudDiskFilePartInfo> out0) {
		return getBatchFilePartInfo(orgId, queens, out0, 10000, true);
	}

	/**
	 * The same out0 is passed through, so results are read from the list the caller supplied.
	 */
	public int getBatchFilePartInfo(long orgId, ArrayList<CloudDiskQueryFile> queens, ArrayList<CloudDiskFilePartInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getBatchFilePartInfo", __packGetBatchFilePartInfo(orgId, queens), timeout, selective);
		return __unpackGetBatchFilePartInfo(responseNode, out0);
	}

	/**
	 * Two strings and three integers in positional order: downloadKey, orgId, shareId, key, type;
	 * no names go on the wire, so only position separates them.
	 */
	public static byte[] __packGetOtherOrgDownUrl(String downloadKey, long orgId, long shareId, String key, int type) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		// The 6 above is 1 count byte plus 5 argument tags.
		size += PackData.stringSize(downloadKey);
		size += PackData.longSize(orgId);
		size += PackData.longSize(shareId);
		size += PackData.stringSize(key);
		size += PackData.intSize(type);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(downloadKey);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 3);
		o.writeString(key);
		o.writeType((byte) 2);
		// type is an int but uses tag 2, the same tag as the longs; only the write call decides
		// the width.
		o.writeInt(type);
		return ret;
	}

	/**
	 * Decodes a single string into out0.
	 */
	public static int __unpackGetOtherOrgDownUrl(ResponseNode responseNode, StringHolder out0) {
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
				// Tag 3 must precede the string; on a mismatch out0 keeps its old value because
				// setValue has not run yet.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readString());
			}
			// Extra result fields after the URL string are skipped, so a longer reply still
			// decodes.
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

	public int getOtherOrgDownUrl(String downloadKey, long orgId, long shareId, String key, int type, StringHolder out0) {
		return getOtherOrgDownUrl(downloadKey, orgId, shareId, key, type, out0, 10000, true);
	}

	/**
	 * Default timeout and selective values come from the short overload above.
	 */
	public int getOtherOrgDownUrl(String downloadKey, long orgId, long shareId, String key, int type, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOtherOrgDownUrl", __packGetOtherOrgDownUrl(downloadKey, orgId, shareId, key, type), timeout, selective);
		return __unpackGetOtherOrgDownUrl(responseNode, out0);
	}

	/**
	 * Like getOtherOrgDownUrl but with one userId in place of orgId and shareId, so one argument
	 * fewer.
	 */
	public static byte[] __packGetOtherUserDownUrl(String downloadKey, long userId, String key, int type) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		// The 5 above is 1 count byte plus 4 argument tags.
		size += PackData.stringSize(downloadKey);
		size += PackData.longSize(userId);
		size += PackData.stringSize(key);
		size += PackData.intSize(type);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count byte 4 matches downloadKey, userId, key and type.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(downloadKey);
		o.writeType((byte) 2);
		o.writeLong(userId);
		o.writeType((byte) 3);
		o.writeString(key);
		o.writeType((byte) 2);
		o.writeInt(type);
		return ret;
	}

	/**
	 * Same decode as getOtherOrgDownUrl: one tag-3 string into out0.
	 */
	public static int __unpackGetOtherUserDownUrl(ResponseNode responseNode, StringHolder out0) {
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
				// The holder is set in place; the caller reads the URL from the same StringHolder
				// it passed in.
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

	public int getOtherUserDownUrl(String downloadKey, long userId, String key, int type, StringHolder out0) {
		return getOtherUserDownUrl(downloadKey, userId, key, type, out0, 10000, true);
	}

	public int getOtherUserDownUrl(String downloadKey, long userId, String key, int type, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOtherUserDownUrl", __packGetOtherUserDownUrl(downloadKey, userId, key, type), timeout, selective);
		return __unpackGetOtherUserDownUrl(responseNode, out0);
	}

	/**
	 * Addresses a file by orgId, shareType, shareId and fileId, plus a type int last.
	 */
	public static byte[] __packGetOrgDownUrl(long orgId, byte shareType, long shareId, long fileId, int type) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		// The 6 above is 1 count byte plus 5 argument tags; shareType and type are both sized with
		// intSize.
		size += PackData.longSize(orgId);
		size += PackData.intSize(shareType);
		size += PackData.longSize(shareId);
		size += PackData.longSize(fileId);
		size += PackData.intSize(type);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(shareType);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		o.writeType((byte) 2);
		o.writeInt(type);
		return ret;
	}

	/**
	 * One string result, decoded the same way as the other download URL calls.
	 */
	public static int __unpackGetOrgDownUrl(ResponseNode responseNode, StringHolder out0) {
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
				// Set only after the tag check, so a mismatch leaves out0 as it was.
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

	public int getOrgDownUrl(long orgId, byte shareType, long shareId, long fileId, int type, StringHolder out0) {
		return getOrgDownUrl(orgId, shareType, shareId, fileId, type, out0, 10000, true);
	}

	/**
	 * Returns whatever the unpacker decides; out0 is meaningful only when the result is 0.
	 */
	public int getOrgDownUrl(long orgId, byte shareType, long shareId, long fileId, int type, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOrgDownUrl", __packGetOrgDownUrl(orgId, shareType, shareId, fileId, type), timeout, selective);
		return __unpackGetOrgDownUrl(responseNode, out0);
	}

	/**
	 * Takes fileId as an int rather than a long as in the other calls, so it is sized with intSize
	 * and written with writeInt.
	 */
	public static byte[] __packGetSelfDownUrl(long orgId, int fileId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// The 3 above is 1 count byte plus 2 argument tags.
		size += PackData.longSize(orgId);
		size += PackData.intSize(fileId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(fileId);
		return ret;
	}

	/**
	 * Single string result into out0.
	 */
	public static int __unpackGetSelfDownUrl(ResponseNode responseNode, StringHolder out0) {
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
			// Starts at 1 because one field was consumed.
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

	public int getSelfDownUrl(long orgId, int fileId, StringHolder out0) {
		return getSelfDownUrl(orgId, fileId, out0, 10000, true);
	}

	public int getSelfDownUrl(long orgId, int fileId, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getSelfDownUrl", __packGetSelfDownUrl(orgId, fileId), timeout, selective);
		return __unpackGetSelfDownUrl(responseNode, out0);
	}

	/**
	 * orgId and shareId only; the reply carries two lists.
	 */
	public static byte[] __packGetOrgShareInfo(long orgId, long shareId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// The 3 above is 1 count byte plus 2 argument tags.
		size += PackData.longSize(orgId);
		size += PackData.longSize(shareId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		return ret;
	}

	/**
	 * Decodes a user list into out0 and then a department list into out1, in that fixed order.
	 */
	public static int __unpackGetOrgShareInfo(ResponseNode responseNode, ArrayList<CloudDiskOrgShareGroupUser> out0, ArrayList<CloudDiskOrgShareGroupDept> out1) {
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
			// Both lists are required, so fewer than 2 fields fails before anything is read.
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// Counts above 10485760 or below 0 are a length error.
				int n9 = o.readInt();
				if (n9 > 10485760 || n9 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<CloudDiskOrgShareGroupUser> l8 = new ArrayList<CloudDiskOrgShareGroupUser>(n9);
				for (int n9i = 0; n9i < n9; ++n9i) {
					CloudDiskOrgShareGroupUser s10 = new CloudDiskOrgShareGroupUser();
					s10.unpackData(o);
					l8.add(s10);
				}
				// out0 is extended here before out1 is read; if the department list then fails,
				// the call returns an error while out0 already holds the users.
				out0.addAll(l8);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n12 = o.readInt();
				if (n12 > 10485760 || n12 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<CloudDiskOrgShareGroupDept> l11 = new ArrayList<CloudDiskOrgShareGroupDept>(n12);
				for (int n12i = 0; n12i < n12; ++n12i) {
					CloudDiskOrgShareGroupDept s13 = new CloudDiskOrgShareGroupDept();
					s13.unpackData(o);
					l11.add(s13);
				}
				// Same append rule as for out0.
				out1.addAll(l11);
			}
			// Starts at 2 since two fields were consumed.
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

	public int getOrgShareInfo(long orgId, long shareId, ArrayList<CloudDiskOrgShareGroupUser> out0, ArrayList<CloudDiskOrgShareGroupDept> out1) {
		return getOrgShareInfo(orgId, shareId, out0, out1, 10000, true);
	}

	public int getOrgShareInfo(long orgId, long shareId, ArrayList<CloudDiskOrgShareGroupUser> out0, ArrayList<CloudDiskOrgShareGroupDept> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOrgShareInfo", __packGetOrgShareInfo(orgId, shareId), timeout, selective);
		return __unpackGetOrgShareInfo(responseNode, out0, out1);
	}

	/**
	 * Argument order here is shareId, shareType, orgId, parentId, isAdd, with shareId first unlike
	 * most calls in this client.
	 */
	public static byte[] __packUploadOrgEnd(long shareId, byte shareType, long orgId, long parentId, boolean isAdd) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		// The 6 above is 1 count byte plus 5 argument tags; isAdd adds its one byte further down.
		size += PackData.longSize(shareId);
		size += PackData.intSize(shareType);
		size += PackData.longSize(orgId);
		size += PackData.longSize(parentId);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeInt(shareType);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		o.writeType((byte) 1);
		o.writeBoolean(isAdd);
		return ret;
	}

	/**
	 * Two string results, read into out0 then out1.
	 */
	public static int __unpackUploadOrgEnd(ResponseNode responseNode, StringHolder out0, StringHolder out1) {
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
			// Fewer than 2 result fields is a length error.
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// If the second string then fails its tag check, out0 is already set while the
				// call reports an error.
				out0.setValue(o.readString());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readString());
			}
			// Starts at 2 after the two strings.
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

	public int uploadOrgEnd(long shareId, byte shareType, long orgId, long parentId, boolean isAdd, StringHolder out0, StringHolder out1) {
		return uploadOrgEnd(shareId, shareType, orgId, parentId, isAdd, out0, out1, 10000, true);
	}

	public int uploadOrgEnd(long shareId, byte shareType, long orgId, long parentId, boolean isAdd, StringHolder out0, StringHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "uploadOrgEnd", __packUploadOrgEnd(shareId, shareType, orgId, parentId, isAdd), timeout, selective);
		return __unpackUploadOrgEnd(responseNode, out0, out1);
	}

	/**
	 * orgId then isAdd; the reply is shaped like that of uploadOrgEnd.
	 */
	public static byte[] __packUploadUserEnd(long orgId, boolean isAdd) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// The 3 above is 1 count byte plus 2 argument tags; the boolean adds 1 byte below.
		size += PackData.longSize(orgId);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 1);
		o.writeBoolean(isAdd);
		return ret;
	}

	/**
	 * Same two-string decode as __unpackUploadOrgEnd.
	 */
	public static int __unpackUploadUserEnd(ResponseNode responseNode, StringHolder out0, StringHolder out1) {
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

	public int uploadUserEnd(long orgId, boolean isAdd, StringHolder out0, StringHolder out1) {
		return uploadUserEnd(orgId, isAdd, out0, out1, 10000, true);
	}

	public int uploadUserEnd(long orgId, boolean isAdd, StringHolder out0, StringHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "uploadUserEnd", __packUploadUserEnd(orgId, isAdd), timeout, selective);
		return __unpackUploadUserEnd(responseNode, out0, out1);
	}

	/**
	 * Sends the share location, a list of FileUploadBaseInfo structs and an isSafe flag; the reply
	 * is a list of FileUploadInfo.
	 */
	public static byte[] __packReadyUploadOrg(long orgId, byte shareType, long shareId, long parentId, ArrayList<FileUploadBaseInfo> fileUploadBaseInfos, boolean isSafe) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 8;
		// The 8 above is 1 count byte, 6 argument tags and 1 element tag for the struct list.
		size += PackData.longSize(orgId);
		size += PackData.intSize(shareType);
		size += PackData.longSize(shareId);
		size += PackData.longSize(parentId);
		if (fileUploadBaseInfos == null) {
			++size;
		} else {
			size += PackData.intSize(fileUploadBaseInfos.size());
			for (FileUploadBaseInfo e14 : fileUploadBaseInfos) {
				// Null entries count as a default FileUploadBaseInfo, matching the substitution in
				// the write loop so the buffer fits exactly.
				size += (e14 == null ? new FileUploadBaseInfo() : e14).size();
			}
		}
		// isSafe comes after the list and adds its one byte.
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(shareType);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		o.writeType((byte) 4);
		// Element tag 6: each struct writes itself with packData.
		o.writeType((byte) 6);
		if (fileUploadBaseInfos == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(fileUploadBaseInfos.size());
			for (FileUploadBaseInfo e15 : fileUploadBaseInfos) {
				(e15 == null ? new FileUploadBaseInfo() : e15).packData(o);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(isSafe);
		return ret;
	}

	/**
	 * Decodes one list of FileUploadInfo into out0.
	 */
	public static int __unpackReadyUploadOrg(ResponseNode responseNode, ArrayList<FileUploadInfo> out0) {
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
				// Bounded to 0..10485760 entries before any allocation.
				int n17 = o.readInt();
				if (n17 > 10485760 || n17 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Collected locally so out0 changes only when every entry decodes.
				ArrayList<FileUploadInfo> l16 = new ArrayList<FileUploadInfo>(n17);
				for (int n17i = 0; n17i < n17; ++n17i) {
					FileUploadInfo s18 = new FileUploadInfo();
					s18.unpackData(o);
					l16.add(s18);
				}
				out0.addAll(l16);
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

	public int readyUploadOrg(long orgId, byte shareType, long shareId, long parentId, ArrayList<FileUploadBaseInfo> fileUploadBaseInfos, boolean isSafe, ArrayList<FileUploadInfo> out0) {
		return readyUploadOrg(orgId, shareType, shareId, parentId, fileUploadBaseInfos, isSafe, out0, 10000, true);
	}

	public int readyUploadOrg(long orgId, byte shareType, long shareId, long parentId, ArrayList<FileUploadBaseInfo> fileUploadBaseInfos, boolean isSafe, ArrayList<FileUploadInfo> out0, int timeout, boolean selective) {
		// Request and reply both go through this one overload; the short form only fills in
		// defaults.
		ResponseNode responseNode = invoke("CloudDisk", "readyUploadOrg", __packReadyUploadOrg(orgId, shareType, shareId, parentId, fileUploadBaseInfos, isSafe), timeout, selective);
		return __unpackReadyUploadOrg(responseNode, out0);
	}

	/**
	 * Like readyUploadOrg but keyed only by shareId and without the isSafe flag.
	 */
	public static byte[] __packReadyUploadUser(long shareId, ArrayList<FileUploadBaseInfo> fileUploadBaseInfos) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		// The 4 above is 1 count byte, 2 argument tags and 1 element tag.
		size += PackData.longSize(shareId);
		if (fileUploadBaseInfos == null) {
			++size;
		} else {
			size += PackData.intSize(fileUploadBaseInfos.size());
			for (FileUploadBaseInfo e19 : fileUploadBaseInfos) {
				// Same null substitution as in the write loop below.
				size += (e19 == null ? new FileUploadBaseInfo() : e19).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (fileUploadBaseInfos == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(fileUploadBaseInfos.size());
			for (FileUploadBaseInfo e20 : fileUploadBaseInfos) {
				(e20 == null ? new FileUploadBaseInfo() : e20).packData(o);
			}
		}
		return ret;
	}

	/**
	 * Same list decode as __unpackReadyUploadOrg.
	 */
	public static int __unpackReadyUploadUser(ResponseNode responseNode, ArrayList<FileUploadInfo> out0) {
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
				int n22 = o.readInt();
				if (n22 > 10485760 || n22 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<FileUploadInfo> l21 = new ArrayList<FileUploadInfo>(n22);
				for (int n22i = 0; n22i < n22; ++n22i) {
					FileUploadInfo s23 = new FileUploadInfo();
					s23.unpackData(o);
					l21.add(s23);
				}
				// Appended; prior entries in out0 remain.
				out0.addAll(l21);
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

	public int readyUploadUser(long shareId, ArrayList<FileUploadBaseInfo> fileUploadBaseInfos, ArrayList<FileUploadInfo> out0) {
		return readyUploadUser(shareId, fileUploadBaseInfos, out0, 10000, true);
	}

	public int readyUploadUser(long shareId, ArrayList<FileUploadBaseInfo> fileUploadBaseInfos, ArrayList<FileUploadInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "readyUploadUser", __packReadyUploadUser(shareId, fileUploadBaseInfos), timeout, selective);
		return __unpackReadyUploadUser(responseNode, out0);
	}

	/**
	 * Six arguments, with dirName the only string and isSafe last.
	 */
	public static byte[] __packAddOrgDir(long orgId, byte shareType, long shareId, long parentId, String dirName, boolean isSafe) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		// The 7 above is 1 count byte plus 6 argument tags; isSafe adds one byte below.
		size += PackData.longSize(orgId);
		size += PackData.intSize(shareType);
		size += PackData.longSize(shareId);
		size += PackData.longSize(parentId);
		size += PackData.stringSize(dirName);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(shareType);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		o.writeType((byte) 3);
		o.writeString(dirName);
		o.writeType((byte) 1);
		o.writeBoolean(isSafe);
		return ret;
	}

	/**
	 * Reads a long into out0 and then a string into out1.
	 */
	public static int __unpackAddOrgDir(ResponseNode responseNode, LongHolder out0, StringHolder out1) {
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
				// Tag 2 followed by readLong: the same tag serves ints and longs, so the read call
				// chosen here fixes the width.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// Reached only after out0 is set, so a failure here leaves out0 filled and out1
				// unchanged.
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

	public int addOrgDir(long orgId, byte shareType, long shareId, long parentId, String dirName, boolean isSafe, LongHolder out0, StringHolder out1) {
		return addOrgDir(orgId, shareType, shareId, parentId, dirName, isSafe, out0, out1, 10000, true);
	}

	public int addOrgDir(long orgId, byte shareType, long shareId, long parentId, String dirName, boolean isSafe, LongHolder out0, StringHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "addOrgDir", __packAddOrgDir(orgId, shareType, shareId, parentId, dirName, isSafe), timeout, selective);
		return __unpackAddOrgDir(responseNode, out0, out1);
	}

	/**
	 * orgId and a share name; the reply carries one long.
	 */
	public static byte[] __packAddOrgShare(long orgId, String shareName) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// The 3 above is 1 count byte plus 2 argument tags.
		size += PackData.longSize(orgId);
		size += PackData.stringSize(shareName);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(shareName);
		return ret;
	}

	/**
	 * Single long result into out0.
	 */
	public static int __unpackAddOrgShare(ResponseNode responseNode, LongHolder out0) {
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

	public int addOrgShare(long orgId, String shareName, LongHolder out0) {
		return addOrgShare(orgId, shareName, out0, 10000, true);
	}

	public int addOrgShare(long orgId, String shareName, LongHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "addOrgShare", __packAddOrgShare(orgId, shareName), timeout, selective);
		return __unpackAddOrgShare(responseNode, out0);
	}

	/**
	 * orgId, fileId, a string list of users and a long list of department ids; either list may be
	 * null.
	 */
	public static byte[] __packSetOrgDirVisible(long orgId, long fileId, ArrayList<String> users, ArrayList<Long> deptIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		// The 7 above is 1 count byte, 4 argument tags and 2 element tags, one per list.
		size += PackData.longSize(orgId);
		size += PackData.longSize(fileId);
		// Each null list costs one byte, the 0 written in place of its count; users and deptIds
		// are handled independently.
		if (users == null) {
			++size;
		} else {
			size += PackData.intSize(users.size());
			for (String e24 : users) {
				size += PackData.stringSize(e24);
			}
		}
		if (deptIds == null) {
			++size;
		} else {
			size += PackData.intSize(deptIds.size());
			for (Long e25 : deptIds) {
				size += PackData.longSize(e25);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		o.writeType((byte) 4);
		// Element tag 3: the list holds strings.
		o.writeType((byte) 3);
		if (users == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(users.size());
			for (String e26 : users) {
				o.writeString(e26);
			}
		}
		o.writeType((byte) 4);
		// Element tag 2: the list holds longs.
		o.writeType((byte) 2);
		if (deptIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(deptIds.size());
			for (Long e27 : deptIds) {
				o.writeLong(e27);
			}
		}
		return ret;
	}

	/**
	 * Code-only reply.
	 */
	public static int __unpackSetOrgDirVisible(ResponseNode responseNode) {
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

	public int setOrgDirVisible(long orgId, long fileId, ArrayList<String> users, ArrayList<Long> deptIds) {
		return setOrgDirVisible(orgId, fileId, users, deptIds, 10000, true);
	}

	public int setOrgDirVisible(long orgId, long fileId, ArrayList<String> users, ArrayList<Long> deptIds, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "setOrgDirVisible", __packSetOrgDirVisible(orgId, fileId, users, deptIds), timeout, selective);
		return __unpackSetOrgDirVisible(responseNode);
	}

	/**
	 * Same byte layout as __packSetOrgDirVisible; only the method name given to invoke differs.
	 */
	public static byte[] __packDelOrgDirVisible(long orgId, long fileId, ArrayList<String> users, ArrayList<Long> deptIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		// Same 7 = 1 + 4 + 2 breakdown as the set form.
		size += PackData.longSize(orgId);
		size += PackData.longSize(fileId);
		if (users == null) {
			++size;
		} else {
			size += PackData.intSize(users.size());
			for (String e28 : users) {
				size += PackData.stringSize(e28);
			}
		}
		if (deptIds == null) {
			++size;
		} else {
			size += PackData.intSize(deptIds.size());
			for (Long e29 : deptIds) {
				size += PackData.longSize(e29);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (users == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(users.size());
			for (String e30 : users) {
				o.writeString(e30);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (deptIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(deptIds.size());
			for (Long e31 : deptIds) {
				o.writeLong(e31);
			}
		}
		return ret;
	}

	/**
	 * Code-only reply.
	 */
	public static int __unpackDelOrgDirVisible(ResponseNode responseNode) {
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

	public int delOrgDirVisible(long orgId, long fileId, ArrayList<String> users, ArrayList<Long> deptIds) {
		return delOrgDirVisible(orgId, fileId, users, deptIds, 10000, true);
	}

	public int delOrgDirVisible(long orgId, long fileId, ArrayList<String> users, ArrayList<Long> deptIds, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "delOrgDirVisible", __packDelOrgDirVisible(orgId, fileId, users, deptIds), timeout, selective);
		return __unpackDelOrgDirVisible(responseNode);
	}

	/**
	 * orgId and fileId; the reply carries two maps.
	 */
	public static byte[] __packGetOrgDirVisible(long orgId, long fileId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.longSize(fileId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		return ret;
	}

	/**
	 * Decodes a string-to-string map into out0 and a long-to-string map into out1.
	 */
	public static int __unpackGetOrgDirVisible(ResponseNode responseNode, TreeMap<String,String> out0, TreeMap<Long,String> out1) {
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
				// Tag 5 marks a map; the count that follows is the number of key-value pairs.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n33 = o.readInt();
				if (n33 > 10485760 || n33 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<String,String> m32 = new TreeMap<String,String>();
				for (int n33i = 0; n33i < n33; ++n33i) {
					// Each entry is a key followed by its value, so the key is read first to keep
					// the stream aligned.
					String k34 = o.readString();
					// TreeMap.put keeps the last value for a repeated key, so two pairs with the
					// same key leave one entry.
					m32.put(k34, o.readString());
				}
				// putAll merges into the caller's map, overwriting entries with equal keys and
				// keeping the rest.
				out0.putAll(m32);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n36 = o.readInt();
				if (n36 > 10485760 || n36 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,String> m35 = new TreeMap<Long,String>();
				for (int n36i = 0; n36i < n36; ++n36i) {
					// In the second map keys are longs, read with readLong.
					long k37 = o.readLong();
					m35.put(k37, o.readString());
				}
				out1.putAll(m35);
			}
			// Starts at 2 after both maps.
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

	public int getOrgDirVisible(long orgId, long fileId, TreeMap<String,String> out0, TreeMap<Long,String> out1) {
		return getOrgDirVisible(orgId, fileId, out0, out1, 10000, true);
	}

	public int getOrgDirVisible(long orgId, long fileId, TreeMap<String,String> out0, TreeMap<Long,String> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOrgDirVisible", __packGetOrgDirVisible(orgId, fileId), timeout, selective);
		return __unpackGetOrgDirVisible(responseNode, out0, out1);
	}

	/**
	 * orgId, fileId and a string list of user ids.
	 */
	public static byte[] __packSetOrgDirAdmin(long orgId, long fileId, ArrayList<String> userIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		// The 5 above is 1 count byte, 3 argument tags and 1 element tag.
		size += PackData.longSize(orgId);
		size += PackData.longSize(fileId);
		if (userIds == null) {
			++size;
		} else {
			size += PackData.intSize(userIds.size());
			for (String e38 : userIds) {
				size += PackData.stringSize(e38);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (userIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(userIds.size());
			for (String e39 : userIds) {
				o.writeString(e39);
			}
		}
		return ret;
	}

	/**
	 * Code-only reply.
	 */
	public static int __unpackSetOrgDirAdmin(ResponseNode responseNode) {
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

	public int setOrgDirAdmin(long orgId, long fileId, ArrayList<String> userIds) {
		return setOrgDirAdmin(orgId, fileId, userIds, 10000, true);
	}

	public int setOrgDirAdmin(long orgId, long fileId, ArrayList<String> userIds, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "setOrgDirAdmin", __packSetOrgDirAdmin(orgId, fileId, userIds), timeout, selective);
		return __unpackSetOrgDirAdmin(responseNode);
	}

	/**
	 * Same layout as __packSetOrgDirAdmin.
	 */
	public static byte[] __packDelOrgDirAdmin(long orgId, long fileId, ArrayList<String> userIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		// Again 5 = 1 + 3 + 1.
		size += PackData.longSize(orgId);
		size += PackData.longSize(fileId);
		if (userIds == null) {
			++size;
		} else {
			size += PackData.intSize(userIds.size());
			for (String e40 : userIds) {
				size += PackData.stringSize(e40);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (userIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(userIds.size());
			for (String e41 : userIds) {
				o.writeString(e41);
			}
		}
		return ret;
	}

	public static int __unpackDelOrgDirAdmin(ResponseNode responseNode) {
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

	public int delOrgDirAdmin(long orgId, long fileId, ArrayList<String> userIds) {
		return delOrgDirAdmin(orgId, fileId, userIds, 10000, true);
	}

	public int delOrgDirAdmin(long orgId, long fileId, ArrayList<String> userIds, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "delOrgDirAdmin", __packDelOrgDirAdmin(orgId, fileId, userIds), timeout, selective);
		return __unpackDelOrgDirAdmin(responseNode);
	}

	/**
	 * Same three-argument layout as the set and delete admin calls.
	 */
	public static byte[] __packAddOrgDirAdmin(long orgId, long fileId, ArrayList<String> userId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(orgId);
		size += PackData.longSize(fileId);
		// A null list is sent as one 0 byte.
		if (userId == null) {
			++size;
		} else {
			size += PackData.intSize(userId.size());
			for (String e42 : userId) {
				size += PackData.stringSize(e42);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (userId == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(userId.size());
			for (String e43 : userId) {
				o.writeString(e43);
			}
		}
		return ret;
	}

	/**
	 * Code-only reply.
	 */
	public static int __unpackAddOrgDirAdmin(ResponseNode responseNode) {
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

	public int addOrgDirAdmin(long orgId, long fileId, ArrayList<String> userId) {
		return addOrgDirAdmin(orgId, fileId, userId, 10000, true);
	}

	public int addOrgDirAdmin(long orgId, long fileId, ArrayList<String> userId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "addOrgDirAdmin", __packAddOrgDirAdmin(orgId, fileId, userId), timeout, selective);
		return __unpackAddOrgDirAdmin(responseNode);
	}

	/**
	 * orgId and fileId; the reply is one string-to-string map.
	 */
	public static byte[] __packGetOrgDirAdmin(long orgId, long fileId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.longSize(fileId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		return ret;
	}

	/**
	 * Decodes one map into out0.
	 */
	public static int __unpackGetOrgDirAdmin(ResponseNode responseNode, TreeMap<String,String> out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n45 = o.readInt();
				// Rejects negative counts and counts over 10485760.
				if (n45 > 10485760 || n45 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<String,String> m44 = new TreeMap<String,String>();
				for (int n45i = 0; n45i < n45; ++n45i) {
					String k46 = o.readString();
					m44.put(k46, o.readString());
				}
				// Merged into out0; keys already there and absent from the reply remain.
				out0.putAll(m44);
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

	public int getOrgDirAdmin(long orgId, long fileId, TreeMap<String,String> out0) {
		return getOrgDirAdmin(orgId, fileId, out0, 10000, true);
	}

	public int getOrgDirAdmin(long orgId, long fileId, TreeMap<String,String> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOrgDirAdmin", __packGetOrgDirAdmin(orgId, fileId), timeout, selective);
		return __unpackGetOrgDirAdmin(responseNode, out0);
	}

	/**
	 * Four scalar arguments; the reply is two ints.
	 */
	public static byte[] __packGetOrgShareFileOptType(long orgId, byte shareType, long shareId, long fileId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		// The 5 above is 1 count byte plus 4 argument tags.
		size += PackData.longSize(orgId);
		size += PackData.intSize(shareType);
		size += PackData.longSize(shareId);
		size += PackData.longSize(fileId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(shareType);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		return ret;
	}

	/**
	 * Reads two ints, into out0 then out1.
	 */
	public static int __unpackGetOrgShareFileOptType(ResponseNode responseNode, IntHolder out0, IntHolder out1) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// readInt after tag 2 decodes the value at int width.
				out0.setValue(o.readInt());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readInt());
			}
			// Starts at 2 after both ints.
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

	public int getOrgShareFileOptType(long orgId, byte shareType, long shareId, long fileId, IntHolder out0, IntHolder out1) {
		return getOrgShareFileOptType(orgId, shareType, shareId, fileId, out0, out1, 10000, true);
	}

	public int getOrgShareFileOptType(long orgId, byte shareType, long shareId, long fileId, IntHolder out0, IntHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOrgShareFileOptType", __packGetOrgShareFileOptType(orgId, shareType, shareId, fileId), timeout, selective);
		return __unpackGetOrgShareFileOptType(responseNode, out0, out1);
	}

	/**
	 * Addresses by orgId, shareType, shareId and parentId, with newName last.
	 */
	public static byte[] __packModifyOrgFileName(long orgId, byte shareType, long shareId, long parentId, String newName) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		// The 6 above is 1 count byte plus 5 argument tags.
		size += PackData.longSize(orgId);
		size += PackData.intSize(shareType);
		size += PackData.longSize(shareId);
		size += PackData.longSize(parentId);
		size += PackData.stringSize(newName);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(shareType);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		o.writeType((byte) 3);
		o.writeString(newName);
		return ret;
	}

	/**
	 * Code-only reply.
	 */
	public static int __unpackModifyOrgFileName(ResponseNode responseNode) {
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

	public int modifyOrgFileName(long orgId, byte shareType, long shareId, long parentId, String newName) {
		return modifyOrgFileName(orgId, shareType, shareId, parentId, newName, 10000, true);
	}

	public int modifyOrgFileName(long orgId, byte shareType, long shareId, long parentId, String newName, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "modifyOrgFileName", __packModifyOrgFileName(orgId, shareType, shareId, parentId, newName), timeout, selective);
		return __unpackModifyOrgFileName(responseNode);
	}

	/**
	 * Produces the same bytes as __packModifyOrgFileName for the same arguments; invoke receives a
	 * different method name.
	 */
	public static byte[] __packModifyOrgDirName(long orgId, byte shareType, long shareId, long parentId, String newName) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += PackData.longSize(orgId);
		size += PackData.intSize(shareType);
		size += PackData.longSize(shareId);
		size += PackData.longSize(parentId);
		size += PackData.stringSize(newName);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(shareType);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		o.writeType((byte) 3);
		o.writeString(newName);
		return ret;
	}

	/**
	 * Code-only reply.
	 */
	public static int __unpackModifyOrgDirName(ResponseNode responseNode) {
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

	public int modifyOrgDirName(long orgId, byte shareType, long shareId, long parentId, String newName) {
		return modifyOrgDirName(orgId, shareType, shareId, parentId, newName, 10000, true);
	}

	public int modifyOrgDirName(long orgId, byte shareType, long shareId, long parentId, String newName, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "modifyOrgDirName", __packModifyOrgDirName(orgId, shareType, shareId, parentId, newName), timeout, selective);
		return __unpackModifyOrgDirName(responseNode);
	}

	/**
	 * orgId, shareId, then newName.
	 */
	public static byte[] __packModifyOrgShareName(long orgId, long shareId, String newName) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		// The 4 above is 1 count byte plus 3 argument tags.
		size += PackData.longSize(orgId);
		size += PackData.longSize(shareId);
		size += PackData.stringSize(newName);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 3);
		o.writeString(newName);
		return ret;
	}

	/**
	 * Code-only reply.
	 */
	public static int __unpackModifyOrgShareName(ResponseNode responseNode) {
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

	public int modifyOrgShareName(long orgId, long shareId, String newName) {
		return modifyOrgShareName(orgId, shareId, newName, 10000, true);
	}

	public int modifyOrgShareName(long orgId, long shareId, String newName, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "modifyOrgShareName", __packModifyOrgShareName(orgId, shareId, newName), timeout, selective);
		return __unpackModifyOrgShareName(responseNode);
	}

	/**
	 * Location, two long lists (fileIds and dirIds), and targetDirId last.
	 */
	public static byte[] __packMoveOrgData(long orgId, byte shareType, long shareId, long parentId, ArrayList<Long> fileIds, ArrayList<Long> dirIds, long targetDirId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 10;
		// The 10 above is 1 count byte, 7 argument tags and 2 element tags.
		size += PackData.longSize(orgId);
		size += PackData.intSize(shareType);
		size += PackData.longSize(shareId);
		size += PackData.longSize(parentId);
		if (fileIds == null) {
			++size;
		} else {
			size += PackData.intSize(fileIds.size());
			for (Long e47 : fileIds) {
				size += PackData.longSize(e47);
			}
		}
		// dirIds may be null independently of fileIds.
		if (dirIds == null) {
			++size;
		} else {
			size += PackData.intSize(dirIds.size());
			for (Long e48 : dirIds) {
				size += PackData.longSize(e48);
			}
		}
		size += PackData.longSize(targetDirId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 7);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(shareType);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (fileIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(fileIds.size());
			for (Long e49 : fileIds) {
				o.writeLong(e49);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (dirIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(dirIds.size());
			for (Long e50 : dirIds) {
				o.writeLong(e50);
			}
		}
		// targetDirId follows both lists.
		o.writeType((byte) 2);
		o.writeLong(targetDirId);
		return ret;
	}

	/**
	 * Code-only reply.
	 */
	public static int __unpackMoveOrgData(ResponseNode responseNode) {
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

	public int moveOrgData(long orgId, byte shareType, long shareId, long parentId, ArrayList<Long> fileIds, ArrayList<Long> dirIds, long targetDirId) {
		return moveOrgData(orgId, shareType, shareId, parentId, fileIds, dirIds, targetDirId, 10000, true);
	}

	public int moveOrgData(long orgId, byte shareType, long shareId, long parentId, ArrayList<Long> fileIds, ArrayList<Long> dirIds, long targetDirId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "moveOrgData", __packMoveOrgData(orgId, shareType, shareId, parentId, fileIds, dirIds, targetDirId), timeout, selective);
		return __unpackMoveOrgData(responseNode);
	}

	/**
	 * Same as moveOrgData without targetDirId.
	 */
	public static byte[] __packDelOrgData(long orgId, byte shareType, long shareId, long parentId, ArrayList<Long> fileIds, ArrayList<Long> dirIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 9;
		// The 9 above is 1 count byte, 6 argument tags and 2 element tags.
		size += PackData.longSize(orgId);
		size += PackData.intSize(shareType);
		size += PackData.longSize(shareId);
		size += PackData.longSize(parentId);
		if (fileIds == null) {
			++size;
		} else {
			size += PackData.intSize(fileIds.size());
			for (Long e51 : fileIds) {
				size += PackData.longSize(e51);
			}
		}
		if (dirIds == null) {
			++size;
		} else {
			size += PackData.intSize(dirIds.size());
			for (Long e52 : dirIds) {
				size += PackData.longSize(e52);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(shareType);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (fileIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(fileIds.size());
			for (Long e53 : fileIds) {
				o.writeLong(e53);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (dirIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(dirIds.size());
			for (Long e54 : dirIds) {
				o.writeLong(e54);
			}
		}
		return ret;
	}

	/**
	 * Code-only reply.
	 */
	public static int __unpackDelOrgData(ResponseNode responseNode) {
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

	public int delOrgData(long orgId, byte shareType, long shareId, long parentId, ArrayList<Long> fileIds, ArrayList<Long> dirIds) {
		return delOrgData(orgId, shareType, shareId, parentId, fileIds, dirIds, 10000, true);
	}

	public int delOrgData(long orgId, byte shareType, long shareId, long parentId, ArrayList<Long> fileIds, ArrayList<Long> dirIds, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "delOrgData", __packDelOrgData(orgId, shareType, shareId, parentId, fileIds, dirIds), timeout, selective);
		return __unpackDelOrgData(responseNode);
	}

	/**
	 * orgId, shareId, an int type, a user string list and a department long list.
	 */
	public static byte[] __packSetOrgShareMember(long orgId, long shareId, int type, ArrayList<String> users, ArrayList<Long> deptIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 8;
		// The 8 above is 1 count byte, 5 argument tags and 2 element tags.
		size += PackData.longSize(orgId);
		size += PackData.longSize(shareId);
		size += PackData.intSize(type);
		if (users == null) {
			++size;
		} else {
			size += PackData.intSize(users.size());
			for (String e55 : users) {
				size += PackData.stringSize(e55);
			}
		}
		if (deptIds == null) {
			++size;
		} else {
			size += PackData.intSize(deptIds.size());
			for (Long e56 : deptIds) {
				size += PackData.longSize(e56);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeInt(type);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (users == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(users.size());
			for (String e57 : users) {
				o.writeString(e57);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (deptIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(deptIds.size());
			for (Long e58 : deptIds) {
				o.writeLong(e58);
			}
		}
		return ret;
	}

	/**
	 * Code-only reply.
	 */
	public static int __unpackSetOrgShareMember(ResponseNode responseNode) {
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

	public int setOrgShareMember(long orgId, long shareId, int type, ArrayList<String> users, ArrayList<Long> deptIds) {
		return setOrgShareMember(orgId, shareId, type, users, deptIds, 10000, true);
	}

	public int setOrgShareMember(long orgId, long shareId, int type, ArrayList<String> users, ArrayList<Long> deptIds, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "setOrgShareMember", __packSetOrgShareMember(orgId, shareId, type, users, deptIds), timeout, selective);
		return __unpackSetOrgShareMember(responseNode);
	}

	/**
	 * Two longs only: shareId and fileId.
	 */
	public static byte[] __packDelOrgShare(long shareId, long fileId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// The 3 above is 1 count byte plus 2 argument tags.
		size += PackData.longSize(shareId);
		size += PackData.longSize(fileId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		return ret;
	}

	public static int __unpackDelOrgShare(ResponseNode responseNode) {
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

	public int delOrgShare(long shareId, long fileId) {
		return delOrgShare(shareId, fileId, 10000, true);
	}

	public int delOrgShare(long shareId, long fileId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "delOrgShare", __packDelOrgShare(shareId, fileId), timeout, selective);
		return __unpackDelOrgShare(responseNode);
	}

	/**
	 * shareId and quitId, both tag-2 longs.
	 */
	public static byte[] __packQuitOrgShareMember(long shareId, long quitId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// Same 3 = 1 + 2 breakdown.
		size += PackData.longSize(shareId);
		size += PackData.longSize(quitId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(quitId);
		return ret;
	}

	public static int __unpackQuitOrgShareMember(ResponseNode responseNode) {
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

	public int quitOrgShareMember(long shareId, long quitId) {
		return quitOrgShareMember(shareId, quitId, 10000, true);
	}

	public int quitOrgShareMember(long shareId, long quitId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "quitOrgShareMember", __packQuitOrgShareMember(shareId, quitId), timeout, selective);
		return __unpackQuitOrgShareMember(responseNode);
	}

	/**
	 * A single orgId; the reply carries four scalars.
	 */
	public static byte[] __packGetOrgPublicData(long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// The 2 above is 1 count byte plus 1 argument tag.
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	/**
	 * Reads a long, an int and two booleans into out0 through out3, in that order.
	 */
	public static int __unpackGetOrgPublicData(ResponseNode responseNode, LongHolder out0, IntHolder out1, BooleanHolder out2, BooleanHolder out3) {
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
			// All four fields must be present.
			if (length < 4) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readInt());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// Tag 1 must precede each boolean result.
				out2.setValue(o.readBoolean());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out3.setValue(o.readBoolean());
			}
			// Starts at 4 after the four consumed fields.
			for (int i = 4; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// On a failure partway, earlier holders keep the values already set.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getOrgPublicData(long orgId, LongHolder out0, IntHolder out1, BooleanHolder out2, BooleanHolder out3) {
		return getOrgPublicData(orgId, out0, out1, out2, out3, 10000, true);
	}

	public int getOrgPublicData(long orgId, LongHolder out0, IntHolder out1, BooleanHolder out2, BooleanHolder out3, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOrgPublicData", __packGetOrgPublicData(orgId), timeout, selective);
		return __unpackGetOrgPublicData(responseNode, out0, out1, out2, out3);
	}

	/**
	 * orgId and arg1, a byte widened to int on the wire.
	 */
	public static byte[] __packGetOrgShareData(long orgId, byte arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// The 3 above is 1 count byte plus 2 argument tags.
		size += PackData.longSize(orgId);
		size += PackData.intSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		return ret;
	}

	/**
	 * Decodes one list of CloudDiskOrgShareGroupInfo into out0.
	 */
	public static int __unpackGetOrgShareData(ResponseNode responseNode, ArrayList<CloudDiskOrgShareGroupInfo> out0) {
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
				int n60 = o.readInt();
				if (n60 > 10485760 || n60 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Local list appended only after all entries decode.
				ArrayList<CloudDiskOrgShareGroupInfo> l59 = new ArrayList<CloudDiskOrgShareGroupInfo>(n60);
				for (int n60i = 0; n60i < n60; ++n60i) {
					CloudDiskOrgShareGroupInfo s61 = new CloudDiskOrgShareGroupInfo();
					s61.unpackData(o);
					l59.add(s61);
				}
				out0.addAll(l59);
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

	public int getOrgShareData(long orgId, byte arg1, ArrayList<CloudDiskOrgShareGroupInfo> out0) {
		return getOrgShareData(orgId, arg1, out0, 10000, true);
	}

	public int getOrgShareData(long orgId, byte arg1, ArrayList<CloudDiskOrgShareGroupInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOrgShareData", __packGetOrgShareData(orgId, arg1), timeout, selective);
		return __unpackGetOrgShareData(responseNode, out0);
	}

	/**
	 * Four scalar arguments; the reply holds directories, files, an int and a boolean.
	 */
	public static byte[] __packGetOrgData(long orgId, byte shareType, long shareId, long dirId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		// The 5 above is 1 count byte plus 4 argument tags.
		size += PackData.longSize(orgId);
		size += PackData.intSize(shareType);
		size += PackData.longSize(shareId);
		size += PackData.longSize(dirId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(shareType);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(dirId);
		return ret;
	}

	/**
	 * Reads the directory list into out0, the file list into out1, then an int into out2 and a
	 * boolean into out3.
	 */
	public static int __unpackGetOrgData(ResponseNode responseNode, ArrayList<CloudDiskDirInfo> out0, ArrayList<CloudDiskFileInfo> out1, IntHolder out2, BooleanHolder out3) {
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
			// All four fields are required.
			if (length < 4) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n63 = o.readInt();
				if (n63 > 10485760 || n63 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<CloudDiskDirInfo> l62 = new ArrayList<CloudDiskDirInfo>(n63);
				for (int n63i = 0; n63i < n63; ++n63i) {
					CloudDiskDirInfo s64 = new CloudDiskDirInfo();
					s64.unpackData(o);
					l62.add(s64);
				}
				// Directories are appended before files are read, so a later failure leaves out0
				// extended.
				out0.addAll(l62);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n66 = o.readInt();
				if (n66 > 10485760 || n66 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<CloudDiskFileInfo> l65 = new ArrayList<CloudDiskFileInfo>(n66);
				for (int n66i = 0; n66i < n66; ++n66i) {
					CloudDiskFileInfo s67 = new CloudDiskFileInfo();
					s67.unpackData(o);
					l65.add(s67);
				}
				// Files are appended only after the whole file list decodes.
				out1.addAll(l65);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out2.setValue(o.readInt());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out3.setValue(o.readBoolean());
			}
			// Starts at 4 after the four consumed fields.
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

	public int getOrgData(long orgId, byte shareType, long shareId, long dirId, ArrayList<CloudDiskDirInfo> out0, ArrayList<CloudDiskFileInfo> out1, IntHolder out2, BooleanHolder out3) {
		return getOrgData(orgId, shareType, shareId, dirId, out0, out1, out2, out3, 10000, true);
	}

	public int getOrgData(long orgId, byte shareType, long shareId, long dirId, ArrayList<CloudDiskDirInfo> out0, ArrayList<CloudDiskFileInfo> out1, IntHolder out2, BooleanHolder out3, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOrgData", __packGetOrgData(orgId, shareType, shareId, dirId), timeout, selective);
		return __unpackGetOrgData(responseNode, out0, out1, out2, out3);
	}

	/**
	 * Only a list of share ids; there are no scalar arguments.
	 */
	public static byte[] __packGetAllStorageInfo(ArrayList<Long> shareIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// The 3 above is 1 count byte, 1 argument tag and 1 element tag, so a null list totals 4
		// bytes: 1, 4, 2, then the 0.
		if (shareIds == null) {
			++size;
		} else {
			size += PackData.intSize(shareIds.size());
			for (Long e68 : shareIds) {
				size += PackData.longSize(e68);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (shareIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(shareIds.size());
			for (Long e69 : shareIds) {
				o.writeLong(e69);
			}
		}
		return ret;
	}

	/**
	 * Decodes one struct into out0 and a map from share id to struct into out1.
	 */
	public static int __unpackGetAllStorageInfo(ResponseNode responseNode, CloudDiskStatInfo out0, TreeMap<Long,CloudDiskStatInfo> out1) {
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
				// Tag 6 marks a single struct; out0 is filled through its own unpackData rather
				// than replaced.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n71 = o.readInt();
				if (n71 > 10485760 || n71 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,CloudDiskStatInfo> m70 = new TreeMap<Long,CloudDiskStatInfo>();
				for (int n71i = 0; n71i < n71; ++n71i) {
					// Key long first, then a fresh CloudDiskStatInfo unpacked from the stream.
					long k72 = o.readLong();
					CloudDiskStatInfo s73 = new CloudDiskStatInfo();
					s73.unpackData(o);
					m70.put(k72, s73);
				}
				// Merged into out1; equal keys are overwritten.
				out1.putAll(m70);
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

	public int getAllStorageInfo(ArrayList<Long> shareIds, CloudDiskStatInfo out0, TreeMap<Long,CloudDiskStatInfo> out1) {
		return getAllStorageInfo(shareIds, out0, out1, 10000, true);
	}

	public int getAllStorageInfo(ArrayList<Long> shareIds, CloudDiskStatInfo out0, TreeMap<Long,CloudDiskStatInfo> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getAllStorageInfo", __packGetAllStorageInfo(shareIds), timeout, selective);
		return __unpackGetAllStorageInfo(responseNode, out0, out1);
	}

}
