/*
 * Packs each TeamSchedule call's arguments into a byte array, sends it through the inherited
 * invoke under the service name "TeamSchedule" and the call's name, and unpacks the reply into an
 * int result plus caller-supplied holders, maps and lists. Every call follows the same chain: the
 * short public overload adds a timeout of 10000 and selective true, the full overload runs the
 * static __pack helper, then invoke, then the matching static __unpack helper. Each pack helper
 * first sums an exact byte count, then allocates that array and writes into it, so the size sum
 * and the write sequence must always change together. One shared instance is handed out by get().
 */
package com.belrebex.protocol.teamschedule;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.protocol.remindstruct.TeamScheduleUser;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;
import com.zendarel.holder.LongHolder;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the TeamSchedule service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class TeamScheduleClient extends AaceCaller {
	/**
	 * Guards creation of the shared instance in get(); it is taken only while uniqInstance was
	 * seen as null.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Volatile, so a thread that sees a non-null value on the unlocked first check in get() also
	 * sees a fully constructed client.
	 */
	private static volatile TeamScheduleClient uniqInstance = null;

	/**
	 * Double-checked creation: the unlocked read returns at once when the instance exists, and the
	 * second check under the lock stops two threads that both saw null from each building a
	 * client.
	 */
	public static TeamScheduleClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			// Another thread built the instance while this one waited for the lock, so the lock is
			// released and that instance reused.
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new TeamScheduleClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * Builds the createTeam request from four arguments, the last a list of TeamScheduleUser
	 * structs. The size pass and the write pass walk the same arguments in the same order, so the
	 * array is filled exactly.
	 */
	public static byte[] __packCreateTeam(String arg0, long currentOrgId, int arg2, ArrayList<TeamScheduleUser> failTeamScheduleUsers) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		// Worked size: the fixed 6 is the count byte plus tags 3, 2, 2, 4 and the list's element
		// tag 6, and each value then adds its own size.
		size += PackData.stringSize(arg0);
		size += PackData.longSize(currentOrgId);
		size += PackData.intSize(arg2);
		// A null list is written as a single type-0 byte in place of a count and elements, hence
		// one byte.
		if (failTeamScheduleUsers == null) {
			++size;
		} else {
			// A present list costs its count plus each element's own size().
			size += PackData.intSize(failTeamScheduleUsers.size());
			for (TeamScheduleUser e1 : failTeamScheduleUsers) {
				// Null entries are sized here and packed below as a default-constructed
				// TeamScheduleUser, so the two passes still agree on the byte count.
				size += (e1 == null ? new TeamScheduleUser() : e1).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The first byte is the argument count, 4 here, matching the four arguments written after
		// it.
		o.writeType((byte) 4);
		// In these packers tag 3 precedes a string, and tag 2 precedes both longs and ints.
		o.writeType((byte) 3);
		o.writeString(arg0);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		// A list argument writes two tags, 4 for the list and 6 for its struct elements, which is
		// why the fixed part is 6 and not 5.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (failTeamScheduleUsers == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(failTeamScheduleUsers.size());
			for (TeamScheduleUser e2 : failTeamScheduleUsers) {
				(e2 == null ? new TeamScheduleUser() : e2).packData(o);
			}
		}
		return ret;
	}

	/**
	 * Fills out0 with the single long output. A non-zero transport code from responseNode is
	 * returned without reading the payload; otherwise the first int of rspdata is the service's
	 * own code, and if even that cannot be read, -90006 is returned.
	 */
	public static int __unpackCreateTeam(ResponseNode responseNode, LongHolder out0) {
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
		// Outputs are read even when the service code is non-zero. Example: code 7 with no outputs
		// makes the length check or the read throw, and 7 is returned with out0 unchanged.
		try {
			byte length = o.readLength();
			// Fewer outputs than the one expected is treated as a malformed reply.
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				// The output must carry tag 2 before its long value.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			// Outputs past the first are skipped, so a reply with extra trailing outputs still
			// parses.
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A parse failure keeps a non-zero service code; with code 0 it becomes -90006, so a
			// broken success reply is not reported as 0.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * Short form: default timeout 10000 and selective true.
	 */
	public int createTeam(String arg0, long currentOrgId, int arg2, LongHolder out0, ArrayList<TeamScheduleUser> failTeamScheduleUsers) {
		return createTeam(arg0, currentOrgId, arg2, out0, failTeamScheduleUsers, 10000, true);
	}

	public int createTeam(String arg0, long currentOrgId, int arg2, LongHolder out0, ArrayList<TeamScheduleUser> failTeamScheduleUsers, int timeout, boolean selective) {
		// The reply from invoke goes straight to the unpack helper, so out0 is written before this
		// call returns.
		ResponseNode responseNode = invoke("TeamSchedule", "createTeam", __packCreateTeam(arg0, currentOrgId, arg2, failTeamScheduleUsers), timeout, selective);
		return __unpackCreateTeam(responseNode, out0);
	}

	/**
	 * Builds addTeamSchedule from five arguments: a string, a boolean, a long, an int and one
	 * ConflictInfo struct.
	 */
	public static byte[] __packAddTeamSchedule(String arg0, boolean isPush, long currentOrgId, int arg3, ConflictInfo conflictInfo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		// Worked size: the fixed 6 is the count byte plus tags 3, 1, 2, 2 and 6; a single struct
		// has no extra element tag, unlike a list.
		size += PackData.stringSize(arg0);
		// The boolean value takes one byte.
		size += 1;
		size += PackData.longSize(currentOrgId);
		size += PackData.intSize(arg3);
		// A null conflictInfo is sized and packed as a default ConflictInfo, so both passes use
		// the same struct.
		size += (conflictInfo == null ? new ConflictInfo() : conflictInfo).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Argument count, 5 here.
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(arg0);
		o.writeType((byte) 1);
		o.writeBoolean(isPush);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		o.writeType((byte) 2);
		o.writeInt(arg3);
		o.writeType((byte) 6);
		(conflictInfo == null ? new ConflictInfo() : conflictInfo).packData(o);
		return ret;
	}

	/**
	 * Same steps and error rules as __unpackCreateTeam; the one long output goes into scheduleId.
	 */
	public static int __unpackAddTeamSchedule(ResponseNode responseNode, LongHolder scheduleId) {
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
				scheduleId.setValue(o.readLong());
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
	 * Short form: default timeout 10000 and selective true.
	 */
	public int addTeamSchedule(String arg0, boolean isPush, long currentOrgId, int arg3, LongHolder scheduleId, ConflictInfo conflictInfo) {
		return addTeamSchedule(arg0, isPush, currentOrgId, arg3, scheduleId, conflictInfo, 10000, true);
	}

	public int addTeamSchedule(String arg0, boolean isPush, long currentOrgId, int arg3, LongHolder scheduleId, ConflictInfo conflictInfo, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamSchedule", "addTeamSchedule", __packAddTeamSchedule(arg0, isPush, currentOrgId, arg3, conflictInfo), timeout, selective);
		return __unpackAddTeamSchedule(responseNode, scheduleId);
	}

	/**
	 * Builds modTeamSchedule from two strings, a boolean and a ConflictInfo; the fixed 5 is the
	 * count byte plus four tags, and a null struct becomes a default one as in
	 * __packAddTeamSchedule.
	 */
	public static byte[] __packModTeamSchedule(String arg0, String arg1, boolean isPush, ConflictInfo conflictInfo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.stringSize(arg0);
		size += PackData.stringSize(arg1);
		size += 1;
		size += (conflictInfo == null ? new ConflictInfo() : conflictInfo).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(arg0);
		o.writeType((byte) 3);
		o.writeString(arg1);
		o.writeType((byte) 1);
		o.writeBoolean(isPush);
		o.writeType((byte) 6);
		(conflictInfo == null ? new ConflictInfo() : conflictInfo).packData(o);
		return ret;
	}

	/**
	 * Reads only the service code; anything after it in the reply is ignored.
	 */
	public static int __unpackModTeamSchedule(ResponseNode responseNode) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			// -90006 is returned only when the service code itself cannot be read.
			return retcode;
		}
		return retcode;
	}

	public int modTeamSchedule(String arg0, String arg1, boolean isPush, ConflictInfo conflictInfo) {
		return modTeamSchedule(arg0, arg1, isPush, conflictInfo, 10000, true);
	}

	public int modTeamSchedule(String arg0, String arg1, boolean isPush, ConflictInfo conflictInfo, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamSchedule", "modTeamSchedule", __packModTeamSchedule(arg0, arg1, isPush, conflictInfo), timeout, selective);
		return __unpackModTeamSchedule(responseNode);
	}

	/**
	 * Builds modTeam from a string and a list of TeamScheduleUser; the fixed 4 is the count byte,
	 * tag 3, list tag 4 and element tag 6. A null list costs one byte and null entries become
	 * default structs.
	 */
	public static byte[] __packModTeam(String arg0, ArrayList<TeamScheduleUser> errorUidList) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.stringSize(arg0);
		if (errorUidList == null) {
			++size;
		} else {
			size += PackData.intSize(errorUidList.size());
			for (TeamScheduleUser e3 : errorUidList) {
				size += (e3 == null ? new TeamScheduleUser() : e3).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(arg0);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (errorUidList == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(errorUidList.size());
			for (TeamScheduleUser e4 : errorUidList) {
				(e4 == null ? new TeamScheduleUser() : e4).packData(o);
			}
		}
		return ret;
	}

	/**
	 * Reads only the service code; anything after it in the reply is ignored.
	 */
	public static int __unpackModTeam(ResponseNode responseNode) {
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

	public int modTeam(String arg0, ArrayList<TeamScheduleUser> errorUidList) {
		return modTeam(arg0, errorUidList, 10000, true);
	}

	public int modTeam(String arg0, ArrayList<TeamScheduleUser> errorUidList, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamSchedule", "modTeam", __packModTeam(arg0, errorUidList), timeout, selective);
		return __unpackModTeam(responseNode);
	}

	/**
	 * Builds getSchedules from three longs; the fixed 4 is the count byte plus three tag-2 bytes.
	 */
	public static byte[] __packGetSchedules(long orgId, long startTime, long endTime) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.longSize(startTime);
		size += PackData.longSize(endTime);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(startTime);
		o.writeType((byte) 2);
		o.writeLong(endTime);
		return ret;
	}

	/**
	 * Reads two outputs: a map from long keys to WorkBenchDetail lists into out0, then a
	 * TeamRemarkDetail list into out1. Both are added to what the caller already holds; neither is
	 * cleared first.
	 */
	public static int __unpackGetSchedules(ResponseNode responseNode, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<TeamRemarkDetail> out1) {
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
			// Both outputs are required, so a reply listing fewer than two fails with
			// PackException.
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				// Tag 5 marks the map: a count, then per entry a long key and a counted list of
				// structs.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n6 = o.readInt();
				// Counts above 10485760 or below zero are rejected before the count is used as a
				// list capacity.
				if (n6 > 10485760 || n6 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// The map is built in a local and merged only after every entry parses, so a
				// failure inside it leaves out0 untouched; a later failure in the remark list
				// still leaves out0 merged.
				TreeMap<Long,ArrayList<WorkBenchDetail>> m5 = new TreeMap<Long,ArrayList<WorkBenchDetail>>();
				for (int n6i = 0; n6i < n6; ++n6i) {
					long k7 = o.readLong();
					int n9 = o.readInt();
					if (n9 > 10485760 || n9 < 0) {
						throw new PackException(3, "PACK_LENGTH_ERROR");
					}
					ArrayList<WorkBenchDetail> l8 = new ArrayList<WorkBenchDetail>(n9);
					for (int n9i = 0; n9i < n9; ++n9i) {
						WorkBenchDetail s10 = new WorkBenchDetail();
						s10.unpackData(o);
						l8.add(s10);
					}
					// A key repeated in the reply replaces its earlier list, so the last one read
					// is kept.
					m5.put(k7, l8);
				}
				// Keys already in out0 have their lists replaced; other caller entries stay.
				out0.putAll(m5);
			}
			{
				// Tag 4 marks the remark list.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n12 = o.readInt();
				if (n12 > 10485760 || n12 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<TeamRemarkDetail> l11 = new ArrayList<TeamRemarkDetail>(n12);
				for (int n12i = 0; n12i < n12; ++n12i) {
					TeamRemarkDetail s13 = new TeamRemarkDetail();
					s13.unpackData(o);
					l11.add(s13);
				}
				// Remarks are appended after any entries already in out1.
				out1.addAll(l11);
			}
			// Outputs past the two known ones are skipped.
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

	public int getSchedules(long orgId, long startTime, long endTime, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<TeamRemarkDetail> out1) {
		return getSchedules(orgId, startTime, endTime, out0, out1, 10000, true);
	}

	public int getSchedules(long orgId, long startTime, long endTime, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<TeamRemarkDetail> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamSchedule", "getSchedules", __packGetSchedules(orgId, startTime, endTime), timeout, selective);
		return __unpackGetSchedules(responseNode, out0, out1);
	}

	/**
	 * Builds getSchedulesByUser from orgId, the userId string and the two times; the fixed 5 is
	 * the count byte plus four tags.
	 */
	public static byte[] __packGetSchedulesByUser(long orgId, String userId, long startTime, long endTime) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(orgId);
		size += PackData.stringSize(userId);
		size += PackData.longSize(startTime);
		size += PackData.longSize(endTime);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(userId);
		o.writeType((byte) 2);
		o.writeLong(startTime);
		o.writeType((byte) 2);
		o.writeLong(endTime);
		return ret;
	}

	/**
	 * Decodes the same two outputs with the same checks and merge rules as __unpackGetSchedules.
	 */
	public static int __unpackGetSchedulesByUser(ResponseNode responseNode, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<TeamRemarkDetail> out1) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n15 = o.readInt();
				if (n15 > 10485760 || n15 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,ArrayList<WorkBenchDetail>> m14 = new TreeMap<Long,ArrayList<WorkBenchDetail>>();
				for (int n15i = 0; n15i < n15; ++n15i) {
					long k16 = o.readLong();
					int n18 = o.readInt();
					if (n18 > 10485760 || n18 < 0) {
						throw new PackException(3, "PACK_LENGTH_ERROR");
					}
					ArrayList<WorkBenchDetail> l17 = new ArrayList<WorkBenchDetail>(n18);
					for (int n18i = 0; n18i < n18; ++n18i) {
						WorkBenchDetail s19 = new WorkBenchDetail();
						s19.unpackData(o);
						l17.add(s19);
					}
					m14.put(k16, l17);
				}
				out0.putAll(m14);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n21 = o.readInt();
				if (n21 > 10485760 || n21 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<TeamRemarkDetail> l20 = new ArrayList<TeamRemarkDetail>(n21);
				for (int n21i = 0; n21i < n21; ++n21i) {
					TeamRemarkDetail s22 = new TeamRemarkDetail();
					s22.unpackData(o);
					l20.add(s22);
				}
				out1.addAll(l20);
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

	public int getSchedulesByUser(long orgId, String userId, long startTime, long endTime, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<TeamRemarkDetail> out1) {
		return getSchedulesByUser(orgId, userId, startTime, endTime, out0, out1, 10000, true);
	}

	public int getSchedulesByUser(long orgId, String userId, long startTime, long endTime, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<TeamRemarkDetail> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamSchedule", "getSchedulesByUser", __packGetSchedulesByUser(orgId, userId, startTime, endTime), timeout, selective);
		return __unpackGetSchedulesByUser(responseNode, out0, out1);
	}

	/**
	 * One long argument; the fixed 2 is the count byte plus its tag.
	 */
	public static byte[] __packGetScheduleDetail(long scheduleId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(scheduleId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(scheduleId);
		return ret;
	}

	/**
	 * Unpacks the single struct output into the caller's TeamScheduleInfo; if its unpackData
	 * throws partway, out0 keeps the fields already overwritten.
	 */
	public static int __unpackGetScheduleDetail(ResponseNode responseNode, TeamScheduleInfo out0) {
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
				// Tag 6 marks a struct output.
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

	public int getScheduleDetail(long scheduleId, TeamScheduleInfo out0) {
		return getScheduleDetail(scheduleId, out0, 10000, true);
	}

	public int getScheduleDetail(long scheduleId, TeamScheduleInfo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamSchedule", "getScheduleDetail", __packGetScheduleDetail(scheduleId), timeout, selective);
		return __unpackGetScheduleDetail(responseNode, out0);
	}

	/**
	 * One long argument; the fixed 2 is the count byte plus its tag.
	 */
	public static byte[] __packDelTeamSchedule(long scheduleId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(scheduleId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(scheduleId);
		return ret;
	}

	/**
	 * Reads only the service code; anything after it in the reply is ignored.
	 */
	public static int __unpackDelTeamSchedule(ResponseNode responseNode) {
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

	public int delTeamSchedule(long scheduleId) {
		return delTeamSchedule(scheduleId, 10000, true);
	}

	public int delTeamSchedule(long scheduleId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamSchedule", "delTeamSchedule", __packDelTeamSchedule(scheduleId), timeout, selective);
		return __unpackDelTeamSchedule(responseNode);
	}

	/**
	 * Builds addTeamRemark from a string, a long and an int; the fixed 4 is the count byte plus
	 * three tags.
	 */
	public static byte[] __packAddTeamRemark(String arg0, long currentOrgId, int arg2) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.stringSize(arg0);
		size += PackData.longSize(currentOrgId);
		size += PackData.intSize(arg2);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(arg0);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		return ret;
	}

	/**
	 * Same steps and error rules as __unpackCreateTeam; the one long output goes into remarkId.
	 */
	public static int __unpackAddTeamRemark(ResponseNode responseNode, LongHolder remarkId) {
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
				remarkId.setValue(o.readLong());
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

	public int addTeamRemark(String arg0, long currentOrgId, int arg2, LongHolder remarkId) {
		return addTeamRemark(arg0, currentOrgId, arg2, remarkId, 10000, true);
	}

	public int addTeamRemark(String arg0, long currentOrgId, int arg2, LongHolder remarkId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamSchedule", "addTeamRemark", __packAddTeamRemark(arg0, currentOrgId, arg2), timeout, selective);
		return __unpackAddTeamRemark(responseNode, remarkId);
	}

	/**
	 * One string argument; the fixed 2 is the count byte plus tag 3.
	 */
	public static byte[] __packModTeamRemark(String arg0) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.stringSize(arg0);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(arg0);
		return ret;
	}

	public static int __unpackModTeamRemark(ResponseNode responseNode) {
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

	public int modTeamRemark(String arg0) {
		return modTeamRemark(arg0, 10000, true);
	}

	public int modTeamRemark(String arg0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamSchedule", "modTeamRemark", __packModTeamRemark(arg0), timeout, selective);
		return __unpackModTeamRemark(responseNode);
	}

	/**
	 * Two long arguments; the fixed 3 is the count byte plus two tag-2 bytes.
	 */
	public static byte[] __packDelTeamRemark(long remarkId, long orgId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(remarkId);
		size += PackData.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(remarkId);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	/**
	 * Reads only the service code; anything after it in the reply is ignored.
	 */
	public static int __unpackDelTeamRemark(ResponseNode responseNode) {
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

	public int delTeamRemark(long remarkId, long orgId) {
		return delTeamRemark(remarkId, orgId, 10000, true);
	}

	public int delTeamRemark(long remarkId, long orgId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TeamSchedule", "delTeamRemark", __packDelTeamRemark(remarkId, orgId), timeout, selective);
		return __unpackDelTeamRemark(responseNode);
	}

}
