/*
 * Client of the TeamRemind service: it turns each call's arguments into a request byte array,
 * sends it through the inherited invoke with the service name and method name, and decodes the
 * reply into an int return code plus any output holder. Every call follows one path: a static
 * __pack helper sizes and fills the request, the instance method calls invoke, and a static
 * __unpack helper reads the reply. The __unpack helpers first return any nonzero transport code
 * from the ResponseNode, then read the service's int code, then, for calls with a result, a small
 * result struct whose fields are checked by type tag. One shared instance is handed out by get(),
 * and the short overloads pass a timeout of 10000 and selective true.
 */
package com.belrebex.protocol.teamremind;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.LongHolder;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the TeamRemind service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class TeamRemindClient extends AaceCaller {
	/**
	 * Held only while the shared instance is being created, so two threads calling get() at once
	 * cannot both construct a client.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Volatile so that the read outside the lock in get() sees either null or a client that has
	 * been fully constructed.
	 */
	private static volatile TeamRemindClient uniqInstance = null;

	/**
	 * Double-checked creation: the first null test skips the lock once the instance exists, and
	 * the second test, made under the lock, stops a thread that waited on the lock from replacing
	 * an instance another thread just made.
	 */
	public static TeamRemindClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new TeamRemindClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * Builds the request in a buffer of exactly the computed size: the count byte and four type
	 * tags (5 bytes), plus each argument's encoded size. The order written here (userName,
	 * currentOrgId, arg2, detail) is the order the service reads.
	 */
	public static byte[] __packCreateNewRemind(String userName, long currentOrgId, int arg2, TeamRemindDetail teamRemindDetail) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.stringSize(userName);
		size += PackData.longSize(currentOrgId);
		size += PackData.intSize(arg2);
		// A null detail is replaced by a new empty TeamRemindDetail here and again when packing,
		// so the bytes counted match the bytes written.
		size += (teamRemindDetail == null ? new TeamRemindDetail() : teamRemindDetail).size();
		byte ret[] = new byte[size];
		// PackData writes straight into ret, so returning ret returns the filled request.
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(userName);
		// Tag 2 is used for both the long here and the int below.
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		// Tag 6 marks a nested struct; its packData writes its own field count, tags and values.
		o.writeType((byte) 6);
		(teamRemindDetail == null ? new TeamRemindDetail() : teamRemindDetail).packData(o);
		return ret;
	}

	/**
	 * Returns the transport code unchanged when nonzero, leaving remindId untouched. Otherwise it
	 * reads the service code, then a result struct whose first field must be tagged 2 and is read
	 * as a long into remindId.
	 */
	public static int __unpackCreateNewRemind(ResponseNode responseNode, LongHolder remindId) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// Returned if the reply cannot even yield its leading int.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			byte length = o.readLength();
			// A result struct with no fields cannot supply remindId, so it counts as a decode
			// failure.
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				remindId.setValue(o.readLong());
			}
			// Fields past the first are skipped one by one, so a reply carrying more fields than
			// this client knows still decodes.
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// When the service itself reported a nonzero code, that code wins over the decode
			// failure; only a reply claiming success but lacking a readable result yields -90006.
			// Example: code 0 followed by length 0 returns -90006, while code 5 followed by a
			// truncated result returns 5.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * Short form with a timeout of 10000 and selective true.
	 */
	public int createNewRemind(String userName, long currentOrgId, int arg2, TeamRemindDetail teamRemindDetail, LongHolder remindId) {
		return createNewRemind(userName, currentOrgId, arg2, teamRemindDetail, remindId, 10000, true);
	}

	/**
	 * Packing, the blocking invoke and unpacking run in order on the caller's thread, so remindId
	 * is set only after this returns.
	 */
	public int createNewRemind(String userName, long currentOrgId, int arg2, TeamRemindDetail teamRemindDetail, LongHolder remindId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamRemind", "createNewRemind", __packCreateNewRemind(userName, currentOrgId, arg2, teamRemindDetail), timeout, selective);
		return __unpackCreateNewRemind(responseNode, remindId);
	}

	/**
	 * Same argument layout and size rule as __packCreateNewRemind; only the method name sent with
	 * it differs.
	 */
	public static byte[] __packCreateTeamRemind(String userName, long currentOrgId, int arg2, TeamRemindDetail teamRemindDetail) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.stringSize(userName);
		size += PackData.longSize(currentOrgId);
		size += PackData.intSize(arg2);
		size += (teamRemindDetail == null ? new TeamRemindDetail() : teamRemindDetail).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(userName);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		o.writeType((byte) 6);
		(teamRemindDetail == null ? new TeamRemindDetail() : teamRemindDetail).packData(o);
		return ret;
	}

	/**
	 * Decodes like __unpackCreateNewRemind: nonzero transport code returned as is, then the
	 * service code, then a long result written to remindId.
	 */
	public static int __unpackCreateTeamRemind(ResponseNode responseNode, LongHolder remindId) {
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
				remindId.setValue(o.readLong());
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

	public int createTeamRemind(String userName, long currentOrgId, int arg2, TeamRemindDetail teamRemindDetail, LongHolder remindId) {
		return createTeamRemind(userName, currentOrgId, arg2, teamRemindDetail, remindId, 10000, true);
	}

	public int createTeamRemind(String userName, long currentOrgId, int arg2, TeamRemindDetail teamRemindDetail, LongHolder remindId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamRemind", "createTeamRemind", __packCreateTeamRemind(userName, currentOrgId, arg2, teamRemindDetail), timeout, selective);
		return __unpackCreateTeamRemind(responseNode, remindId);
	}

	/**
	 * One long argument: count byte and one tag (2 bytes) plus the long's size.
	 */
	public static byte[] __packOpenRemind(long remindId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(remindId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(remindId);
		return ret;
	}

	/**
	 * This call has no output, so only the service code is read and any bytes after it are
	 * ignored.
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

	public int openRemind(long remindId) {
		return openRemind(remindId, 10000, true);
	}

	public int openRemind(long remindId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamRemind", "openRemind", __packOpenRemind(remindId), timeout, selective);
		return __unpackOpenRemind(responseNode);
	}

	/**
	 * Same one-long request layout as __packOpenRemind.
	 */
	public static byte[] __packCloseRemind(long remindId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(remindId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(remindId);
		return ret;
	}

	/**
	 * Result is the transport code if nonzero, else the service code, or -90006 when that int
	 * cannot be read.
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

	public int closeRemind(long remindId) {
		return closeRemind(remindId, 10000, true);
	}

	public int closeRemind(long remindId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamRemind", "closeRemind", __packCloseRemind(remindId), timeout, selective);
		return __unpackCloseRemind(responseNode);
	}

	/**
	 * Same one-long request layout as __packOpenRemind.
	 */
	public static byte[] __packCancelTeamRemind(long remindId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(remindId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(remindId);
		return ret;
	}

	public static int __unpackCancelTeamRemind(ResponseNode responseNode) {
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

	public int cancelTeamRemind(long remindId) {
		return cancelTeamRemind(remindId, 10000, true);
	}

	public int cancelTeamRemind(long remindId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamRemind", "cancelTeamRemind", __packCancelTeamRemind(remindId), timeout, selective);
		return __unpackCancelTeamRemind(responseNode);
	}

	/**
	 * Same one-long request layout as __packOpenRemind.
	 */
	public static byte[] __packRecallRemind(long remindId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(remindId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(remindId);
		return ret;
	}

	public static int __unpackRecallRemind(ResponseNode responseNode) {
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

	public int recallRemind(long remindId) {
		return recallRemind(remindId, 10000, true);
	}

	public int recallRemind(long remindId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamRemind", "recallRemind", __packRecallRemind(remindId), timeout, selective);
		return __unpackRecallRemind(responseNode);
	}

	/**
	 * The single long sent is a detail id, packed the same way as the remind id in
	 * __packOpenRemind.
	 */
	public static byte[] __packDelTeamRemind(long detailId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(detailId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(detailId);
		return ret;
	}

	public static int __unpackDelTeamRemind(ResponseNode responseNode) {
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

	public int delTeamRemind(long detailId) {
		return delTeamRemind(detailId, 10000, true);
	}

	public int delTeamRemind(long detailId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamRemind", "delTeamRemind", __packDelTeamRemind(detailId), timeout, selective);
		return __unpackDelTeamRemind(responseNode);
	}

	/**
	 * Two longs: count byte and two tags (3 bytes) plus both long sizes; detailId is written
	 * before remindId.
	 */
	public static byte[] __packDelNewRemindDetail(long detailId, long remindId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(detailId);
		size += PackData.longSize(remindId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(detailId);
		o.writeType((byte) 2);
		o.writeLong(remindId);
		return ret;
	}

	public static int __unpackDelNewRemindDetail(ResponseNode responseNode) {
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

	public int delNewRemindDetail(long detailId, long remindId) {
		return delNewRemindDetail(detailId, remindId, 10000, true);
	}

	public int delNewRemindDetail(long detailId, long remindId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamRemind", "delNewRemindDetail", __packDelNewRemindDetail(detailId, remindId), timeout, selective);
		return __unpackDelNewRemindDetail(responseNode);
	}

	/**
	 * Same one-long request layout as __packOpenRemind.
	 */
	public static byte[] __packGetTeamRemindDetail(long remindId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(remindId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(remindId);
		return ret;
	}

	/**
	 * Reads a result struct whose first field must be tagged 6 and is decoded by out0.unpackData.
	 * If that decode fails midway, out0 may keep the fields it had already read, and the method
	 * returns the service code or -90006.
	 */
	public static int __unpackGetTeamRemindDetail(ResponseNode responseNode, TeamRemindInfo out0) {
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
				// Tag 6 is the struct tag, matching how structs are written in the pack helpers.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			// Fields after the struct are skipped so that newer replies still decode.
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

	public int getTeamRemindDetail(long remindId, TeamRemindInfo out0) {
		return getTeamRemindDetail(remindId, out0, 10000, true);
	}

	public int getTeamRemindDetail(long remindId, TeamRemindInfo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamRemind", "getTeamRemindDetail", __packGetTeamRemindDetail(remindId), timeout, selective);
		return __unpackGetTeamRemindDetail(responseNode, out0);
	}

	/**
	 * Count byte and two tags (3 bytes) plus the long and the struct's own size; a null detail is
	 * sent as an empty TeamRemindDetail.
	 */
	public static byte[] __packModNewTeamRemind(long remindId, TeamRemindDetail teamRemindDetail) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(remindId);
		size += (teamRemindDetail == null ? new TeamRemindDetail() : teamRemindDetail).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(remindId);
		o.writeType((byte) 6);
		(teamRemindDetail == null ? new TeamRemindDetail() : teamRemindDetail).packData(o);
		return ret;
	}

	/**
	 * No result struct is read; only the service code is read, after any nonzero transport code
	 * has been returned.
	 */
	public static int __unpackModNewTeamRemind(ResponseNode responseNode) {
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

	public int modNewTeamRemind(long remindId, TeamRemindDetail teamRemindDetail) {
		return modNewTeamRemind(remindId, teamRemindDetail, 10000, true);
	}

	public int modNewTeamRemind(long remindId, TeamRemindDetail teamRemindDetail, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamRemind", "modNewTeamRemind", __packModNewTeamRemind(remindId, teamRemindDetail), timeout, selective);
		return __unpackModNewTeamRemind(responseNode);
	}

	/**
	 * Three arguments, so 4 bytes for the count and tags; the extra 1 counts the boolean value, so
	 * writeBoolean must write exactly one byte or the buffer is too small.
	 */
	public static byte[] __packModTeamRemindDetail(long remindId, TeamRemindDetail teamRemindDetail, boolean isPush) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(remindId);
		size += (teamRemindDetail == null ? new TeamRemindDetail() : teamRemindDetail).size();
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(remindId);
		o.writeType((byte) 6);
		(teamRemindDetail == null ? new TeamRemindDetail() : teamRemindDetail).packData(o);
		// The boolean goes under tag 1, a tag not used by the other calls here.
		o.writeType((byte) 1);
		o.writeBoolean(isPush);
		return ret;
	}

	public static int __unpackModTeamRemindDetail(ResponseNode responseNode) {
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

	public int modTeamRemindDetail(long remindId, TeamRemindDetail teamRemindDetail, boolean isPush) {
		return modTeamRemindDetail(remindId, teamRemindDetail, isPush, 10000, true);
	}

	public int modTeamRemindDetail(long remindId, TeamRemindDetail teamRemindDetail, boolean isPush, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamRemind", "modTeamRemindDetail", __packModTeamRemindDetail(remindId, teamRemindDetail, isPush), timeout, selective);
		return __unpackModTeamRemindDetail(responseNode);
	}

	/**
	 * Argument order is detailId, struct, remindId, unlike __packDelNewRemindDetail where remindId
	 * directly follows detailId; the service reads them by position.
	 */
	public static byte[] __packModNewRemindDetail(long detailId, TeamRemindDetail teamContent, long remindId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(detailId);
		size += (teamContent == null ? new TeamRemindDetail() : teamContent).size();
		size += PackData.longSize(remindId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(detailId);
		o.writeType((byte) 6);
		(teamContent == null ? new TeamRemindDetail() : teamContent).packData(o);
		o.writeType((byte) 2);
		o.writeLong(remindId);
		return ret;
	}

	/**
	 * Same decoding as __unpackCreateNewRemind, with the long result written to out0.
	 */
	public static int __unpackModNewRemindDetail(ResponseNode responseNode, LongHolder out0) {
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

	public int modNewRemindDetail(long detailId, TeamRemindDetail teamContent, long remindId, LongHolder out0) {
		return modNewRemindDetail(detailId, teamContent, remindId, out0, 10000, true);
	}

	/**
	 * out0 is written only when the reply's code and result struct decode; on a transport error it
	 * keeps its earlier value.
	 */
	public int modNewRemindDetail(long detailId, TeamRemindDetail teamContent, long remindId, LongHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamRemind", "modNewRemindDetail", __packModNewRemindDetail(detailId, teamContent, remindId), timeout, selective);
		return __unpackModNewRemindDetail(responseNode, out0);
	}

}
