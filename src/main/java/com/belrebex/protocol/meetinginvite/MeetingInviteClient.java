/*
 * Turns each MeetingInvite service operation into a blocking remote call on one shared client
 * returned by get(). For every operation, a static pack helper sums the size of the arguments and
 * then writes into an array of that size: the argument count, and each argument as a tag plus
 * value. The instance method passes those bytes, the service and operation names, a timeout and a
 * selective flag to the inherited invoke, then hands the ResponseNode to the matching static
 * unpack helper. That helper returns a non-zero response-node retcode unchanged. Otherwise it
 * reads the server's int result and, where the operation has results, fills the caller's holders
 * and lists from the rest of the payload.
 */
package com.belrebex.protocol.meetinginvite;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.remindstruct.MemberUser;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the MeetingInvite service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class MeetingInviteClient extends AaceCaller {
	/**
	 * Static lock shared by all callers of get() to serialise creation of the single client.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * volatile, so the unlocked read in get() sees a fully constructed client.
	 */
	private static volatile MeetingInviteClient uniqInstance = null;

	/**
	 * The first test skips the lock once the client exists; the second stops a thread that waited
	 * on the lock from building another client.
	 */
	public static MeetingInviteClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new MeetingInviteClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * Base size 7 covers the count byte, one tag per argument, and the extra element tag of the
	 * extIds list. Example: extIds holding two strings adds intSize(2) plus both stringSize
	 * values; a null extIds adds only one byte.
	 */
	public static byte[] __packCreateNewMeetingInvite(String userName, long orgId, int arg2, MeetingInviteDetail meetingInvite, ArrayList<String> extIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		size += PackData.stringSize(userName);
		size += PackData.longSize(orgId);
		size += PackData.intSize(arg2);
		size += (meetingInvite == null ? new MeetingInviteDetail() : meetingInvite).size();
		// A null list is encoded as the single tag 0 in place of a count and elements, so it is
		// sized as one byte.
		if (extIds == null) {
			++size;
		} else {
			size += PackData.intSize(extIds.size());
			for (String e1 : extIds) {
				size += PackData.stringSize(e1);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(userName);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		// Tag 6 precedes a nested struct. A null meetingInvite is written as a default
		// MeetingInviteDetail, the same kind of object size() was taken from above.
		o.writeType((byte) 6);
		(meetingInvite == null ? new MeetingInviteDetail() : meetingInvite).packData(o);
		// A list is written as tag 4, then the element tag, then either the count followed by the
		// elements, or tag 0.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (extIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(extIds.size());
			for (String e2 : extIds) {
				o.writeString(e2);
			}
		}
		return ret;
	}

	/**
	 * Decodes three results in order: a long into out0, MeetingComment items appended to out1, and
	 * a boolean into out2. Existing entries of out1 are kept. If decoding fails inside the list,
	 * out1 stays unchanged but out0 already holds its new value.
	 */
	public static int __unpackCreateNewMeetingInvite(ResponseNode responseNode, LongHolder2 out0, ArrayList<MeetingComment> out1, BooleanHolder out2) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// The value returned when the server's result code itself cannot be read.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			// At least three result values must be announced, or decoding fails with code 3.
			byte length = o.readLength();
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n4 = o.readInt();
				// Rejects negative counts and counts above 10485760 before the ArrayList is sized
				// from the count.
				if (n4 > 10485760 || n4 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<MeetingComment> l3 = new ArrayList<MeetingComment>(n4);
				// No tag is read per element here; each MeetingComment.unpackData starts with its
				// own field count.
				for (int n4i = 0; n4i < n4; ++n4i) {
					MeetingComment s5 = new MeetingComment();
					s5.unpackData(o);
					l3.add(s5);
				}
				// Added only after the whole list has decoded, so a failure midway leaves out1 as
				// it was.
				out1.addAll(l3);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out2.setValue(o.readBoolean());
			}
			// Values past the three known ones are skipped.
			for (int i = 3; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// After a decode failure a non-zero server result is kept; a 0 result with an
			// undecodable body becomes -90006.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * Uses timeout 10000 and selective true.
	 */
	public int createNewMeetingInvite(String userName, long orgId, int arg2, MeetingInviteDetail meetingInvite, ArrayList<String> extIds, LongHolder2 out0, ArrayList<MeetingComment> out1, BooleanHolder out2) {
		return createNewMeetingInvite(userName, orgId, arg2, meetingInvite, extIds, out0, out1, out2, 10000, true);
	}

	/**
	 * When the response node's retcode is non-zero, the three outputs are left untouched and that
	 * code is returned.
	 */
	public int createNewMeetingInvite(String userName, long orgId, int arg2, MeetingInviteDetail meetingInvite, ArrayList<String> extIds, LongHolder2 out0, ArrayList<MeetingComment> out1, BooleanHolder out2, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "createNewMeetingInvite", __packCreateNewMeetingInvite(userName, orgId, arg2, meetingInvite, extIds), timeout, selective);
		return __unpackCreateNewMeetingInvite(responseNode, out0, out1, out2);
	}

	/**
	 * Size 3 is the count byte plus the tags for meetingId and the nested detail; the detail's own
	 * bytes come from its size().
	 */
	public static byte[] __packModNewMeetingInviteDetail(long meetingId, MeetingInviteDetail meetingInvite) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(meetingId);
		size += (meetingInvite == null ? new MeetingInviteDetail() : meetingInvite).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		o.writeType((byte) 6);
		(meetingInvite == null ? new MeetingInviteDetail() : meetingInvite).packData(o);
		return ret;
	}

	/**
	 * Reads a boolean into out0, then a long into out1, the opposite order to
	 * createNewMeetingInvite's results. out0 may be set even when the long then fails to decode.
	 */
	public static int __unpackModNewMeetingInviteDetail(ResponseNode responseNode, BooleanHolder out0, LongHolder2 out1) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readBoolean());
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
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * Uses timeout 10000 and selective true.
	 */
	public int modNewMeetingInviteDetail(long meetingId, MeetingInviteDetail meetingInvite, BooleanHolder out0, LongHolder2 out1) {
		return modNewMeetingInviteDetail(meetingId, meetingInvite, out0, out1, 10000, true);
	}

	/**
	 * Sends meetingId and meetingInvite to modNewMeetingInviteDetail and returns the unpack
	 * helper's code.
	 */
	public int modNewMeetingInviteDetail(long meetingId, MeetingInviteDetail meetingInvite, BooleanHolder out0, LongHolder2 out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "modNewMeetingInviteDetail", __packModNewMeetingInviteDetail(meetingId, meetingInvite), timeout, selective);
		return __unpackModNewMeetingInviteDetail(responseNode, out0, out1);
	}

	/**
	 * extIds is a single string here, unlike the list that createNewMeetingInvite packs. Size 3 is
	 * the count byte and two tags.
	 */
	public static byte[] __packCancelMeetingInvite(long meetingId, String extIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(meetingId);
		size += PackData.stringSize(extIds);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		o.writeType((byte) 3);
		o.writeString(extIds);
		return ret;
	}

	/**
	 * Reads only the int result code after the retcode check; any bytes after it are ignored.
	 */
	public static int __unpackCancelMeetingInvite(ResponseNode responseNode) {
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
	 * Uses timeout 10000 and selective true.
	 */
	public int cancelMeetingInvite(long meetingId, String extIds) {
		return cancelMeetingInvite(meetingId, extIds, 10000, true);
	}

	/**
	 * Returns 0 only when both the response node's retcode and the server's code are 0.
	 */
	public int cancelMeetingInvite(long meetingId, String extIds, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "cancelMeetingInvite", __packCancelMeetingInvite(meetingId, extIds), timeout, selective);
		return __unpackCancelMeetingInvite(responseNode);
	}

	/**
	 * Single-argument layout: count 1, tag 2, then the long. Size 2 covers the count byte and that
	 * tag.
	 */
	public static byte[] __packAcceptMeetingInvite(long meetingId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(meetingId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		return ret;
	}

	/**
	 * Returns the response node's non-zero retcode, else the server's int code, or -90006 if that
	 * int cannot be read; no result values are decoded.
	 */
	public static int __unpackAcceptMeetingInvite(ResponseNode responseNode) {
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
	 * Uses timeout 10000 and selective true.
	 */
	public int acceptMeetingInvite(long meetingId) {
		return acceptMeetingInvite(meetingId, 10000, true);
	}

	public int acceptMeetingInvite(long meetingId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "acceptMeetingInvite", __packAcceptMeetingInvite(meetingId), timeout, selective);
		return __unpackAcceptMeetingInvite(responseNode);
	}

	/**
	 * A long and a string, so the size starts at 3 and the count written is 2.
	 */
	public static byte[] __packRefuseMeetingInvite(long meetingId, String reason) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(meetingId);
		size += PackData.stringSize(reason);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		o.writeType((byte) 3);
		o.writeString(reason);
		return ret;
	}

	/**
	 * Returns 0 only when both the response node's retcode and the server's code are 0.
	 */
	public static int __unpackRefuseMeetingInvite(ResponseNode responseNode) {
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
	 * Uses timeout 10000 and selective true.
	 */
	public int refuseMeetingInvite(long meetingId, String reason) {
		return refuseMeetingInvite(meetingId, reason, 10000, true);
	}

	public int refuseMeetingInvite(long meetingId, String reason, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "refuseMeetingInvite", __packRefuseMeetingInvite(meetingId, reason), timeout, selective);
		return __unpackRefuseMeetingInvite(responseNode);
	}

	/**
	 * Same single-long layout as the accept call, with meetingId as the only argument.
	 */
	public static byte[] __packDelMeetingInvite(long meetingId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(meetingId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		return ret;
	}

	/**
	 * Status only: the body past the int result is not inspected.
	 */
	public static int __unpackDelMeetingInvite(ResponseNode responseNode) {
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
	 * Uses timeout 10000 and selective true.
	 */
	public int delMeetingInvite(long meetingId) {
		return delMeetingInvite(meetingId, 10000, true);
	}

	public int delMeetingInvite(long meetingId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "delMeetingInvite", __packDelMeetingInvite(meetingId), timeout, selective);
		return __unpackDelMeetingInvite(responseNode);
	}

	/**
	 * Packs extInfo as the only argument, a long behind tag 2.
	 */
	public static byte[] __packGetMeetingInviteDetail(long extInfo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(extInfo);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(extInfo);
		return ret;
	}

	/**
	 * Decodes one nested struct into the caller's out0 through its own unpackData, so out0 is
	 * filled in place and must not be null. A failure partway can leave some of its fields
	 * updated.
	 */
	public static int __unpackGetMeetingInviteDetail(ResponseNode responseNode, MeetingInviteInfo out0) {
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
				// Any tag other than 6 ends the decode with code 5.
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

	/**
	 * Uses timeout 10000 and selective true.
	 */
	public int getMeetingInviteDetail(long extInfo, MeetingInviteInfo out0) {
		return getMeetingInviteDetail(extInfo, out0, 10000, true);
	}

	public int getMeetingInviteDetail(long extInfo, MeetingInviteInfo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "getMeetingInviteDetail", __packGetMeetingInviteDetail(extInfo), timeout, selective);
		return __unpackGetMeetingInviteDetail(responseNode, out0);
	}

	/**
	 * Single-long layout: size 2 is the count byte plus one tag.
	 */
	public static byte[] __packOpenRemind(long meetingId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(meetingId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		return ret;
	}

	/**
	 * Status only; returns -90006 if the result code cannot be read.
	 */
	public static int __unpackOpenRemind(ResponseNode responseNode) {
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
	 * Uses timeout 10000 and selective true.
	 */
	public int openRemind(long meetingId) {
		return openRemind(meetingId, 10000, true);
	}

	public int openRemind(long meetingId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "openRemind", __packOpenRemind(meetingId), timeout, selective);
		return __unpackOpenRemind(responseNode);
	}

	/**
	 * Same layout as the open call: count 1, then meetingId behind tag 2.
	 */
	public static byte[] __packCloseRemind(long meetingId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(meetingId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		return ret;
	}

	/**
	 * Status only; the rest of the payload is ignored.
	 */
	public static int __unpackCloseRemind(ResponseNode responseNode) {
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
	 * Uses timeout 10000 and selective true.
	 */
	public int closeRemind(long meetingId) {
		return closeRemind(meetingId, 10000, true);
	}

	public int closeRemind(long meetingId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "closeRemind", __packCloseRemind(meetingId), timeout, selective);
		return __unpackCloseRemind(responseNode);
	}

	/**
	 * Both arguments are tagged 2, the long meetingId and the int signWay alike. Size 3 is the
	 * count byte and those two tags.
	 */
	public static byte[] __packOpenSignModel(long meetingId, int signWay) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(meetingId);
		size += PackData.intSize(signWay);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		o.writeType((byte) 2);
		o.writeInt(signWay);
		return ret;
	}

	/**
	 * Reads one string into out0. At least one value must be announced, and extra values are
	 * skipped.
	 */
	public static int __unpackOpenSignModel(ResponseNode responseNode, StringHolder out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readString());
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

	/**
	 * Uses timeout 10000 and selective true.
	 */
	public int openSignModel(long meetingId, int signWay, StringHolder out0) {
		return openSignModel(meetingId, signWay, out0, 10000, true);
	}

	public int openSignModel(long meetingId, int signWay, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "openSignModel", __packOpenSignModel(meetingId, signWay), timeout, selective);
		return __unpackOpenSignModel(responseNode, out0);
	}

	/**
	 * Single-long layout: count 1, tag 2, meetingId.
	 */
	public static byte[] __packCloseSignModel(long meetingId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(meetingId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		return ret;
	}

	/**
	 * Status only; reads just the server's int code.
	 */
	public static int __unpackCloseSignModel(ResponseNode responseNode) {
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
	 * Uses timeout 10000 and selective true.
	 */
	public int closeSignModel(long meetingId) {
		return closeSignModel(meetingId, 10000, true);
	}

	public int closeSignModel(long meetingId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "closeSignModel", __packCloseSignModel(meetingId), timeout, selective);
		return __unpackCloseSignModel(responseNode);
	}

	/**
	 * Four arguments, so the size starts at 5 (count byte plus four tags). arg3 is packed as a
	 * third string after signCode.
	 */
	public static byte[] __packSignMeetingInviteByCode(long meetingId, String userName, String signCode, String arg3) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(meetingId);
		size += PackData.stringSize(userName);
		size += PackData.stringSize(signCode);
		size += PackData.stringSize(arg3);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		o.writeType((byte) 3);
		o.writeString(userName);
		o.writeType((byte) 3);
		o.writeString(signCode);
		o.writeType((byte) 3);
		o.writeString(arg3);
		return ret;
	}

	/**
	 * Decodes one long into out0. With a non-zero server code and a bad body, the server code is
	 * returned and out0 may be unset.
	 */
	public static int __unpackSignMeetingInviteByCode(ResponseNode responseNode, LongHolder2 out0) {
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

	/**
	 * Uses timeout 10000 and selective true.
	 */
	public int signMeetingInviteByCode(long meetingId, String userName, String signCode, String arg3, LongHolder2 out0) {
		return signMeetingInviteByCode(meetingId, userName, signCode, arg3, out0, 10000, true);
	}

	public int signMeetingInviteByCode(long meetingId, String userName, String signCode, String arg3, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "signMeetingInviteByCode", __packSignMeetingInviteByCode(meetingId, userName, signCode, arg3), timeout, selective);
		return __unpackSignMeetingInviteByCode(responseNode, out0);
	}

	/**
	 * Same layout as cancelMeetingInvite: a long, then a string, with size starting at 3.
	 */
	public static byte[] __packSignMeetingInvite(long meetingId, String userName) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(meetingId);
		size += PackData.stringSize(userName);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		o.writeType((byte) 3);
		o.writeString(userName);
		return ret;
	}

	/**
	 * Status only; reads just the server's int code.
	 */
	public static int __unpackSignMeetingInvite(ResponseNode responseNode) {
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
	 * Uses timeout 10000 and selective true.
	 */
	public int signMeetingInvite(long meetingId, String userName) {
		return signMeetingInvite(meetingId, userName, 10000, true);
	}

	public int signMeetingInvite(long meetingId, String userName, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "signMeetingInvite", __packSignMeetingInvite(meetingId, userName), timeout, selective);
		return __unpackSignMeetingInvite(responseNode);
	}

	/**
	 * Single-long layout, count 1, meetingId behind tag 2.
	 */
	public static byte[] __packRefreshQRCode(long meetingId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(meetingId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		return ret;
	}

	/**
	 * Reads one string into out0; any further values are skipped.
	 */
	public static int __unpackRefreshQRCode(ResponseNode responseNode, StringHolder out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readString());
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

	/**
	 * Uses timeout 10000 and selective true.
	 */
	public int refreshQRCode(long meetingId, StringHolder out0) {
		return refreshQRCode(meetingId, out0, 10000, true);
	}

	public int refreshQRCode(long meetingId, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "refreshQRCode", __packRefreshQRCode(meetingId), timeout, selective);
		return __unpackRefreshQRCode(responseNode, out0);
	}

	/**
	 * Same single-long layout as refreshQRCode.
	 */
	public static byte[] __packRefreshNumberCode(long meetingId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(meetingId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		return ret;
	}

	/**
	 * Reads one string into out0, with the same error handling as refreshQRCode's result.
	 */
	public static int __unpackRefreshNumberCode(ResponseNode responseNode, StringHolder out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readString());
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

	/**
	 * Uses timeout 10000 and selective true.
	 */
	public int refreshNumberCode(long meetingId, StringHolder out0) {
		return refreshNumberCode(meetingId, out0, 10000, true);
	}

	public int refreshNumberCode(long meetingId, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "refreshNumberCode", __packRefreshNumberCode(meetingId), timeout, selective);
		return __unpackRefreshNumberCode(responseNode, out0);
	}

	/**
	 * Single-long layout, count 1, meetingId behind tag 2.
	 */
	public static byte[] __packGetSignedUsers(long meetingId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(meetingId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		return ret;
	}

	/**
	 * Decodes two MeetingSignMember lists in sequence into out0 and out1, each appended only once
	 * it is complete. If the second list fails, out0 keeps what was added and out1 is unchanged.
	 */
	public static int __unpackGetSignedUsers(ResponseNode responseNode, ArrayList<MeetingSignMember> out0, ArrayList<MeetingSignMember> out1) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n7 = o.readInt();
				// The same 0 to 10485760 bound applies to each list count.
				if (n7 > 10485760 || n7 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<MeetingSignMember> l6 = new ArrayList<MeetingSignMember>(n7);
				for (int n7i = 0; n7i < n7; ++n7i) {
					MeetingSignMember s8 = new MeetingSignMember();
					s8.unpackData(o);
					l6.add(s8);
				}
				out0.addAll(l6);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n10 = o.readInt();
				if (n10 > 10485760 || n10 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<MeetingSignMember> l9 = new ArrayList<MeetingSignMember>(n10);
				for (int n10i = 0; n10i < n10; ++n10i) {
					MeetingSignMember s11 = new MeetingSignMember();
					s11.unpackData(o);
					l9.add(s11);
				}
				out1.addAll(l9);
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

	/**
	 * Uses timeout 10000 and selective true.
	 */
	public int getSignedUsers(long meetingId, ArrayList<MeetingSignMember> out0, ArrayList<MeetingSignMember> out1) {
		return getSignedUsers(meetingId, out0, out1, 10000, true);
	}

	public int getSignedUsers(long meetingId, ArrayList<MeetingSignMember> out0, ArrayList<MeetingSignMember> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "getSignedUsers", __packGetSignedUsers(meetingId), timeout, selective);
		return __unpackGetSignedUsers(responseNode, out0, out1);
	}

	/**
	 * Size 3 is the count byte and the two argument tags. A null comment is measured and packed as
	 * a default MeetingComment, so the buffer fits what is written.
	 */
	public static byte[] __packAddMeetingInviteComment(long extInfo, MeetingComment comment) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(extInfo);
		size += (comment == null ? new MeetingComment() : comment).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(extInfo);
		o.writeType((byte) 6);
		(comment == null ? new MeetingComment() : comment).packData(o);
		return ret;
	}

	/**
	 * Decodes one long into out0.
	 */
	public static int __unpackAddMeetingInviteComment(ResponseNode responseNode, LongHolder2 out0) {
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

	/**
	 * Uses timeout 10000 and selective true.
	 */
	public int addMeetingInviteComment(long extInfo, MeetingComment comment, LongHolder2 out0) {
		return addMeetingInviteComment(extInfo, comment, out0, 10000, true);
	}

	public int addMeetingInviteComment(long extInfo, MeetingComment comment, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "addMeetingInviteComment", __packAddMeetingInviteComment(extInfo, comment), timeout, selective);
		return __unpackAddMeetingInviteComment(responseNode, out0);
	}

	/**
	 * Size 5 is the count byte and four tags; the extra 1 is the boolean arg3's value byte.
	 */
	public static byte[] __packGetComments(long meetId, long lastCommentId, int count, boolean arg3) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(meetId);
		size += PackData.longSize(lastCommentId);
		size += PackData.intSize(count);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(meetId);
		o.writeType((byte) 2);
		o.writeLong(lastCommentId);
		o.writeType((byte) 2);
		o.writeInt(count);
		o.writeType((byte) 1);
		o.writeBoolean(arg3);
		return ret;
	}

	/**
	 * Appends MeetingComment items to out0, then reads a boolean into out1. Because out0 is
	 * extended rather than replaced, calling twice with the same list accumulates the entries from
	 * both responses.
	 */
	public static int __unpackGetComments(ResponseNode responseNode, ArrayList<MeetingComment> out0, BooleanHolder out1) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n13 = o.readInt();
				if (n13 > 10485760 || n13 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<MeetingComment> l12 = new ArrayList<MeetingComment>(n13);
				for (int n13i = 0; n13i < n13; ++n13i) {
					MeetingComment s14 = new MeetingComment();
					s14.unpackData(o);
					l12.add(s14);
				}
				out0.addAll(l12);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readBoolean());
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

	/**
	 * Uses timeout 10000 and selective true.
	 */
	public int getComments(long meetId, long lastCommentId, int count, boolean arg3, ArrayList<MeetingComment> out0, BooleanHolder out1) {
		return getComments(meetId, lastCommentId, count, arg3, out0, out1, 10000, true);
	}

	public int getComments(long meetId, long lastCommentId, int count, boolean arg3, ArrayList<MeetingComment> out0, BooleanHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "getComments", __packGetComments(meetId, lastCommentId, count, arg3), timeout, selective);
		return __unpackGetComments(responseNode, out0, out1);
	}

	/**
	 * Two longs, each behind tag 2; size 3 is the count byte plus both tags.
	 */
	public static byte[] __packDelComment(long meetId, long commentId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(meetId);
		size += PackData.longSize(commentId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(meetId);
		o.writeType((byte) 2);
		o.writeLong(commentId);
		return ret;
	}

	/**
	 * Status only; reads just the server's int code.
	 */
	public static int __unpackDelComment(ResponseNode responseNode) {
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
	 * Uses timeout 10000 and selective true.
	 */
	public int delComment(long meetId, long commentId) {
		return delComment(meetId, commentId, 10000, true);
	}

	public int delComment(long meetId, long commentId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "delComment", __packDelComment(meetId, commentId), timeout, selective);
		return __unpackDelComment(responseNode);
	}

	/**
	 * A long and an int, both tagged 2; size starts at 3.
	 */
	public static byte[] __packSendPrompt(long meetId, int arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(meetId);
		size += PackData.intSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(meetId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		return ret;
	}

	/**
	 * Reads one string into out0.
	 */
	public static int __unpackSendPrompt(ResponseNode responseNode, StringHolder out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readString());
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

	/**
	 * Uses timeout 10000 and selective true.
	 */
	public int sendPrompt(long meetId, int arg1, StringHolder out0) {
		return sendPrompt(meetId, arg1, out0, 10000, true);
	}

	public int sendPrompt(long meetId, int arg1, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "sendPrompt", __packSendPrompt(meetId, arg1), timeout, selective);
		return __unpackSendPrompt(responseNode, out0);
	}

	/**
	 * A null minutes is measured and packed as a default MeetingMinutes, keeping size and writes
	 * in step.
	 */
	public static byte[] __packSetMeetingMinutes(long meetingId, MeetingMinutes minutes) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(meetingId);
		size += (minutes == null ? new MeetingMinutes() : minutes).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		o.writeType((byte) 6);
		(minutes == null ? new MeetingMinutes() : minutes).packData(o);
		return ret;
	}

	/**
	 * Status only; reads just the server's int code.
	 */
	public static int __unpackSetMeetingMinutes(ResponseNode responseNode) {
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
	 * Uses timeout 10000 and selective true.
	 */
	public int setMeetingMinutes(long meetingId, MeetingMinutes minutes) {
		return setMeetingMinutes(meetingId, minutes, 10000, true);
	}

	public int setMeetingMinutes(long meetingId, MeetingMinutes minutes, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "setMeetingMinutes", __packSetMeetingMinutes(meetingId, minutes), timeout, selective);
		return __unpackSetMeetingMinutes(responseNode);
	}

	/**
	 * Single-long layout, count 1, meetingId behind tag 2.
	 */
	public static byte[] __packGetMeetNeedSelectList(long meetingId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(meetingId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		return ret;
	}

	/**
	 * Appends decoded MeetNeedSelectInfo items, each an id and a name, to out0. Counts outside 0
	 * to 10485760 fail with code 3, and out0 is unchanged on any failure.
	 */
	public static int __unpackGetMeetNeedSelectList(ResponseNode responseNode, ArrayList<MeetNeedSelectInfo> out0) {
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
				int n16 = o.readInt();
				if (n16 > 10485760 || n16 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<MeetNeedSelectInfo> l15 = new ArrayList<MeetNeedSelectInfo>(n16);
				for (int n16i = 0; n16i < n16; ++n16i) {
					MeetNeedSelectInfo s17 = new MeetNeedSelectInfo();
					s17.unpackData(o);
					l15.add(s17);
				}
				out0.addAll(l15);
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

	/**
	 * Uses timeout 10000 and selective true.
	 */
	public int getMeetNeedSelectList(long meetingId, ArrayList<MeetNeedSelectInfo> out0) {
		return getMeetNeedSelectList(meetingId, out0, 10000, true);
	}

	public int getMeetNeedSelectList(long meetingId, ArrayList<MeetNeedSelectInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "getMeetNeedSelectList", __packGetMeetNeedSelectList(meetingId), timeout, selective);
		return __unpackGetMeetNeedSelectList(responseNode, out0);
	}

	/**
	 * Single-long layout, count 1, meetingId behind tag 2.
	 */
	public static byte[] __packGetMeetingNeedPersions(long meetingId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(meetingId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		return ret;
	}

	/**
	 * Fills the caller's MeetingNeedPersion in place through its own unpackData, so out0 must not
	 * be null.
	 */
	public static int __unpackGetMeetingNeedPersions(ResponseNode responseNode, MeetingNeedPersion out0) {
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

	/**
	 * Uses timeout 10000 and selective true.
	 */
	public int getMeetingNeedPersions(long meetingId, MeetingNeedPersion out0) {
		return getMeetingNeedPersions(meetingId, out0, 10000, true);
	}

	public int getMeetingNeedPersions(long meetingId, MeetingNeedPersion out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "getMeetingNeedPersions", __packGetMeetingNeedPersions(meetingId), timeout, selective);
		return __unpackGetMeetingNeedPersions(responseNode, out0);
	}

	/**
	 * A long and a string; size starts at 3.
	 */
	public static byte[] __packAddMeetingNeedSelect(long meetingId, String name) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(meetingId);
		size += PackData.stringSize(name);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		o.writeType((byte) 3);
		o.writeString(name);
		return ret;
	}

	/**
	 * Decodes one long into out0.
	 */
	public static int __unpackAddMeetingNeedSelect(ResponseNode responseNode, LongHolder2 out0) {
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

	/**
	 * Uses timeout 10000 and selective true.
	 */
	public int addMeetingNeedSelect(long meetingId, String name, LongHolder2 out0) {
		return addMeetingNeedSelect(meetingId, name, out0, 10000, true);
	}

	public int addMeetingNeedSelect(long meetingId, String name, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "addMeetingNeedSelect", __packAddMeetingNeedSelect(meetingId, name), timeout, selective);
		return __unpackAddMeetingNeedSelect(responseNode, out0);
	}

	/**
	 * Two longs, meetingId and value, each behind tag 2.
	 */
	public static byte[] __packDelMeetingNeedSelect(long meetingId, long value) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(meetingId);
		size += PackData.longSize(value);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		o.writeType((byte) 2);
		o.writeLong(value);
		return ret;
	}

	/**
	 * Status only; reads just the server's int code.
	 */
	public static int __unpackDelMeetingNeedSelect(ResponseNode responseNode) {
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
	 * Uses timeout 10000 and selective true.
	 */
	public int delMeetingNeedSelect(long meetingId, long value) {
		return delMeetingNeedSelect(meetingId, value, 10000, true);
	}

	public int delMeetingNeedSelect(long meetingId, long value, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "delMeetingNeedSelect", __packDelMeetingNeedSelect(meetingId, value), timeout, selective);
		return __unpackDelMeetingNeedSelect(responseNode);
	}

	/**
	 * Three arguments, so the count written is 3 and the size starts at 4.
	 */
	public static byte[] __packModMeetingNeedSelect(long meetingId, long value, String name) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(meetingId);
		size += PackData.longSize(value);
		size += PackData.stringSize(name);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		o.writeType((byte) 2);
		o.writeLong(value);
		o.writeType((byte) 3);
		o.writeString(name);
		return ret;
	}

	/**
	 * Status only; reads just the server's int code.
	 */
	public static int __unpackModMeetingNeedSelect(ResponseNode responseNode) {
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
	 * Uses timeout 10000 and selective true.
	 */
	public int modMeetingNeedSelect(long meetingId, long value, String name) {
		return modMeetingNeedSelect(meetingId, value, name, 10000, true);
	}

	public int modMeetingNeedSelect(long meetingId, long value, String name, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "modMeetingNeedSelect", __packModMeetingNeedSelect(meetingId, value, name), timeout, selective);
		return __unpackModMeetingNeedSelect(responseNode);
	}

	/**
	 * Size 4 is the count byte, the meetingId tag, the list tag 4 and the element tag 6. Each
	 * element adds its own size(), with a null element measured as a default MemberUser; a null
	 * list adds one byte for tag 0. Example: two members give 4 + longSize(meetingId) + intSize(2)
	 * + both member sizes.
	 */
	public static byte[] __packSetMeetingNeedPerson(long meetingId, ArrayList<MemberUser> persons) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(meetingId);
		if (persons == null) {
			++size;
		} else {
			size += PackData.intSize(persons.size());
			for (MemberUser e18 : persons) {
				size += (e18 == null ? new MemberUser() : e18).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(meetingId);
		o.writeType((byte) 4);
		// The single element tag 6 covers every entry; the entries themselves are written without
		// tags.
		o.writeType((byte) 6);
		if (persons == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(persons.size());
			// Null entries are written as default MemberUser records, matching the sizing loop, so
			// the written count equals the number of records that follow.
			for (MemberUser e19 : persons) {
				(e19 == null ? new MemberUser() : e19).packData(o);
			}
		}
		return ret;
	}

	/**
	 * Status only; reads just the server's int code.
	 */
	public static int __unpackSetMeetingNeedPerson(ResponseNode responseNode) {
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
	 * Uses timeout 10000 and selective true.
	 */
	public int setMeetingNeedPerson(long meetingId, ArrayList<MemberUser> persons) {
		return setMeetingNeedPerson(meetingId, persons, 10000, true);
	}

	public int setMeetingNeedPerson(long meetingId, ArrayList<MemberUser> persons, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "setMeetingNeedPerson", __packSetMeetingNeedPerson(meetingId, persons), timeout, selective);
		return __unpackSetMeetingNeedPerson(responseNode);
	}

	/**
	 * A long and a string; size starts at 3.
	 */
	public static byte[] __packImmediateWarn(long meetId, String arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(meetId);
		size += PackData.stringSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(meetId);
		o.writeType((byte) 3);
		o.writeString(arg1);
		return ret;
	}

	/**
	 * Status only; the body past the int result is not read.
	 */
	public static int __unpackImmediateWarn(ResponseNode responseNode) {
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
	 * Uses timeout 10000 and selective true.
	 */
	public int immediateWarn(long meetId, String arg1) {
		return immediateWarn(meetId, arg1, 10000, true);
	}

	/**
	 * Returns 0 only when both the response node's retcode and the server's code are 0.
	 */
	public int immediateWarn(long meetId, String arg1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("MeetingInvite", "immediateWarn", __packImmediateWarn(meetId, arg1), timeout, selective);
		return __unpackImmediateWarn(responseNode);
	}

}
