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
			for (java.util.Map.Entry<Long, Integer> m1357 : dateMap.entrySet()) {
				size += RenderView.longSize(m1357.getKey());
				size += RenderView.intSize(m1357.getValue());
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
			for (java.util.Map.Entry<Long, Integer> m1358 : dateMap.entrySet()) {
				o.writeLong(m1358.getKey());
				o.writeInt(m1358.getValue());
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
				int n1360 = o.readInt();
				if (n1360 > 10485760 || n1360 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,ArrayList<WorkBenchDetail>> m1359 = new TreeMap<Long,ArrayList<WorkBenchDetail>>();
				for (int n1360i = 0; n1360i < n1360; ++n1360i) {
					long v1361 = o.readLong();
					int n1363 = o.readInt();
					if (n1363 > 10485760 || n1363 < 0) {
						throw new PackException(3, "PACK_LENGTH_ERROR");
					}
					ArrayList<WorkBenchDetail> l1362 = new ArrayList<WorkBenchDetail>(n1363);
					for (int n1363i = 0; n1363i < n1363; ++n1363i) {
						WorkBenchDetail s1364 = new WorkBenchDetail();
						s1364.unpackData(o);
						l1362.add(s1364);
					}
					m1359.put(v1361, l1362);
				}
				out0.putAll(m1359);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1366 = o.readInt();
				if (n1366 > 10485760 || n1366 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<WorkBenchDetail> l1365 = new ArrayList<WorkBenchDetail>(n1366);
				for (int n1366i = 0; n1366i < n1366; ++n1366i) {
					WorkBenchDetail s1367 = new WorkBenchDetail();
					s1367.unpackData(o);
					l1365.add(s1367);
				}
				out1.addAll(l1365);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1369 = o.readInt();
				if (n1369 > 10485760 || n1369 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ContentDetail> l1368 = new ArrayList<ContentDetail>(n1369);
				for (int n1369i = 0; n1369i < n1369; ++n1369i) {
					ContentDetail s1370 = new ContentDetail();
					s1370.unpackData(o);
					l1368.add(s1370);
				}
				out2.addAll(l1368);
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
			for (Integer e1371 : typeList) {
				size += RenderView.intSize(e1371);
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
			for (Integer e1372 : typeList) {
				o.writeInt(e1372);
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
				int n1374 = o.readInt();
				if (n1374 > 10485760 || n1374 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,ArrayList<WorkBenchDetail>> m1373 = new TreeMap<Long,ArrayList<WorkBenchDetail>>();
				for (int n1374i = 0; n1374i < n1374; ++n1374i) {
					long v1375 = o.readLong();
					int n1377 = o.readInt();
					if (n1377 > 10485760 || n1377 < 0) {
						throw new PackException(3, "PACK_LENGTH_ERROR");
					}
					ArrayList<WorkBenchDetail> l1376 = new ArrayList<WorkBenchDetail>(n1377);
					for (int n1377i = 0; n1377i < n1377; ++n1377i) {
						WorkBenchDetail s1378 = new WorkBenchDetail();
						s1378.unpackData(o);
						l1376.add(s1378);
					}
					m1373.put(v1375, l1376);
				}
				out0.putAll(m1373);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1380 = o.readInt();
				if (n1380 > 10485760 || n1380 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<WorkBenchDetail> l1379 = new ArrayList<WorkBenchDetail>(n1380);
				for (int n1380i = 0; n1380i < n1380; ++n1380i) {
					WorkBenchDetail s1381 = new WorkBenchDetail();
					s1381.unpackData(o);
					l1379.add(s1381);
				}
				out1.addAll(l1379);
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
				int n1383 = o.readInt();
				if (n1383 > 10485760 || n1383 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,UserRosterInfo> m1382 = new TreeMap<Long,UserRosterInfo>();
				for (int n1383i = 0; n1383i < n1383; ++n1383i) {
					long v1384 = o.readLong();
					UserRosterInfo s1385 = new UserRosterInfo();
					s1385.unpackData(o);
					m1382.put(v1384, s1385);
				}
				out0.putAll(m1382);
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
