package com.belrebex.protocol.customerinfo;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the CustomerInfo service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class CustomerInfoClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static CustomerInfoClient uniqInstance = null;

	public static CustomerInfoClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new CustomerInfoClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetByOrgIds(String orgIds, int arg1, TreeMap<String,CustomerInfoVO> customerInfoVOTreeMap) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += RenderView.stringSize(orgIds);
		size += RenderView.intSize(arg1);
		if (customerInfoVOTreeMap == null) {
			++size;
		} else {
			size += RenderView.intSize(customerInfoVOTreeMap.size());
			for (java.util.Map.Entry<String, CustomerInfoVO> m317 : customerInfoVOTreeMap.entrySet()) {
				size += RenderView.stringSize(m317.getKey());
				size += (m317.getValue() == null ? new CustomerInfoVO() : m317.getValue()).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(orgIds);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeType((byte) 6);
		if (customerInfoVOTreeMap == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(customerInfoVOTreeMap.size());
			for (java.util.Map.Entry<String, CustomerInfoVO> m318 : customerInfoVOTreeMap.entrySet()) {
				o.writeString(m318.getKey());
				(m318.getValue() == null ? new CustomerInfoVO() : m318.getValue()).packData(o);
			}
		}
		return ret;
	}

	public static int __unpackGetByOrgIds(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		RenderView o = new RenderView();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	public int getByOrgIds(String orgIds, int arg1, TreeMap<String,CustomerInfoVO> customerInfoVOTreeMap) {
		return getByOrgIds(orgIds, arg1, customerInfoVOTreeMap, 10000, true);
	}

	public int getByOrgIds(String orgIds, int arg1, TreeMap<String,CustomerInfoVO> customerInfoVOTreeMap, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CustomerInfo", "getByOrgIds", __packGetByOrgIds(orgIds, arg1, customerInfoVOTreeMap), timeout, selective);
		return __unpackGetByOrgIds(responseNode);
	}

}
