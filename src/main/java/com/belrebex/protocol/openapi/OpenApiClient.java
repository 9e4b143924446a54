/*
 * Client for one remote call that sends six signature-related fields and gets back one integer.
 * The static pack method builds the request body, and the static unpack method turns a response
 * into that integer. The blocking path and the callback path both reuse these two methods, so the
 * wire format lives in one place. get() hands out one shared instance per class loader.
 */
package com.belrebex.protocol.openapi;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.concurrent.locks.ReentrantLock;

public class OpenApiClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile OpenApiClient uniqInstance = null;

	/**
	 * Double-checked lazy creation: the unlocked read serves the common case. The second check
	 * under the lock stops two threads that both saw null from building two instances, and
	 * volatile makes the finished object visible to the unlocked read.
	 */
	public static OpenApiClient get() {
		if (uniqInstance != null)
			return uniqInstance;
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new OpenApiClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packCheckJsapiSignature(String strAppkey, long nTimestamp,
			int nNonceStr, long nExpireTime, String strUrl, String strSig) {
		PackData packer = new PackData();
		// one header byte plus one type byte per field
		byte[] __buf_ = new byte[1 + 1 + PackData.stringSize(strAppkey) + 1
				+ PackData.longSize(nTimestamp) + 1 + PackData.intSize(nNonceStr) + 1
				+ PackData.longSize(nExpireTime) + 1 + PackData.stringSize(strUrl) + 1
				+ PackData.stringSize(strSig)];
		packer.setPackBuffer(__buf_);

		// The first byte is the field count, six here, and each field is preceded by its type
		// byte: 0x03 before strings, and 0x02 before both the longs and the int. The order of the
		// puts here is the order on the wire.
		packer.putByte((byte) 0x06);
		packer.putByte((byte) 0x03);
		packer.putString(strAppkey);
		packer.putByte((byte) 0x02);
		packer.putLong(nTimestamp);
		packer.putByte((byte) 0x02);
		packer.putInt(nNonceStr);
		packer.putByte((byte) 0x02);
		packer.putLong(nExpireTime);
		packer.putByte((byte) 0x03);
		packer.putString(strUrl);
		packer.putByte((byte) 0x03);
		packer.putString(strSig);

		return __buf_;
	}

	public static int __unpackCheckJsapiSignature(ResponseNode rsp_) {
		// A non-zero transport return code is passed straight back, so it shares the return value
		// with the decoded result. Only on zero is the body read, and a body whose leading int
		// can't be read gives -90006.
		int ret = rsp_.getRetcode();
		if (0 != ret) {
			return ret;
		}

		PackData packer = new PackData();
		packer.setUnpackBuffer(rsp_.getRspdata());
		try {
			int ret1 = packer.getInt();
			return ret1;
		} catch (PackException e_) {
			return -90006;
		}
	}

	public int checkJsapiSignature(String strAppkey, long nTimestamp,
			int nNonceStr, long nExpireTime, String strUrl, String strSig) {
		return checkJsapiSignature(strAppkey, nTimestamp, nNonceStr,
				nExpireTime, strUrl, strSig, 10000, true);
	}

	public int checkJsapiSignature(String strAppkey, long nTimestamp,
			int nNonceStr, long nExpireTime, String strUrl, String strSig,
			int timeOut, boolean isReentrant) {
		ResponseNode rsp_ = this.invoke("OpenApi", "checkJsapiSignature",
				__packCheckJsapiSignature(strAppkey, nTimestamp, nNonceStr,
						nExpireTime, strUrl, strSig), timeOut, isReentrant);
		return __unpackCheckJsapiSignature(rsp_);
	}

	public boolean async_checkJsapiSignature(String strAppkey, long nTimestamp,
			int nNonceStr, long nExpireTime, String strUrl, String strSig,
			CheckJsapiSignatureCallback cb) {
		return async_checkJsapiSignature(strAppkey, nTimestamp, nNonceStr,
				nExpireTime, strUrl, strSig, cb, 10000, true);
	}

	public boolean async_checkJsapiSignature(String strAppkey, long nTimestamp,
			int nNonceStr, long nExpireTime, String strUrl, String strSig,
			CheckJsapiSignatureCallback cb, int timeOut, boolean isReentrant) {
		return this.asyncCall(
				"OpenApi",
				"checkJsapiSignature",
				__packCheckJsapiSignature(strAppkey, nTimestamp, nNonceStr,
						nExpireTime, strUrl, strSig), cb, timeOut, isReentrant);
	}

}
