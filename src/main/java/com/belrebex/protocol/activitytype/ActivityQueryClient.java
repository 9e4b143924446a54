/*
 * Sends ActivityQuery requests through the inherited invoke call and turns the replies into lists
 * of BriefActivityType. For each request, a static pack method fills an exactly sized byte array
 * with the argument count and each tagged argument. The instance method passes those bytes to
 * invoke and hands the returned ResponseNode to a static unpack method. Unpacking checks the
 * transport code, then the service return code, then a field count whose first field must be a
 * list. One shared instance is reached through get().
 */
package com.belrebex.protocol.activitytype;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the ActivityQuery service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class ActivityQueryClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile ActivityQueryClient uniqInstance = null;

	/**
	 * Double-checked locking: the volatile field lets the unlocked fast path see a fully built
	 * instance, and the re-check under the lock stops two racing threads from each creating one.
	 */
	public static ActivityQueryClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new ActivityQueryClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetSponsorActivityType(String userId, long currentOrgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.stringSize(userId);
		size += PackData.longSize(currentOrgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// This first 2 is the argument count; the later 2 is the tag written before the long, and
		// 3 is the tag before the string.
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(userId);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		return ret;
	}

	public static int __unpackGetSponsorActivityType(ResponseNode responseNode, ArrayList<BriefActivityType> out0) {
		// A non-zero transport code is returned as is, and out0 is left untouched.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// Stays -90006 when the service code itself cannot be read.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			// Number of fields in the reply; only the first is read, so at least one is required.
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n2 = o.readInt();
				// Rejects negative or oversized counts before the list is allocated with that
				// capacity.
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<BriefActivityType> l1 = new ArrayList<BriefActivityType>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					BriefActivityType s3 = new BriefActivityType();
					s3.unpackData(o);
					l1.add(s3);
				}
				// Items are built in a local list first, so a failure inside the loop leaves out0
				// unchanged; out0 is appended to, not cleared.
				out0.addAll(l1);
			}
			// Fields after the first are skipped, so replies carrying extra fields still decode.
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A non-zero service code wins; a zero code with a broken body becomes -90006, so
			// success is never reported.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getSponsorActivityType(String userId, long currentOrgId, ArrayList<BriefActivityType> out0) {
		// Defaults: a timeout value of 10000 and selective set to true.
		return getSponsorActivityType(userId, currentOrgId, out0, 10000, true);
	}

	public int getSponsorActivityType(String userId, long currentOrgId, ArrayList<BriefActivityType> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivityQuery", "getSponsorActivityType", __packGetSponsorActivityType(userId, currentOrgId), timeout, selective);
		return __unpackGetSponsorActivityType(responseNode, out0);
	}

	public static byte[] __packGetOrgActivityType(long currentOrgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(currentOrgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		return ret;
	}

	/**
	 * Same steps as the sponsor unpack: transport code, service code, one list field, then
	 * skipping.
	 */
	public static int __unpackGetOrgActivityType(ResponseNode responseNode, ArrayList<BriefActivityType> out0) {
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
				ArrayList<BriefActivityType> l4 = new ArrayList<BriefActivityType>(n5);
				for (int n5i = 0; n5i < n5; ++n5i) {
					BriefActivityType s6 = new BriefActivityType();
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

	public int getOrgActivityType(long currentOrgId, ArrayList<BriefActivityType> out0) {
		// Same defaults as the sponsor call.
		return getOrgActivityType(currentOrgId, out0, 10000, true);
	}

	public int getOrgActivityType(long currentOrgId, ArrayList<BriefActivityType> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ActivityQuery", "getOrgActivityType", __packGetOrgActivityType(currentOrgId), timeout, selective);
		return __unpackGetOrgActivityType(responseNode, out0);
	}

}
