/*
 * Calls the remote MeetingRoom service through the inherited invoke(), with one operation per
 * group of four methods. For each operation, a static __pack helper computes the exact argument
 * size and fills a byte array with the argument count and each tagged argument. invoke() sends
 * that array under the service and operation names. A static __unpack helper then turns the
 * ResponseNode into an int return code and appends to or fills the caller's output objects. The
 * short public form uses timeout 10000 and selective true, and the long form passes both through;
 * get() hands out one shared instance.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the MeetingRoom service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class MeetingRoomClient extends AaceCaller {
	/**
	 * Guards only the creation of uniqInstance; once the instance exists, get() returns it without
	 * taking the lock.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Marked volatile so a thread that reads a non-null value also sees a fully constructed
	 * client.
	 */
	private static volatile MeetingRoomClient uniqInstance = null;

	/**
	 * Uses double-checked locking: the unlocked check is the fast path once the client exists, and
	 * the locked re-check stops two threads that both saw null from building two instances.
	 */
	public static MeetingRoomClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new MeetingRoomClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * Size 4 = 1 argument-count byte + 3 tags, plus the packed sizes of the long and the two
	 * strings. The array is allocated at exactly that size and written in place through useBuffer,
	 * so any change to the writes must change the size sum too.
	 */
	public static byte[] __packNoticeAdmin(long orgId, String userName, String content) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.stringSize(userName);
		size += PackData.stringSize(content);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The argument count is written with writeType as one byte, here 3, ahead of the tagged
		// arguments.
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(userName);
		o.writeType((byte) 3);
		o.writeString(content);
		return ret;
	}

	/**
	 * A non-zero transport retcode is returned as is, without reading any data. Otherwise the
	 * reply's first int is the service's code; if it cannot be read, the initial -90006 is
	 * returned. No further values are read.
	 */
	public static int __unpackNoticeAdmin(ResponseNode responseNode) {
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

	/**
	 * Blocking form: it fills in timeout 10000 and selective true.
	 */
	public int noticeAdmin(long orgId, String userName, String content) {
		return noticeAdmin(orgId, userName, content, 10000, true);
	}

	/**
	 * Packs the arguments, sends them to operation noticeAdmin, and returns whatever
	 * __unpackNoticeAdmin derives from the reply.
	 */
	public int noticeAdmin(long orgId, String userName, String content, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "noticeAdmin", __packNoticeAdmin(orgId, userName, content), timeout, selective);
		return __unpackNoticeAdmin(responseNode);
	}

	/**
	 * Size 3 = 1 count byte + 2 tags, then the sizes of the long orgId and the string userName.
	 */
	public static byte[] __packNoticeAdmin2AddRoom(long orgId, String userName) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.stringSize(userName);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(userName);
		return ret;
	}

	/**
	 * Follows the same result rules as __unpackNoticeAdmin: the transport code first, then the
	 * reply's leading int, or -90006 if that int is missing.
	 */
	public static int __unpackNoticeAdmin2AddRoom(ResponseNode responseNode) {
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

	public int noticeAdmin2AddRoom(long orgId, String userName) {
		return noticeAdmin2AddRoom(orgId, userName, 10000, true);
	}

	public int noticeAdmin2AddRoom(long orgId, String userName, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "noticeAdmin2AddRoom", __packNoticeAdmin2AddRoom(orgId, userName), timeout, selective);
		return __unpackNoticeAdmin2AddRoom(responseNode);
	}

	/**
	 * Uses the same layout as __packNoticeAdmin: count 3, a long, then two strings, userName and
	 * arg2.
	 */
	public static byte[] __packAddMeetingRoom(long orgId, String userName, String arg2) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.stringSize(userName);
		size += PackData.stringSize(arg2);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(userName);
		o.writeType((byte) 3);
		o.writeString(arg2);
		return ret;
	}

	/**
	 * After the leading code, reads a one-field result struct holding a long and stores it in
	 * out0. The struct is read even when the code is non-zero. If that read fails, a non-zero
	 * service code is still returned and a zero code becomes -90006, so a return of 0 always comes
	 * with out0 set.
	 */
	public static int __unpackAddMeetingRoom(ResponseNode responseNode, LongHolder2 out0) {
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
			// A reply struct with no fields is treated as a length error, which the catch below
			// maps to the return code.
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			// Result fields beyond the first are skipped.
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

	public int addMeetingRoom(long orgId, String userName, String arg2, LongHolder2 out0) {
		return addMeetingRoom(orgId, userName, arg2, out0, 10000, true);
	}

	/**
	 * Sends operation addMeetingRoom; on a 0 return the new value is in out0.
	 */
	public int addMeetingRoom(long orgId, String userName, String arg2, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "addMeetingRoom", __packAddMeetingRoom(orgId, userName, arg2), timeout, selective);
		return __unpackAddMeetingRoom(responseNode, out0);
	}

	/**
	 * Size 5 = 1 count byte + 4 tags. Here roomId is packed as a string (tag 3), whereas
	 * deleteMeetingRoom sends roomId as a long.
	 */
	public static byte[] __packModifyMeetingRoom(long orgId, String roomId, String userName, String arg3) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(orgId);
		size += PackData.stringSize(roomId);
		size += PackData.stringSize(userName);
		size += PackData.stringSize(arg3);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(roomId);
		o.writeType((byte) 3);
		o.writeString(userName);
		o.writeType((byte) 3);
		o.writeString(arg3);
		return ret;
	}

	public static int __unpackModifyMeetingRoom(ResponseNode responseNode) {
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

	/**
	 * The operation name passed to invoke is exactly ModifyMeetingRoom, capitalised like this
	 * method.
	 */
	public int ModifyMeetingRoom(long orgId, String roomId, String userName, String arg3) {
		return ModifyMeetingRoom(orgId, roomId, userName, arg3, 10000, true);
	}

	public int ModifyMeetingRoom(long orgId, String roomId, String userName, String arg3, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "ModifyMeetingRoom", __packModifyMeetingRoom(orgId, roomId, userName, arg3), timeout, selective);
		return __unpackModifyMeetingRoom(responseNode);
	}

	/**
	 * Count 3: the two longs orgId and roomId, then the userName string.
	 */
	public static byte[] __packDeleteMeetingRoom(long orgId, long roomId, String userName) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.longSize(roomId);
		size += PackData.stringSize(userName);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(roomId);
		o.writeType((byte) 3);
		o.writeString(userName);
		return ret;
	}

	/**
	 * Returns only a code: the transport code if non-zero, otherwise the reply's leading int, or
	 * -90006 if that int cannot be read.
	 */
	public static int __unpackDeleteMeetingRoom(ResponseNode responseNode) {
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

	public int deleteMeetingRoom(long orgId, long roomId, String userName) {
		return deleteMeetingRoom(orgId, roomId, userName, 10000, true);
	}

	public int deleteMeetingRoom(long orgId, long roomId, String userName, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "deleteMeetingRoom", __packDeleteMeetingRoom(orgId, roomId, userName), timeout, selective);
		return __unpackDeleteMeetingRoom(responseNode);
	}

	/**
	 * Count 4: orgId, buildingId, the int count and lastId, each preceded by tag 2; the int and
	 * the longs share that tag.
	 */
	public static byte[] __packGetRoomListNew(long orgId, long buildingId, int count, long lastId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(orgId);
		size += PackData.longSize(buildingId);
		size += PackData.intSize(count);
		size += PackData.longSize(lastId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(buildingId);
		o.writeType((byte) 2);
		o.writeInt(count);
		o.writeType((byte) 2);
		o.writeLong(lastId);
		return ret;
	}

	/**
	 * After the leading code, reads a one-field struct whose field is a list (tag 4) of
	 * MeetingRoomEle structs. The list count must be 0 to 10485760 before the list is allocated,
	 * and each element decodes itself from the stream. Elements go into out0 only after the whole
	 * list is read, so out0 is unchanged if decoding fails.
	 */
	public static int __unpackGetRoomListNew(ResponseNode responseNode, ArrayList<MeetingRoomEle> out0) {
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
				int n2 = o.readInt();
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<MeetingRoomEle> l1 = new ArrayList<MeetingRoomEle>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					MeetingRoomEle s3 = new MeetingRoomEle();
					s3.unpackData(o);
					l1.add(s3);
				}
				// Appends rather than replaces: out0 is not cleared, so reusing one list across
				// calls accumulates every reply.
				out0.addAll(l1);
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

	public int getRoomListNew(long orgId, long buildingId, int count, long lastId, ArrayList<MeetingRoomEle> out0) {
		return getRoomListNew(orgId, buildingId, count, lastId, out0, 10000, true);
	}

	/**
	 * Sends operation getRoomListNew; the decoded rooms are appended to out0.
	 */
	public int getRoomListNew(long orgId, long buildingId, int count, long lastId, ArrayList<MeetingRoomEle> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "getRoomListNew", __packGetRoomListNew(orgId, buildingId, count, lastId), timeout, selective);
		return __unpackGetRoomListNew(responseNode, out0);
	}

	/**
	 * Sends five arguments, and the filter is a struct argument tagged 6. A null fc is replaced by
	 * a default FilterCondition both when sizing and when writing, so the computed size and the
	 * written bytes agree.
	 */
	public static byte[] __packGetRoomListAfterFiltration(long orgId, long buildId, int count, long lastId, FilterCondition fc) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += PackData.longSize(orgId);
		size += PackData.longSize(buildId);
		size += PackData.intSize(count);
		size += PackData.longSize(lastId);
		size += (fc == null ? new FilterCondition() : fc).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(buildId);
		o.writeType((byte) 2);
		o.writeInt(count);
		o.writeType((byte) 2);
		o.writeLong(lastId);
		o.writeType((byte) 6);
		(fc == null ? new FilterCondition() : fc).packData(o);
		return ret;
	}

	/**
	 * Decodes the same way as __unpackGetRoomListNew: a MeetingRoomEle list, read in full and then
	 * appended to out0.
	 */
	public static int __unpackGetRoomListAfterFiltration(ResponseNode responseNode, ArrayList<MeetingRoomEle> out0) {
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
				ArrayList<MeetingRoomEle> l4 = new ArrayList<MeetingRoomEle>(n5);
				for (int n5i = 0; n5i < n5; ++n5i) {
					MeetingRoomEle s6 = new MeetingRoomEle();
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

	public int getRoomListAfterFiltration(long orgId, long buildId, int count, long lastId, FilterCondition fc, ArrayList<MeetingRoomEle> out0) {
		return getRoomListAfterFiltration(orgId, buildId, count, lastId, fc, out0, 10000, true);
	}

	/**
	 * Sends operation getRoomListAfterFiltration with the filter struct; matching rooms are
	 * appended to out0.
	 */
	public int getRoomListAfterFiltration(long orgId, long buildId, int count, long lastId, FilterCondition fc, ArrayList<MeetingRoomEle> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "getRoomListAfterFiltration", __packGetRoomListAfterFiltration(orgId, buildId, count, lastId, fc), timeout, selective);
		return __unpackGetRoomListAfterFiltration(responseNode, out0);
	}

	/**
	 * Count 4, all tagged 2: orgId, landId and the begin and end times.
	 */
	public static byte[] __packGetRoomDetail(long orgId, long landId, long beginTime, long endTime) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(orgId);
		size += PackData.longSize(landId);
		size += PackData.longSize(beginTime);
		size += PackData.longSize(endTime);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(landId);
		o.writeType((byte) 2);
		o.writeLong(beginTime);
		o.writeType((byte) 2);
		o.writeLong(endTime);
		return ret;
	}

	/**
	 * The reply is a list of BookingInfo records, each decoded by BookingInfo.unpackData. A
	 * mismatched record aborts the whole list, so out0 gains either every record or none.
	 */
	public static int __unpackGetRoomDetail(ResponseNode responseNode, ArrayList<BookingInfo> out0) {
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
				int n8 = o.readInt();
				if (n8 > 10485760 || n8 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<BookingInfo> l7 = new ArrayList<BookingInfo>(n8);
				for (int n8i = 0; n8i < n8; ++n8i) {
					BookingInfo s9 = new BookingInfo();
					s9.unpackData(o);
					l7.add(s9);
				}
				out0.addAll(l7);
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

	public int getRoomDetail(long orgId, long landId, long beginTime, long endTime, ArrayList<BookingInfo> out0) {
		return getRoomDetail(orgId, landId, beginTime, endTime, out0, 10000, true);
	}

	/**
	 * Sends operation getRoomDetail; on success the bookings in the given time window are appended
	 * to out0.
	 */
	public int getRoomDetail(long orgId, long landId, long beginTime, long endTime, ArrayList<BookingInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "getRoomDetail", __packGetRoomDetail(orgId, landId, beginTime, endTime), timeout, selective);
		return __unpackGetRoomDetail(responseNode, out0);
	}

	/**
	 * Count 2: orgId and bid, both tagged longs.
	 */
	public static byte[] __packCancelBooking(long orgId, long bid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.longSize(bid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(bid);
		return ret;
	}

	/**
	 * Returns only a code, using the same rules as the other code-only decoders.
	 */
	public static int __unpackCancelBooking(ResponseNode responseNode) {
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

	public int cancelBooking(long orgId, long bid) {
		return cancelBooking(orgId, bid, 10000, true);
	}

	public int cancelBooking(long orgId, long bid, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "cancelBooking", __packCancelBooking(orgId, bid), timeout, selective);
		return __unpackCancelBooking(responseNode);
	}

	/**
	 * Count 3: orgId, lastId, then the int count. The order differs from getRoomListNew, which
	 * sends count before lastId.
	 */
	public static byte[] __packGetBookingListInHistory(long orgId, long lastId, int count) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.longSize(lastId);
		size += PackData.intSize(count);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(lastId);
		o.writeType((byte) 2);
		o.writeInt(count);
		return ret;
	}

	/**
	 * Decodes a list of BookingInfo records and appends it to out0 only after the whole list is
	 * read.
	 */
	public static int __unpackGetBookingListInHistory(ResponseNode responseNode, ArrayList<BookingInfo> out0) {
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
				int n11 = o.readInt();
				if (n11 > 10485760 || n11 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<BookingInfo> l10 = new ArrayList<BookingInfo>(n11);
				for (int n11i = 0; n11i < n11; ++n11i) {
					BookingInfo s12 = new BookingInfo();
					s12.unpackData(o);
					l10.add(s12);
				}
				out0.addAll(l10);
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

	public int getBookingListInHistory(long orgId, long lastId, int count, ArrayList<BookingInfo> out0) {
		return getBookingListInHistory(orgId, lastId, count, out0, 10000, true);
	}

	public int getBookingListInHistory(long orgId, long lastId, int count, ArrayList<BookingInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "getBookingListInHistory", __packGetBookingListInHistory(orgId, lastId, count), timeout, selective);
		return __unpackGetBookingListInHistory(responseNode, out0);
	}

	/**
	 * This is the smallest request: count 1 and one tagged long, so the size is 2 +
	 * longSize(orgId).
	 */
	public static byte[] __packGetBookingListInProgress(long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	/**
	 * Decodes a BookingInfo list into out0, with the same bound check and append-after-read rule
	 * as the other list replies.
	 */
	public static int __unpackGetBookingListInProgress(ResponseNode responseNode, ArrayList<BookingInfo> out0) {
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
				int n14 = o.readInt();
				if (n14 > 10485760 || n14 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<BookingInfo> l13 = new ArrayList<BookingInfo>(n14);
				for (int n14i = 0; n14i < n14; ++n14i) {
					BookingInfo s15 = new BookingInfo();
					s15.unpackData(o);
					l13.add(s15);
				}
				out0.addAll(l13);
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

	public int getBookingListInProgress(long orgId, ArrayList<BookingInfo> out0) {
		return getBookingListInProgress(orgId, out0, 10000, true);
	}

	public int getBookingListInProgress(long orgId, ArrayList<BookingInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "getBookingListInProgress", __packGetBookingListInProgress(orgId), timeout, selective);
		return __unpackGetBookingListInProgress(responseNode, out0);
	}

	/**
	 * Has the same single-argument shape as __packGetBookingListInProgress.
	 */
	public static byte[] __packGetApproveListInProgress(long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	/**
	 * The reply list holds BookingApproval structs, which are appended to out0 once all of them
	 * decode.
	 */
	public static int __unpackGetApproveListInProgress(ResponseNode responseNode, ArrayList<BookingApproval> out0) {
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
				int n17 = o.readInt();
				if (n17 > 10485760 || n17 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<BookingApproval> l16 = new ArrayList<BookingApproval>(n17);
				for (int n17i = 0; n17i < n17; ++n17i) {
					BookingApproval s18 = new BookingApproval();
					s18.unpackData(o);
					l16.add(s18);
				}
				out0.addAll(l16);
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

	public int getApproveListInProgress(long orgId, ArrayList<BookingApproval> out0) {
		return getApproveListInProgress(orgId, out0, 10000, true);
	}

	public int getApproveListInProgress(long orgId, ArrayList<BookingApproval> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "getApproveListInProgress", __packGetApproveListInProgress(orgId), timeout, selective);
		return __unpackGetApproveListInProgress(responseNode, out0);
	}

	/**
	 * Has the same three-argument layout as __packGetBookingListInHistory: orgId, lastId, then the
	 * int count.
	 */
	public static byte[] __packGetApproveListInHistory(long orgId, long lastId, int count) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.longSize(lastId);
		size += PackData.intSize(count);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(lastId);
		o.writeType((byte) 2);
		o.writeInt(count);
		return ret;
	}

	/**
	 * The reply list holds ApproveElem structs; out0 is untouched if any element fails to decode.
	 */
	public static int __unpackGetApproveListInHistory(ResponseNode responseNode, ArrayList<ApproveElem> out0) {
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
				int n20 = o.readInt();
				if (n20 > 10485760 || n20 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ApproveElem> l19 = new ArrayList<ApproveElem>(n20);
				for (int n20i = 0; n20i < n20; ++n20i) {
					ApproveElem s21 = new ApproveElem();
					s21.unpackData(o);
					l19.add(s21);
				}
				out0.addAll(l19);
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

	public int getApproveListInHistory(long orgId, long lastId, int count, ArrayList<ApproveElem> out0) {
		return getApproveListInHistory(orgId, lastId, count, out0, 10000, true);
	}

	public int getApproveListInHistory(long orgId, long lastId, int count, ArrayList<ApproveElem> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "getApproveListInHistory", __packGetApproveListInHistory(orgId, lastId, count), timeout, selective);
		return __unpackGetApproveListInHistory(responseNode, out0);
	}

	/**
	 * Count 2: orgId and bId, both tagged longs.
	 */
	public static byte[] __packGetBookingDetail(long orgId, long bId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.longSize(bId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(bId);
		return ret;
	}

	/**
	 * The reply struct has two fields, both structs tagged 6: first the room into out0, then the
	 * booking into out1. Both are filled in place by their own unpackData, so the caller must pass
	 * non-null objects. A failure in the second struct leaves out0 already filled.
	 */
	public static int __unpackGetBookingDetail(ResponseNode responseNode, MeetingRoom out0, BookingInfo out1) {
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
			// Fewer than two fields in the reply struct is a length error.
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

	public int getBookingDetail(long orgId, long bId, MeetingRoom out0, BookingInfo out1) {
		return getBookingDetail(orgId, bId, out0, out1, 10000, true);
	}

	/**
	 * Sends operation getBookingDetail; the room and booking are written into the objects passed
	 * as out0 and out1.
	 */
	public int getBookingDetail(long orgId, long bId, MeetingRoom out0, BookingInfo out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "getBookingDetail", __packGetBookingDetail(orgId, bId), timeout, selective);
		return __unpackGetBookingDetail(responseNode, out0, out1);
	}

	/**
	 * Count 3: orgId, bid and minuteTime, all tagged longs.
	 */
	public static byte[] __packSelectMeetingRoom(long orgId, long bid, long minuteTime) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.longSize(bid);
		size += PackData.longSize(minuteTime);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(bid);
		o.writeType((byte) 2);
		o.writeLong(minuteTime);
		return ret;
	}

	/**
	 * The reply struct has three list fields, read in order: MyBookedRoom elements into out0, then
	 * MeetingRoom lists into out1 and out2. Each list is appended when complete, so if a later
	 * list fails, the earlier outputs already hold their elements.
	 */
	public static int __unpackSelectMeetingRoom(ResponseNode responseNode, ArrayList<MyBookedRoom> out0, ArrayList<MeetingRoom> out1, ArrayList<MeetingRoom> out2) {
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
			if (length < 3) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n23 = o.readInt();
				if (n23 > 10485760 || n23 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<MyBookedRoom> l22 = new ArrayList<MyBookedRoom>(n23);
				for (int n23i = 0; n23i < n23; ++n23i) {
					MyBookedRoom s24 = new MyBookedRoom();
					s24.unpackData(o);
					l22.add(s24);
				}
				out0.addAll(l22);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n26 = o.readInt();
				if (n26 > 10485760 || n26 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<MeetingRoom> l25 = new ArrayList<MeetingRoom>(n26);
				for (int n26i = 0; n26i < n26; ++n26i) {
					MeetingRoom s27 = new MeetingRoom();
					s27.unpackData(o);
					l25.add(s27);
				}
				out1.addAll(l25);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n29 = o.readInt();
				if (n29 > 10485760 || n29 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<MeetingRoom> l28 = new ArrayList<MeetingRoom>(n29);
				for (int n29i = 0; n29i < n29; ++n29i) {
					MeetingRoom s30 = new MeetingRoom();
					s30.unpackData(o);
					l28.add(s30);
				}
				out2.addAll(l28);
			}
			// Fields past the third list are skipped.
			for (int i = 3; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int selectMeetingRoom(long orgId, long bid, long minuteTime, ArrayList<MyBookedRoom> out0, ArrayList<MeetingRoom> out1, ArrayList<MeetingRoom> out2) {
		return selectMeetingRoom(orgId, bid, minuteTime, out0, out1, out2, 10000, true);
	}

	/**
	 * Sends operation selectMeetingRoom and spreads the three reply lists over out0, out1 and
	 * out2.
	 */
	public int selectMeetingRoom(long orgId, long bid, long minuteTime, ArrayList<MyBookedRoom> out0, ArrayList<MeetingRoom> out1, ArrayList<MeetingRoom> out2, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "selectMeetingRoom", __packSelectMeetingRoom(orgId, bid, minuteTime), timeout, selective);
		return __unpackSelectMeetingRoom(responseNode, out0, out1, out2);
	}

	/**
	 * Count 2: orgId and landId.
	 */
	public static byte[] __packEnableMeetingRoom(long orgId, long landId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += PackData.longSize(landId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(landId);
		return ret;
	}

	public static int __unpackEnableMeetingRoom(ResponseNode responseNode) {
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

	public int enableMeetingRoom(long orgId, long landId) {
		return enableMeetingRoom(orgId, landId, 10000, true);
	}

	public int enableMeetingRoom(long orgId, long landId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "enableMeetingRoom", __packEnableMeetingRoom(orgId, landId), timeout, selective);
		return __unpackEnableMeetingRoom(responseNode);
	}

	/**
	 * Count 3: orgId, landId and the reason string.
	 */
	public static byte[] __packDisableMeetingRoom(long orgId, long landId, String reason) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.longSize(landId);
		size += PackData.stringSize(reason);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(landId);
		o.writeType((byte) 3);
		o.writeString(reason);
		return ret;
	}

	public static int __unpackDisableMeetingRoom(ResponseNode responseNode) {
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

	public int disableMeetingRoom(long orgId, long landId, String reason) {
		return disableMeetingRoom(orgId, landId, reason, 10000, true);
	}

	public int disableMeetingRoom(long orgId, long landId, String reason, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "disableMeetingRoom", __packDisableMeetingRoom(orgId, landId, reason), timeout, selective);
		return __unpackDisableMeetingRoom(responseNode);
	}

	/**
	 * Size 4 = 1 count byte + 2 argument tags + the list's element tag. A null users list adds one
	 * byte; otherwise it adds the count's int size and each string's size.
	 */
	public static byte[] __packModifyUsersExemptedFromApprove(long orgId, ArrayList<String> users) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		if (users == null) {
			++size;
		} else {
			size += PackData.intSize(users.size());
			for (String e31 : users) {
				size += PackData.stringSize(e31);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		// The list argument is written as tag 4, then tag 3 as its element type, then the count
		// and the strings.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		// A null list is written as a single tag 0 byte in place of the count, the one byte the
		// size sum reserved.
		if (users == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(users.size());
			for (String e32 : users) {
				o.writeString(e32);
			}
		}
		return ret;
	}

	public static int __unpackModifyUsersExemptedFromApprove(ResponseNode responseNode) {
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

	public int modifyUsersExemptedFromApprove(long orgId, ArrayList<String> users) {
		return modifyUsersExemptedFromApprove(orgId, users, 10000, true);
	}

	public int modifyUsersExemptedFromApprove(long orgId, ArrayList<String> users, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "modifyUsersExemptedFromApprove", __packModifyUsersExemptedFromApprove(orgId, users), timeout, selective);
		return __unpackModifyUsersExemptedFromApprove(responseNode);
	}

	public static byte[] __packGetUsersExemptedFromApprove(long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	/**
	 * The reply holds one list of strings, which is appended to out0 after all of them are read.
	 */
	public static int __unpackGetUsersExemptedFromApprove(ResponseNode responseNode, ArrayList<String> out0) {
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
				int n34 = o.readInt();
				if (n34 > 10485760 || n34 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<String> l33 = new ArrayList<String>(n34);
				for (int n34i = 0; n34i < n34; ++n34i) {
					l33.add(o.readString());
				}
				out0.addAll(l33);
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

	public int getUsersExemptedFromApprove(long orgId, ArrayList<String> out0) {
		return getUsersExemptedFromApprove(orgId, out0, 10000, true);
	}

	public int getUsersExemptedFromApprove(long orgId, ArrayList<String> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "getUsersExemptedFromApprove", __packGetUsersExemptedFromApprove(orgId), timeout, selective);
		return __unpackGetUsersExemptedFromApprove(responseNode, out0);
	}

	/**
	 * The BookingParam is a struct argument tagged 6. A null one is sized and written as a default
	 * BookingParam, whose four longs are all zero.
	 */
	public static byte[] __packCheckIsApplicationConflicting(long orgId, BookingParam bookingParam) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(orgId);
		size += (bookingParam == null ? new BookingParam() : bookingParam).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 6);
		(bookingParam == null ? new BookingParam() : bookingParam).packData(o);
		return ret;
	}

	/**
	 * The reply struct holds one boolean (tag 1), which is stored in out0. As in the other
	 * decoders, a failed read with a zero code returns -90006, so a return of 0 means out0 was
	 * set.
	 */
	public static int __unpackCheckIsApplicationConflicting(ResponseNode responseNode, BooleanHolder out0) {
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

	public int checkIsApplicationConflicting(long orgId, BookingParam bookingParam, BooleanHolder out0) {
		return checkIsApplicationConflicting(orgId, bookingParam, out0, 10000, true);
	}

	/**
	 * Sends operation checkIsApplicationConflicting; the boolean answer arrives in out0.
	 */
	public int checkIsApplicationConflicting(long orgId, BookingParam bookingParam, BooleanHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "checkIsApplicationConflicting", __packCheckIsApplicationConflicting(orgId, bookingParam), timeout, selective);
		return __unpackCheckIsApplicationConflicting(responseNode, out0);
	}

	/**
	 * Count 3: the two longs orgId and bid, then the description string.
	 */
	public static byte[] __packCancelBookingByAdmin(long orgId, long bid, String description) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.longSize(bid);
		size += PackData.stringSize(description);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(bid);
		o.writeType((byte) 3);
		o.writeString(description);
		return ret;
	}

	/**
	 * Returns only a code: the transport code if non-zero, otherwise the reply's leading int, or
	 * -90006 if that int is missing.
	 */
	public static int __unpackCancelBookingByAdmin(ResponseNode responseNode) {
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

	public int cancelBookingByAdmin(long orgId, long bid, String description) {
		return cancelBookingByAdmin(orgId, bid, description, 10000, true);
	}

	/**
	 * Sends operation cancelBookingByAdmin and returns the decoded code; no other output is read.
	 */
	public int cancelBookingByAdmin(long orgId, long bid, String description, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingRoom", "cancelBookingByAdmin", __packCancelBookingByAdmin(orgId, bid, description), timeout, selective);
		return __unpackCancelBookingByAdmin(responseNode);
	}

}
