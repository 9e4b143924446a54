/*
 * Issues two search calls to the YunpanSearch service and decodes each reply into a list of
 * FileInfo. smallSearch sends one organisation, a share id and type, a keyword and arg4; bigSearch
 * sends a list of organisation ids, a keyword and arg2. Both take the same path: a static pack
 * helper builds an exactly sized byte array, and the inherited invoke() sends it. A static unpack
 * helper then turns the ResponseNode into a status code and appends the results to the caller's
 * list.
 */
package com.belrebex.protocol.yunpansearch;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the YunpanSearch service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class YunpanSearchClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * volatile lets the unlocked first check in get() see an instance that another thread has
	 * fully built.
	 */
	private static volatile YunpanSearchClient uniqInstance = null;

	public static YunpanSearchClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		// Rechecked under the lock so that two threads racing past the first check create only one
		// instance.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new YunpanSearchClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packSmallSearch(long orgId, long shareId, int shareType, String keyword, int arg4) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		// 6 = 1 argument-count byte + 5 argument tags.
		size += PackData.longSize(orgId);
		size += PackData.longSize(shareId);
		size += PackData.intSize(shareType);
		size += PackData.stringSize(keyword);
		size += PackData.intSize(arg4);
		// The array is exactly size bytes, so the sum above must match the bytes written below.
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(shareId);
		o.writeType((byte) 2);
		o.writeInt(shareType);
		o.writeType((byte) 3);
		o.writeString(keyword);
		o.writeType((byte) 2);
		o.writeInt(arg4);
		return ret;
	}

	public static int __unpackSmallSearch(ResponseNode responseNode, ArrayList<FileInfo> out0) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// -90006 is returned when the server status cannot be read, or when the payload after a
		// zero status is malformed. A nonzero status is returned even if the payload then fails to
		// parse.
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
				// Counts outside 0..10485760 are rejected before the list is allocated with that
				// capacity.
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<FileInfo> l1 = new ArrayList<FileInfo>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					FileInfo s3 = new FileInfo();
					s3.unpackData(o);
					l1.add(s3);
				}
				// Results are appended only after every FileInfo has parsed, so a failure midway
				// leaves out0 as it was.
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

	public int smallSearch(long orgId, long shareId, int shareType, String keyword, int arg4, ArrayList<FileInfo> out0) {
		return smallSearch(orgId, shareId, shareType, keyword, arg4, out0, 10000, true);
	}

	public int smallSearch(long orgId, long shareId, int shareType, String keyword, int arg4, ArrayList<FileInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("YunpanSearch", "smallSearch", __packSmallSearch(orgId, shareId, shareType, keyword, arg4), timeout, selective);
		return __unpackSmallSearch(responseNode, out0);
	}

	public static byte[] __packBigSearch(ArrayList<Long> orgIds, String keyword, int arg2) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		// 5 = 1 argument-count byte + 3 argument tags + 1 element tag for orgIds. A null list
		// takes the single 0 byte written below in place of a count.
		if (orgIds == null) {
			++size;
		} else {
			size += PackData.intSize(orgIds.size());
			for (Long e4 : orgIds) {
				size += PackData.longSize(e4);
			}
		}
		size += PackData.stringSize(keyword);
		size += PackData.intSize(arg2);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// 3 is the argument count. orgIds goes as tag 4, then element tag 2, then the count and
		// each id.
		o.writeType((byte) 3);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (orgIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgIds.size());
			for (Long e5 : orgIds) {
				o.writeLong(e5);
			}
		}
		o.writeType((byte) 3);
		o.writeString(keyword);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		return ret;
	}

	public static int __unpackBigSearch(ResponseNode responseNode, ArrayList<FileInfo> out0) {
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
				int n7 = o.readInt();
				if (n7 > 10485760 || n7 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<FileInfo> l6 = new ArrayList<FileInfo>(n7);
				for (int n7i = 0; n7i < n7; ++n7i) {
					FileInfo s8 = new FileInfo();
					s8.unpackData(o);
					l6.add(s8);
				}
				out0.addAll(l6);
			}
			// Reply fields beyond the first are skipped, so a reply carrying more fields than this
			// client reads still decodes.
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

	public int bigSearch(ArrayList<Long> orgIds, String keyword, int arg2, ArrayList<FileInfo> out0) {
		// The defaults are timeout 10000 and selective true.
		return bigSearch(orgIds, keyword, arg2, out0, 10000, true);
	}

	public int bigSearch(ArrayList<Long> orgIds, String keyword, int arg2, ArrayList<FileInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("YunpanSearch", "bigSearch", __packBigSearch(orgIds, keyword, arg2), timeout, selective);
		return __unpackBigSearch(responseNode, out0);
	}

}
