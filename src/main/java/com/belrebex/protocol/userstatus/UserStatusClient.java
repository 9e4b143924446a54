/*
 * Exposes the UserStatus service's checkOrgUserStatus call through one shared client instance. The
 * static pack helper builds the argument bytes. The instance method sends them with invoke,
 * inherited from AaceCaller. The static unpack helper turns the reply into a return code and fills
 * the caller's list and holder.
 */
package com.belrebex.protocol.userstatus;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.LongHolder2;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the UserStatus service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class UserStatusClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile UserStatusClient uniqInstance = null;

	/**
	 * Lazy singleton. Once the instance is set, the volatile field is read without the lock. The
	 * second check under the lock stops two racing first callers from each building an instance.
	 */
	public static UserStatusClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new UserStatusClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packCheckOrgUserStatus(long orgId, int arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// The base of 3 is the argument-count byte plus two tags; the long and the int then add
		// their own sizes.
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

	public static int __unpackCheckOrgUserStatus(ResponseNode responseNode, ArrayList<USInfo> out0, LongHolder2 out1) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// This is the code returned if the leading return code itself cannot be read.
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
				// Negative counts and counts above 10485760 are rejected before an ArrayList is
				// sized from them.
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<USInfo> l1 = new ArrayList<USInfo>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					USInfo s3 = new USInfo();
					s3.unpackData(o);
					l1.add(s3);
				}
				// Elements are collected in a local list first, so a decoding failure partway
				// through leaves out0 untouched.
				out0.addAll(l1);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readLong());
			}
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A nonzero server code wins over a parse failure, so an error reply with a short body
			// still reports the server's code.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int checkOrgUserStatus(long orgId, int arg1, ArrayList<USInfo> out0, LongHolder2 out1) {
		// Blocking form that delegates with timeout 10000 and selective true.
		return checkOrgUserStatus(orgId, arg1, out0, out1, 10000, true);
	}

	public int checkOrgUserStatus(long orgId, int arg1, ArrayList<USInfo> out0, LongHolder2 out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("UserStatus", "checkOrgUserStatus", __packCheckOrgUserStatus(orgId, arg1), timeout, selective);
		return __unpackCheckOrgUserStatus(responseNode, out0, out1);
	}

}
