package com.belrebex.protocol.virtualcodesrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the VirtualCodeSrv service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class VirtualCodeSrvClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static VirtualCodeSrvClient uniqInstance = null;

	public static VirtualCodeSrvClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new VirtualCodeSrvClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packIsVirtualCodeValidBatch(ArrayList<String> us, TreeMap<String,Boolean> map) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		if (us == null) {
			++size;
		} else {
			size += RenderView.intSize(us.size());
			for (String e1278 : us) {
				size += RenderView.stringSize(e1278);
			}
		}
		if (map == null) {
			++size;
		} else {
			size += RenderView.intSize(map.size());
			for (java.util.Map.Entry<String, Boolean> m1279 : map.entrySet()) {
				size += RenderView.stringSize(m1279.getKey());
				size += 1;
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (us == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(us.size());
			for (String e1280 : us) {
				o.writeString(e1280);
			}
		}
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeType((byte) 1);
		if (map == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(map.size());
			for (java.util.Map.Entry<String, Boolean> m1281 : map.entrySet()) {
				o.writeString(m1281.getKey());
				o.writeBoolean(m1281.getValue());
			}
		}
		return ret;
	}

	public static int __unpackIsVirtualCodeValidBatch(ResponseNode responseNode) {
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

	public int isVirtualCodeValidBatch(ArrayList<String> us, TreeMap<String,Boolean> map) {
		return isVirtualCodeValidBatch(us, map, 10000, true);
	}

	public int isVirtualCodeValidBatch(ArrayList<String> us, TreeMap<String,Boolean> map, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VirtualCodeSrv", "isVirtualCodeValidBatch", __packIsVirtualCodeValidBatch(us, map), timeout, selective);
		return __unpackIsVirtualCodeValidBatch(responseNode);
	}

}
