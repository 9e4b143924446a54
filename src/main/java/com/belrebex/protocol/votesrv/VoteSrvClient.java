/*
 * Turns each VoteSrv call into a packed request, sends it with AaceCaller.invoke and decodes the
 * reply into caller-supplied lists and holders. Every call pairs a static __pack method with a
 * static __unpack method. The __pack method sizes an exact byte array before writing the argument
 * count and each tagged argument, and the __unpack method reads the reply; the instance methods
 * only chain the two around invoke. Decoding returns a nonzero transport code unchanged, otherwise
 * reads the server's int code and then the tagged results, falling back to -90006 when the body
 * cannot be read. The only shared state is the lazily built instance returned by get().
 */
package com.belrebex.protocol.votesrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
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

	private static volatile VoteSrvClient uniqInstance = null;

	/**
	 * Returns one shared client, created on first use with double-checked locking.
	 */
	public static VoteSrvClient get() {
		// Fast path without the lock; volatile on uniqInstance makes a published instance visible
		// here fully built.
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		// Checked again under the lock because another thread may have created the instance
		// between the first check and lock().
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new VoteSrvClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetVoteListInProgress() {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Writes the argument count 0, filling the one-byte array exactly.
		o.writeType((byte) 0);
		return ret;
	}

	public static int __unpackGetVoteListInProgress(ResponseNode responseNode, ArrayList<VoteOutline> out0) {
		// A nonzero code on the response node is returned as is, without reading the body.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// Kept as the result if even the leading int of the body cannot be read.
		int retcode = -90006;
		try {
			// The server's code comes first; the results after it are parsed whatever its value.
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		try {
			// The results start with their own count, like a struct's field count.
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// The element count is an int read after the list tag, matching how
				// __packMakeASelection writes its string list.
				int n2 = o.readInt();
				// Negative or oversized counts are rejected before the list is allocated with that
				// capacity.
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Items go into a local list and reach out0 only through addAll after the whole
				// list has decoded, so a failure midway leaves out0 untouched; out0 is appended
				// to, never cleared.
				ArrayList<VoteOutline> l1 = new ArrayList<VoteOutline>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					VoteOutline s3 = new VoteOutline();
					// Each outline decodes itself from the shared stream, so an error inside any
					// one of them aborts the whole list.
					s3.unpackData(o);
					l1.add(s3);
				}
				out0.addAll(l1);
			}
			// Results beyond the first are skipped, so a reply carrying more of them still
			// decodes.
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// On a parse failure a nonzero server code is returned as it stands, so a failed call
			// whose body holds no results still reports its own code; a zero code becomes -90006,
			// since the results that should follow success were unreadable.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		// When the results parse, the server's code is returned even if nonzero, and out0 has
		// already been appended to.
		return retcode;
	}

	public int getVoteListInProgress(ArrayList<VoteOutline> out0) {
		// Uses a timeout of 10000 and selective true for invoke.
		return getVoteListInProgress(out0, 10000, true);
	}

	public int getVoteListInProgress(ArrayList<VoteOutline> out0, int timeout, boolean selective) {
		// invoke returns the reply node, whose transport code and body are both read by the unpack
		// helper.
		ResponseNode responseNode = invoke("VoteSrv", "getVoteListInProgress", __packGetVoteListInProgress(), timeout, selective);
		return __unpackGetVoteListInProgress(responseNode, out0);
	}

	public static byte[] __packGetVoteListInHistory(int pageNum, int arg1) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.intSize(pageNum);
		size += PackData.intSize(arg1);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The first 2 is the argument count; each later 2 is the tag written before an int.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeInt(pageNum);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		return ret;
	}

	/**
	 * Decodes exactly as the in-progress list does: the vote outlines are appended to out0 only
	 * after all of them decode.
	 */
	public static int __unpackGetVoteListInHistory(ResponseNode responseNode, ArrayList<VoteOutline> out0) {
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
				int n5 = o.readInt();
				if (n5 > 10485760 || n5 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<VoteOutline> l4 = new ArrayList<VoteOutline>(n5);
				for (int n5i = 0; n5i < n5; ++n5i) {
					VoteOutline s6 = new VoteOutline();
					s6.unpackData(o);
					l4.add(s6);
				}
				out0.addAll(l4);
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
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(currentOrgId);
		size += PackData.intSize(arg1);
		// A null info is sent as a freshly built default VoteBasicInfo; one is built for sizing
		// and another for packing.
		size += (info == null ? new VoteBasicInfo() : info).size();
		// The array is exactly the computed size, so packData of info must write exactly
		// info.size() bytes.
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Argument count 3; the long currentOrgId is then tagged 2 like the int after it.
		o.writeType((byte) 3);
		o.writeType((byte) 2);
		o.writeLong(currentOrgId);
		o.writeType((byte) 2);
		o.writeInt(arg1);
		// Tag 6 precedes the nested value, whose own packData writes the rest.
		o.writeType((byte) 6);
		(info == null ? new VoteBasicInfo() : info).packData(o);
		return ret;
	}

	public static int __unpackCreateNewVote(ResponseNode responseNode, LongHolder out0, LongHolder out1) {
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
			// Both longs are required; a reply with fewer results fails here before either holder
			// is set.
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// out0 is set as soon as it decodes, so if the second long fails out0 keeps its
				// new value while out1 does not change.
				out0.setValue(o.readLong());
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

	public int createNewVote(long currentOrgId, int arg1, VoteBasicInfo info, LongHolder out0, LongHolder out1) {
		return createNewVote(currentOrgId, arg1, info, out0, out1, 10000, true);
	}

	public int createNewVote(long currentOrgId, int arg1, VoteBasicInfo info, LongHolder out0, LongHolder out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VoteSrv", "createNewVote", __packCreateNewVote(currentOrgId, arg1, info), timeout, selective);
		return __unpackCreateNewVote(responseNode, out0, out1);
	}

	public static byte[] __packDeleteVoteByCreator(long id) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	/**
	 * Only the server's code is read; any results after it are ignored.
	 */
	public static int __unpackDeleteVoteByCreator(ResponseNode responseNode) {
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
		// No result list is parsed, so a zero code here is returned as it stands and never becomes
		// -90006.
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
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	/**
	 * Same decoding as __unpackDeleteVoteByCreator: the server's code is the whole result.
	 */
	public static int __unpackDeleteVoteByAtt(ResponseNode responseNode) {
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

	public int deleteVoteByAtt(long id) {
		return deleteVoteByAtt(id, 10000, true);
	}

	public int deleteVoteByAtt(long id, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VoteSrv", "deleteVoteByAtt", __packDeleteVoteByAtt(id), timeout, selective);
		return __unpackDeleteVoteByAtt(responseNode);
	}

	public static byte[] __packGetVoteInfo(long id) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(id);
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
				// Tag 6 marks a nested value, decoded by out0 itself.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// Unlike the list results, this fills the caller's object in place rather than
				// building a separate one first.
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
	 * Passes 10000 and true on, like every short form here.
	 */
	public int getVoteInfo(long id, VoteDetail out0) {
		return getVoteInfo(id, out0, 10000, true);
	}

	public int getVoteInfo(long id, VoteDetail out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VoteSrv", "getVoteInfo", __packGetVoteInfo(id), timeout, selective);
		return __unpackGetVoteInfo(responseNode, out0);
	}

	public static byte[] __packGetSingleOptResult(long id, int selectedIndex) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		size += PackData.longSize(id);
		size += PackData.intSize(selectedIndex);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Argument count 2, then the long id and the int selectedIndex, each behind tag 2.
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
				int n8 = o.readInt();
				if (n8 > 10485760 || n8 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<VoteUser> l7 = new ArrayList<VoteUser>(n8);
				for (int n8i = 0; n8i < n8; ++n8i) {
					VoteUser s9 = new VoteUser();
					s9.unpackData(o);
					l7.add(s9);
				}
				out0.addAll(l7);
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
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(id);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeLong(id);
		return ret;
	}

	/**
	 * Same single-list decoding as __unpackGetSingleOptResult, filling out0 with the vote users.
	 */
	public static int __unpackGetTheAttendersByAtt(ResponseNode responseNode, ArrayList<VoteUser> out0) {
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
				int n11 = o.readInt();
				if (n11 > 10485760 || n11 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<VoteUser> l10 = new ArrayList<VoteUser>(n11);
				for (int n11i = 0; n11i < n11; ++n11i) {
					VoteUser s12 = new VoteUser();
					s12.unpackData(o);
					l10.add(s12);
				}
				out0.addAll(l10);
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
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(id);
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
			// Two result lists are expected; fewer fails before either output changes.
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n14 = o.readInt();
				if (n14 > 10485760 || n14 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<VoteUser> l13 = new ArrayList<VoteUser>(n14);
				for (int n14i = 0; n14i < n14; ++n14i) {
					VoteUser s15 = new VoteUser();
					s15.unpackData(o);
					l13.add(s15);
				}
				// out0 is filled before the second list is read, so a failure in the second list
				// leaves out0 appended to and out1 untouched.
				out0.addAll(l13);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n17 = o.readInt();
				if (n17 > 10485760 || n17 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<VoteUser> l16 = new ArrayList<VoteUser>(n17);
				for (int n17i = 0; n17i < n17; ++n17i) {
					VoteUser s18 = new VoteUser();
					s18.unpackData(o);
					l16.add(s18);
				}
				out1.addAll(l16);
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
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.longSize(id);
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
			// Three strings are required, and each holder is set as soon as its string decodes, so
			// a failure on a later one leaves the earlier holders changed.
			if (length < 3) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readString());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out1.setValue(o.readString());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out2.setValue(o.readString());
			}
			// Extra strings after the third are skipped.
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
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.longSize(id);
		// A null list adds one byte, the single 0 written in place of the count below; otherwise
		// the int count and each string are added. For example, two strings cost intSize(2) plus
		// both stringSize values, on top of 4 plus longSize(id).
		if (indices == null) {
			++size;
		} else {
			size += PackData.intSize(indices.size());
			for (String e19 : indices) {
				size += PackData.stringSize(e19);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The argument count 2, then tag 2 and the long id.
		o.writeType((byte) 2);
		o.writeType((byte) 2);
		o.writeLong(id);
		// Tag 4 marks the list and the 3 after it its string elements, both written even when
		// indices is null.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (indices == null) {
			// A null list is sent as the one byte 0 where the element count would go.
			o.writeType((byte) 0);
		} else {
			o.writeInt(indices.size());
			for (String e20 : indices) {
				o.writeString(e20);
			}
		}
		return ret;
	}

	public static int __unpackMakeASelection(ResponseNode responseNode) {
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

	public int makeASelection(long id, ArrayList<String> indices) {
		// indices may be null; it is then sent as __packMakeASelection writes it.
		return makeASelection(id, indices, 10000, true);
	}

	public int makeASelection(long id, ArrayList<String> indices, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("VoteSrv", "makeASelection", __packMakeASelection(id, indices), timeout, selective);
		return __unpackMakeASelection(responseNode);
	}

}
