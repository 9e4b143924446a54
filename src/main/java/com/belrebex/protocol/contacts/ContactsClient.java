package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.RenderView;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the Contacts service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class ContactsClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static ContactsClient uniqInstance = null;

	public static ContactsClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new ContactsClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetOrgInfo(long orgId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	public static int __unpackGetOrgInfo(ResponseNode responseNode, OrgVo out0) {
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 6)) {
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

	public int getOrgInfo(long orgId, OrgVo out0) {
		return getOrgInfo(orgId, out0, 10000, true);
	}

	public int getOrgInfo(long orgId, OrgVo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getOrgInfo", __packGetOrgInfo(orgId), timeout, selective);
		return __unpackGetOrgInfo(responseNode, out0);
	}

	public static byte[] __packGetOrgsCustomName(ArrayList<Long> orgIds) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		if (orgIds == null) {
			++size;
		} else {
			size += RenderView.intSize(orgIds.size());
			for (Long e196 : orgIds) {
				size += RenderView.longSize(e196);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (orgIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(orgIds.size());
			for (Long e197 : orgIds) {
				o.writeLong(e197);
			}
		}
		return ret;
	}

	public static int __unpackGetOrgsCustomName(ResponseNode responseNode, TreeMap<Long,String> out0) {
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
				int n199 = o.readInt();
				if (n199 > 10485760 || n199 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,String> m198 = new TreeMap<Long,String>();
				for (int n199i = 0; n199i < n199; ++n199i) {
					long v200 = o.readLong();
					String v201 = o.readString();
					m198.put(v200, v201);
				}
				out0.putAll(m198);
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

	public int getOrgsCustomName(ArrayList<Long> orgIds, TreeMap<Long,String> out0) {
		return getOrgsCustomName(orgIds, out0, 10000, true);
	}

	public int getOrgsCustomName(ArrayList<Long> orgIds, TreeMap<Long,String> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getOrgsCustomName", __packGetOrgsCustomName(orgIds), timeout, selective);
		return __unpackGetOrgsCustomName(responseNode, out0);
	}

	public static byte[] __packGetRelationOrg(long orgId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	public static int __unpackGetRelationOrg(ResponseNode responseNode, OrgVo out0) {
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 6)) {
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

	public int getRelationOrg(long orgId, OrgVo out0) {
		return getRelationOrg(orgId, out0, 10000, true);
	}

	public int getRelationOrg(long orgId, OrgVo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getRelationOrg", __packGetRelationOrg(orgId), timeout, selective);
		return __unpackGetRelationOrg(responseNode, out0);
	}

	public static byte[] __packGetOrgUserRelation(long orgId, String uid, ArrayList<RelationUser> relationUsers) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.longSize(orgId);
		size += RenderView.stringSize(uid);
		if (relationUsers == null) {
			++size;
		} else {
			size += RenderView.intSize(relationUsers.size());
			for (RelationUser e202 : relationUsers) {
				size += (e202 == null ? new RelationUser() : e202).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(uid);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (relationUsers == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(relationUsers.size());
			for (RelationUser e203 : relationUsers) {
				(e203 == null ? new RelationUser() : e203).packData(o);
			}
		}
		return ret;
	}

	public static int __unpackGetOrgUserRelation(ResponseNode responseNode) {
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

	public int getOrgUserRelation(long orgId, String uid, ArrayList<RelationUser> relationUsers) {
		return getOrgUserRelation(orgId, uid, relationUsers, 10000, true);
	}

	public int getOrgUserRelation(long orgId, String uid, ArrayList<RelationUser> relationUsers, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getOrgUserRelation", __packGetOrgUserRelation(orgId, uid, relationUsers), timeout, selective);
		return __unpackGetOrgUserRelation(responseNode);
	}

	public static byte[] __packGetUserOrgInfos(ArrayList<Long> uids, int arg1, ArrayList<UserOrgRoleInfo> userOrgRoleInfos) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		if (uids == null) {
			++size;
		} else {
			size += RenderView.intSize(uids.size());
			for (Long e204 : uids) {
				size += RenderView.longSize(e204);
			}
		}
		size += RenderView.intSize(arg1);
		if (userOrgRoleInfos == null) {
			++size;
		} else {
			size += RenderView.intSize(userOrgRoleInfos.size());
			for (UserOrgRoleInfo e205 : userOrgRoleInfos) {
				size += (e205 == null ? new UserOrgRoleInfo() : e205).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (uids == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(uids.size());
			for (Long e206 : uids) {
				o.writeLong(e206);
			}
		}
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (userOrgRoleInfos == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(userOrgRoleInfos.size());
			for (UserOrgRoleInfo e207 : userOrgRoleInfos) {
				(e207 == null ? new UserOrgRoleInfo() : e207).packData(o);
			}
		}
		return ret;
	}

	public static int __unpackGetUserOrgInfos(ResponseNode responseNode) {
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

	public int getUserOrgInfos(ArrayList<Long> uids, int arg1, ArrayList<UserOrgRoleInfo> userOrgRoleInfos) {
		return getUserOrgInfos(uids, arg1, userOrgRoleInfos, 10000, true);
	}

	public int getUserOrgInfos(ArrayList<Long> uids, int arg1, ArrayList<UserOrgRoleInfo> userOrgRoleInfos, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getUserOrgInfos", __packGetUserOrgInfos(uids, arg1, userOrgRoleInfos), timeout, selective);
		return __unpackGetUserOrgInfos(responseNode);
	}

	public static byte[] __packGetOrgRelationInfo(long orgId, String uid, RelationUser relationUser) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += RenderView.longSize(orgId);
		size += RenderView.stringSize(uid);
		size += (relationUser == null ? new RelationUser() : relationUser).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(uid);
		o.writeType((byte) 6);
		(relationUser == null ? new RelationUser() : relationUser).packData(o);
		return ret;
	}

	public static int __unpackGetOrgRelationInfo(ResponseNode responseNode) {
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

	public int getOrgRelationInfo(long orgId, String uid, RelationUser relationUser) {
		return getOrgRelationInfo(orgId, uid, relationUser, 10000, true);
	}

	public int getOrgRelationInfo(long orgId, String uid, RelationUser relationUser, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getOrgRelationInfo", __packGetOrgRelationInfo(orgId, uid, relationUser), timeout, selective);
		return __unpackGetOrgRelationInfo(responseNode);
	}

	public static byte[] __packGetOrgConf(long orgId, OrgConfVo orgConfVo) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(orgId);
		size += (orgConfVo == null ? new OrgConfVo() : orgConfVo).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 6);
		(orgConfVo == null ? new OrgConfVo() : orgConfVo).packData(o);
		return ret;
	}

	public static int __unpackGetOrgConf(ResponseNode responseNode) {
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

	public int getOrgConf(long orgId, OrgConfVo orgConfVo) {
		return getOrgConf(orgId, orgConfVo, 10000, true);
	}

	public int getOrgConf(long orgId, OrgConfVo orgConfVo, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getOrgConf", __packGetOrgConf(orgId, orgConfVo), timeout, selective);
		return __unpackGetOrgConf(responseNode);
	}

	public static byte[] __packGetUserOrgNameInfo(ArrayList<String> toUploadList, int arg1) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		if (toUploadList == null) {
			++size;
		} else {
			size += RenderView.intSize(toUploadList.size());
			for (String e208 : toUploadList) {
				size += RenderView.stringSize(e208);
			}
		}
		size += RenderView.intSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (toUploadList == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(toUploadList.size());
			for (String e209 : toUploadList) {
				o.writeString(e209);
			}
		}
		o.writeType((byte) 2);
		o.writeInt(arg1);
		return ret;
	}

	public static int __unpackGetUserOrgNameInfo(ResponseNode responseNode, ArrayList<UserOrgName> out0) {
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n211 = o.readInt();
				if (n211 > 10485760 || n211 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<UserOrgName> l210 = new ArrayList<UserOrgName>(n211);
				for (int n211i = 0; n211i < n211; ++n211i) {
					UserOrgName s212 = new UserOrgName();
					s212.unpackData(o);
					l210.add(s212);
				}
				out0.addAll(l210);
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

	public int getUserOrgNameInfo(ArrayList<String> toUploadList, int arg1, ArrayList<UserOrgName> out0) {
		return getUserOrgNameInfo(toUploadList, arg1, out0, 10000, true);
	}

	public int getUserOrgNameInfo(ArrayList<String> toUploadList, int arg1, ArrayList<UserOrgName> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getUserOrgNameInfo", __packGetUserOrgNameInfo(toUploadList, arg1), timeout, selective);
		return __unpackGetUserOrgNameInfo(responseNode, out0);
	}

	public static byte[] __packNeedOrgDepartments(long key, long value, ArrayList<Long> toUpdateDepartments) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.longSize(key);
		size += RenderView.longSize(value);
		if (toUpdateDepartments == null) {
			++size;
		} else {
			size += RenderView.intSize(toUpdateDepartments.size());
			for (Long e213 : toUpdateDepartments) {
				size += RenderView.longSize(e213);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(key);
		o.writeType((byte) 2);
		o.writeLong(value);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (toUpdateDepartments == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(toUpdateDepartments.size());
			for (Long e214 : toUpdateDepartments) {
				o.writeLong(e214);
			}
		}
		return ret;
	}

	public static int __unpackNeedOrgDepartments(ResponseNode responseNode, LongHolder2 out0) {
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

	public int needOrgDepartments(long key, long value, ArrayList<Long> toUpdateDepartments, LongHolder2 out0) {
		return needOrgDepartments(key, value, toUpdateDepartments, out0, 10000, true);
	}

	public int needOrgDepartments(long key, long value, ArrayList<Long> toUpdateDepartments, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "needOrgDepartments", __packNeedOrgDepartments(key, value, toUpdateDepartments), timeout, selective);
		return __unpackNeedOrgDepartments(responseNode, out0);
	}

	public static byte[] __packGetDepts(String phone, long orgId, ArrayList<DepartmentVo> allDepartments) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.stringSize(phone);
		size += RenderView.longSize(orgId);
		if (allDepartments == null) {
			++size;
		} else {
			size += RenderView.intSize(allDepartments.size());
			for (DepartmentVo e215 : allDepartments) {
				size += (e215 == null ? new DepartmentVo() : e215).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(phone);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (allDepartments == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(allDepartments.size());
			for (DepartmentVo e216 : allDepartments) {
				(e216 == null ? new DepartmentVo() : e216).packData(o);
			}
		}
		return ret;
	}

	public static int __unpackGetDepts(ResponseNode responseNode, LongHolder2 out0) {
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

	public int getDepts(String phone, long orgId, ArrayList<DepartmentVo> allDepartments, LongHolder2 out0) {
		return getDepts(phone, orgId, allDepartments, out0, 10000, true);
	}

	public int getDepts(String phone, long orgId, ArrayList<DepartmentVo> allDepartments, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getDepts", __packGetDepts(phone, orgId, allDepartments), timeout, selective);
		return __unpackGetDepts(responseNode, out0);
	}

	public static byte[] __packCheckVer(int arg0) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.intSize(arg0);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeInt(arg0);
		return ret;
	}

	public static int __unpackCheckVer(ResponseNode responseNode, TreeMap<Long,Long> out0, TreeMap<Long,Long> out1, TreeMap<Long,Long> out2, TreeMap<Long,Long> out3, TreeMap<Long,Long> out4, TreeMap<Long,OrgConfVo> out5) {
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
			if (length < 6) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n218 = o.readInt();
				if (n218 > 10485760 || n218 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,Long> m217 = new TreeMap<Long,Long>();
				for (int n218i = 0; n218i < n218; ++n218i) {
					long v219 = o.readLong();
					long v220 = o.readLong();
					m217.put(v219, v220);
				}
				out0.putAll(m217);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n222 = o.readInt();
				if (n222 > 10485760 || n222 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,Long> m221 = new TreeMap<Long,Long>();
				for (int n222i = 0; n222i < n222; ++n222i) {
					long v223 = o.readLong();
					long v224 = o.readLong();
					m221.put(v223, v224);
				}
				out1.putAll(m221);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n226 = o.readInt();
				if (n226 > 10485760 || n226 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,Long> m225 = new TreeMap<Long,Long>();
				for (int n226i = 0; n226i < n226; ++n226i) {
					long v227 = o.readLong();
					long v228 = o.readLong();
					m225.put(v227, v228);
				}
				out2.putAll(m225);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n230 = o.readInt();
				if (n230 > 10485760 || n230 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,Long> m229 = new TreeMap<Long,Long>();
				for (int n230i = 0; n230i < n230; ++n230i) {
					long v231 = o.readLong();
					long v232 = o.readLong();
					m229.put(v231, v232);
				}
				out3.putAll(m229);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n234 = o.readInt();
				if (n234 > 10485760 || n234 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,Long> m233 = new TreeMap<Long,Long>();
				for (int n234i = 0; n234i < n234; ++n234i) {
					long v235 = o.readLong();
					long v236 = o.readLong();
					m233.put(v235, v236);
				}
				out4.putAll(m233);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 5)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n238 = o.readInt();
				if (n238 > 10485760 || n238 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				TreeMap<Long,OrgConfVo> m237 = new TreeMap<Long,OrgConfVo>();
				for (int n238i = 0; n238i < n238; ++n238i) {
					long v239 = o.readLong();
					OrgConfVo s240 = new OrgConfVo();
					s240.unpackData(o);
					m237.put(v239, s240);
				}
				out5.putAll(m237);
			}
			for (int i = 6; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int checkVer(int arg0, TreeMap<Long,Long> out0, TreeMap<Long,Long> out1, TreeMap<Long,Long> out2, TreeMap<Long,Long> out3, TreeMap<Long,Long> out4, TreeMap<Long,OrgConfVo> out5) {
		return checkVer(arg0, out0, out1, out2, out3, out4, out5, 10000, true);
	}

	public int checkVer(int arg0, TreeMap<Long,Long> out0, TreeMap<Long,Long> out1, TreeMap<Long,Long> out2, TreeMap<Long,Long> out3, TreeMap<Long,Long> out4, TreeMap<Long,OrgConfVo> out5, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "checkVer", __packCheckVer(arg0), timeout, selective);
		return __unpackCheckVer(responseNode, out0, out1, out2, out3, out4, out5);
	}

	public static byte[] __packCheckUserFrequentOrgDepartment(long arg0) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.longSize(arg0);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(arg0);
		return ret;
	}

	public static int __unpackCheckUserFrequentOrgDepartment(ResponseNode responseNode, ArrayList<UserOrgDepartment> out0, LongHolder2 out1) {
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n242 = o.readInt();
				if (n242 > 10485760 || n242 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<UserOrgDepartment> l241 = new ArrayList<UserOrgDepartment>(n242);
				for (int n242i = 0; n242i < n242; ++n242i) {
					UserOrgDepartment s243 = new UserOrgDepartment();
					s243.unpackData(o);
					l241.add(s243);
				}
				out0.addAll(l241);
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

	public boolean async_checkUserFrequentOrgDepartment(long arg0, CheckUserFrequentOrgDepartmentCallback callback) {
		return async_checkUserFrequentOrgDepartment(arg0, callback, 10000, true);
	}

	public boolean async_checkUserFrequentOrgDepartment(long arg0, CheckUserFrequentOrgDepartmentCallback callback, int timeout, boolean selective) {
		return asyncCall("Contacts", "checkUserFrequentOrgDepartment", __packCheckUserFrequentOrgDepartment(arg0), callback, timeout, selective);
	}

	public static byte[] __packSetUserFrequentOrgDepartment(UserOrgDepartment orgDepartment, long arg1) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += (orgDepartment == null ? new UserOrgDepartment() : orgDepartment).size();
		size += RenderView.longSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 6);
		(orgDepartment == null ? new UserOrgDepartment() : orgDepartment).packData(o);
		o.writeType((byte) 2);
		o.writeLong(arg1);
		return ret;
	}

	public static int __unpackSetUserFrequentOrgDepartment(ResponseNode responseNode, LongHolder2 out0, BooleanHolder out1) {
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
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

	public boolean async_setUserFrequentOrgDepartment(UserOrgDepartment orgDepartment, long arg1, SetUserFrequentOrgDepartmentCallback callback) {
		return async_setUserFrequentOrgDepartment(orgDepartment, arg1, callback, 10000, true);
	}

	public boolean async_setUserFrequentOrgDepartment(UserOrgDepartment orgDepartment, long arg1, SetUserFrequentOrgDepartmentCallback callback, int timeout, boolean selective) {
		return asyncCall("Contacts", "setUserFrequentOrgDepartment", __packSetUserFrequentOrgDepartment(orgDepartment, arg1), callback, timeout, selective);
	}

	public static byte[] __packGetUsersSegment(String phone, long orgId, int arg2, int arg3, long departmentId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += RenderView.stringSize(phone);
		size += RenderView.longSize(orgId);
		size += RenderView.intSize(arg2);
		size += RenderView.intSize(arg3);
		size += RenderView.longSize(departmentId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(phone);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		o.writeType((byte) 2);
		o.writeInt(arg3);
		o.writeType((byte) 2);
		o.writeLong(departmentId);
		return ret;
	}

	public static int __unpackGetUsersSegment(ResponseNode responseNode, ArrayList<User> out0, BooleanHolder out1) {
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n245 = o.readInt();
				if (n245 > 10485760 || n245 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<User> l244 = new ArrayList<User>(n245);
				for (int n245i = 0; n245i < n245; ++n245i) {
					User s246 = new User();
					s246.unpackData(o);
					l244.add(s246);
				}
				out0.addAll(l244);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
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

	public int getUsersSegment(String phone, long orgId, int arg2, int arg3, long departmentId, ArrayList<User> out0, BooleanHolder out1) {
		return getUsersSegment(phone, orgId, arg2, arg3, departmentId, out0, out1, 10000, true);
	}

	public int getUsersSegment(String phone, long orgId, int arg2, int arg3, long departmentId, ArrayList<User> out0, BooleanHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getUsersSegment", __packGetUsersSegment(phone, orgId, arg2, arg3, departmentId), timeout, selective);
		return __unpackGetUsersSegment(responseNode, out0, out1);
	}

	public static byte[] __packGetOrgActiveUser(long orgId, long version) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(orgId);
		size += RenderView.longSize(version);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeLong(version);
		return ret;
	}

	public static int __unpackGetOrgActiveUser(ResponseNode responseNode, ArrayList<String> out0, LongHolder2 out1) {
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n248 = o.readInt();
				if (n248 > 10485760 || n248 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<String> l247 = new ArrayList<String>(n248);
				for (int n248i = 0; n248i < n248; ++n248i) {
					String v249 = o.readString();
					l247.add(v249);
				}
				out0.addAll(l247);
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

	public int getOrgActiveUser(long orgId, long version, ArrayList<String> out0, LongHolder2 out1) {
		return getOrgActiveUser(orgId, version, out0, out1, 10000, true);
	}

	public int getOrgActiveUser(long orgId, long version, ArrayList<String> out0, LongHolder2 out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getOrgActiveUser", __packGetOrgActiveUser(orgId, version), timeout, selective);
		return __unpackGetOrgActiveUser(responseNode, out0, out1);
	}

	public static byte[] __packNeedShareOrgDeptUsers(long key, int clientId, ArrayList<Long> deptIds) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.longSize(key);
		size += RenderView.intSize(clientId);
		if (deptIds == null) {
			++size;
		} else {
			size += RenderView.intSize(deptIds.size());
			for (Long e250 : deptIds) {
				size += RenderView.longSize(e250);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(key);
		o.writeType((byte) 2);
		o.writeInt(clientId);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (deptIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(deptIds.size());
			for (Long e251 : deptIds) {
				o.writeLong(e251);
			}
		}
		return ret;
	}

	public static int __unpackNeedShareOrgDeptUsers(ResponseNode responseNode, StringHolder out0) {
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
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

	public int needShareOrgDeptUsers(long key, int clientId, ArrayList<Long> deptIds, StringHolder out0) {
		return needShareOrgDeptUsers(key, clientId, deptIds, out0, 10000, true);
	}

	public int needShareOrgDeptUsers(long key, int clientId, ArrayList<Long> deptIds, StringHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "needShareOrgDeptUsers", __packNeedShareOrgDeptUsers(key, clientId, deptIds), timeout, selective);
		return __unpackNeedShareOrgDeptUsers(responseNode, out0);
	}

	public static byte[] __packGetShareOrgVers(int clientId, TreeMap<Long,String> outOrgMaps) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.intSize(clientId);
		if (outOrgMaps == null) {
			++size;
		} else {
			size += RenderView.intSize(outOrgMaps.size());
			for (java.util.Map.Entry<Long, String> m252 : outOrgMaps.entrySet()) {
				size += RenderView.longSize(m252.getKey());
				size += RenderView.stringSize(m252.getValue());
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeInt(clientId);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		if (outOrgMaps == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(outOrgMaps.size());
			for (java.util.Map.Entry<Long, String> m253 : outOrgMaps.entrySet()) {
				o.writeLong(m253.getKey());
				o.writeString(m253.getValue());
			}
		}
		return ret;
	}

	public static int __unpackGetShareOrgVers(ResponseNode responseNode) {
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

	public int getShareOrgVers(int clientId, TreeMap<Long,String> outOrgMaps) {
		return getShareOrgVers(clientId, outOrgMaps, 10000, true);
	}

	public int getShareOrgVers(int clientId, TreeMap<Long,String> outOrgMaps, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getShareOrgVers", __packGetShareOrgVers(clientId, outOrgMaps), timeout, selective);
		return __unpackGetShareOrgVers(responseNode);
	}

	public static byte[] __packGetShareOrgDepts(long orgId, int clientId, ArrayList<DepartmentVo> outDepartmentVos) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.longSize(orgId);
		size += RenderView.intSize(clientId);
		if (outDepartmentVos == null) {
			++size;
		} else {
			size += RenderView.intSize(outDepartmentVos.size());
			for (DepartmentVo e254 : outDepartmentVos) {
				size += (e254 == null ? new DepartmentVo() : e254).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 2);
		o.writeInt(clientId);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (outDepartmentVos == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(outDepartmentVos.size());
			for (DepartmentVo e255 : outDepartmentVos) {
				(e255 == null ? new DepartmentVo() : e255).packData(o);
			}
		}
		return ret;
	}

	public static int __unpackGetShareOrgDepts(ResponseNode responseNode, LongHolder2 out0) {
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

	public int getShareOrgDepts(long orgId, int clientId, ArrayList<DepartmentVo> outDepartmentVos, LongHolder2 out0) {
		return getShareOrgDepts(orgId, clientId, outDepartmentVos, out0, 10000, true);
	}

	public int getShareOrgDepts(long orgId, int clientId, ArrayList<DepartmentVo> outDepartmentVos, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getShareOrgDepts", __packGetShareOrgDepts(orgId, clientId, outDepartmentVos), timeout, selective);
		return __unpackGetShareOrgDepts(responseNode, out0);
	}

	public static byte[] __packGetOrgBaseInfo(long orgId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	public static int __unpackGetOrgBaseInfo(ResponseNode responseNode, OrgBaseInfo out0) {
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 6)) {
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

	public int getOrgBaseInfo(long orgId, OrgBaseInfo out0) {
		return getOrgBaseInfo(orgId, out0, 10000, true);
	}

	public int getOrgBaseInfo(long orgId, OrgBaseInfo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("Contacts", "getOrgBaseInfo", __packGetOrgBaseInfo(orgId), timeout, selective);
		return __unpackGetOrgBaseInfo(responseNode, out0);
	}

}
