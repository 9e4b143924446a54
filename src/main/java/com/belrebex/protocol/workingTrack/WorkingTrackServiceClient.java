/*
 * Sends WorkingTrackService requests through AaceCaller.invoke and decodes the replies into
 * objects the caller passes in. Each of the nine calls follows one path: a static __pack method
 * builds the request bytes, invoke sends them with a timeout and a selective flag, and the
 * matching static __unpack method turns the ResponseNode into an int and fills the out arguments.
 * That int is the transport's code when it is not 0, else the code at the head of the reply, or
 * -90006 when the reply cannot be decoded. One shared client is created lazily by get().
 */
package com.belrebex.protocol.workingTrack;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.LongHolder2;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the WorkingTrackService service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class WorkingTrackServiceClient extends AaceCaller {
	/**
	 * Guards creation of the shared client; get() only takes it while no instance is visible yet.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * volatile so that a thread reading it outside the lock in get() sees a fully built client
	 * once the reference is non-null.
	 */
	private static volatile WorkingTrackServiceClient uniqInstance = null;

	public static WorkingTrackServiceClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		// Checked again under the lock because another thread may have created the client between
		// the first check and lock(); without it two clients could be built.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new WorkingTrackServiceClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packTrackDetails(long recordId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// Request layout is an argument count, one type tag, then the value; 2 covers the count
		// byte and the tag, and longSize adds the encoded recordId, so the array is filled
		// exactly.
		size += PackData.longSize(recordId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(recordId);
		return ret;
	}

	public static int __unpackTrackDetails(ResponseNode responseNode, ContrailInfo out0) {
		// A non-zero transport code is returned before the payload is read, so out0 stays
		// untouched.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// -90006 is returned if even the leading int of the reply cannot be read.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			// After the code come a result count and the tagged results; at least one result is
			// required here.
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				// The result must carry the struct tag 6 before out0.unpackData reads its fields
				// in place.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			// Results beyond the ones this call expects are skipped.
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// On a decoding error a non-zero service code wins; with a service code of 0 the call
			// still fails. Example: a reply holding the int 0 and then a count of 0 throws at the
			// length check and returns -90006, and any out0 fields already read stay overwritten.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int trackDetails(long recordId, ContrailInfo out0) {
		// The default timeout of 10000 and selective true are passed on to invoke unchanged.
		return trackDetails(recordId, out0, 10000, true);
	}

	public int trackDetails(long recordId, ContrailInfo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkingTrackService", "trackDetails", __packTrackDetails(recordId), timeout, selective);
		return __unpackTrackDetails(responseNode, out0);
	}

	public static byte[] __packFindShareTrackListV623(ContrailParam param) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// A null param is sent as a new ContrailParam holding zeros and a null uid; size() and
		// packData each get their own fresh instance, which agree because both hold only defaults.
		size += (param == null ? new ContrailParam() : param).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		// Tag 6 marks a struct argument; the struct's packData then writes its own field count and
		// fields.
		o.writeType((byte) 6);
		(param == null ? new ContrailParam() : param).packData(o);
		return ret;
	}

	public static int __unpackFindShareTrackListV623(ResponseNode responseNode, ContrailInfoList out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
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

	public int findShareTrackListV623(ContrailParam param, ContrailInfoList out0) {
		return findShareTrackListV623(param, out0, 10000, true);
	}

	public int findShareTrackListV623(ContrailParam param, ContrailInfoList out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkingTrackService", "findShareTrackListV623", __packFindShareTrackListV623(param), timeout, selective);
		return __unpackFindShareTrackListV623(responseNode, out0);
	}

	public static byte[] __packNewTrackUpload(ContrailInfo info) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value: the track uploaded.
		int size = 2;
		// A null info is replaced the same way, by a ContrailInfo holding only defaults.
		size += (info == null ? new ContrailInfo() : info).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(info == null ? new ContrailInfo() : info).packData(o);
		return ret;
	}

	/**
	 * Two results are read: a track into out0 and a long into out1.
	 */
	public static int __unpackNewTrackUpload(ResponseNode responseNode, ContrailInfo out0, LongHolder2 out1) {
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
			// Both results are required, so a count below 2 yields -90006 unless the service code
			// is non-zero.
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			{
				// If this tag check fails, out0 has already been overwritten while out1 keeps its
				// old value.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readLong());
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

	/**
	 * out0 is both the track sent and the object the reply is read into, so on success the
	 * caller's track is replaced field by field with the server's copy.
	 */
	public int newTrackUpload(ContrailInfo out0, LongHolder2 out1) {
		return newTrackUpload(out0, out1, 10000, true);
	}

	public int newTrackUpload(ContrailInfo out0, LongHolder2 out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkingTrackService", "newTrackUpload", __packNewTrackUpload(out0), timeout, selective);
		return __unpackNewTrackUpload(responseNode, out0, out1);
	}

	public static byte[] __packFindMyTrackList(ContrailParam param) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (param == null ? new ContrailParam() : param).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(param == null ? new ContrailParam() : param).packData(o);
		return ret;
	}

	public static int __unpackFindMyTrackList(ResponseNode responseNode, ContrailInfoList out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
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

	public int findMyTrackList(ContrailParam param, ContrailInfoList out0) {
		return findMyTrackList(param, out0, 10000, true);
	}

	public int findMyTrackList(ContrailParam param, ContrailInfoList out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkingTrackService", "findMyTrackList", __packFindMyTrackList(param), timeout, selective);
		return __unpackFindMyTrackList(responseNode, out0);
	}

	public static byte[] __packGetMyTrackListStatistics(ContrailParam param) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (param == null ? new ContrailParam() : param).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(param == null ? new ContrailParam() : param).packData(o);
		return ret;
	}

	public static int __unpackGetMyTrackListStatistics(ResponseNode responseNode, ArrayList<ContrailInfo> out0) {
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
				// The result is a list: tag 4, an int count, then each ContrailInfo packed without
				// a tag of its own.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n2 = o.readInt();
				// A negative count or one above 10485760 is rejected before the ArrayList is
				// sized, so a corrupt count never sets its capacity beyond that bound.
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Elements are collected in a local list and appended only after all are read, so
				// a failure midway leaves out0 as it was.
				ArrayList<ContrailInfo> l1 = new ArrayList<ContrailInfo>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					ContrailInfo s3 = new ContrailInfo();
					s3.unpackData(o);
					l1.add(s3);
				}
				// addAll appends, so entries already in out0 stay in front; pass an empty list to
				// get only this reply.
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

	public int getMyTrackListStatistics(ContrailParam param, ArrayList<ContrailInfo> out0) {
		return getMyTrackListStatistics(param, out0, 10000, true);
	}

	public int getMyTrackListStatistics(ContrailParam param, ArrayList<ContrailInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkingTrackService", "getMyTrackListStatistics", __packGetMyTrackListStatistics(param), timeout, selective);
		return __unpackGetMyTrackListStatistics(responseNode, out0);
	}

	public static byte[] __packGetShareTrackListStatistics(ContrailParam param) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (param == null ? new ContrailParam() : param).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(param == null ? new ContrailParam() : param).packData(o);
		return ret;
	}

	/**
	 * Decodes the same way as __unpackGetMyTrackListStatistics, for its own remote method.
	 */
	public static int __unpackGetShareTrackListStatistics(ResponseNode responseNode, ArrayList<ContrailInfo> out0) {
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
				int n5 = o.readInt();
				if (n5 > 10485760 || n5 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ContrailInfo> l4 = new ArrayList<ContrailInfo>(n5);
				for (int n5i = 0; n5i < n5; ++n5i) {
					ContrailInfo s6 = new ContrailInfo();
					s6.unpackData(o);
					l4.add(s6);
				}
				out0.addAll(l4);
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

	public int getShareTrackListStatistics(ContrailParam param, ArrayList<ContrailInfo> out0) {
		return getShareTrackListStatistics(param, out0, 10000, true);
	}

	public int getShareTrackListStatistics(ContrailParam param, ArrayList<ContrailInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkingTrackService", "getShareTrackListStatistics", __packGetShareTrackListStatistics(param), timeout, selective);
		return __unpackGetShareTrackListStatistics(responseNode, out0);
	}

	public static byte[] __packUploadStatisticsToCloudDisk(ContrailParam param) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (param == null ? new ContrailParam() : param).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(param == null ? new ContrailParam() : param).packData(o);
		return ret;
	}

	/**
	 * CloudDiskResultInfo has no fields, so its unpackData only skips whatever fields the reply
	 * holds, and the returned code is the only result the caller gets.
	 */
	public static int __unpackUploadStatisticsToCloudDisk(ResponseNode responseNode, CloudDiskResultInfo out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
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

	public int uploadStatisticsToCloudDisk(ContrailParam param, CloudDiskResultInfo out0) {
		return uploadStatisticsToCloudDisk(param, out0, 10000, true);
	}

	public int uploadStatisticsToCloudDisk(ContrailParam param, CloudDiskResultInfo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkingTrackService", "uploadStatisticsToCloudDisk", __packUploadStatisticsToCloudDisk(param), timeout, selective);
		return __unpackUploadStatisticsToCloudDisk(responseNode, out0);
	}

	public static byte[] __packUploadToExcel(ContrailParam param) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (param == null ? new ContrailParam() : param).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(param == null ? new ContrailParam() : param).packData(o);
		return ret;
	}

	/**
	 * Decodes the same way as __unpackUploadStatisticsToCloudDisk.
	 */
	public static int __unpackUploadToExcel(ResponseNode responseNode, CloudDiskResultInfo out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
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

	public int uploadToExcel(ContrailParam param, CloudDiskResultInfo out0) {
		return uploadToExcel(param, out0, 10000, true);
	}

	public int uploadToExcel(ContrailParam param, CloudDiskResultInfo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkingTrackService", "uploadToExcel", __packUploadToExcel(param), timeout, selective);
		return __unpackUploadToExcel(responseNode, out0);
	}

	public static byte[] __packGetCurrentTrackListByOrg(long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// Same layout as __packTrackDetails, with orgId as the only long argument.
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	/**
	 * Each element is a ContrailLocation, whose unpackData skips every field, so out0 gains one
	 * empty object per element and only the element count carries over.
	 */
	public static int __unpackGetCurrentTrackListByOrg(ResponseNode responseNode, ArrayList<ContrailLocation> out0) {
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
				int n8 = o.readInt();
				if (n8 > 10485760 || n8 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ContrailLocation> l7 = new ArrayList<ContrailLocation>(n8);
				for (int n8i = 0; n8i < n8; ++n8i) {
					ContrailLocation s9 = new ContrailLocation();
					s9.unpackData(o);
					l7.add(s9);
				}
				// As in the statistics calls, elements are appended only after the whole list has
				// been read.
				out0.addAll(l7);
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
	 * Uses the same default timeout and selective flag as the other calls.
	 */
	public int getCurrentTrackListByOrg(long orgId, ArrayList<ContrailLocation> out0) {
		return getCurrentTrackListByOrg(orgId, out0, 10000, true);
	}

	public int getCurrentTrackListByOrg(long orgId, ArrayList<ContrailLocation> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkingTrackService", "getCurrentTrackListByOrg", __packGetCurrentTrackListByOrg(orgId), timeout, selective);
		return __unpackGetCurrentTrackListByOrg(responseNode, out0);
	}

}
