/*
 * Blocking client for the RedEnvelopesService remote service, shared through one lazily created
 * instance. Each remote call follows the same path: a static __pack helper turns the request
 * struct into an exactly sized byte array, invoke sends it under the service and method name, and
 * a static __unpack helper reads the reply's status and fills the caller's output objects in
 * place. The int each call returns is its result code. Outputs are written only when the transport
 * code is 0, and only as far as the reply body parses.
 */
package com.belrebex.protocol.euic;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.StringHolder;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the RedEnvelopesService service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class RedEnvelopesServiceClient extends AaceCaller {
	/**
	 * Guards creation of the shared instance; it is taken only on the slow path, while no instance
	 * exists yet.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * volatile, so a thread that sees a non-null reference on the unlocked fast path also sees a
	 * fully constructed client.
	 */
	private static volatile RedEnvelopesServiceClient uniqInstance = null;

	/**
	 * Double-checked lazy creation: the first check skips locking once the client exists, and the
	 * second check, under the lock, stops two racing threads from each building one. Every caller
	 * gets the same instance.
	 */
	public static RedEnvelopesServiceClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		// Another thread may have created the client while this one waited for the lock.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new RedEnvelopesServiceClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * Packs the single call argument. Example: for a UserBindAccountRequest the buffer is 2 + (2 +
	 * intSize(payType)) bytes: the argument count and its tag, then the struct's own count, tag
	 * and value.
	 */
	public static byte[] __packGetUserBindAccount(UserBindAccountRequest request) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// A null request is sent as a default-constructed one. The same substitution is repeated
		// for packData, so the computed size and the written bytes both come from default values.
		size += (request == null ? new UserBindAccountRequest() : request).size();
		// The array is sized only from size(), so the request's size() and packData() must agree
		// byte for byte.
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Argument count 1, then tag 6, the same tag the reply's struct outputs are checked
		// against below.
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(request == null ? new UserBindAccountRequest() : request).packData(o);
		return ret;
	}

	/**
	 * Returns one of three things: the node's own nonzero retcode, -90006 when the body cannot be
	 * parsed, or the server's status read from the body.
	 */
	public static int __unpackGetUserBindAccount(ResponseNode responseNode, UserBindAccountResponse out0, Response out1) {
		// A transport-level failure is returned as is, and neither output is touched.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// -90006 stands for an unreadable body; it is returned here if even the leading status int
		// cannot be read.
		int retcode = -90006;
		try {
			// The body starts with the server's status int, before the output count and the
			// outputs.
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			byte length = o.readLength();
			// A reply with fewer than the two expected outputs is rejected. Extra outputs are
			// allowed and skipped further down.
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				// Each output must carry tag 6 before its struct is parsed. out0 and out1 must be
				// non-null, since unpackData is called on them.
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
			// Outputs beyond the two known ones are skipped, so a reply that carries extra values
			// still parses.
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// On a parse failure, a nonzero server status is still returned, so a server error
			// with a malformed body keeps the server's code. Only a status of 0 becomes -90006.
			// Example: status 0 followed by a count byte of 1 throws PACK_LENGTH_ERROR, and the
			// call returns -90006.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		// A nonzero status with a well-formed body is returned with the outputs already filled.
		return retcode;
	}

	/**
	 * Uses timeout 10000 and selective true, both passed straight through to invoke.
	 */
	public int getUserBindAccount(UserBindAccountRequest request, UserBindAccountResponse out0, Response out1) {
		return getUserBindAccount(request, out0, out1, 10000, true);
	}

	public int getUserBindAccount(UserBindAccountRequest request, UserBindAccountResponse out0, Response out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("RedEnvelopesService", "getUserBindAccount", __packGetUserBindAccount(request), timeout, selective);
		return __unpackGetUserBindAccount(responseNode, out0, out1);
	}

	public static byte[] __packSendSmsCode(SendSmsCodeRequest req) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (req == null ? new SendSmsCodeRequest() : req).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(req == null ? new SendSmsCodeRequest() : req).packData(o);
		return ret;
	}

	/**
	 * Same flow as __unpackGetUserBindAccount, but the reply holds a single Response output.
	 */
	public static int __unpackSendSmsCode(ResponseNode responseNode, Response out0) {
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
			// One output is required; any after the first are skipped.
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

	public int sendSmsCode(SendSmsCodeRequest req, Response out0) {
		return sendSmsCode(req, out0, 10000, true);
	}

	/**
	 * Packing runs before invoke, so a null req is still sent as a default-constructed
	 * SendSmsCodeRequest.
	 */
	public int sendSmsCode(SendSmsCodeRequest req, Response out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("RedEnvelopesService", "sendSmsCode", __packSendSmsCode(req), timeout, selective);
		return __unpackSendSmsCode(responseNode, out0);
	}

	public static byte[] __packVerifySmsCode(VerifySmsCodeRequest req) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (req == null ? new VerifySmsCodeRequest() : req).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(req == null ? new VerifySmsCodeRequest() : req).packData(o);
		return ret;
	}

	/**
	 * Same single-output flow as __unpackSendSmsCode, for the verifySmsCode reply.
	 */
	public static int __unpackVerifySmsCode(ResponseNode responseNode, Response out0) {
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

	public int verifySmsCode(VerifySmsCodeRequest req, Response out0) {
		return verifySmsCode(req, out0, 10000, true);
	}

	public int verifySmsCode(VerifySmsCodeRequest req, Response out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("RedEnvelopesService", "verifySmsCode", __packVerifySmsCode(req), timeout, selective);
		return __unpackVerifySmsCode(responseNode, out0);
	}

	public static byte[] __packBindAccountSignature(BindAccountSignatureRequest req) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (req == null ? new BindAccountSignatureRequest() : req).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(req == null ? new BindAccountSignatureRequest() : req).packData(o);
		return ret;
	}

	/**
	 * Unlike the other calls, the first output here is a bare string, tagged 3, and not a struct.
	 * The Response struct follows it.
	 */
	public static int __unpackBindAccountSignature(ResponseNode responseNode, StringHolder out0, Response out1) {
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
				// The string goes straight into the holder, so out0 must be non-null.
				out0.setValue(o.readString());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.unpackData(o);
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

	public int bindAccountSignature(BindAccountSignatureRequest req, StringHolder out0, Response out1) {
		return bindAccountSignature(req, out0, out1, 10000, true);
	}

	public int bindAccountSignature(BindAccountSignatureRequest req, StringHolder out0, Response out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("RedEnvelopesService", "bindAccountSignature", __packBindAccountSignature(req), timeout, selective);
		return __unpackBindAccountSignature(responseNode, out0, out1);
	}

	public static byte[] __packBindAccount(BindAccountRequest req) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (req == null ? new BindAccountRequest() : req).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(req == null ? new BindAccountRequest() : req).packData(o);
		return ret;
	}

	/**
	 * The first output is a UserBindAccountResponse, which has no fields, so parsing it only reads
	 * its count and skips whatever fields the server sends.
	 */
	public static int __unpackBindAccount(ResponseNode responseNode, UserBindAccountResponse out0, Response out1) {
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

	public int bindAccount(BindAccountRequest req, UserBindAccountResponse out0, Response out1) {
		return bindAccount(req, out0, out1, 10000, true);
	}

	public int bindAccount(BindAccountRequest req, UserBindAccountResponse out0, Response out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("RedEnvelopesService", "bindAccount", __packBindAccount(req), timeout, selective);
		return __unpackBindAccount(responseNode, out0, out1);
	}

	public static byte[] __packUnbindAccount(UnbindAccountRequest request) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += (request == null ? new UnbindAccountRequest() : request).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(request == null ? new UnbindAccountRequest() : request).packData(o);
		return ret;
	}

	/**
	 * Same single-output flow as __unpackSendSmsCode, for the unbindAccount reply.
	 */
	public static int __unpackUnbindAccount(ResponseNode responseNode, Response out0) {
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

	public int unbindAccount(UnbindAccountRequest request, Response out0) {
		return unbindAccount(request, out0, 10000, true);
	}

	/**
	 * The request travels as three fields (code, payType, key), while the reply carries only a
	 * Response.
	 */
	public int unbindAccount(UnbindAccountRequest request, Response out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("RedEnvelopesService", "unbindAccount", __packUnbindAccount(request), timeout, selective);
		return __unpackUnbindAccount(responseNode, out0);
	}

}
