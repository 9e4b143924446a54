/*
 * Sends task-service requests and decodes their replies. Each operation takes the same path: a
 * static __pack helper measures its arguments and writes them into an exactly sized byte array.
 * invoke(), inherited from AaceCaller, then sends that array to service "TaskSrv" under the
 * operation's name. A static __unpack helper turns the ResponseNode into an int return code and
 * fills the caller's holders and lists. The short overload of each operation passes timeout 10000
 * and selective true, and get() returns one shared instance.
 */
package com.belrebex.protocol.tasksrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the TaskSrv service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class TaskSrvClient extends AaceCaller {
	/**
	 * Guards creation of the shared instance only; once the instance exists, get() returns it
	 * without taking the lock.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Declared volatile so that a thread seeing a non-null value in the unlocked check also sees a
	 * fully built client.
	 */
	private static volatile TaskSrvClient uniqInstance = null;

	/**
	 * Double-checked: the second check under the lock stops two threads that both saw null from
	 * each building an instance.
	 */
	public static TaskSrvClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new TaskSrvClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/**
	 * The starting 4 is 1 for the argument count plus one tag for each of the three arguments. A
	 * null taskDetail is measured and packed as an empty TaskDetail, so the request always carries
	 * a struct.
	 */
	public static byte[] __packCreateTask(long orgId, String clientInfo, TaskDetail taskDetail) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(orgId);
		size += PackData.stringSize(clientInfo);
		size += (taskDetail == null ? new TaskDetail() : taskDetail).size();
		// The buffer is allocated at exactly the computed size, so every byte written below must
		// already be counted above.
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(clientInfo);
		o.writeType((byte) 6);
		(taskDetail == null ? new TaskDetail() : taskDetail).packData(o);
		return ret;
	}

	/**
	 * A non-zero code on the ResponseNode itself is returned as is, without reading the body.
	 * Otherwise the body starts with the service's own int code, and if even that cannot be read,
	 * -90006 is returned.
	 */
	public static int __unpackCreateTask(ResponseNode responseNode, LongHolder2 out0) {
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
		// The results are parsed whatever the service code is. On a parse error a non-zero service
		// code wins, so a failed call with no result body reports the service's own code rather
		// than -90006. A zero code with a bad body becomes -90006.
		try {
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// The one long result is stored in the caller's holder, which must be non-null.
				out0.setValue(o.readLong());
			}
			// Results beyond the first are skipped, so a reply with more values still succeeds.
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
	 * Short form: default timeout value 10000 and selective true.
	 */
	public int createTask(long orgId, String clientInfo, TaskDetail taskDetail, LongHolder2 out0) {
		return createTask(orgId, clientInfo, taskDetail, out0, 10000, true);
	}

	public int createTask(long orgId, String clientInfo, TaskDetail taskDetail, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TaskSrv", "createTask", __packCreateTask(orgId, clientInfo, taskDetail), timeout, selective);
		return __unpackCreateTask(responseNode, out0);
	}

	/**
	 * The starting 3 is 1 for the argument count plus two tags, and the count byte written is 2.
	 */
	public static byte[] __packDelTask(long taskId, long firstId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(taskId);
		size += PackData.longSize(firstId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(taskId);
		o.writeType((byte) 2);
		o.writeLong(firstId);
		return ret;
	}

	/**
	 * Only the return code is read, and any further bytes in the body are ignored.
	 */
	public static int __unpackDelTask(ResponseNode responseNode) {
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

	public int delTask(long taskId, long firstId) {
		return delTask(taskId, firstId, 10000, true);
	}

	public int delTask(long taskId, long firstId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TaskSrv", "delTask", __packDelTask(taskId, firstId), timeout, selective);
		return __unpackDelTask(responseNode);
	}

	/**
	 * Three arguments, sent as tagged long, long and int in that order.
	 */
	public static byte[] __packGetTaskDetail(long taskId, long firstId, int finalVersion) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(taskId);
		size += PackData.longSize(firstId);
		size += PackData.intSize(finalVersion);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(taskId);
		o.writeType((byte) 2);
		o.writeLong(firstId);
		o.writeType((byte) 2);
		o.writeInt(finalVersion);
		return ret;
	}

	/**
	 * out0 is filled in place by its own unpackData(), so a parse error part way leaves it partly
	 * overwritten. out1 is set only after out0 has decoded fully, and both must be non-null.
	 */
	public static int __unpackGetTaskDetail(ResponseNode responseNode, TaskDetail out0, LongHolder2 out1) {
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
				out0.unpackData(o);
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

	public int getTaskDetail(long taskId, long firstId, int finalVersion, TaskDetail out0, LongHolder2 out1) {
		return getTaskDetail(taskId, firstId, finalVersion, out0, out1, 10000, true);
	}

	public int getTaskDetail(long taskId, long firstId, int finalVersion, TaskDetail out0, LongHolder2 out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TaskSrv", "getTaskDetail", __packGetTaskDetail(taskId, firstId, finalVersion), timeout, selective);
		return __unpackGetTaskDetail(responseNode, out0, out1);
	}

	/**
	 * Sends the new status as a tagged int after the two ids; the reply carries only a return
	 * code.
	 */
	public static byte[] __packUpdateTaskStatus(long taskId, long firstId, int status) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(taskId);
		size += PackData.longSize(firstId);
		size += PackData.intSize(status);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(taskId);
		o.writeType((byte) 2);
		o.writeLong(firstId);
		o.writeType((byte) 2);
		o.writeInt(status);
		return ret;
	}

	public static int __unpackUpdateTaskStatus(ResponseNode responseNode) {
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

	public int updateTaskStatus(long taskId, long firstId, int status) {
		return updateTaskStatus(taskId, firstId, status, 10000, true);
	}

	public int updateTaskStatus(long taskId, long firstId, int status, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TaskSrv", "updateTaskStatus", __packUpdateTaskStatus(taskId, firstId, status), timeout, selective);
		return __unpackUpdateTaskStatus(responseNode);
	}

	/**
	 * With no arguments the request is a single byte holding the count 0.
	 */
	public static byte[] __packGetUnFinishedTask() {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 0);
		return ret;
	}

	/**
	 * Decoded outlines are collected in a local list and appended to out0 only after all of them
	 * have been read. A failure inside the list therefore leaves out0 untouched. out0 is not
	 * cleared first, so passing the same list to two calls accumulates both replies.
	 */
	public static int __unpackGetUnFinishedTask(ResponseNode responseNode, ArrayList<TaskOutline> out0) {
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
				// Counts outside 0 to 10485760 are rejected as a length error before any list is
				// allocated.
				int n2 = o.readInt();
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<TaskOutline> l1 = new ArrayList<TaskOutline>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					TaskOutline s3 = new TaskOutline();
					s3.unpackData(o);
					l1.add(s3);
				}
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

	public int getUnFinishedTask(ArrayList<TaskOutline> out0) {
		return getUnFinishedTask(out0, 10000, true);
	}

	public int getUnFinishedTask(ArrayList<TaskOutline> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TaskSrv", "getUnFinishedTask", __packGetUnFinishedTask(), timeout, selective);
		return __unpackGetUnFinishedTask(responseNode, out0);
	}

	/**
	 * cursor, arg1 and index go out as tagged long, int and int in that order, and the count byte
	 * written is 3.
	 */
	public static byte[] __packGetFinishedTask(long cursor, int arg1, int index) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(cursor);
		size += PackData.intSize(arg1);
		size += PackData.intSize(index);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(cursor);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 2);
		o.writeInt(index);
		return ret;
	}

	/**
	 * out0 is appended before the boolean is read. If the boolean's tag is wrong, the method
	 * returns an error code even though out0 already holds the decoded page.
	 */
	public static int __unpackGetFinishedTask(ResponseNode responseNode, ArrayList<TaskOutline> out0, BooleanHolder out1) {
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
				int n5 = o.readInt();
				if (n5 > 10485760 || n5 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<TaskOutline> l4 = new ArrayList<TaskOutline>(n5);
				for (int n5i = 0; n5i < n5; ++n5i) {
					TaskOutline s6 = new TaskOutline();
					s6.unpackData(o);
					l4.add(s6);
				}
				// Appending happens only here, after every element has decoded, so a partial page
				// never reaches the caller's list.
				out0.addAll(l4);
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

	public int getFinishedTask(long cursor, int arg1, int index, ArrayList<TaskOutline> out0, BooleanHolder out1) {
		return getFinishedTask(cursor, arg1, index, out0, out1, 10000, true);
	}

	public int getFinishedTask(long cursor, int arg1, int index, ArrayList<TaskOutline> out0, BooleanHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TaskSrv", "getFinishedTask", __packGetFinishedTask(cursor, arg1, index), timeout, selective);
		return __unpackGetFinishedTask(responseNode, out0, out1);
	}

	/**
	 * Built the same way as the finished-task request; only the operation name given to invoke()
	 * differs.
	 */
	public static byte[] __packGetClosedTask(long cursor, int arg1, int index) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(cursor);
		size += PackData.intSize(arg1);
		size += PackData.intSize(index);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(cursor);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 2);
		o.writeInt(index);
		return ret;
	}

	/**
	 * Same decoding as the finished-task reply: a list of outlines appended to out0, then a
	 * boolean stored in out1, with the same partial-result behaviour on error.
	 */
	public static int __unpackGetClosedTask(ResponseNode responseNode, ArrayList<TaskOutline> out0, BooleanHolder out1) {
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
				int n8 = o.readInt();
				if (n8 > 10485760 || n8 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<TaskOutline> l7 = new ArrayList<TaskOutline>(n8);
				for (int n8i = 0; n8i < n8; ++n8i) {
					TaskOutline s9 = new TaskOutline();
					s9.unpackData(o);
					l7.add(s9);
				}
				out0.addAll(l7);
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

	public int getClosedTask(long cursor, int arg1, int index, ArrayList<TaskOutline> out0, BooleanHolder out1) {
		return getClosedTask(cursor, arg1, index, out0, out1, 10000, true);
	}

	public int getClosedTask(long cursor, int arg1, int index, ArrayList<TaskOutline> out0, BooleanHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TaskSrv", "getClosedTask", __packGetClosedTask(cursor, arg1, index), timeout, selective);
		return __unpackGetClosedTask(responseNode, out0, out1);
	}

	/**
	 * Two tagged longs after the count byte 2, the same layout as the delete, open-remind and
	 * close-remind requests.
	 */
	public static byte[] __packSendPrompt(long taskId, long firstId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(taskId);
		size += PackData.longSize(firstId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(taskId);
		o.writeType((byte) 2);
		o.writeLong(firstId);
		return ret;
	}

	public static int __unpackSendPrompt(ResponseNode responseNode) {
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

	public int sendPrompt(long taskId, long firstId) {
		return sendPrompt(taskId, firstId, 10000, true);
	}

	public int sendPrompt(long taskId, long firstId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TaskSrv", "sendPrompt", __packSendPrompt(taskId, firstId), timeout, selective);
		return __unpackSendPrompt(responseNode);
	}

	/**
	 * The starting 5 is 1 for the argument count plus four argument tags. status travels both here
	 * and inside basicInfo, and each is packed as given, so the two can differ. A null basicInfo
	 * is sent as an empty TaskBasicInfo.
	 */
	public static byte[] __packModifyTaskBaseInfo(long taskId, int status, long firstId, TaskBasicInfo basicInfo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(taskId);
		size += PackData.intSize(status);
		size += PackData.longSize(firstId);
		size += (basicInfo == null ? new TaskBasicInfo() : basicInfo).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(taskId);
		o.writeType((byte) 2);
		o.writeInt(status);
		o.writeType((byte) 2);
		o.writeLong(firstId);
		o.writeType((byte) 6);
		(basicInfo == null ? new TaskBasicInfo() : basicInfo).packData(o);
		return ret;
	}

	public static int __unpackModifyTaskBaseInfo(ResponseNode responseNode) {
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

	public int modifyTaskBaseInfo(long taskId, int status, long firstId, TaskBasicInfo basicInfo) {
		return modifyTaskBaseInfo(taskId, status, firstId, basicInfo, 10000, true);
	}

	public int modifyTaskBaseInfo(long taskId, int status, long firstId, TaskBasicInfo basicInfo, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TaskSrv", "modifyTaskBaseInfo", __packModifyTaskBaseInfo(taskId, status, firstId, basicInfo), timeout, selective);
		return __unpackModifyTaskBaseInfo(responseNode);
	}

	/**
	 * A null charger is sent as an empty TaskUser, measured and packed the same way so that the
	 * buffer size holds.
	 */
	public static byte[] __packModifyTaskCharger(long taskId, long firstId, TaskUser charger) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(taskId);
		size += PackData.longSize(firstId);
		size += (charger == null ? new TaskUser() : charger).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(taskId);
		o.writeType((byte) 2);
		o.writeLong(firstId);
		o.writeType((byte) 6);
		(charger == null ? new TaskUser() : charger).packData(o);
		return ret;
	}

	public static int __unpackModifyTaskCharger(ResponseNode responseNode) {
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

	public int modifyTaskCharger(long taskId, long firstId, TaskUser charger) {
		return modifyTaskCharger(taskId, firstId, charger, 10000, true);
	}

	public int modifyTaskCharger(long taskId, long firstId, TaskUser charger, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TaskSrv", "modifyTaskCharger", __packModifyTaskCharger(taskId, firstId, charger), timeout, selective);
		return __unpackModifyTaskCharger(responseNode);
	}

	/**
	 * The starting 5 counts the argument count, three argument tags and the list's element tag. A
	 * null list is sent as a single 0 tag byte in place of the count. A null element is sent as an
	 * empty TaskUser, unlike TaskDetail's lists, whose elements must be non-null.
	 */
	public static byte[] __packUpdateTaskMember(long taskId, long firstId, ArrayList<TaskUser> members) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(taskId);
		size += PackData.longSize(firstId);
		if (members == null) {
			++size;
		} else {
			size += PackData.intSize(members.size());
			for (TaskUser e10 : members) {
				size += (e10 == null ? new TaskUser() : e10).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(taskId);
		o.writeType((byte) 2);
		o.writeLong(firstId);
		// List tag 4, then element tag 6, then either the int count or the 0 tag for a null list.
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (members == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(members.size());
			for (TaskUser e11 : members) {
				(e11 == null ? new TaskUser() : e11).packData(o);
			}
		}
		return ret;
	}

	public static int __unpackUpdateTaskMember(ResponseNode responseNode) {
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

	public int updateTaskMember(long taskId, long firstId, ArrayList<TaskUser> members) {
		return updateTaskMember(taskId, firstId, members, 10000, true);
	}

	public int updateTaskMember(long taskId, long firstId, ArrayList<TaskUser> members, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TaskSrv", "updateTaskMember", __packUpdateTaskMember(taskId, firstId, members), timeout, selective);
		return __unpackUpdateTaskMember(responseNode);
	}

	/**
	 * Same layout and null handling as the member update; only the operation name differs.
	 */
	public static byte[] __packModifyTaskNotifier(long taskId, long firstId, ArrayList<TaskUser> users) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(taskId);
		size += PackData.longSize(firstId);
		if (users == null) {
			++size;
		} else {
			size += PackData.intSize(users.size());
			for (TaskUser e12 : users) {
				size += (e12 == null ? new TaskUser() : e12).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(taskId);
		o.writeType((byte) 2);
		o.writeLong(firstId);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (users == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(users.size());
			for (TaskUser e13 : users) {
				(e13 == null ? new TaskUser() : e13).packData(o);
			}
		}
		return ret;
	}

	public static int __unpackModifyTaskNotifier(ResponseNode responseNode) {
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

	public int modifyTaskNotifier(long taskId, long firstId, ArrayList<TaskUser> users) {
		return modifyTaskNotifier(taskId, firstId, users, 10000, true);
	}

	public int modifyTaskNotifier(long taskId, long firstId, ArrayList<TaskUser> users, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TaskSrv", "modifyTaskNotifier", __packModifyTaskNotifier(taskId, firstId, users), timeout, selective);
		return __unpackModifyTaskNotifier(responseNode);
	}

	/**
	 * The starting 5 is 1 for the count plus four argument tags, and the count byte written is 4:
	 * taskId, firstId, cursor as longs, then arg3 as an int.
	 */
	public static byte[] __packGetHistroyComment(long taskId, long firstId, long cursor, int arg3) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += PackData.longSize(taskId);
		size += PackData.longSize(firstId);
		size += PackData.longSize(cursor);
		size += PackData.intSize(arg3);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(taskId);
		o.writeType((byte) 2);
		o.writeLong(firstId);
		o.writeType((byte) 2);
		o.writeLong(cursor);
		o.writeType((byte) 2);
		o.writeInt(arg3);
		return ret;
	}

	/**
	 * Comments are decoded into a local list and appended to out0 once complete. The boolean that
	 * follows goes into out1, and a bad boolean tag returns an error with out0 already appended.
	 */
	public static int __unpackGetHistroyComment(ResponseNode responseNode, ArrayList<Comment> out0, BooleanHolder out1) {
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
				// Counts above 10485760 or below 0 are rejected as a length error before
				// allocation.
				int n15 = o.readInt();
				if (n15 > 10485760 || n15 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<Comment> l14 = new ArrayList<Comment>(n15);
				for (int n15i = 0; n15i < n15; ++n15i) {
					Comment s16 = new Comment();
					s16.unpackData(o);
					l14.add(s16);
				}
				out0.addAll(l14);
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

	public int getHistroyComment(long taskId, long firstId, long cursor, int arg3, ArrayList<Comment> out0, BooleanHolder out1) {
		return getHistroyComment(taskId, firstId, cursor, arg3, out0, out1, 10000, true);
	}

	public int getHistroyComment(long taskId, long firstId, long cursor, int arg3, ArrayList<Comment> out0, BooleanHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TaskSrv", "getHistroyComment", __packGetHistroyComment(taskId, firstId, cursor, arg3), timeout, selective);
		return __unpackGetHistroyComment(responseNode, out0, out1);
	}

	/**
	 * A null comment is measured and packed as an empty Comment, so the request always carries a
	 * struct.
	 */
	public static byte[] __packAddTaskComment(long taskId, long firstId, Comment comment) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(taskId);
		size += PackData.longSize(firstId);
		size += (comment == null ? new Comment() : comment).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(taskId);
		o.writeType((byte) 2);
		o.writeLong(firstId);
		o.writeType((byte) 6);
		(comment == null ? new Comment() : comment).packData(o);
		return ret;
	}

	/**
	 * Reads one long result into out0, with the same code rules as the create-task reply: a
	 * non-zero service code wins over a parse error.
	 */
	public static int __unpackAddTaskComment(ResponseNode responseNode, LongHolder2 out0) {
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

	public int addTaskComment(long taskId, long firstId, Comment comment, LongHolder2 out0) {
		return addTaskComment(taskId, firstId, comment, out0, 10000, true);
	}

	public int addTaskComment(long taskId, long firstId, Comment comment, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TaskSrv", "addTaskComment", __packAddTaskComment(taskId, firstId, comment), timeout, selective);
		return __unpackAddTaskComment(responseNode, out0);
	}

	/**
	 * Request and reply have the same shape as closeRemind; only the operation name sent differs.
	 */
	public static byte[] __packOpenRemind(long taskId, long firstId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(taskId);
		size += PackData.longSize(firstId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(taskId);
		o.writeType((byte) 2);
		o.writeLong(firstId);
		return ret;
	}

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

	public int openRemind(long taskId, long firstId) {
		return openRemind(taskId, firstId, 10000, true);
	}

	public int openRemind(long taskId, long firstId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TaskSrv", "openRemind", __packOpenRemind(taskId, firstId), timeout, selective);
		return __unpackOpenRemind(responseNode);
	}

	public static byte[] __packCloseRemind(long taskId, long firstId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(taskId);
		size += PackData.longSize(firstId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(taskId);
		o.writeType((byte) 2);
		o.writeLong(firstId);
		return ret;
	}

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

	public int closeRemind(long taskId, long firstId) {
		return closeRemind(taskId, firstId, 10000, true);
	}

	public int closeRemind(long taskId, long firstId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TaskSrv", "closeRemind", __packCloseRemind(taskId, firstId), timeout, selective);
		return __unpackCloseRemind(responseNode);
	}

	/**
	 * Three tagged longs after the count byte 3; the reply carries only a return code.
	 */
	public static byte[] __packDelTaskComment(long taskId, long firstId, long commentId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(taskId);
		size += PackData.longSize(firstId);
		size += PackData.longSize(commentId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(taskId);
		o.writeType((byte) 2);
		o.writeLong(firstId);
		o.writeType((byte) 2);
		o.writeLong(commentId);
		return ret;
	}

	/**
	 * Returns the transport code if it is non-zero, otherwise the service's int code, or -90006 if
	 * the body is too short to hold one.
	 */
	public static int __unpackDelTaskComment(ResponseNode responseNode) {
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

	public int delTaskComment(long taskId, long firstId, long commentId) {
		return delTaskComment(taskId, firstId, commentId, 10000, true);
	}

	public int delTaskComment(long taskId, long firstId, long commentId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("TaskSrv", "delTaskComment", __packDelTaskComment(taskId, firstId, commentId), timeout, selective);
		return __unpackDelTaskComment(responseNode);
	}

}
