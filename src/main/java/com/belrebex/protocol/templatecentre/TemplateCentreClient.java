/*
 * Calls the TemplateCentre service's getRecommendUserInfos through AaceCaller.invoke. It packs an
 * org id into the request and decodes a list of RecommendData plus a string from the reply. The
 * reply is a return code followed by a two-field result, and the helpers copy that result into
 * holders the caller supplies. One shared instance comes from get().
 */
package com.belrebex.protocol.templatecentre;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.StringHolder;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the TemplateCentre service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class TemplateCentreClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile TemplateCentreClient uniqInstance = null;

	/**
	 * Double-checked lazy creation: the volatile field lets the fast path skip the lock once it is
	 * set, and the second check under the lock stops two threads from each creating an instance.
	 */
	public static TemplateCentreClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new TemplateCentreClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetRecommendUserInfos(long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// The starting 2 is the argument count byte plus the tag before orgId.
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	public static int __unpackGetRecommendUserInfos(ResponseNode responseNode, ArrayList<RecommendData> out0, StringHolder out1) {
		// A failure code on the response node wins, and then no payload is read.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// If even the leading code cannot be read, the method returns -90006.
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n2 = o.readInt();
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<RecommendData> l1 = new ArrayList<RecommendData>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					RecommendData s3 = new RecommendData();
					s3.unpackData(o);
					l1.add(s3);
				}
				// Elements reach out0 only after the whole list has decoded, so a failure inside
				// the list leaves out0 untouched, while a failure on the string after it leaves
				// out0 already filled.
				out0.addAll(l1);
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
			// A non-zero code from the payload is reported even when the outputs failed to decode;
			// only a zero code is turned into -90006, so broken data is never returned as success.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getRecommendUserInfos(long orgId, ArrayList<RecommendData> out0, StringHolder out1) {
		// Defaults to a timeout of 10000 with selective set to true.
		return getRecommendUserInfos(orgId, out0, out1, 10000, true);
	}

	public int getRecommendUserInfos(long orgId, ArrayList<RecommendData> out0, StringHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TemplateCentre", "getRecommendUserInfos", __packGetRecommendUserInfos(orgId), timeout, selective);
		return __unpackGetRecommendUserInfos(responseNode, out0, out1);
	}

}
