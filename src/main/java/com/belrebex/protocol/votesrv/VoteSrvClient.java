package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.RenderView;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.StringHolder;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the VoteSrv service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class VoteSrvClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static VoteSrvClient uniqInstance = null;

	public static VoteSrvClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new VoteSrvClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetVoteListInProgress() {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 0);
		return ret;
	}

	public static int __unpackGetVoteListInProgress(ResponseNode responseNode, ArrayList<VoteOutline> out0) {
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
				int n1321 = o.readInt();
				if (n1321 > 10485760 || n1321 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<VoteOutline> l1320 = new ArrayList<VoteOutline>(n1321);
				for (int n1321i = 0; n1321i < n1321; ++n1321i) {
					VoteOutline s1322 = new VoteOutline();
					s1322.unpackData(o);
					l1320.add(s1322);
				}
				out0.addAll(l1320);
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

	public int getVoteListInProgress(ArrayList<VoteOutline> out0) {
		return getVoteListInProgress(out0, 10000, true);
	}

	public int getVoteListInProgress(ArrayList<VoteOutline> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VoteSrv", "getVoteListInProgress", __packGetVoteListInProgress(), timeout, selective);
		return __unpackGetVoteListInProgress(responseNode, out0);
	}

	public static byte[] __packGetVoteListInHistory(int pageNum, int arg1) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.intSize(pageNum);
		size += RenderView.intSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeInt(pageNum);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		return ret;
	}

	public static int __unpackGetVoteListInHistory(ResponseNode responseNode, ArrayList<VoteOutline> out0) {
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
				int n1324 = o.readInt();
				if (n1324 > 10485760 || n1324 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<VoteOutline> l1323 = new ArrayList<VoteOutline>(n1324);
				for (int n1324i = 0; n1324i < n1324; ++n1324i) {
					VoteOutline s1325 = new VoteOutline();
					s1325.unpackData(o);
					l1323.add(s1325);
				}
				out0.addAll(l1323);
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

	public int getVoteListInHistory(int pageNum, int arg1, ArrayList<VoteOutline> out0) {
		return getVoteListInHistory(pageNum, arg1, out0, 10000, true);
	}

	public int getVoteListInHistory(int pageNum, int arg1, ArrayList<VoteOutline> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VoteSrv", "getVoteListInHistory", __packGetVoteListInHistory(pageNum, arg1), timeout, selective);
		return __unpackGetVoteListInHistory(responseNode, out0);
	}

	public static byte[] __packCreateNewVote(long currentOrgId, int arg1, VoteBasicInfo info) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += RenderView.longSize(currentOrgId);
		size += RenderView.intSize(arg1);
		size += (info == null ? new VoteBasicInfo() : info).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		o.writeType((byte) 6);
		(info == null ? new VoteBasicInfo() : info).packData(o);
		return ret;
	}

	public static int __unpackCreateNewVote(ResponseNode responseNode, LongHolder out0, LongHolder out1) {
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

	public int createNewVote(long currentOrgId, int arg1, VoteBasicInfo info, LongHolder out0, LongHolder out1) {
		return createNewVote(currentOrgId, arg1, info, out0, out1, 10000, true);
	}

	public int createNewVote(long currentOrgId, int arg1, VoteBasicInfo info, LongHolder out0, LongHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VoteSrv", "createNewVote", __packCreateNewVote(currentOrgId, arg1, info), timeout, selective);
		return __unpackCreateNewVote(responseNode, out0, out1);
	}

	public static byte[] __packDeleteVoteByCreator(long id) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	public static int __unpackDeleteVoteByCreator(ResponseNode responseNode) {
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

	public int deleteVoteByCreator(long id) {
		return deleteVoteByCreator(id, 10000, true);
	}

	public int deleteVoteByCreator(long id, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VoteSrv", "deleteVoteByCreator", __packDeleteVoteByCreator(id), timeout, selective);
		return __unpackDeleteVoteByCreator(responseNode);
	}

	public static byte[] __packDeleteVoteByAtt(long id) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	public static int __unpackDeleteVoteByAtt(ResponseNode responseNode) {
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

	public int deleteVoteByAtt(long id) {
		return deleteVoteByAtt(id, 10000, true);
	}

	public int deleteVoteByAtt(long id, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VoteSrv", "deleteVoteByAtt", __packDeleteVoteByAtt(id), timeout, selective);
		return __unpackDeleteVoteByAtt(responseNode);
	}

	public static byte[] __packGetVoteInfo(long id) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	public static int __unpackGetVoteInfo(ResponseNode responseNode, VoteDetail out0) {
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

	public int getVoteInfo(long id, VoteDetail out0) {
		return getVoteInfo(id, out0, 10000, true);
	}

	public int getVoteInfo(long id, VoteDetail out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VoteSrv", "getVoteInfo", __packGetVoteInfo(id), timeout, selective);
		return __unpackGetVoteInfo(responseNode, out0);
	}

	public static byte[] __packGetSingleOptResult(long id, int selectedIndex) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += RenderView.longSize(id);
		size += RenderView.intSize(selectedIndex);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(id);
		o.writeType((byte) 2);
		o.writeInt(selectedIndex);
		return ret;
	}

	public static int __unpackGetSingleOptResult(ResponseNode responseNode, ArrayList<VoteUser> out0) {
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
				int n1327 = o.readInt();
				if (n1327 > 10485760 || n1327 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<VoteUser> l1326 = new ArrayList<VoteUser>(n1327);
				for (int n1327i = 0; n1327i < n1327; ++n1327i) {
					VoteUser s1328 = new VoteUser();
					s1328.unpackData(o);
					l1326.add(s1328);
				}
				out0.addAll(l1326);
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

	public int getSingleOptResult(long id, int selectedIndex, ArrayList<VoteUser> out0) {
		return getSingleOptResult(id, selectedIndex, out0, 10000, true);
	}

	public int getSingleOptResult(long id, int selectedIndex, ArrayList<VoteUser> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VoteSrv", "getSingleOptResult", __packGetSingleOptResult(id, selectedIndex), timeout, selective);
		return __unpackGetSingleOptResult(responseNode, out0);
	}

	public static byte[] __packGetTheAttendersByAtt(long id) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	public static int __unpackGetTheAttendersByAtt(ResponseNode responseNode, ArrayList<VoteUser> out0) {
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
				int n1330 = o.readInt();
				if (n1330 > 10485760 || n1330 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<VoteUser> l1329 = new ArrayList<VoteUser>(n1330);
				for (int n1330i = 0; n1330i < n1330; ++n1330i) {
					VoteUser s1331 = new VoteUser();
					s1331.unpackData(o);
					l1329.add(s1331);
				}
				out0.addAll(l1329);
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

	public int getTheAttendersByAtt(long id, ArrayList<VoteUser> out0) {
		return getTheAttendersByAtt(id, out0, 10000, true);
	}

	public int getTheAttendersByAtt(long id, ArrayList<VoteUser> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VoteSrv", "getTheAttendersByAtt", __packGetTheAttendersByAtt(id), timeout, selective);
		return __unpackGetTheAttendersByAtt(responseNode, out0);
	}

	public static byte[] __packGetTheAttendersByCreator(long id) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	public static int __unpackGetTheAttendersByCreator(ResponseNode responseNode, ArrayList<VoteUser> out0, ArrayList<VoteUser> out1) {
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
				int n1333 = o.readInt();
				if (n1333 > 10485760 || n1333 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<VoteUser> l1332 = new ArrayList<VoteUser>(n1333);
				for (int n1333i = 0; n1333i < n1333; ++n1333i) {
					VoteUser s1334 = new VoteUser();
					s1334.unpackData(o);
					l1332.add(s1334);
				}
				out0.addAll(l1332);
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n1336 = o.readInt();
				if (n1336 > 10485760 || n1336 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<VoteUser> l1335 = new ArrayList<VoteUser>(n1336);
				for (int n1336i = 0; n1336i < n1336; ++n1336i) {
					VoteUser s1337 = new VoteUser();
					s1337.unpackData(o);
					l1335.add(s1337);
				}
				out1.addAll(l1335);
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

	public int getTheAttendersByCreator(long id, ArrayList<VoteUser> out0, ArrayList<VoteUser> out1) {
		return getTheAttendersByCreator(id, out0, out1, 10000, true);
	}

	public int getTheAttendersByCreator(long id, ArrayList<VoteUser> out0, ArrayList<VoteUser> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VoteSrv", "getTheAttendersByCreator", __packGetTheAttendersByCreator(id), timeout, selective);
		return __unpackGetTheAttendersByCreator(responseNode, out0, out1);
	}

	public static byte[] __packExportVoteInfo(long id) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += RenderView.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	public static int __unpackExportVoteInfo(ResponseNode responseNode, StringHolder out0, StringHolder out1, StringHolder out2) {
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
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readString());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readString());
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out2.setValue(o.readString());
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

	public int exportVoteInfo(long id, StringHolder out0, StringHolder out1, StringHolder out2) {
		return exportVoteInfo(id, out0, out1, out2, 10000, true);
	}

	public int exportVoteInfo(long id, StringHolder out0, StringHolder out1, StringHolder out2, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VoteSrv", "exportVoteInfo", __packExportVoteInfo(id), timeout, selective);
		return __unpackExportVoteInfo(responseNode, out0, out1, out2);
	}

	public static byte[] __packMakeASelection(long id, ArrayList<String> indices) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += RenderView.longSize(id);
		if (indices == null) {
			++size;
		} else {
			size += RenderView.intSize(indices.size());
			for (String e1338 : indices) {
				size += RenderView.stringSize(e1338);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(id);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (indices == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(indices.size());
			for (String e1339 : indices) {
				o.writeString(e1339);
			}
		}
		return ret;
	}

	public static int __unpackMakeASelection(ResponseNode responseNode) {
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

	public int makeASelection(long id, ArrayList<String> indices) {
		return makeASelection(id, indices, 10000, true);
	}

	public int makeASelection(long id, ArrayList<String> indices, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VoteSrv", "makeASelection", __packMakeASelection(id, indices), timeout, selective);
		return __unpackMakeASelection(responseNode);
	}

}
