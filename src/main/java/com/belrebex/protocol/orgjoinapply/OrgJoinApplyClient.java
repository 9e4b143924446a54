/*
 * Sends a recommend request to the OrgJoinApply service through the shared instance from get():
 * __packRecommend encodes the organisation id and application, invoke carries the bytes, and
 * __unpackRecommend turns the response into an integer code.
 */
package com.belrebex.protocol.orgjoinapply;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the OrgJoinApply service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class OrgJoinApplyClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile OrgJoinApplyClient uniqInstance = null;

	/**
	 * Double-checked creation: the volatile field lets the fast path skip the lock, and the
	 * recheck under the lock stops two threads from both creating an instance.
	 */
	public static OrgJoinApplyClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new OrgJoinApplyClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packRecommend(long orgId, JoinOrgApplyInfo joinOrgApplyInfo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		// A null application is sized and packed as a new default JoinOrgApplyInfo, so both steps
		// see the same field values.
		size += (joinOrgApplyInfo == null ? new JoinOrgApplyInfo() : joinOrgApplyInfo).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 6);
		(joinOrgApplyInfo == null ? new JoinOrgApplyInfo() : joinOrgApplyInfo).packData(o);
		return ret;
	}

	/**
	 * A nonzero transport code is returned as is; otherwise the body's first int is the result, or
	 * -90006 when it cannot be read.
	 */
	public static int __unpackRecommend(ResponseNode responseNode) {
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

	public int recommend(long orgId, JoinOrgApplyInfo joinOrgApplyInfo) {
		return recommend(orgId, joinOrgApplyInfo, 10000, true);
	}

	public int recommend(long orgId, JoinOrgApplyInfo joinOrgApplyInfo, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("OrgJoinApply", "recommend", __packRecommend(orgId, joinOrgApplyInfo), timeout, selective);
		return __unpackRecommend(responseNode);
	}

}
