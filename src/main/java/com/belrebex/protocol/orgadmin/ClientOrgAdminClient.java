package com.belrebex.protocol.orgadmin;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the ClientOrgAdmin service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class ClientOrgAdminClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static ClientOrgAdminClient uniqInstance = null;

	public static ClientOrgAdminClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new ClientOrgAdminClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packAddOrgAdmin(long orgId, AdminCacheInfo adminCacheInfo, boolean ifSend) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += RenderView.longSize(orgId);
		size += (adminCacheInfo == null ? new AdminCacheInfo() : adminCacheInfo).size();
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 6);
		(adminCacheInfo == null ? new AdminCacheInfo() : adminCacheInfo).packData(o);
		o.writeType((byte) 1);
		o.writeBoolean(ifSend);
		return ret;
	}

	public static int __unpackAddOrgAdmin(ResponseNode responseNode) {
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

	public int addOrgAdmin(long orgId, AdminCacheInfo adminCacheInfo, boolean ifSend) {
		return addOrgAdmin(orgId, adminCacheInfo, ifSend, 10000, true);
	}

	public int addOrgAdmin(long orgId, AdminCacheInfo adminCacheInfo, boolean ifSend, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ClientOrgAdmin", "addOrgAdmin", __packAddOrgAdmin(orgId, adminCacheInfo, ifSend), timeout, selective);
		return __unpackAddOrgAdmin(responseNode);
	}

	public static byte[] __packGetOrgAdminInfo(ArrayList<Long> orgIds, boolean arg1, TreeMap<Long,ArrayList<AdminCacheInfo>> res) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 8;
		if (orgIds == null) {
			++size;
		} else {
			size += RenderView.intSize(orgIds.size());
			for (Long e1063 : orgIds) {
				size += RenderView.longSize(e1063);
			}
		}
		size += 1;
		if (res == null) {
			++size;
		} else {
			size += RenderView.intSize(res.size());
			for (java.util.Map.Entry<Long, ArrayList<AdminCacheInfo>> m1064 : res.entrySet()) {
				size += RenderView.longSize(m1064.getKey());
				if (m1064.getValue() == null) {
					++size;
				} else {
					size += RenderView.intSize(m1064.getValue().size());
					for (AdminCacheInfo e1065 : m1064.getValue()) {
						size += (e1065 == null ? new AdminCacheInfo() : e1065).size();
					}
				}
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (orgIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgIds.size());
			for (Long e1066 : orgIds) {
				o.writeLong(e1066);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(arg1);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (res == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(res.size());
			for (java.util.Map.Entry<Long, ArrayList<AdminCacheInfo>> m1067 : res.entrySet()) {
				o.writeLong(m1067.getKey());
				if (m1067.getValue() == null) {
					o.writeType((byte) 0);
				} else {
					o.writeInt(m1067.getValue().size());
					for (AdminCacheInfo e1068 : m1067.getValue()) {
						(e1068 == null ? new AdminCacheInfo() : e1068).packData(o);
					}
				}
			}
		}
		return ret;
	}

	public static int __unpackGetOrgAdminInfo(ResponseNode responseNode) {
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

	public int getOrgAdminInfo(ArrayList<Long> orgIds, boolean arg1, TreeMap<Long,ArrayList<AdminCacheInfo>> res) {
		return getOrgAdminInfo(orgIds, arg1, res, 10000, true);
	}

	public int getOrgAdminInfo(ArrayList<Long> orgIds, boolean arg1, TreeMap<Long,ArrayList<AdminCacheInfo>> res, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ClientOrgAdmin", "getOrgAdminInfo", __packGetOrgAdminInfo(orgIds, arg1, res), timeout, selective);
		return __unpackGetOrgAdminInfo(responseNode);
	}

	public static byte[] __packDelOrgAdminRole(long orgId, ArrayList<String> mUids, int role) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.longSize(orgId);
		if (mUids == null) {
			++size;
		} else {
			size += RenderView.intSize(mUids.size());
			for (String e1069 : mUids) {
				size += RenderView.stringSize(e1069);
			}
		}
		size += RenderView.intSize(role);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (mUids == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(mUids.size());
			for (String e1070 : mUids) {
				o.writeString(e1070);
			}
		}
		o.writeType((byte) 2);
		o.writeInt(role);
		return ret;
	}

	public static int __unpackDelOrgAdminRole(ResponseNode responseNode) {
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

	public int delOrgAdminRole(long orgId, ArrayList<String> mUids, int role) {
		return delOrgAdminRole(orgId, mUids, role, 10000, true);
	}

	public int delOrgAdminRole(long orgId, ArrayList<String> mUids, int role, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ClientOrgAdmin", "delOrgAdminRole", __packDelOrgAdminRole(orgId, mUids, role), timeout, selective);
		return __unpackDelOrgAdminRole(responseNode);
	}

}
