package com.belrebex.protocol.clouddisk;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.RenderView;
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
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static CloudDiskClient uniqInstance = null;

	public static CloudDiskClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new CloudDiskClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packCollectFile(long currentOrgId, byte arg1, long shareId, long parentId, ArrayList<Long> files, byte arg5, long targetShareId, long targetParentId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 10;
		size += RenderView.longSize(currentOrgId);
		size += RenderView.intSize(arg1);
		size += RenderView.longSize(shareId);
		size += RenderView.longSize(parentId);
		if (files == null) {
			++size;
		} else {
			size += RenderView.intSize(files.size());
			for (Long e77 : files) {
				size += RenderView.longSize(e77);
			}
		}
		size += RenderView.intSize(arg5);
		size += RenderView.longSize(targetShareId);
		size += RenderView.longSize(targetParentId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 8);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (files == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(files.size());
			for (Long e78 : files) {
				o.writeLong(e78);
			}
		}
		o.writeType((byte) 2);
		o.writeInt(arg5);
		o.writeType((byte) 2);
		o.writeLong(targetShareId);
		o.writeType((byte) 2);
		o.writeLong(targetParentId);
		return ret;
	}

	public static int __unpackCollectFile(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public int collectFile(long currentOrgId, byte arg1, long shareId, long parentId, ArrayList<Long> files, byte arg5, long targetShareId, long targetParentId) {
		return collectFile(currentOrgId, arg1, shareId, parentId, files, arg5, targetShareId, targetParentId, 10000, true);
	}

	public int collectFile(long currentOrgId, byte arg1, long shareId, long parentId, ArrayList<Long> files, byte arg5, long targetShareId, long targetParentId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "collectFile", __packCollectFile(currentOrgId, arg1, shareId, parentId, files, arg5, targetShareId, targetParentId), timeout, selective);
		return __unpackCollectFile(responseNode);
	}

	public static byte[] __packSetSafe(long orgId, byte arg1, long shareId, boolean isSafe, long password) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += RenderView.longSize(orgId);
		size += RenderView.intSize(arg1);
		size += RenderView.longSize(shareId);
		size += 1;
		size += RenderView.longSize(password);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 1);
		o.writeBoolean(isSafe);
		o.writeType((byte) 2);
		o.writeLong(password);
		return ret;
	}

	public static int __unpackSetSafe(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public int setSafe(long orgId, byte arg1, long shareId, boolean isSafe, long password) {
		return setSafe(orgId, arg1, shareId, isSafe, password, 10000, true);
	}

	public int setSafe(long orgId, byte arg1, long shareId, boolean isSafe, long password, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "setSafe", __packSetSafe(orgId, arg1, shareId, isSafe, password), timeout, selective);
		return __unpackSetSafe(responseNode);
	}

	public static byte[] __packSetFileSafe(long orgId, byte arg1, long shareId, boolean isSafe, long password, long fileId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		size += RenderView.longSize(orgId);
		size += RenderView.intSize(arg1);
		size += RenderView.longSize(shareId);
		size += 1;
		size += RenderView.longSize(password);
		size += RenderView.longSize(fileId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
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

	public static int __unpackSetFileSafe(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public int setFileSafe(long orgId, byte arg1, long shareId, boolean isSafe, long password, long fileId) {
		return setFileSafe(orgId, arg1, shareId, isSafe, password, fileId, 10000, true);
	}

	public int setFileSafe(long orgId, byte arg1, long shareId, boolean isSafe, long password, long fileId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "setFileSafe", __packSetFileSafe(orgId, arg1, shareId, isSafe, password, fileId), timeout, selective);
		return __unpackSetFileSafe(responseNode);
	}

	public static byte[] __packTransfOrgShareCreator(long orgId, long shareId, String newCreatorId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += RenderView.longSize(orgId);
		size += RenderView.longSize(shareId);
		size += RenderView.stringSize(newCreatorId);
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

	public static int __unpackTransfOrgShareCreator(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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

	public int transfOrgShareCreator(long orgId, long shareId, String newCreatorId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "transfOrgShareCreator", __packTransfOrgShareCreator(orgId, shareId, newCreatorId), timeout, selective);
		return __unpackTransfOrgShareCreator(responseNode);
	}

	public static byte[] __packGetBatchFilePartInfo(long orgId, ArrayList<CloudDiskQueryFile> queens) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += RenderView.longSize(orgId);
		if (queens == null) {
			++size;
		} else {
			size += RenderView.intSize(queens.size());
			for (CloudDiskQueryFile e79 : queens) {
				size += (e79 == null ? new CloudDiskQueryFile() : e79).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (queens == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(queens.size());
			for (CloudDiskQueryFile e80 : queens) {
				(e80 == null ? new CloudDiskQueryFile() : e80).packData(o);
			}
		}
		return ret;
	}

	public static int __unpackGetBatchFilePartInfo(ResponseNode responseNode, ArrayList<CloudDiskFilePartInfo> out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n82 = o.readInt();
				if (n82 > 10485760 || n82 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<CloudDiskFilePartInfo> l81 = new ArrayList<CloudDiskFilePartInfo>(n82);
				for (int n82i = 0; n82i < n82; ++n82i) {
					CloudDiskFilePartInfo s83 = new CloudDiskFilePartInfo();
					s83.unpackData(o);
					l81.add(s83);
				}
				out0.addAll(l81);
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

	public int getBatchFilePartInfo(long orgId, ArrayList<CloudDiskQueryFile> queens, ArrayList<CloudDiskFilePartInfo> out0) {
		return getBatchFilePartInfo(orgId, queens, out0, 10000, true);
	}

	public int getBatchFilePartInfo(long orgId, ArrayList<CloudDiskQueryFile> queens, ArrayList<CloudDiskFilePartInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getBatchFilePartInfo", __packGetBatchFilePartInfo(orgId, queens), timeout, selective);
		return __unpackGetBatchFilePartInfo(responseNode, out0);
	}

	public static byte[] __packGetOtherOrgDownUrl(String downloadKey, long orgId, long shareId, String key, int type) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += RenderView.stringSize(downloadKey);
		size += RenderView.longSize(orgId);
		size += RenderView.longSize(shareId);
		size += RenderView.stringSize(key);
		size += RenderView.intSize(type);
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
		o.writeInt(type);
		return ret;
	}

	public static int __unpackGetOtherOrgDownUrl(ResponseNode responseNode, StringHolder out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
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

	public int getOtherOrgDownUrl(String downloadKey, long orgId, long shareId, String key, int type, StringHolder out0) {
		return getOtherOrgDownUrl(downloadKey, orgId, shareId, key, type, out0, 10000, true);
	}

	public int getOtherOrgDownUrl(String downloadKey, long orgId, long shareId, String key, int type, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOtherOrgDownUrl", __packGetOtherOrgDownUrl(downloadKey, orgId, shareId, key, type), timeout, selective);
		return __unpackGetOtherOrgDownUrl(responseNode, out0);
	}

	public static byte[] __packGetOtherUserDownUrl(String downloadKey, long userId, String key, int type) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.stringSize(downloadKey);
		size += RenderView.longSize(userId);
		size += RenderView.stringSize(key);
		size += RenderView.intSize(type);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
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

	public static int __unpackGetOtherUserDownUrl(ResponseNode responseNode, StringHolder out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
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

	public int getOtherUserDownUrl(String downloadKey, long userId, String key, int type, StringHolder out0) {
		return getOtherUserDownUrl(downloadKey, userId, key, type, out0, 10000, true);
	}

	public int getOtherUserDownUrl(String downloadKey, long userId, String key, int type, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOtherUserDownUrl", __packGetOtherUserDownUrl(downloadKey, userId, key, type), timeout, selective);
		return __unpackGetOtherUserDownUrl(responseNode, out0);
	}

	public static byte[] __packGetOrgDownUrl(long orgId, byte arg1, long shareId, long fileId, int type) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += RenderView.longSize(orgId);
		size += RenderView.intSize(arg1);
		size += RenderView.longSize(shareId);
		size += RenderView.longSize(fileId);
		size += RenderView.intSize(type);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		o.writeType((byte) 2);
		o.writeInt(type);
		return ret;
	}

	public static int __unpackGetOrgDownUrl(ResponseNode responseNode, StringHolder out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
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

	public int getOrgDownUrl(long orgId, byte arg1, long shareId, long fileId, int type, StringHolder out0) {
		return getOrgDownUrl(orgId, arg1, shareId, fileId, type, out0, 10000, true);
	}

	public int getOrgDownUrl(long orgId, byte arg1, long shareId, long fileId, int type, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOrgDownUrl", __packGetOrgDownUrl(orgId, arg1, shareId, fileId, type), timeout, selective);
		return __unpackGetOrgDownUrl(responseNode, out0);
	}

	public static byte[] __packGetSelfDownUrl(long orgId, int fileId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(orgId);
		size += RenderView.intSize(fileId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(fileId);
		return ret;
	}

	public static int __unpackGetSelfDownUrl(ResponseNode responseNode, StringHolder out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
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

	public int getSelfDownUrl(long orgId, int fileId, StringHolder out0) {
		return getSelfDownUrl(orgId, fileId, out0, 10000, true);
	}

	public int getSelfDownUrl(long orgId, int fileId, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getSelfDownUrl", __packGetSelfDownUrl(orgId, fileId), timeout, selective);
		return __unpackGetSelfDownUrl(responseNode, out0);
	}

	public static byte[] __packGetOrgShareInfo(long orgId, long shareId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(orgId);
		size += RenderView.longSize(shareId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		return ret;
	}

	public static int __unpackGetOrgShareInfo(ResponseNode responseNode, ArrayList<CloudDiskOrgShareGroupUser> out0, ArrayList<CloudDiskOrgShareGroupDept> out1) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n85 = o.readInt();
				if (n85 > 10485760 || n85 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<CloudDiskOrgShareGroupUser> l84 = new ArrayList<CloudDiskOrgShareGroupUser>(n85);
				for (int n85i = 0; n85i < n85; ++n85i) {
					CloudDiskOrgShareGroupUser s86 = new CloudDiskOrgShareGroupUser();
					s86.unpackData(o);
					l84.add(s86);
				}
				out0.addAll(l84);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n88 = o.readInt();
				if (n88 > 10485760 || n88 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<CloudDiskOrgShareGroupDept> l87 = new ArrayList<CloudDiskOrgShareGroupDept>(n88);
				for (int n88i = 0; n88i < n88; ++n88i) {
					CloudDiskOrgShareGroupDept s89 = new CloudDiskOrgShareGroupDept();
					s89.unpackData(o);
					l87.add(s89);
				}
				out1.addAll(l87);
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

	public int getOrgShareInfo(long orgId, long shareId, ArrayList<CloudDiskOrgShareGroupUser> out0, ArrayList<CloudDiskOrgShareGroupDept> out1) {
		return getOrgShareInfo(orgId, shareId, out0, out1, 10000, true);
	}

	public int getOrgShareInfo(long orgId, long shareId, ArrayList<CloudDiskOrgShareGroupUser> out0, ArrayList<CloudDiskOrgShareGroupDept> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOrgShareInfo", __packGetOrgShareInfo(orgId, shareId), timeout, selective);
		return __unpackGetOrgShareInfo(responseNode, out0, out1);
	}

	public static byte[] __packUploadOrgEnd(long shareId, byte arg1, long orgId, long parentId, boolean isAdd) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += RenderView.longSize(shareId);
		size += RenderView.intSize(arg1);
		size += RenderView.longSize(orgId);
		size += RenderView.longSize(parentId);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		o.writeType((byte) 1);
		o.writeBoolean(isAdd);
		return ret;
	}

	public static int __unpackUploadOrgEnd(ResponseNode responseNode, StringHolder out0, StringHolder out1) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readString());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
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

	public int uploadOrgEnd(long shareId, byte arg1, long orgId, long parentId, boolean isAdd, StringHolder out0, StringHolder out1) {
		return uploadOrgEnd(shareId, arg1, orgId, parentId, isAdd, out0, out1, 10000, true);
	}

	public int uploadOrgEnd(long shareId, byte arg1, long orgId, long parentId, boolean isAdd, StringHolder out0, StringHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "uploadOrgEnd", __packUploadOrgEnd(shareId, arg1, orgId, parentId, isAdd), timeout, selective);
		return __unpackUploadOrgEnd(responseNode, out0, out1);
	}

	public static byte[] __packUploadUserEnd(long orgId, boolean isAdd) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(orgId);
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

	public static int __unpackUploadUserEnd(ResponseNode responseNode, StringHolder out0, StringHolder out1) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readString());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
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

	public static byte[] __packReadyUploadOrg(long orgId, byte arg1, long shareId, long parentId, ArrayList<FileUploadBaseInfo> fileUploadBaseInfos, boolean isSafe) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 8;
		size += RenderView.longSize(orgId);
		size += RenderView.intSize(arg1);
		size += RenderView.longSize(shareId);
		size += RenderView.longSize(parentId);
		if (fileUploadBaseInfos == null) {
			++size;
		} else {
			size += RenderView.intSize(fileUploadBaseInfos.size());
			for (FileUploadBaseInfo e90 : fileUploadBaseInfos) {
				size += (e90 == null ? new FileUploadBaseInfo() : e90).size();
			}
		}
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (fileUploadBaseInfos == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(fileUploadBaseInfos.size());
			for (FileUploadBaseInfo e91 : fileUploadBaseInfos) {
				(e91 == null ? new FileUploadBaseInfo() : e91).packData(o);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(isSafe);
		return ret;
	}

	public static int __unpackReadyUploadOrg(ResponseNode responseNode, ArrayList<FileUploadInfo> out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n93 = o.readInt();
				if (n93 > 10485760 || n93 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<FileUploadInfo> l92 = new ArrayList<FileUploadInfo>(n93);
				for (int n93i = 0; n93i < n93; ++n93i) {
					FileUploadInfo s94 = new FileUploadInfo();
					s94.unpackData(o);
					l92.add(s94);
				}
				out0.addAll(l92);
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

	public int readyUploadOrg(long orgId, byte arg1, long shareId, long parentId, ArrayList<FileUploadBaseInfo> fileUploadBaseInfos, boolean isSafe, ArrayList<FileUploadInfo> out0) {
		return readyUploadOrg(orgId, arg1, shareId, parentId, fileUploadBaseInfos, isSafe, out0, 10000, true);
	}

	public int readyUploadOrg(long orgId, byte arg1, long shareId, long parentId, ArrayList<FileUploadBaseInfo> fileUploadBaseInfos, boolean isSafe, ArrayList<FileUploadInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "readyUploadOrg", __packReadyUploadOrg(orgId, arg1, shareId, parentId, fileUploadBaseInfos, isSafe), timeout, selective);
		return __unpackReadyUploadOrg(responseNode, out0);
	}

	public static byte[] __packReadyUploadUser(long shareId, ArrayList<FileUploadBaseInfo> fileUploadBaseInfos) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += RenderView.longSize(shareId);
		if (fileUploadBaseInfos == null) {
			++size;
		} else {
			size += RenderView.intSize(fileUploadBaseInfos.size());
			for (FileUploadBaseInfo e95 : fileUploadBaseInfos) {
				size += (e95 == null ? new FileUploadBaseInfo() : e95).size();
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
			for (FileUploadBaseInfo e96 : fileUploadBaseInfos) {
				(e96 == null ? new FileUploadBaseInfo() : e96).packData(o);
			}
		}
		return ret;
	}

	public static int __unpackReadyUploadUser(ResponseNode responseNode, ArrayList<FileUploadInfo> out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n98 = o.readInt();
				if (n98 > 10485760 || n98 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<FileUploadInfo> l97 = new ArrayList<FileUploadInfo>(n98);
				for (int n98i = 0; n98i < n98; ++n98i) {
					FileUploadInfo s99 = new FileUploadInfo();
					s99.unpackData(o);
					l97.add(s99);
				}
				out0.addAll(l97);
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

	public static byte[] __packAddOrgDir(long orgId, byte arg1, long shareId, long parentId, String dirName, boolean isSafe) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		size += RenderView.longSize(orgId);
		size += RenderView.intSize(arg1);
		size += RenderView.longSize(shareId);
		size += RenderView.longSize(parentId);
		size += RenderView.stringSize(dirName);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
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

	public static int __unpackAddOrgDir(ResponseNode responseNode, LongHolder out0, StringHolder out1) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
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

	public int addOrgDir(long orgId, byte arg1, long shareId, long parentId, String dirName, boolean isSafe, LongHolder out0, StringHolder out1) {
		return addOrgDir(orgId, arg1, shareId, parentId, dirName, isSafe, out0, out1, 10000, true);
	}

	public int addOrgDir(long orgId, byte arg1, long shareId, long parentId, String dirName, boolean isSafe, LongHolder out0, StringHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "addOrgDir", __packAddOrgDir(orgId, arg1, shareId, parentId, dirName, isSafe), timeout, selective);
		return __unpackAddOrgDir(responseNode, out0, out1);
	}

	public static byte[] __packAddOrgShare(long orgId, String shareName) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(orgId);
		size += RenderView.stringSize(shareName);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(shareName);
		return ret;
	}

	public static int __unpackAddOrgShare(ResponseNode responseNode, LongHolder out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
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

	public static byte[] __packSetOrgDirVisible(long orgId, long fileId, ArrayList<String> users, ArrayList<Long> deptIds) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		size += RenderView.longSize(orgId);
		size += RenderView.longSize(fileId);
		if (users == null) {
			++size;
		} else {
			size += RenderView.intSize(users.size());
			for (String e100 : users) {
				size += RenderView.stringSize(e100);
			}
		}
		if (deptIds == null) {
			++size;
		} else {
			size += RenderView.intSize(deptIds.size());
			for (Long e101 : deptIds) {
				size += RenderView.longSize(e101);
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
			for (String e102 : users) {
				o.writeString(e102);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (deptIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(deptIds.size());
			for (Long e103 : deptIds) {
				o.writeLong(e103);
			}
		}
		return ret;
	}

	public static int __unpackSetOrgDirVisible(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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

	public static byte[] __packDelOrgDirVisible(long orgId, long fileId, ArrayList<String> users, ArrayList<Long> deptIds) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		size += RenderView.longSize(orgId);
		size += RenderView.longSize(fileId);
		if (users == null) {
			++size;
		} else {
			size += RenderView.intSize(users.size());
			for (String e104 : users) {
				size += RenderView.stringSize(e104);
			}
		}
		if (deptIds == null) {
			++size;
		} else {
			size += RenderView.intSize(deptIds.size());
			for (Long e105 : deptIds) {
				size += RenderView.longSize(e105);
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
			for (String e106 : users) {
				o.writeString(e106);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (deptIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(deptIds.size());
			for (Long e107 : deptIds) {
				o.writeLong(e107);
			}
		}
		return ret;
	}

	public static int __unpackDelOrgDirVisible(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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

	public static byte[] __packGetOrgDirVisible(long orgId, long fileId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(orgId);
		size += RenderView.longSize(fileId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		return ret;
	}

	public static int __unpackGetOrgDirVisible(ResponseNode responseNode, TreeMap<String,String> out0, TreeMap<Long,String> out1) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n109 = o.readInt();
				if (n109 > 10485760 || n109 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<String,String> m108 = new TreeMap<String,String>();
				for (int n109i = 0; n109i < n109; ++n109i) {
					String v110 = o.readString();
					String v111 = o.readString();
					m108.put(v110, v111);
				}
				out0.putAll(m108);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n113 = o.readInt();
				if (n113 > 10485760 || n113 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,String> m112 = new TreeMap<Long,String>();
				for (int n113i = 0; n113i < n113; ++n113i) {
					long v114 = o.readLong();
					String v115 = o.readString();
					m112.put(v114, v115);
				}
				out1.putAll(m112);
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

	public int getOrgDirVisible(long orgId, long fileId, TreeMap<String,String> out0, TreeMap<Long,String> out1) {
		return getOrgDirVisible(orgId, fileId, out0, out1, 10000, true);
	}

	public int getOrgDirVisible(long orgId, long fileId, TreeMap<String,String> out0, TreeMap<Long,String> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOrgDirVisible", __packGetOrgDirVisible(orgId, fileId), timeout, selective);
		return __unpackGetOrgDirVisible(responseNode, out0, out1);
	}

	public static byte[] __packSetOrgDirAdmin(long orgId, long fileId, ArrayList<String> userIds) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.longSize(orgId);
		size += RenderView.longSize(fileId);
		if (userIds == null) {
			++size;
		} else {
			size += RenderView.intSize(userIds.size());
			for (String e116 : userIds) {
				size += RenderView.stringSize(e116);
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
			for (String e117 : userIds) {
				o.writeString(e117);
			}
		}
		return ret;
	}

	public static int __unpackSetOrgDirAdmin(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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

	public static byte[] __packDelOrgDirAdmin(long orgId, long fileId, ArrayList<String> userIds) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.longSize(orgId);
		size += RenderView.longSize(fileId);
		if (userIds == null) {
			++size;
		} else {
			size += RenderView.intSize(userIds.size());
			for (String e118 : userIds) {
				size += RenderView.stringSize(e118);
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
			for (String e119 : userIds) {
				o.writeString(e119);
			}
		}
		return ret;
	}

	public static int __unpackDelOrgDirAdmin(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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

	public static byte[] __packAddOrgDirAdmin(long orgId, long fileId, ArrayList<String> userId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.longSize(orgId);
		size += RenderView.longSize(fileId);
		if (userId == null) {
			++size;
		} else {
			size += RenderView.intSize(userId.size());
			for (String e120 : userId) {
				size += RenderView.stringSize(e120);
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
			for (String e121 : userId) {
				o.writeString(e121);
			}
		}
		return ret;
	}

	public static int __unpackAddOrgDirAdmin(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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

	public static byte[] __packGetOrgDirAdmin(long orgId, long fileId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(orgId);
		size += RenderView.longSize(fileId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		return ret;
	}

	public static int __unpackGetOrgDirAdmin(ResponseNode responseNode, TreeMap<String,String> out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n123 = o.readInt();
				if (n123 > 10485760 || n123 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<String,String> m122 = new TreeMap<String,String>();
				for (int n123i = 0; n123i < n123; ++n123i) {
					String v124 = o.readString();
					String v125 = o.readString();
					m122.put(v124, v125);
				}
				out0.putAll(m122);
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

	public static byte[] __packGetOrgShareFileOptType(long orgId, byte arg1, long shareId, long fileId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.longSize(orgId);
		size += RenderView.intSize(arg1);
		size += RenderView.longSize(shareId);
		size += RenderView.longSize(fileId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(fileId);
		return ret;
	}

	public static int __unpackGetOrgShareFileOptType(ResponseNode responseNode, IntHolder out0, IntHolder out1) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readInt());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readInt());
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

	public int getOrgShareFileOptType(long orgId, byte arg1, long shareId, long fileId, IntHolder out0, IntHolder out1) {
		return getOrgShareFileOptType(orgId, arg1, shareId, fileId, out0, out1, 10000, true);
	}

	public int getOrgShareFileOptType(long orgId, byte arg1, long shareId, long fileId, IntHolder out0, IntHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOrgShareFileOptType", __packGetOrgShareFileOptType(orgId, arg1, shareId, fileId), timeout, selective);
		return __unpackGetOrgShareFileOptType(responseNode, out0, out1);
	}

	public static byte[] __packModifyOrgFileName(long orgId, byte arg1, long shareId, long parentId, String newName) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += RenderView.longSize(orgId);
		size += RenderView.intSize(arg1);
		size += RenderView.longSize(shareId);
		size += RenderView.longSize(parentId);
		size += RenderView.stringSize(newName);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		o.writeType((byte) 3);
		o.writeString(newName);
		return ret;
	}

	public static int __unpackModifyOrgFileName(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public int modifyOrgFileName(long orgId, byte arg1, long shareId, long parentId, String newName) {
		return modifyOrgFileName(orgId, arg1, shareId, parentId, newName, 10000, true);
	}

	public int modifyOrgFileName(long orgId, byte arg1, long shareId, long parentId, String newName, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "modifyOrgFileName", __packModifyOrgFileName(orgId, arg1, shareId, parentId, newName), timeout, selective);
		return __unpackModifyOrgFileName(responseNode);
	}

	public static byte[] __packModifyOrgDirName(long orgId, byte arg1, long shareId, long parentId, String newName) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += RenderView.longSize(orgId);
		size += RenderView.intSize(arg1);
		size += RenderView.longSize(shareId);
		size += RenderView.longSize(parentId);
		size += RenderView.stringSize(newName);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(parentId);
		o.writeType((byte) 3);
		o.writeString(newName);
		return ret;
	}

	public static int __unpackModifyOrgDirName(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public int modifyOrgDirName(long orgId, byte arg1, long shareId, long parentId, String newName) {
		return modifyOrgDirName(orgId, arg1, shareId, parentId, newName, 10000, true);
	}

	public int modifyOrgDirName(long orgId, byte arg1, long shareId, long parentId, String newName, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "modifyOrgDirName", __packModifyOrgDirName(orgId, arg1, shareId, parentId, newName), timeout, selective);
		return __unpackModifyOrgDirName(responseNode);
	}

	public static byte[] __packModifyOrgShareName(long orgId, long shareId, String newName) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += RenderView.longSize(orgId);
		size += RenderView.longSize(shareId);
		size += RenderView.stringSize(newName);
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

	public static int __unpackModifyOrgShareName(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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

	public static byte[] __packMoveOrgData(long orgId, byte arg1, long shareId, long parentId, ArrayList<Long> fileIds, ArrayList<Long> dirIds, long targetDirId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 10;
		size += RenderView.longSize(orgId);
		size += RenderView.intSize(arg1);
		size += RenderView.longSize(shareId);
		size += RenderView.longSize(parentId);
		if (fileIds == null) {
			++size;
		} else {
			size += RenderView.intSize(fileIds.size());
			for (Long e126 : fileIds) {
				size += RenderView.longSize(e126);
			}
		}
		if (dirIds == null) {
			++size;
		} else {
			size += RenderView.intSize(dirIds.size());
			for (Long e127 : dirIds) {
				size += RenderView.longSize(e127);
			}
		}
		size += RenderView.longSize(targetDirId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 7);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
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
			for (Long e128 : fileIds) {
				o.writeLong(e128);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (dirIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(dirIds.size());
			for (Long e129 : dirIds) {
				o.writeLong(e129);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(targetDirId);
		return ret;
	}

	public static int __unpackMoveOrgData(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public int moveOrgData(long orgId, byte arg1, long shareId, long parentId, ArrayList<Long> fileIds, ArrayList<Long> dirIds, long targetDirId) {
		return moveOrgData(orgId, arg1, shareId, parentId, fileIds, dirIds, targetDirId, 10000, true);
	}

	public int moveOrgData(long orgId, byte arg1, long shareId, long parentId, ArrayList<Long> fileIds, ArrayList<Long> dirIds, long targetDirId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "moveOrgData", __packMoveOrgData(orgId, arg1, shareId, parentId, fileIds, dirIds, targetDirId), timeout, selective);
		return __unpackMoveOrgData(responseNode);
	}

	public static byte[] __packDelOrgData(long orgId, byte arg1, long shareId, long parentId, ArrayList<Long> fileIds, ArrayList<Long> dirIds) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 9;
		size += RenderView.longSize(orgId);
		size += RenderView.intSize(arg1);
		size += RenderView.longSize(shareId);
		size += RenderView.longSize(parentId);
		if (fileIds == null) {
			++size;
		} else {
			size += RenderView.intSize(fileIds.size());
			for (Long e130 : fileIds) {
				size += RenderView.longSize(e130);
			}
		}
		if (dirIds == null) {
			++size;
		} else {
			size += RenderView.intSize(dirIds.size());
			for (Long e131 : dirIds) {
				size += RenderView.longSize(e131);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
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
			for (Long e132 : fileIds) {
				o.writeLong(e132);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (dirIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(dirIds.size());
			for (Long e133 : dirIds) {
				o.writeLong(e133);
			}
		}
		return ret;
	}

	public static int __unpackDelOrgData(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public int delOrgData(long orgId, byte arg1, long shareId, long parentId, ArrayList<Long> fileIds, ArrayList<Long> dirIds) {
		return delOrgData(orgId, arg1, shareId, parentId, fileIds, dirIds, 10000, true);
	}

	public int delOrgData(long orgId, byte arg1, long shareId, long parentId, ArrayList<Long> fileIds, ArrayList<Long> dirIds, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "delOrgData", __packDelOrgData(orgId, arg1, shareId, parentId, fileIds, dirIds), timeout, selective);
		return __unpackDelOrgData(responseNode);
	}

	public static byte[] __packSetOrgShareMember(long orgId, long shareId, int type, ArrayList<String> users, ArrayList<Long> deptIds) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 8;
		size += RenderView.longSize(orgId);
		size += RenderView.longSize(shareId);
		size += RenderView.intSize(type);
		if (users == null) {
			++size;
		} else {
			size += RenderView.intSize(users.size());
			for (String e134 : users) {
				size += RenderView.stringSize(e134);
			}
		}
		if (deptIds == null) {
			++size;
		} else {
			size += RenderView.intSize(deptIds.size());
			for (Long e135 : deptIds) {
				size += RenderView.longSize(e135);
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
			for (String e136 : users) {
				o.writeString(e136);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (deptIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(deptIds.size());
			for (Long e137 : deptIds) {
				o.writeLong(e137);
			}
		}
		return ret;
	}

	public static int __unpackSetOrgShareMember(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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

	public static byte[] __packDelOrgShare(long shareId, long fileId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(shareId);
		size += RenderView.longSize(fileId);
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
		RenderView o = new RenderView();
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

	public static byte[] __packQuitOrgShareMember(long shareId, long quitId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(shareId);
		size += RenderView.longSize(quitId);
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
		RenderView o = new RenderView();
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

	public static byte[] __packGetOrgPublicData(long orgId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	public static int __unpackGetOrgPublicData(ResponseNode responseNode, LongHolder out0, IntHolder out1, BooleanHolder out2, BooleanHolder out3) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readInt());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out2.setValue(o.readBoolean());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out3.setValue(o.readBoolean());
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

	public int getOrgPublicData(long orgId, LongHolder out0, IntHolder out1, BooleanHolder out2, BooleanHolder out3) {
		return getOrgPublicData(orgId, out0, out1, out2, out3, 10000, true);
	}

	public int getOrgPublicData(long orgId, LongHolder out0, IntHolder out1, BooleanHolder out2, BooleanHolder out3, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOrgPublicData", __packGetOrgPublicData(orgId), timeout, selective);
		return __unpackGetOrgPublicData(responseNode, out0, out1, out2, out3);
	}

	public static byte[] __packGetOrgShareData(long orgId, byte arg1) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(orgId);
		size += RenderView.intSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		return ret;
	}

	public static int __unpackGetOrgShareData(ResponseNode responseNode, ArrayList<CloudDiskOrgShareGroupInfo> out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n139 = o.readInt();
				if (n139 > 10485760 || n139 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<CloudDiskOrgShareGroupInfo> l138 = new ArrayList<CloudDiskOrgShareGroupInfo>(n139);
				for (int n139i = 0; n139i < n139; ++n139i) {
					CloudDiskOrgShareGroupInfo s140 = new CloudDiskOrgShareGroupInfo();
					s140.unpackData(o);
					l138.add(s140);
				}
				out0.addAll(l138);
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

	public static byte[] __packGetOrgData(long orgId, byte arg1, long shareId, long dirId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.longSize(orgId);
		size += RenderView.intSize(arg1);
		size += RenderView.longSize(shareId);
		size += RenderView.longSize(dirId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeLong(dirId);
		return ret;
	}

	public static int __unpackGetOrgData(ResponseNode responseNode, ArrayList<CloudDiskDirInfo> out0, ArrayList<CloudDiskFileInfo> out1, IntHolder out2, BooleanHolder out3) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n142 = o.readInt();
				if (n142 > 10485760 || n142 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<CloudDiskDirInfo> l141 = new ArrayList<CloudDiskDirInfo>(n142);
				for (int n142i = 0; n142i < n142; ++n142i) {
					CloudDiskDirInfo s143 = new CloudDiskDirInfo();
					s143.unpackData(o);
					l141.add(s143);
				}
				out0.addAll(l141);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n145 = o.readInt();
				if (n145 > 10485760 || n145 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<CloudDiskFileInfo> l144 = new ArrayList<CloudDiskFileInfo>(n145);
				for (int n145i = 0; n145i < n145; ++n145i) {
					CloudDiskFileInfo s146 = new CloudDiskFileInfo();
					s146.unpackData(o);
					l144.add(s146);
				}
				out1.addAll(l144);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out2.setValue(o.readInt());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out3.setValue(o.readBoolean());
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

	public int getOrgData(long orgId, byte arg1, long shareId, long dirId, ArrayList<CloudDiskDirInfo> out0, ArrayList<CloudDiskFileInfo> out1, IntHolder out2, BooleanHolder out3) {
		return getOrgData(orgId, arg1, shareId, dirId, out0, out1, out2, out3, 10000, true);
	}

	public int getOrgData(long orgId, byte arg1, long shareId, long dirId, ArrayList<CloudDiskDirInfo> out0, ArrayList<CloudDiskFileInfo> out1, IntHolder out2, BooleanHolder out3, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CloudDisk", "getOrgData", __packGetOrgData(orgId, arg1, shareId, dirId), timeout, selective);
		return __unpackGetOrgData(responseNode, out0, out1, out2, out3);
	}

	public static byte[] __packGetAllStorageInfo(ArrayList<Long> shareIds) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		if (shareIds == null) {
			++size;
		} else {
			size += RenderView.intSize(shareIds.size());
			for (Long e147 : shareIds) {
				size += RenderView.longSize(e147);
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
			for (Long e148 : shareIds) {
				o.writeLong(e148);
			}
		}
		return ret;
	}

	public static int __unpackGetAllStorageInfo(ResponseNode responseNode, CloudDiskStatInfo out0, TreeMap<Long,CloudDiskStatInfo> out1) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n150 = o.readInt();
				if (n150 > 10485760 || n150 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,CloudDiskStatInfo> m149 = new TreeMap<Long,CloudDiskStatInfo>();
				for (int n150i = 0; n150i < n150; ++n150i) {
					long v151 = o.readLong();
					CloudDiskStatInfo s152 = new CloudDiskStatInfo();
					s152.unpackData(o);
					m149.put(v151, s152);
				}
				out1.putAll(m149);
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
