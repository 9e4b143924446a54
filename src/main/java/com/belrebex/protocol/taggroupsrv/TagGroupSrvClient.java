/*
 * Calls the TagGroupSrv service through AaceCaller.invoke to add, modify, delete and list tag
 * groups. Each call packs its arguments into an exactly sized byte array, then invokes the named
 * method with a timeout and a selective flag. It then decodes the ResponseNode in order: the
 * transport return code, then the service return code, then any output value. Callers share one
 * instance from get(), which builds it on first use under a lock.
 */
package com.belrebex.protocol.taggroupsrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.LongHolder2;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the TagGroupSrv service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class TagGroupSrvClient extends AaceCaller {
	/**
	 * Guards the first creation of the shared client.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile TagGroupSrvClient uniqInstance = null;

	/**
	 * Double-checked creation: once the instance exists, the volatile read returns it without
	 * locking. The second check under the lock stops two threads that both saw null from building
	 * two clients.
	 */
	public static TagGroupSrvClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new TagGroupSrvClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * The array length is computed before writing: 3 fixed bytes (the argument count and two tags)
	 * plus the packed sizes of orgId and arg1. useBuffer then makes the writes fill that same
	 * array, which is returned.
	 */
	public static byte[] __packAddTagGroup(long orgId, String arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.stringSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(arg1);
		return ret;
	}

	public static int __unpackAddTagGroup(ResponseNode responseNode, LongHolder2 out0) {
		// A nonzero transport code is returned as is, and the response body is not read.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// -90006 is returned if even the service return code cannot be read.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		// The output is parsed whatever the service code was. If parsing fails, a nonzero service
		// code is returned, otherwise -90006, so a zero result always means out0 was set.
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

	public int addTagGroup(long orgId, String arg1, LongHolder2 out0) {
		// The short form uses a timeout of 10000 with selective set to true.
		return addTagGroup(orgId, arg1, out0, 10000, true);
	}

	public int addTagGroup(long orgId, String arg1, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TagGroupSrv", "addTagGroup", __packAddTagGroup(orgId, arg1), timeout, selective);
		return __unpackAddTagGroup(responseNode, out0);
	}

	public static byte[] __packModTagGroup(long orgId, String arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.stringSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(arg1);
		return ret;
	}

	/**
	 * No output is defined for this call, so only the transport code and the service return code
	 * are read.
	 */
	public static int __unpackModTagGroup(ResponseNode responseNode) {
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

	public int modTagGroup(long orgId, String arg1) {
		return modTagGroup(orgId, arg1, 10000, true);
	}

	public int modTagGroup(long orgId, String arg1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TagGroupSrv", "modTagGroup", __packModTagGroup(orgId, arg1), timeout, selective);
		return __unpackModTagGroup(responseNode);
	}

	/**
	 * Both arguments are longs, each behind tag 2, so the size is 3 fixed bytes plus two longSize
	 * values.
	 */
	public static byte[] __packDelTagGroup(long orgId, long tagId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.longSize(tagId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(tagId);
		return ret;
	}

	public static int __unpackDelTagGroup(ResponseNode responseNode) {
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

	public int delTagGroup(long orgId, long tagId) {
		return delTagGroup(orgId, tagId, 10000, true);
	}

	public int delTagGroup(long orgId, long tagId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TagGroupSrv", "delTagGroup", __packDelTagGroup(orgId, tagId), timeout, selective);
		return __unpackDelTagGroup(responseNode);
	}

	/**
	 * One argument: 2 fixed bytes (the argument count and one tag) plus longSize(orgId).
	 */
	public static byte[] __packGetTagGroupList(long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	public static int __unpackGetTagGroupList(ResponseNode responseNode, ArrayList<TagGroupDetail> out0) {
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
				int n2 = o.readInt();
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Decoded groups are gathered in a local list and appended to out0 only after all
				// of them parse, so a failure midway through the list leaves out0 unchanged.
				// Entries already in out0 are kept, not cleared.
				ArrayList<TagGroupDetail> l1 = new ArrayList<TagGroupDetail>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					TagGroupDetail s3 = new TagGroupDetail();
					s3.unpackData(o);
					l1.add(s3);
				}
				out0.addAll(l1);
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

	public int getTagGroupList(long orgId, ArrayList<TagGroupDetail> out0) {
		return getTagGroupList(orgId, out0, 10000, true);
	}

	/**
	 * Blocks on invoke; the result code follows the same decoding rules as addTagGroup.
	 */
	public int getTagGroupList(long orgId, ArrayList<TagGroupDetail> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TagGroupSrv", "getTagGroupList", __packGetTagGroupList(orgId), timeout, selective);
		return __unpackGetTagGroupList(responseNode, out0);
	}

}
