package com.belrebex.protocol.workbench;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.RenderView;
import com.belrebex.protocol.remindstruct.ContentDetail;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.protocol.remindstruct.PersonalRemind;
import com.belrebex.protocol.remindstruct.UserRosterInfo;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;
import com.zendarel.holder.LongHolder2;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the WorkBench service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class WorkBenchClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static WorkBenchClient uniqInstance = null;

	public static WorkBenchClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new WorkBenchClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packCreatePersonalRemind(CreateUser user, PersonalRemind remind, long orgId, int clientType) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += (user == null ? new CreateUser() : user).size();
		size += (remind == null ? new PersonalRemind() : remind).size();
		size += RenderView.longSize(orgId);
		size += RenderView.intSize(clientType);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		(user == null ? new CreateUser() : user).packData(o);
		o.writeType((byte) 6);
		(remind == null ? new PersonalRemind() : remind).packData(o);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(clientType);
		return ret;
	}

	public static int __unpackCreatePersonalRemind(ResponseNode responseNode, LongHolder2 out0) {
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
		try {
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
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

	public int createPersonalRemind(CreateUser user, PersonalRemind remind, long orgId, int clientType, LongHolder2 out0) {
		return createPersonalRemind(user, remind, orgId, clientType, out0, 10000, true);
	}

	public int createPersonalRemind(CreateUser user, PersonalRemind remind, long orgId, int clientType, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkBench", "createPersonalRemind", __packCreatePersonalRemind(user, remind, orgId, clientType), timeout, selective);
		return __unpackCreatePersonalRemind(responseNode, out0);
	}

	public static byte[] __packGetPersonalRemind(long remindId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.longSize(remindId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(remindId);
		return ret;
	}

	public static int __unpackGetPersonalRemind(ResponseNode responseNode, PersonalRemind out0, CreateUser out1) {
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
		try {
			byte length = o.readLength();
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 6)) {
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

	public int getPersonalRemind(long remindId, PersonalRemind out0, CreateUser out1) {
		return getPersonalRemind(remindId, out0, out1, 10000, true);
	}

	public int getPersonalRemind(long remindId, PersonalRemind out0, CreateUser out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkBench", "getPersonalRemind", __packGetPersonalRemind(remindId), timeout, selective);
		return __unpackGetPersonalRemind(responseNode, out0, out1);
	}

	public static byte[] __packEditPersonalRemind(long remindId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.longSize(remindId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(remindId);
		return ret;
	}

	public static int __unpackEditPersonalRemind(ResponseNode responseNode, PersonalRemind out0, LongHolder2 out1) {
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
		try {
			byte length = o.readLength();
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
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

	public int editPersonalRemind(long remindId, PersonalRemind out0, LongHolder2 out1) {
		return editPersonalRemind(remindId, out0, out1, 10000, true);
	}

	public int editPersonalRemind(long remindId, PersonalRemind out0, LongHolder2 out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkBench", "editPersonalRemind", __packEditPersonalRemind(remindId), timeout, selective);
		return __unpackEditPersonalRemind(responseNode, out0, out1);
	}

	public static byte[] __packDelPersonalRemind(long remindId, long remindUid) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(remindId);
		size += RenderView.longSize(remindUid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(remindId);
		o.writeType((byte) 2);
		o.writeLong(remindUid);
		return ret;
	}

	public static int __unpackDelPersonalRemind(ResponseNode responseNode) {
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

	public int delPersonalRemind(long remindId, long remindUid) {
		return delPersonalRemind(remindId, remindUid, 10000, true);
	}

	public int delPersonalRemind(long remindId, long remindUid, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkBench", "delPersonalRemind", __packDelPersonalRemind(remindId, remindUid), timeout, selective);
		return __unpackDelPersonalRemind(responseNode);
	}

	public static byte[] __packNewGetWorkBenchList(TreeMap<Long,Integer> dateMap, boolean arg1) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		if (dateMap == null) {
			++size;
		} else {
			size += RenderView.intSize(dateMap.size());
			for (java.util.Map.Entry<Long, Integer> m1341 : dateMap.entrySet()) {
				size += RenderView.longSize(m1341.getKey());
				size += RenderView.intSize(m1341.getValue());
			}
		}
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		if (dateMap == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(dateMap.size());
			for (java.util.Map.Entry<Long, Integer> m1342 : dateMap.entrySet()) {
				o.writeLong(m1342.getKey());
				o.writeInt(m1342.getValue());
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(arg1);
		return ret;
	}

	public static int __unpackNewGetWorkBenchList(ResponseNode responseNode, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<WorkBenchDetail> out1, ArrayList<ContentDetail> out2) {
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
		try {
			byte length = o.readLength();
			if (length < 3) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1344 = o.readInt();
				if (n1344 > 10485760 || n1344 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,ArrayList<WorkBenchDetail>> m1343 = new TreeMap<Long,ArrayList<WorkBenchDetail>>();
				for (int n1344i = 0; n1344i < n1344; ++n1344i) {
					long v1345 = o.readLong();
					int n1347 = o.readInt();
					if (n1347 > 10485760 || n1347 < 0) {
						throw new PackException(3, "PACK_LENGTH_ERROR");
					}
					ArrayList<WorkBenchDetail> l1346 = new ArrayList<WorkBenchDetail>(n1347);
					for (int n1347i = 0; n1347i < n1347; ++n1347i) {
						WorkBenchDetail s1348 = new WorkBenchDetail();
						s1348.unpackData(o);
						l1346.add(s1348);
					}
					m1343.put(v1345, l1346);
				}
				out0.putAll(m1343);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1350 = o.readInt();
				if (n1350 > 10485760 || n1350 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<WorkBenchDetail> l1349 = new ArrayList<WorkBenchDetail>(n1350);
				for (int n1350i = 0; n1350i < n1350; ++n1350i) {
					WorkBenchDetail s1351 = new WorkBenchDetail();
					s1351.unpackData(o);
					l1349.add(s1351);
				}
				out1.addAll(l1349);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1353 = o.readInt();
				if (n1353 > 10485760 || n1353 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ContentDetail> l1352 = new ArrayList<ContentDetail>(n1353);
				for (int n1353i = 0; n1353i < n1353; ++n1353i) {
					ContentDetail s1354 = new ContentDetail();
					s1354.unpackData(o);
					l1352.add(s1354);
				}
				out2.addAll(l1352);
			}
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

	public int newGetWorkBenchList(TreeMap<Long,Integer> dateMap, boolean arg1, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<WorkBenchDetail> out1, ArrayList<ContentDetail> out2) {
		return newGetWorkBenchList(dateMap, arg1, out0, out1, out2, 10000, true);
	}

	public int newGetWorkBenchList(TreeMap<Long,Integer> dateMap, boolean arg1, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<WorkBenchDetail> out1, ArrayList<ContentDetail> out2, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkBench", "newGetWorkBenchList", __packNewGetWorkBenchList(dateMap, arg1), timeout, selective);
		return __unpackNewGetWorkBenchList(responseNode, out0, out1, out2);
	}

	public static byte[] __packGetWorkBenchListByType(long startTime, long endTime, ArrayList<Integer> typeList) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.longSize(startTime);
		size += RenderView.longSize(endTime);
		if (typeList == null) {
			++size;
		} else {
			size += RenderView.intSize(typeList.size());
			for (Integer e1355 : typeList) {
				size += RenderView.intSize(e1355);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(startTime);
		o.writeType((byte) 2);
		o.writeLong(endTime);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (typeList == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(typeList.size());
			for (Integer e1356 : typeList) {
				o.writeInt(e1356);
			}
		}
		return ret;
	}

	public static int __unpackGetWorkBenchListByType(ResponseNode responseNode, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<WorkBenchDetail> out1) {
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
		try {
			byte length = o.readLength();
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1358 = o.readInt();
				if (n1358 > 10485760 || n1358 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,ArrayList<WorkBenchDetail>> m1357 = new TreeMap<Long,ArrayList<WorkBenchDetail>>();
				for (int n1358i = 0; n1358i < n1358; ++n1358i) {
					long v1359 = o.readLong();
					int n1361 = o.readInt();
					if (n1361 > 10485760 || n1361 < 0) {
						throw new PackException(3, "PACK_LENGTH_ERROR");
					}
					ArrayList<WorkBenchDetail> l1360 = new ArrayList<WorkBenchDetail>(n1361);
					for (int n1361i = 0; n1361i < n1361; ++n1361i) {
						WorkBenchDetail s1362 = new WorkBenchDetail();
						s1362.unpackData(o);
						l1360.add(s1362);
					}
					m1357.put(v1359, l1360);
				}
				out0.putAll(m1357);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1364 = o.readInt();
				if (n1364 > 10485760 || n1364 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<WorkBenchDetail> l1363 = new ArrayList<WorkBenchDetail>(n1364);
				for (int n1364i = 0; n1364i < n1364; ++n1364i) {
					WorkBenchDetail s1365 = new WorkBenchDetail();
					s1365.unpackData(o);
					l1363.add(s1365);
				}
				out1.addAll(l1363);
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

	public int getWorkBenchListByType(long startTime, long endTime, ArrayList<Integer> typeList, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<WorkBenchDetail> out1) {
		return getWorkBenchListByType(startTime, endTime, typeList, out0, out1, 10000, true);
	}

	public int getWorkBenchListByType(long startTime, long endTime, ArrayList<Integer> typeList, TreeMap<Long,ArrayList<WorkBenchDetail>> out0, ArrayList<WorkBenchDetail> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkBench", "getWorkBenchListByType", __packGetWorkBenchListByType(startTime, endTime, typeList), timeout, selective);
		return __unpackGetWorkBenchListByType(responseNode, out0, out1);
	}

	public static byte[] __packGetUserRosterByTime(long orgId, long startTime, long endTime) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += RenderView.longSize(orgId);
		size += RenderView.longSize(startTime);
		size += RenderView.longSize(endTime);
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

	public static int __unpackGetUserRosterByTime(ResponseNode responseNode, TreeMap<Long,UserRosterInfo> out0) {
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
		try {
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1367 = o.readInt();
				if (n1367 > 10485760 || n1367 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,UserRosterInfo> m1366 = new TreeMap<Long,UserRosterInfo>();
				for (int n1367i = 0; n1367i < n1367; ++n1367i) {
					long v1368 = o.readLong();
					UserRosterInfo s1369 = new UserRosterInfo();
					s1369.unpackData(o);
					m1366.put(v1368, s1369);
				}
				out0.putAll(m1366);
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

	public int getUserRosterByTime(long orgId, long startTime, long endTime, TreeMap<Long,UserRosterInfo> out0) {
		return getUserRosterByTime(orgId, startTime, endTime, out0, 10000, true);
	}

	public int getUserRosterByTime(long orgId, long startTime, long endTime, TreeMap<Long,UserRosterInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkBench", "getUserRosterByTime", __packGetUserRosterByTime(orgId, startTime, endTime), timeout, selective);
		return __unpackGetUserRosterByTime(responseNode, out0);
	}

	public static byte[] __packClearAllWorkBench() {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 0);
		return ret;
	}

	public static int __unpackClearAllWorkBench(ResponseNode responseNode) {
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

	public int clearAllWorkBench() {
		return clearAllWorkBench(10000, true);
	}

	public int clearAllWorkBench(int timeout, boolean selective) {
		ResponseNode responseNode = invoke("WorkBench", "clearAllWorkBench", __packClearAllWorkBench(), timeout, selective);
		return __unpackClearAllWorkBench(responseNode);
	}

}
