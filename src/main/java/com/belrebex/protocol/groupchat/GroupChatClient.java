package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.RenderView;
import com.belrebex.protocol.groupstruct.AckGroupMsg;
import com.belrebex.protocol.groupstruct.GroupInfo;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;
import com.belrebex.protocol.groupstruct.GroupMsgUnreadInfo;
import com.belrebex.protocol.groupstruct.GroupRenewInfo;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.groupstruct.JoinGroupApplyInfo;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.LongHolder2;
import com.zendarel.holder.StringHolder;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the GroupChat service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class GroupChatClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static GroupChatClient uniqInstance = null;

	public static GroupChatClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new GroupChatClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetGroupInfo(String cid, int arg1) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.stringSize(cid);
		size += RenderView.intSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(cid);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		return ret;
	}

	public static int __unpackGetGroupInfo(ResponseNode responseNode, GroupRenewInfo out0, BooleanHolder out1, ArrayList<GroupUser> out2, ArrayList<GroupUser> out3) {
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
			if (length < 4) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.unpackData(o);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readBoolean());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n510 = o.readInt();
				if (n510 > 10485760 || n510 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<GroupUser> l509 = new ArrayList<GroupUser>(n510);
				for (int n510i = 0; n510i < n510; ++n510i) {
					GroupUser s511 = new GroupUser();
					s511.unpackData(o);
					l509.add(s511);
				}
				out2.addAll(l509);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n513 = o.readInt();
				if (n513 > 10485760 || n513 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<GroupUser> l512 = new ArrayList<GroupUser>(n513);
				for (int n513i = 0; n513i < n513; ++n513i) {
					GroupUser s514 = new GroupUser();
					s514.unpackData(o);
					l512.add(s514);
				}
				out3.addAll(l512);
			}
			for (int i = 4; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getGroupInfo(String cid, int arg1, GroupRenewInfo out0, BooleanHolder out1, ArrayList<GroupUser> out2, ArrayList<GroupUser> out3) {
		return getGroupInfo(cid, arg1, out0, out1, out2, out3, 10000, true);
	}

	public int getGroupInfo(String cid, int arg1, GroupRenewInfo out0, BooleanHolder out1, ArrayList<GroupUser> out2, ArrayList<GroupUser> out3, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "getGroupInfo", __packGetGroupInfo(cid, arg1), timeout, selective);
		return __unpackGetGroupInfo(responseNode, out0, out1, out2, out3);
	}

	public boolean async_getGroupInfo(String cid, int arg1, GetGroupInfoCallback callback) {
		return async_getGroupInfo(cid, arg1, callback, 10000, true);
	}

	public boolean async_getGroupInfo(String cid, int arg1, GetGroupInfoCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "getGroupInfo", __packGetGroupInfo(cid, arg1), callback, timeout, selective);
	}

	public static byte[] __packModifyNick(long groupId, String nick) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(groupId);
		size += RenderView.stringSize(nick);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 3);
		o.writeString(nick);
		return ret;
	}

	public static int __unpackModifyNick(ResponseNode responseNode) {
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

	public boolean async_modifyNick(long groupId, String nick, ModifyNickCallback callback) {
		return async_modifyNick(groupId, nick, callback, 10000, true);
	}

	public boolean async_modifyNick(long groupId, String nick, ModifyNickCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "modifyNick", __packModifyNick(groupId, nick), callback, timeout, selective);
	}

	public static byte[] __packGetGroupMsgUnreadList(long arg0, long last) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(arg0);
		size += RenderView.longSize(last);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(arg0);
		o.writeType((byte) 2);
		o.writeLong(last);
		return ret;
	}

	public static int __unpackGetGroupMsgUnreadList(ResponseNode responseNode, ArrayList<String> out0, BooleanHolder out1) {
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
				int n516 = o.readInt();
				if (n516 > 10485760 || n516 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<String> l515 = new ArrayList<String>(n516);
				for (int n516i = 0; n516i < n516; ++n516i) {
					String v517 = o.readString();
					l515.add(v517);
				}
				out0.addAll(l515);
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

	public boolean async_getGroupMsgUnreadList(long arg0, long last, GetGroupMsgUnreadListCallback callback) {
		return async_getGroupMsgUnreadList(arg0, last, callback, 10000, true);
	}

	public boolean async_getGroupMsgUnreadList(long arg0, long last, GetGroupMsgUnreadListCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "getGroupMsgUnreadList", __packGetGroupMsgUnreadList(arg0, last), callback, timeout, selective);
	}

	public static byte[] __packCreateGroup(String name, ArrayList<GroupUser> members, int groupType, ArrayList<String> uids, long orgId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 8;
		size += RenderView.stringSize(name);
		if (members == null) {
			++size;
		} else {
			size += RenderView.intSize(members.size());
			for (GroupUser e518 : members) {
				size += (e518 == null ? new GroupUser() : e518).size();
			}
		}
		size += RenderView.intSize(groupType);
		if (uids == null) {
			++size;
		} else {
			size += RenderView.intSize(uids.size());
			for (String e519 : uids) {
				size += RenderView.stringSize(e519);
			}
		}
		size += RenderView.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 3);
		o.writeString(name);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (members == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(members.size());
			for (GroupUser e520 : members) {
				(e520 == null ? new GroupUser() : e520).packData(o);
			}
		}
		o.writeType((byte) 2);
		o.writeInt(groupType);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (uids == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(uids.size());
			for (String e521 : uids) {
				o.writeString(e521);
			}
		}
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	public static int __unpackCreateGroup(ResponseNode responseNode, LongHolder2 out0, StringHolder out1, ArrayList<String> out2) {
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readString());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n523 = o.readInt();
				if (n523 > 10485760 || n523 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<String> l522 = new ArrayList<String>(n523);
				for (int n523i = 0; n523i < n523; ++n523i) {
					String v524 = o.readString();
					l522.add(v524);
				}
				out2.addAll(l522);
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

	public boolean async_createGroup(String name, ArrayList<GroupUser> members, int groupType, ArrayList<String> uids, long orgId, CreateGroupCallback callback) {
		return async_createGroup(name, members, groupType, uids, orgId, callback, 10000, true);
	}

	public boolean async_createGroup(String name, ArrayList<GroupUser> members, int groupType, ArrayList<String> uids, long orgId, CreateGroupCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "createGroup", __packCreateGroup(name, members, groupType, uids, orgId), callback, timeout, selective);
	}

	public static byte[] __packJoinGroup(String cid, String userName, String words, String token) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.stringSize(cid);
		size += RenderView.stringSize(userName);
		size += RenderView.stringSize(words);
		size += RenderView.stringSize(token);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(cid);
		o.writeType((byte) 3);
		o.writeString(userName);
		o.writeType((byte) 3);
		o.writeString(words);
		o.writeType((byte) 3);
		o.writeString(token);
		return ret;
	}

	public static int __unpackJoinGroup(ResponseNode responseNode) {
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

	public boolean async_joinGroup(String cid, String userName, String words, String token, JoinGroupCallback callback) {
		return async_joinGroup(cid, userName, words, token, callback, 10000, true);
	}

	public boolean async_joinGroup(String cid, String userName, String words, String token, JoinGroupCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "joinGroup", __packJoinGroup(cid, userName, words, token), callback, timeout, selective);
	}

	public static byte[] __packGetGroupBaseInfo(long cid, String consortId, String groupName, int arg3) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.longSize(cid);
		size += RenderView.stringSize(consortId);
		size += RenderView.stringSize(groupName);
		size += RenderView.intSize(arg3);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(cid);
		o.writeType((byte) 3);
		o.writeString(consortId);
		o.writeType((byte) 3);
		o.writeString(groupName);
		o.writeType((byte) 2);
		o.writeInt(arg3);
		return ret;
	}

	public static int __unpackGetGroupBaseInfo(ResponseNode responseNode, GroupInfo out0) {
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

	public boolean async_getGroupBaseInfo(long cid, String consortId, String groupName, int arg3, GetGroupBaseInfoCallback callback) {
		return async_getGroupBaseInfo(cid, consortId, groupName, arg3, callback, 10000, true);
	}

	public boolean async_getGroupBaseInfo(long cid, String consortId, String groupName, int arg3, GetGroupBaseInfoCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "getGroupBaseInfo", __packGetGroupBaseInfo(cid, consortId, groupName, arg3), callback, timeout, selective);
	}

	public static byte[] __packAddMembers(long arg0, ArrayList<GroupUser> members, ArrayList<String> uids) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += RenderView.longSize(arg0);
		if (members == null) {
			++size;
		} else {
			size += RenderView.intSize(members.size());
			for (GroupUser e525 : members) {
				size += (e525 == null ? new GroupUser() : e525).size();
			}
		}
		if (uids == null) {
			++size;
		} else {
			size += RenderView.intSize(uids.size());
			for (String e526 : uids) {
				size += RenderView.stringSize(e526);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(arg0);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (members == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(members.size());
			for (GroupUser e527 : members) {
				(e527 == null ? new GroupUser() : e527).packData(o);
			}
		}
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (uids == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(uids.size());
			for (String e528 : uids) {
				o.writeString(e528);
			}
		}
		return ret;
	}

	public static int __unpackAddMembers(ResponseNode responseNode, ArrayList<String> out0) {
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
				int n530 = o.readInt();
				if (n530 > 10485760 || n530 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<String> l529 = new ArrayList<String>(n530);
				for (int n530i = 0; n530i < n530; ++n530i) {
					String v531 = o.readString();
					l529.add(v531);
				}
				out0.addAll(l529);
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

	public boolean async_addMembers(long arg0, ArrayList<GroupUser> members, ArrayList<String> uids, AddMembersCallback callback) {
		return async_addMembers(arg0, members, uids, callback, 10000, true);
	}

	public boolean async_addMembers(long arg0, ArrayList<GroupUser> members, ArrayList<String> uids, AddMembersCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "addMembers", __packAddMembers(arg0, members, uids), callback, timeout, selective);
	}

	public static byte[] __packSetGroupMute(long arg0, boolean flag) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(arg0);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(arg0);
		o.writeType((byte) 1);
		o.writeBoolean(flag);
		return ret;
	}

	public static int __unpackSetGroupMute(ResponseNode responseNode) {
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

	public boolean async_setGroupMute(long arg0, boolean flag, SetGroupMuteCallback callback) {
		return async_setGroupMute(arg0, flag, callback, 10000, true);
	}

	public boolean async_setGroupMute(long arg0, boolean flag, SetGroupMuteCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "setGroupMute", __packSetGroupMute(arg0, flag), callback, timeout, selective);
	}

	public static byte[] __packModifyGroupJoinOnlyAdmin(long gid, boolean joinOnlyAdmin) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(gid);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 1);
		o.writeBoolean(joinOnlyAdmin);
		return ret;
	}

	public static int __unpackModifyGroupJoinOnlyAdmin(ResponseNode responseNode) {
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

	public int modifyGroupJoinOnlyAdmin(long gid, boolean joinOnlyAdmin) {
		return modifyGroupJoinOnlyAdmin(gid, joinOnlyAdmin, 10000, true);
	}

	public int modifyGroupJoinOnlyAdmin(long gid, boolean joinOnlyAdmin, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "modifyGroupJoinOnlyAdmin", __packModifyGroupJoinOnlyAdmin(gid, joinOnlyAdmin), timeout, selective);
		return __unpackModifyGroupJoinOnlyAdmin(responseNode);
	}

	public static byte[] __packPassJoinApply(int groupId, long uid) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.intSize(groupId);
		size += RenderView.longSize(uid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeInt(groupId);
		o.writeType((byte) 2);
		o.writeLong(uid);
		return ret;
	}

	public static int __unpackPassJoinApply(ResponseNode responseNode, LongHolder2 out0) {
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

	public int passJoinApply(int groupId, long uid, LongHolder2 out0) {
		return passJoinApply(groupId, uid, out0, 10000, true);
	}

	public int passJoinApply(int groupId, long uid, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "passJoinApply", __packPassJoinApply(groupId, uid), timeout, selective);
		return __unpackPassJoinApply(responseNode, out0);
	}

	public static byte[] __packDelJoinApply(long gid, String uid) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(gid);
		size += RenderView.stringSize(uid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 3);
		o.writeString(uid);
		return ret;
	}

	public static int __unpackDelJoinApply(ResponseNode responseNode, LongHolder2 out0) {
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

	public int delJoinApply(long gid, String uid, LongHolder2 out0) {
		return delJoinApply(gid, uid, out0, 10000, true);
	}

	public int delJoinApply(long gid, String uid, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "delJoinApply", __packDelJoinApply(gid, uid), timeout, selective);
		return __unpackDelJoinApply(responseNode, out0);
	}

	public static byte[] __packCheckJoinApply(long version) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.longSize(version);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(version);
		return ret;
	}

	public static int __unpackCheckJoinApply(ResponseNode responseNode, LongHolder2 out0, ArrayList<JoinGroupApplyInfo> out1) {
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n533 = o.readInt();
				if (n533 > 10485760 || n533 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<JoinGroupApplyInfo> l532 = new ArrayList<JoinGroupApplyInfo>(n533);
				for (int n533i = 0; n533i < n533; ++n533i) {
					JoinGroupApplyInfo s534 = new JoinGroupApplyInfo();
					s534.unpackData(o);
					l532.add(s534);
				}
				out1.addAll(l532);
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

	public int checkJoinApply(long version, LongHolder2 out0, ArrayList<JoinGroupApplyInfo> out1) {
		return checkJoinApply(version, out0, out1, 10000, true);
	}

	public int checkJoinApply(long version, LongHolder2 out0, ArrayList<JoinGroupApplyInfo> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "checkJoinApply", __packCheckJoinApply(version), timeout, selective);
		return __unpackCheckJoinApply(responseNode, out0, out1);
	}

	public static byte[] __packModifyGroupJoinAuth(long gid, boolean joinAuth) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(gid);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 1);
		o.writeBoolean(joinAuth);
		return ret;
	}

	public static int __unpackModifyGroupJoinAuth(ResponseNode responseNode) {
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

	public int modifyGroupJoinAuth(long gid, boolean joinAuth) {
		return modifyGroupJoinAuth(gid, joinAuth, 10000, true);
	}

	public int modifyGroupJoinAuth(long gid, boolean joinAuth, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "modifyGroupJoinAuth", __packModifyGroupJoinAuth(gid, joinAuth), timeout, selective);
		return __unpackModifyGroupJoinAuth(responseNode);
	}

	public static byte[] __packModifyGroupAt(long gid, boolean canUseAt) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(gid);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 1);
		o.writeBoolean(canUseAt);
		return ret;
	}

	public static int __unpackModifyGroupAt(ResponseNode responseNode) {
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

	public int modifyGroupAt(long gid, boolean canUseAt) {
		return modifyGroupAt(gid, canUseAt, 10000, true);
	}

	public int modifyGroupAt(long gid, boolean canUseAt, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "modifyGroupAt", __packModifyGroupAt(gid, canUseAt), timeout, selective);
		return __unpackModifyGroupAt(responseNode);
	}

	public static byte[] __packModifyGroupBida(long gid, boolean flag) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(gid);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 1);
		o.writeBoolean(flag);
		return ret;
	}

	public static int __unpackModifyGroupBida(ResponseNode responseNode) {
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

	public boolean async_modifyGroupBida(long gid, boolean flag, ModifyGroupBidaCallback callback) {
		return async_modifyGroupBida(gid, flag, callback, 10000, true);
	}

	public boolean async_modifyGroupBida(long gid, boolean flag, ModifyGroupBidaCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "modifyGroupBida", __packModifyGroupBida(gid, flag), callback, timeout, selective);
	}

	public static byte[] __packModifyGroupBackMask(long gid, boolean flag) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(gid);
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 1);
		o.writeBoolean(flag);
		return ret;
	}

	public static int __unpackModifyGroupBackMask(ResponseNode responseNode) {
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

	public boolean async_modifyGroupBackMask(long gid, boolean flag, ModifyGroupBackMaskCallback callback) {
		return async_modifyGroupBackMask(gid, flag, callback, 10000, true);
	}

	public boolean async_modifyGroupBackMask(long gid, boolean flag, ModifyGroupBackMaskCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "modifyGroupBackMask", __packModifyGroupBackMask(gid, flag), callback, timeout, selective);
	}

	public static byte[] __packModifyGroupName(long groupId, String name) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(groupId);
		size += RenderView.stringSize(name);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 3);
		o.writeString(name);
		return ret;
	}

	public static int __unpackModifyGroupName(ResponseNode responseNode) {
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

	public boolean async_modifyGroupName(long groupId, String name, ModifyGroupNameCallback callback) {
		return async_modifyGroupName(groupId, name, callback, 10000, true);
	}

	public boolean async_modifyGroupName(long groupId, String name, ModifyGroupNameCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "modifyGroupName", __packModifyGroupName(groupId, name), callback, timeout, selective);
	}

	public static byte[] __packModifyGroupNotice(long groupId, String notice) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(groupId);
		size += RenderView.stringSize(notice);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 3);
		o.writeString(notice);
		return ret;
	}

	public static int __unpackModifyGroupNotice(ResponseNode responseNode) {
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

	public boolean async_modifyGroupNotice(long groupId, String notice, ModifyGroupNoticeCallback callback) {
		return async_modifyGroupNotice(groupId, notice, callback, 10000, true);
	}

	public boolean async_modifyGroupNotice(long groupId, String notice, ModifyGroupNoticeCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "modifyGroupNotice", __packModifyGroupNotice(groupId, notice), callback, timeout, selective);
	}

	public static byte[] __packModifyGroupCreator(long groupId, String uid) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(groupId);
		size += RenderView.stringSize(uid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 3);
		o.writeString(uid);
		return ret;
	}

	public static int __unpackModifyGroupCreator(ResponseNode responseNode) {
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

	public boolean async_modifyGroupCreator(long groupId, String uid, ModifyGroupCreatorCallback callback) {
		return async_modifyGroupCreator(groupId, uid, callback, 10000, true);
	}

	public boolean async_modifyGroupCreator(long groupId, String uid, ModifyGroupCreatorCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "modifyGroupCreator", __packModifyGroupCreator(groupId, uid), callback, timeout, selective);
	}

	public static byte[] __packKickoutMembers(long groupId, ArrayList<String> uids) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += RenderView.longSize(groupId);
		if (uids == null) {
			++size;
		} else {
			size += RenderView.intSize(uids.size());
			for (String e535 : uids) {
				size += RenderView.stringSize(e535);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (uids == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(uids.size());
			for (String e536 : uids) {
				o.writeString(e536);
			}
		}
		return ret;
	}

	public static int __unpackKickoutMembers(ResponseNode responseNode) {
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

	public boolean async_kickoutMembers(long groupId, ArrayList<String> uids, KickoutMembersCallback callback) {
		return async_kickoutMembers(groupId, uids, callback, 10000, true);
	}

	public boolean async_kickoutMembers(long groupId, ArrayList<String> uids, KickoutMembersCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "kickoutMembers", __packKickoutMembers(groupId, uids), callback, timeout, selective);
	}

	public static byte[] __packQuitGroup(long arg0) {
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

	public static int __unpackQuitGroup(ResponseNode responseNode) {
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

	public boolean async_quitGroup(long arg0, QuitGroupCallback callback) {
		return async_quitGroup(arg0, callback, 10000, true);
	}

	public boolean async_quitGroup(long arg0, QuitGroupCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "quitGroup", __packQuitGroup(arg0), callback, timeout, selective);
	}

	public static byte[] __packDestroyGroup(long arg0) {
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

	public static int __unpackDestroyGroup(ResponseNode responseNode) {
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

	public boolean async_destroyGroup(long arg0, DestroyGroupCallback callback) {
		return async_destroyGroup(arg0, callback, 10000, true);
	}

	public boolean async_destroyGroup(long arg0, DestroyGroupCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "destroyGroup", __packDestroyGroup(arg0), callback, timeout, selective);
	}

	public static byte[] __packClearGroupUnreadMsgCount(long gid, long lastMid) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(gid);
		size += RenderView.longSize(lastMid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 2);
		o.writeLong(lastMid);
		return ret;
	}

	public static int __unpackClearGroupUnreadMsgCount(ResponseNode responseNode) {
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

	public boolean async_clearGroupUnreadMsgCount(long gid, long lastMid, ClearGroupUnreadMsgCountCallback callback) {
		return async_clearGroupUnreadMsgCount(gid, lastMid, callback, 10000, true);
	}

	public boolean async_clearGroupUnreadMsgCount(long gid, long lastMid, ClearGroupUnreadMsgCountCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "clearGroupUnreadMsgCount", __packClearGroupUnreadMsgCount(gid, lastMid), callback, timeout, selective);
	}

	public static byte[] __packGagGroupMember(long groupId, ArrayList<String> uids, boolean isGag) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		size += RenderView.longSize(groupId);
		if (uids == null) {
			++size;
		} else {
			size += RenderView.intSize(uids.size());
			for (String e537 : uids) {
				size += RenderView.stringSize(e537);
			}
		}
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (uids == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(uids.size());
			for (String e538 : uids) {
				o.writeString(e538);
			}
		}
		o.writeType((byte) 1);
		o.writeBoolean(isGag);
		return ret;
	}

	public static int __unpackGagGroupMember(ResponseNode responseNode) {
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

	public int gagGroupMember(long groupId, ArrayList<String> uids, boolean isGag) {
		return gagGroupMember(groupId, uids, isGag, 10000, true);
	}

	public int gagGroupMember(long groupId, ArrayList<String> uids, boolean isGag, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "gagGroupMember", __packGagGroupMember(groupId, uids, isGag), timeout, selective);
		return __unpackGagGroupMember(responseNode);
	}

	public static byte[] __packPassJoinInvite(long uid, String gid) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(uid);
		size += RenderView.stringSize(gid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(uid);
		o.writeType((byte) 3);
		o.writeString(gid);
		return ret;
	}

	public static int __unpackPassJoinInvite(ResponseNode responseNode) {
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

	public int passJoinInvite(long uid, String gid) {
		return passJoinInvite(uid, gid, 10000, true);
	}

	public int passJoinInvite(long uid, String gid, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "passJoinInvite", __packPassJoinInvite(uid, gid), timeout, selective);
		return __unpackPassJoinInvite(responseNode);
	}

	public static byte[] __packSetUserJoinControl(boolean flag) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 1);
		o.writeBoolean(flag);
		return ret;
	}

	public static int __unpackSetUserJoinControl(ResponseNode responseNode) {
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

	public int setUserJoinControl(boolean flag) {
		return setUserJoinControl(flag, 10000, true);
	}

	public int setUserJoinControl(boolean flag, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "setUserJoinControl", __packSetUserJoinControl(flag), timeout, selective);
		return __unpackSetUserJoinControl(responseNode);
	}

	public static byte[] __packModifyGroupType(long gid, int groupType, long orgId, ArrayList<String> members) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += RenderView.longSize(gid);
		size += RenderView.intSize(groupType);
		size += RenderView.longSize(orgId);
		if (members == null) {
			++size;
		} else {
			size += RenderView.intSize(members.size());
			for (String e539 : members) {
				size += RenderView.stringSize(e539);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 2);
		o.writeInt(groupType);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (members == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(members.size());
			for (String e540 : members) {
				o.writeString(e540);
			}
		}
		return ret;
	}

	public static int __unpackModifyGroupType(ResponseNode responseNode) {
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

	public int modifyGroupType(long gid, int groupType, long orgId, ArrayList<String> members) {
		return modifyGroupType(gid, groupType, orgId, members, 10000, true);
	}

	public int modifyGroupType(long gid, int groupType, long orgId, ArrayList<String> members, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "modifyGroupType", __packModifyGroupType(gid, groupType, orgId, members), timeout, selective);
		return __unpackModifyGroupType(responseNode);
	}

	public static byte[] __packCheckGroup4Org(long gid, long orgId) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(gid);
		size += RenderView.longSize(orgId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(gid);
		o.writeType((byte) 2);
		o.writeLong(orgId);
		return ret;
	}

	public static int __unpackCheckGroup4Org(ResponseNode responseNode, ArrayList<GroupUser> out0) {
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
				int n542 = o.readInt();
				if (n542 > 10485760 || n542 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<GroupUser> l541 = new ArrayList<GroupUser>(n542);
				for (int n542i = 0; n542i < n542; ++n542i) {
					GroupUser s543 = new GroupUser();
					s543.unpackData(o);
					l541.add(s543);
				}
				out0.addAll(l541);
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

	public int checkGroup4Org(long gid, long orgId, ArrayList<GroupUser> out0) {
		return checkGroup4Org(gid, orgId, out0, 10000, true);
	}

	public int checkGroup4Org(long gid, long orgId, ArrayList<GroupUser> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "checkGroup4Org", __packCheckGroup4Org(gid, orgId), timeout, selective);
		return __unpackCheckGroup4Org(responseNode, out0);
	}

	public static byte[] __packGetUserJoinControl() {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 0);
		return ret;
	}

	public static int __unpackGetUserJoinControl(ResponseNode responseNode, BooleanHolder out0) {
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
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

	public int getUserJoinControl(BooleanHolder out0) {
		return getUserJoinControl(out0, 10000, true);
	}

	public int getUserJoinControl(BooleanHolder out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "getUserJoinControl", __packGetUserJoinControl(), timeout, selective);
		return __unpackGetUserJoinControl(responseNode, out0);
	}

	public static byte[] __packGetUserGagGroups(ArrayList<Long> ids) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		if (ids == null) {
			++size;
		} else {
			size += RenderView.intSize(ids.size());
			for (Long e544 : ids) {
				size += RenderView.longSize(e544);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (ids == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(ids.size());
			for (Long e545 : ids) {
				o.writeLong(e545);
			}
		}
		return ret;
	}

	public static int __unpackGetUserGagGroups(ResponseNode responseNode, ArrayList<Long> out0) {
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
				int n547 = o.readInt();
				if (n547 > 10485760 || n547 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<Long> l546 = new ArrayList<Long>(n547);
				for (int n547i = 0; n547i < n547; ++n547i) {
					long v548 = o.readLong();
					l546.add(v548);
				}
				out0.addAll(l546);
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

	public int getUserGagGroups(ArrayList<Long> ids, ArrayList<Long> out0) {
		return getUserGagGroups(ids, out0, 10000, true);
	}

	public int getUserGagGroups(ArrayList<Long> ids, ArrayList<Long> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "getUserGagGroups", __packGetUserGagGroups(ids), timeout, selective);
		return __unpackGetUserGagGroups(responseNode, out0);
	}

	public static byte[] __packGetMsgByType(long groupId, long epoch, int arg2, int direction, int arg4, String groupToken) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 7;
		size += RenderView.longSize(groupId);
		size += RenderView.longSize(epoch);
		size += RenderView.intSize(arg2);
		size += RenderView.intSize(direction);
		size += RenderView.intSize(arg4);
		size += RenderView.stringSize(groupToken);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 6);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 2);
		o.writeLong(epoch);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		o.writeType((byte) 2);
		o.writeInt(direction);
		o.writeType((byte) 2);
		o.writeInt(arg4);
		o.writeType((byte) 3);
		o.writeString(groupToken);
		return ret;
	}

	public static int __unpackGetMsgByType(ResponseNode responseNode, ArrayList<GroupMsgInfo> out0, BooleanHolder out1) {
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
				int n550 = o.readInt();
				if (n550 > 10485760 || n550 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<GroupMsgInfo> l549 = new ArrayList<GroupMsgInfo>(n550);
				for (int n550i = 0; n550i < n550; ++n550i) {
					GroupMsgInfo s551 = new GroupMsgInfo();
					s551.unpackData(o);
					l549.add(s551);
				}
				out0.addAll(l549);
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

	public boolean async_getMsgByType(long groupId, long epoch, int arg2, int direction, int arg4, String groupToken, GetMsgByTypeCallback callback) {
		return async_getMsgByType(groupId, epoch, arg2, direction, arg4, groupToken, callback, 10000, true);
	}

	public boolean async_getMsgByType(long groupId, long epoch, int arg2, int direction, int arg4, String groupToken, GetMsgByTypeCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "getMsgByType", __packGetMsgByType(groupId, epoch, arg2, direction, arg4, groupToken), callback, timeout, selective);
	}

	public static byte[] __packGetMsgByDesc(long groupId, long startDate, int unreadCount, int groupType, String groupToken) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += RenderView.longSize(groupId);
		size += RenderView.longSize(startDate);
		size += RenderView.intSize(unreadCount);
		size += RenderView.intSize(groupType);
		size += RenderView.stringSize(groupToken);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(groupId);
		o.writeType((byte) 2);
		o.writeLong(startDate);
		o.writeType((byte) 2);
		o.writeInt(unreadCount);
		o.writeType((byte) 2);
		o.writeInt(groupType);
		o.writeType((byte) 3);
		o.writeString(groupToken);
		return ret;
	}

	public static int __unpackGetMsgByDesc(ResponseNode responseNode, ArrayList<GroupMsgInfo> out0, BooleanHolder out1) {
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
				int n553 = o.readInt();
				if (n553 > 10485760 || n553 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<GroupMsgInfo> l552 = new ArrayList<GroupMsgInfo>(n553);
				for (int n553i = 0; n553i < n553; ++n553i) {
					GroupMsgInfo s554 = new GroupMsgInfo();
					s554.unpackData(o);
					l552.add(s554);
				}
				out0.addAll(l552);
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

	public int getMsgByDesc(long groupId, long startDate, int unreadCount, int groupType, String groupToken, ArrayList<GroupMsgInfo> out0, BooleanHolder out1) {
		return getMsgByDesc(groupId, startDate, unreadCount, groupType, groupToken, out0, out1, 10000, true);
	}

	public int getMsgByDesc(long groupId, long startDate, int unreadCount, int groupType, String groupToken, ArrayList<GroupMsgInfo> out0, BooleanHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "getMsgByDesc", __packGetMsgByDesc(groupId, startDate, unreadCount, groupType, groupToken), timeout, selective);
		return __unpackGetMsgByDesc(responseNode, out0, out1);
	}

	public static byte[] __packSendMsg(long cid, int contentType, byte[] data, boolean isNeedBack, boolean isBida) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 6;
		size += RenderView.longSize(cid);
		size += RenderView.intSize(contentType);
		size += RenderView.binarySize(data);
		size += 1;
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 5);
		o.writeType((byte) 2);
		o.writeLong(cid);
		o.writeType((byte) 2);
		o.writeInt(contentType);
		o.writeType((byte) 3);
		o.writeBinary(data);
		o.writeType((byte) 1);
		o.writeBoolean(isNeedBack);
		o.writeType((byte) 1);
		o.writeBoolean(isBida);
		return ret;
	}

	public static int __unpackSendMsg(ResponseNode responseNode, LongHolder2 out0, LongHolder2 out1, LongHolder out2) {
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readLong());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out2.setValue(o.readLong());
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

	public int sendMsg(long cid, int contentType, byte[] data, boolean isNeedBack, boolean isBida, LongHolder2 out0, LongHolder2 out1, LongHolder out2) {
		return sendMsg(cid, contentType, data, isNeedBack, isBida, out0, out1, out2, 10000, true);
	}

	public int sendMsg(long cid, int contentType, byte[] data, boolean isNeedBack, boolean isBida, LongHolder2 out0, LongHolder2 out1, LongHolder out2, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "sendMsg", __packSendMsg(cid, contentType, data, isNeedBack, isBida), timeout, selective);
		return __unpackSendMsg(responseNode, out0, out1, out2);
	}

	public boolean async_sendMsg(long cid, int contentType, byte[] data, boolean isNeedBack, boolean isBida, SendMsgCallback callback) {
		return async_sendMsg(cid, contentType, data, isNeedBack, isBida, callback, 10000, true);
	}

	public boolean async_sendMsg(long cid, int contentType, byte[] data, boolean isNeedBack, boolean isBida, SendMsgCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "sendMsg", __packSendMsg(cid, contentType, data, isNeedBack, isBida), callback, timeout, selective);
	}

	public static byte[] __packAckReadMsg(ArrayList<AckGroupMsg> seqList) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		if (seqList == null) {
			++size;
		} else {
			size += RenderView.intSize(seqList.size());
			for (AckGroupMsg e555 : seqList) {
				size += (e555 == null ? new AckGroupMsg() : e555).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (seqList == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(seqList.size());
			for (AckGroupMsg e556 : seqList) {
				(e556 == null ? new AckGroupMsg() : e556).packData(o);
			}
		}
		return ret;
	}

	public static int __unpackAckReadMsg(ResponseNode responseNode, ArrayList<Long> out0) {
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
				int n558 = o.readInt();
				if (n558 > 10485760 || n558 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<Long> l557 = new ArrayList<Long>(n558);
				for (int n558i = 0; n558i < n558; ++n558i) {
					long v559 = o.readLong();
					l557.add(v559);
				}
				out0.addAll(l557);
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

	public boolean async_ackReadMsg(ArrayList<AckGroupMsg> seqList, AckReadMsgCallback callback) {
		return async_ackReadMsg(seqList, callback, 10000, true);
	}

	public boolean async_ackReadMsg(ArrayList<AckGroupMsg> seqList, AckReadMsgCallback callback, int timeout, boolean selective) {
		return asyncCall("GroupChat", "ackReadMsg", __packAckReadMsg(seqList), callback, timeout, selective);
	}

	public static byte[] __packGetUserOfflineUnreadData() {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 0);
		return ret;
	}

	public static int __unpackGetUserOfflineUnreadData(ResponseNode responseNode, ArrayList<GroupMsgUnreadInfo> out0) {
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
				int n561 = o.readInt();
				if (n561 > 10485760 || n561 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<GroupMsgUnreadInfo> l560 = new ArrayList<GroupMsgUnreadInfo>(n561);
				for (int n561i = 0; n561i < n561; ++n561i) {
					GroupMsgUnreadInfo s562 = new GroupMsgUnreadInfo();
					s562.unpackData(o);
					l560.add(s562);
				}
				out0.addAll(l560);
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

	public int getUserOfflineUnreadData(ArrayList<GroupMsgUnreadInfo> out0) {
		return getUserOfflineUnreadData(out0, 10000, true);
	}

	public int getUserOfflineUnreadData(ArrayList<GroupMsgUnreadInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "getUserOfflineUnreadData", __packGetUserOfflineUnreadData(), timeout, selective);
		return __unpackGetUserOfflineUnreadData(responseNode, out0);
	}

	public static byte[] __packGetJoinedGroups(long version, int arg1, int arg2) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += RenderView.longSize(version);
		size += RenderView.intSize(arg1);
		size += RenderView.intSize(arg2);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(version);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 2);
		o.writeInt(arg2);
		return ret;
	}

	public static int __unpackGetJoinedGroups(ResponseNode responseNode, BooleanHolder out0, ArrayList<GroupInfo> out1, LongHolder2 out2) {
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readBoolean());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n564 = o.readInt();
				if (n564 > 10485760 || n564 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<GroupInfo> l563 = new ArrayList<GroupInfo>(n564);
				for (int n564i = 0; n564i < n564; ++n564i) {
					GroupInfo s565 = new GroupInfo();
					s565.unpackData(o);
					l563.add(s565);
				}
				out1.addAll(l563);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out2.setValue(o.readLong());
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

	public int getJoinedGroups(long version, int arg1, int arg2, BooleanHolder out0, ArrayList<GroupInfo> out1, LongHolder2 out2) {
		return getJoinedGroups(version, arg1, arg2, out0, out1, out2, 10000, true);
	}

	public int getJoinedGroups(long version, int arg1, int arg2, BooleanHolder out0, ArrayList<GroupInfo> out1, LongHolder2 out2, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("GroupChat", "getJoinedGroups", __packGetJoinedGroups(version, arg1, arg2), timeout, selective);
		return __unpackGetJoinedGroups(responseNode, out0, out1, out2);
	}

}
