/*
 * Wraps seven blocking "RedPacketSrv" calls. Each instance method packs its arguments into an
 * exactly sized buffer, sends them through invoke, and decodes the reply into caller-provided
 * holders, structs and lists. Every reply in this class ends with a ResultMsg struct. Each method
 * returns the transport code if it is non-zero, otherwise the code read from the reply body, or
 * -90006 when that body can't be decoded. Outputs can be partly filled when a non-zero code comes
 * back, so callers should check the code before using them. get() lazily creates one shared
 * instance.
 */
package com.belrebex.protocol.redpacketsrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.redpacketstruct.RecvRedPacketOutline;
import com.belrebex.protocol.redpacketstruct.RedPacketCheckInfo;
import com.belrebex.protocol.redpacketstruct.RedPacketCreation;
import com.belrebex.protocol.redpacketstruct.RedPacketDetail;
import com.belrebex.protocol.redpacketstruct.ResultMsg;
import com.belrebex.protocol.redpacketstruct.SendRedPacketOutline;
import com.belrebex.protocol.redpacketstruct.SubRedPacketDetail;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the RedPacketSrv service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class RedPacketSrvClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile RedPacketSrvClient uniqInstance = null;

	/**
	 * Double-checked lazy creation under uniqLock_, with volatile publishing the new instance to
	 * other threads.
	 */
	public static RedPacketSrvClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new RedPacketSrvClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packAddRedPacket(RedPacketCreation creation, int redPacketType, TreeMap<Integer,String> ext) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		// A null creation is replaced by a freshly built default RedPacketCreation, once here for
		// sizing and once below for writing. Both default instances must therefore pack to the
		// same length.
		size += (creation == null ? new RedPacketCreation() : creation).size();
		size += PackData.intSize(redPacketType);
		// A null ext map takes one byte, the writeType(0) below. Otherwise the map adds its count
		// plus an int and a string per entry, with no per-entry tags.
		if (ext == null) {
			++size;
		} else {
			size += PackData.intSize(ext.size());
			for (java.util.Map.Entry<Integer, String> m1 : ext.entrySet()) {
				size += PackData.intSize(m1.getKey());
				size += PackData.stringSize(m1.getValue());
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 3, the struct tag, the int tag, then the map tag with its key and value tags.
		// Those five tags plus the count byte are the base size of 6.
		o.writeType((byte) 3);
		o.writeType((byte) 6);
		(creation == null ? new RedPacketCreation() : creation).packData(o);
		o.writeType((byte) 2);
		o.writeInt(redPacketType);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		if (ext == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(ext.size());
			// Entries are written in TreeMap key order, the same order the sizing loop used. The
			// map must not change in between, or the buffer size no longer matches the bytes
			// written.
			for (java.util.Map.Entry<Integer, String> m2 : ext.entrySet()) {
				o.writeInt(m2.getKey());
				o.writeString(m2.getValue());
			}
		}
		return ret;
	}

	public static int __unpackAddRedPacket(ResponseNode responseNode, LongHolder2 out0, StringHolder out1, ResultMsg out2) {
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
			// The reply must carry at least three values in order: a long, a string and a
			// ResultMsg struct.
			if (length < 3) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readString());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// After the struct tag is checked, out2.unpackData continues from the same stream
				// position and consumes the struct's own bytes.
				out2.unpackData(o);
			}
			for (int i = 3; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// out0 and out1 may already hold new values when a later field fails, and only the
			// returned code reveals that.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int addRedPacket(RedPacketCreation creation, int redPacketType, TreeMap<Integer,String> ext, LongHolder2 out0, StringHolder out1, ResultMsg out2) {
		// Passes a timeout of 10000 and selective=true to the full overload.
		return addRedPacket(creation, redPacketType, ext, out0, out1, out2, 10000, true);
	}

	public int addRedPacket(RedPacketCreation creation, int redPacketType, TreeMap<Integer,String> ext, LongHolder2 out0, StringHolder out1, ResultMsg out2, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("RedPacketSrv", "addRedPacket", __packAddRedPacket(creation, redPacketType, ext), timeout, selective);
		return __unpackAddRedPacket(responseNode, out0, out1, out2);
	}

	public static byte[] __packOpenRedPacket(long redPacketId, String signature, double latitude, double longitude) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(redPacketId);
		size += PackData.stringSize(signature);
		// Each double is a fixed 8 bytes, so the two coordinates add 16 bytes with no size helper.
		// The base of 5 is the count plus four tags.
		size += 8;
		size += 8;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(redPacketId);
		o.writeType((byte) 3);
		o.writeString(signature);
		// Both coordinates go out under the same tag, latitude first. The server can only tell
		// them apart by order.
		o.writeType((byte) 7);
		o.writeDouble(latitude);
		o.writeType((byte) 7);
		o.writeDouble(longitude);
		return ret;
	}

	public static int __unpackOpenRedPacket(ResponseNode responseNode, SubRedPacketDetail out0, ResultMsg out1) {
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
				// Both outputs are structs checked against the same tag. The first is decoded into
				// the SubRedPacketDetail and the second into the ResultMsg, strictly by position.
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

	public int openRedPacket(long redPacketId, String signature, double latitude, double longitude, SubRedPacketDetail out0, ResultMsg out1) {
		return openRedPacket(redPacketId, signature, latitude, longitude, out0, out1, 10000, true);
	}

	public int openRedPacket(long redPacketId, String signature, double latitude, double longitude, SubRedPacketDetail out0, ResultMsg out1, int timeout, boolean selective) {
		// invoke returns the response node, which is decoded straight away into out0 and out1.
		ResponseNode responseNode = invoke("RedPacketSrv", "openRedPacket", __packOpenRedPacket(redPacketId, signature, latitude, longitude), timeout, selective);
		return __unpackOpenRedPacket(responseNode, out0, out1);
	}

	public static byte[] __packCheckStatus(long redPacketId, double latitude, double longitude) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(redPacketId);
		// Same fixed 8 bytes per coordinate as openRedPacket. With the count and three tags, the
		// base is 4.
		size += 8;
		size += 8;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(redPacketId);
		o.writeType((byte) 7);
		o.writeDouble(latitude);
		o.writeType((byte) 7);
		o.writeDouble(longitude);
		return ret;
	}

	public static int __unpackCheckStatus(ResponseNode responseNode, RedPacketCheckInfo out0, ResultMsg out1) {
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
				// On a later failure out0 may already be populated while out1 is not, and the
				// returned code is then non-zero.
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

	public int checkStatus(long redPacketId, double latitude, double longitude, RedPacketCheckInfo out0, ResultMsg out1) {
		return checkStatus(redPacketId, latitude, longitude, out0, out1, 10000, true);
	}

	public int checkStatus(long redPacketId, double latitude, double longitude, RedPacketCheckInfo out0, ResultMsg out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("RedPacketSrv", "checkStatus", __packCheckStatus(redPacketId, latitude, longitude), timeout, selective);
		return __unpackCheckStatus(responseNode, out0, out1);
	}

	public static byte[] __packGetRedPacketDetail(long redPacketId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(redPacketId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// One argument: count 1, then the long's tag and value, which gives the base of 2.
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(redPacketId);
		return ret;
	}

	public static int __unpackGetRedPacketDetail(ResponseNode responseNode, RedPacketDetail out0, ResultMsg out1) {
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
				// The detail struct reads itself from the stream. If it consumes the wrong number
				// of bytes, the ResultMsg tag check below fails.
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

	public int getRedPacketDetail(long redPacketId, RedPacketDetail out0, ResultMsg out1) {
		return getRedPacketDetail(redPacketId, out0, out1, 10000, true);
	}

	public int getRedPacketDetail(long redPacketId, RedPacketDetail out0, ResultMsg out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("RedPacketSrv", "getRedPacketDetail", __packGetRedPacketDetail(redPacketId), timeout, selective);
		return __unpackGetRedPacketDetail(responseNode, out0, out1);
	}

	public static byte[] __packGetRecvRedPacketList(long lastId, int num) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(lastId);
		size += PackData.intSize(num);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Count 2, then lastId and num, each with a tag. num is written with writeInt under the
		// same tag as the long.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(lastId);
		o.writeType((byte) 2);
		o.writeInt(num);
		return ret;
	}

	public static int __unpackGetRecvRedPacketList(ResponseNode responseNode, LongHolder2 out0, LongHolder2 out1, LongHolder out2, LongHolder out3, ArrayList<RecvRedPacketOutline> out4, ResultMsg out5) {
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
			// Six values are required: four longs, a list of RecvRedPacketOutline and a ResultMsg.
			// Fewer than six fails with a length error before any output is touched.
			if (length < 6) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// The four longs go into the holders in reply order: out0, out1, out2, then out3.
				// They share one tag, so swapping holders would not be caught by the tag checks.
				out0.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out2.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out3.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n4 = o.readInt();
				// The count is limited to 0..10485760 before it sizes the list. For example, a
				// count of -1 throws a length error, and the method returns -90006 if the body
				// code was 0.
				if (n4 > 10485760 || n4 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<RecvRedPacketOutline> l3 = new ArrayList<RecvRedPacketOutline>(n4);
				for (int n4i = 0; n4i < n4; ++n4i) {
					// No per-element tag is checked here. Each outline's unpackData reads its own
					// bytes from the shared stream position.
					RecvRedPacketOutline s5 = new RecvRedPacketOutline();
					s5.unpackData(o);
					l3.add(s5);
				}
				// The outlines are appended only after every one of them has parsed, so out4 never
				// receives a partial page.
				out4.addAll(l3);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out5.unpackData(o);
			}
			// Values beyond the sixth are skipped so the reply is fully consumed. For example, a
			// count of 8 skips two values.
			for (int i = 6; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// Any PackException above ends up here. The longs may already be set, but out4 and
			// out5 may not be.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getRecvRedPacketList(long lastId, int num, LongHolder2 out0, LongHolder2 out1, LongHolder out2, LongHolder out3, ArrayList<RecvRedPacketOutline> out4, ResultMsg out5) {
		return getRecvRedPacketList(lastId, num, out0, out1, out2, out3, out4, out5, 10000, true);
	}

	public int getRecvRedPacketList(long lastId, int num, LongHolder2 out0, LongHolder2 out1, LongHolder out2, LongHolder out3, ArrayList<RecvRedPacketOutline> out4, ResultMsg out5, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("RedPacketSrv", "getRecvRedPacketList", __packGetRecvRedPacketList(lastId, num), timeout, selective);
		// invoke returns the response node, which is decoded straight into the six outputs.
		return __unpackGetRecvRedPacketList(responseNode, out0, out1, out2, out3, out4, out5);
	}

	public static byte[] __packGetSendRedPacketList(long lastId, int num) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(lastId);
		size += PackData.intSize(num);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		// Same layout as the received-list request: count 2, then lastId and num, each tagged.
		o.writeType((byte) 2);
		o.writeLong(lastId);
		o.writeType((byte) 2);
		o.writeInt(num);
		return ret;
	}

	public static int __unpackGetSendRedPacketList(ResponseNode responseNode, LongHolder2 out0, LongHolder2 out1, LongHolder out2, ArrayList<SendRedPacketOutline> out3, ResultMsg out4) {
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
			// Five values are required: three longs, a list of SendRedPacketOutline and a
			// ResultMsg.
			if (length < 5) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out2.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n7 = o.readInt();
				// The count is limited to 0..10485760 before the ArrayList is sized.
				if (n7 > 10485760 || n7 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<SendRedPacketOutline> l6 = new ArrayList<SendRedPacketOutline>(n7);
				for (int n7i = 0; n7i < n7; ++n7i) {
					SendRedPacketOutline s8 = new SendRedPacketOutline();
					s8.unpackData(o);
					l6.add(s8);
				}
				// The list is appended only after all elements parse, so out3 never holds a
				// partial result.
				out3.addAll(l6);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out4.unpackData(o);
			}
			// Trailing values past the fifth are skipped.
			for (int i = 5; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A non-zero body code wins over the decoding failure. Otherwise -90006 is returned.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getSendRedPacketList(long lastId, int num, LongHolder2 out0, LongHolder2 out1, LongHolder out2, ArrayList<SendRedPacketOutline> out3, ResultMsg out4) {
		return getSendRedPacketList(lastId, num, out0, out1, out2, out3, out4, 10000, true);
	}

	public int getSendRedPacketList(long lastId, int num, LongHolder2 out0, LongHolder2 out1, LongHolder out2, ArrayList<SendRedPacketOutline> out3, ResultMsg out4, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("RedPacketSrv", "getSendRedPacketList", __packGetSendRedPacketList(lastId, num), timeout, selective);
		return __unpackGetSendRedPacketList(responseNode, out0, out1, out2, out3, out4);
	}

	public static byte[] __packAffirmSendMsg(long refId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(refId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(refId);
		return ret;
	}

	public static int __unpackAffirmSendMsg(ResponseNode responseNode, ResultMsg out0) {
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
			// The reply body holds just the ResultMsg after the return code, and an empty body is
			// a length error.
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			// Anything after the ResultMsg is skipped.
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

	public int affirmSendMsg(long refId, ResultMsg out0) {
		return affirmSendMsg(refId, out0, 10000, true);
	}

	public int affirmSendMsg(long refId, ResultMsg out0, int timeout, boolean selective) {
		// invoke returns the response node, which is decoded straight into out0.
		ResponseNode responseNode = invoke("RedPacketSrv", "affirmSendMsg", __packAffirmSendMsg(refId), timeout, selective);
		return __unpackAffirmSendMsg(responseNode, out0);
	}

}
