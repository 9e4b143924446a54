/*
 * Calls three Traffic service methods through AaceCaller.invoke. getGiveDetail reads a record by
 * id into a GiveDetail, receiveTraffic sends an id and an activation type and gets back a boolean,
 * and giveTraffic sends a title, a count, a traffic id and a mobile list and gets back a long.
 * Each public call packs its arguments into an exactly sized buffer, invokes the service and
 * passes the reply to the matching unpack helper. That helper returns a code and writes the
 * results into holders the caller supplies. A non-zero node code is returned unchanged, an
 * unreadable payload code gives -90006, and a decoding failure keeps any non-zero payload code.
 */
package com.belrebex.protocol.traffic;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the Traffic service (the data-volume bonus a chat box hands out). Each call has a pack helper,
 * an unpack helper, and the blocking form the app uses.
 */
public class TrafficClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile TrafficClient uniqInstance = null;

	/**
	 * Lazily creates the one shared client: the unlocked check is the fast path, and the check
	 * under the lock stops a second thread from replacing an instance another thread has just
	 * made.
	 */
	public static TrafficClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new TrafficClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetGiveDetail(long trafficGiveDetailId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// The starting 2 is the argument count byte plus the tag before the id.
		size += PackData.longSize(trafficGiveDetailId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(trafficGiveDetailId);
		return ret;
	}

	public static int __unpackGetGiveDetail(ResponseNode responseNode, GiveDetail out0) {
		// A failure code on the response node is passed through before any payload is touched.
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
			// The result holds one field, the record, tagged 6; anything after it is skipped.
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// Decodes into the caller's object and overwrites its fields in place rather than
				// creating a new GiveDetail.
				out0.unpackData(o);
			}
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A non-zero payload code survives a decoding failure; only a zero code becomes
			// -90006, so a broken record is not reported as success.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getGiveDetail(long trafficGiveDetailId, GiveDetail out0) {
		// Defaults to a timeout of 10000 with selective set to true.
		return getGiveDetail(trafficGiveDetailId, out0, 10000, true);
	}

	public int getGiveDetail(long trafficGiveDetailId, GiveDetail out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Traffic", "getGiveDetail", __packGetGiveDetail(trafficGiveDetailId), timeout, selective);
		return __unpackGetGiveDetail(responseNode, out0);
	}

	public static byte[] __packReceiveTraffic(long trafficGiveDetailId, int activationType) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// The starting 3 is the count byte plus the tags for the two arguments.
		size += PackData.longSize(trafficGiveDetailId);
		size += PackData.intSize(activationType);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(trafficGiveDetailId);
		// The int argument is written with the same tag 2 as the long before it.
		o.writeType((byte) 2);
		o.writeInt(activationType);
		return ret;
	}

	public static int __unpackReceiveTraffic(ResponseNode responseNode, BooleanHolder out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// Only the boolean is set, so out0 keeps its old value if decoding fails before
				// this point.
				out0.setValue(o.readBoolean());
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

	public int receiveTraffic(long trafficGiveDetailId, int activationType, BooleanHolder out0) {
		// Same defaults as getGiveDetail: a timeout of 10000 with selective set to true.
		return receiveTraffic(trafficGiveDetailId, activationType, out0, 10000, true);
	}

	public int receiveTraffic(long trafficGiveDetailId, int activationType, BooleanHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Traffic", "receiveTraffic", __packReceiveTraffic(trafficGiveDetailId, activationType), timeout, selective);
		return __unpackReceiveTraffic(responseNode, out0);
	}

	public static byte[] __packGiveTraffic(String title, int trafficCount, long trafficId, ArrayList<String> mobiles) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		// The starting 6 is the count byte, four argument tags, and the element tag after the list
		// tag (1 + 4 + 1).
		size += PackData.stringSize(title);
		size += PackData.intSize(trafficCount);
		size += PackData.longSize(trafficId);
		// A null mobile list costs one byte for the tag 0 written instead of a count, while an
		// empty list writes a count of 0.
		if (mobiles == null) {
			++size;
		} else {
			size += PackData.intSize(mobiles.size());
			for (String e1 : mobiles) {
				size += PackData.stringSize(e1);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(title);
		o.writeType((byte) 2);
		o.writeInt(trafficCount);
		o.writeType((byte) 2);
		o.writeLong(trafficId);
		// List header: the list tag, then the string element tag, then the count and each mobile
		// in list order.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (mobiles == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(mobiles.size());
			for (String e2 : mobiles) {
				o.writeString(e2);
			}
		}
		return ret;
	}

	public static int __unpackGiveTraffic(ResponseNode responseNode, LongHolder out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// The long result goes into out0 only when its tag matches; otherwise out0 is left
				// as it was.
				out0.setValue(o.readLong());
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

	public int giveTraffic(String title, int trafficCount, long trafficId, ArrayList<String> mobiles, LongHolder out0) {
		// Defaults to a timeout of 10000 with selective set to true.
		return giveTraffic(title, trafficCount, trafficId, mobiles, out0, 10000, true);
	}

	public int giveTraffic(String title, int trafficCount, long trafficId, ArrayList<String> mobiles, LongHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Traffic", "giveTraffic", __packGiveTraffic(title, trafficCount, trafficId, mobiles), timeout, selective);
		return __unpackGiveTraffic(responseNode, out0);
	}
}
