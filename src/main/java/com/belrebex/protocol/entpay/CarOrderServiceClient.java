/*
 * Calls the remote queryCurrentCarOrderAction method of CarOrderService through the invoke method
 * inherited from AaceCaller, and decodes the reply into two objects that the caller supplies.
 * get() creates one shared instance on first use. Each call packs an empty request, sends it with
 * a timeout and a selective flag, and passes the returned ResponseNode to the unpack helper. The
 * int that the helper returns is the call's status.
 */
package com.belrebex.protocol.entpay;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the CarOrderService service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class CarOrderServiceClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Volatile so that a thread which sees a non-null value in get()'s unlocked check also sees
	 * the fully built client.
	 */
	private static volatile CarOrderServiceClient uniqInstance = null;

	/**
	 * Double-checked locking. Once the instance exists, the first test returns without taking the
	 * lock. The second test, under the lock, stops two threads that both saw null from each
	 * building an instance.
	 */
	public static CarOrderServiceClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new CarOrderServiceClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packQueryCurrentCarOrderAction() {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		// The call takes no arguments, so the whole request is this one byte holding the argument
		// count 0.
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 0);
		return ret;
	}

	/**
	 * Returns the transport's nonzero retcode at once. Otherwise it reads the server's int code,
	 * then two struct values into out0 and out1, which are filled in place and may be partly
	 * written if decoding fails. For example, server code 5 with no outputs returns 5, and code 0
	 * with a body that fails to decode returns -90006.
	 */
	public static int __unpackQueryCurrentCarOrderAction(ResponseNode responseNode, CurrentCarOrderVO out0, Response out1) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// This is the result when the body is too short even to hold the server's code.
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
				// The tag checked here is the one ClientDeptInfo writes before each nested
				// Principal, and it comes before each struct-typed reply value.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.unpackData(o);
			}
			// Reply values beyond the two known ones are skipped.
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A failed call whose body carries no outputs still reports the server's own nonzero
			// code. Only a reply that claimed success but would not decode yields -90006.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int queryCurrentCarOrderAction(CurrentCarOrderVO out0, Response out1) {
		// Uses timeout 10000 and selective true.
		return queryCurrentCarOrderAction(out0, out1, 10000, true);
	}

	public int queryCurrentCarOrderAction(CurrentCarOrderVO out0, Response out1, int timeout, boolean selective) {
		// The ResponseNode goes straight to the unpack helper, whose code is returned unchanged.
		ResponseNode responseNode = invoke("CarOrderService", "queryCurrentCarOrderAction", __packQueryCurrentCarOrderAction(), timeout, selective);
		return __unpackQueryCurrentCarOrderAction(responseNode, out0, out1);
	}

}
