/*
 * Wraps three calls on the CommentSrv service. addComment sends a source id, an int type, a long
 * user id and a CommentInfo, and decodes a CommentInfo back. getCommentList sends a source id, a
 * type and a boolean and appends the returned CommentInfo list to the caller's list. delComment
 * sends a source id, a type and a long id and returns only the retcode. Every call packs into a
 * buffer sized exactly by its pack helper and goes through the inherited invoke. Transport
 * retcodes, server retcodes and decoding failures (-90006) all come back as the int result.
 */
package com.belrebex.protocol.commentsrv;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.commentstruct.CommentInfo;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the CommentSrv service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class CommentSrvClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile CommentSrvClient uniqInstance = null;

	/**
	 * The unlocked check returns quickly once built. The locked re-check keeps two racing threads
	 * from creating two clients.
	 */
	public static CommentSrvClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new CommentSrvClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packAddComment(String sourceId, int commentType, long replyUserId, CommentInfo commentInfo) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 5;
		// Example: 5 = 1 count byte + 4 type tags. The CommentInfo then adds its own size(), which
		// already counts its inner count byte and tags.
		size += PackData.stringSize(sourceId);
		size += PackData.intSize(commentType);
		size += PackData.longSize(replyUserId);
		// A null commentInfo is sent as a default CommentInfo. The two defaults built here size
		// and pack the same, since nested users start non-null and files starts null.
		size += (commentInfo == null ? new CommentInfo() : commentInfo).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The leading 4 is the argument count; the struct argument follows tag 6.
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		o.writeString(sourceId);
		o.writeType((byte) 2);
		o.writeInt(commentType);
		o.writeType((byte) 2);
		o.writeLong(replyUserId);
		o.writeType((byte) 6);
		(commentInfo == null ? new CommentInfo() : commentInfo).packData(o);
		return ret;
	}

	public static int __unpackAddComment(ResponseNode responseNode, CommentInfo out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// out0 is overwritten field by field, so a failure partway through leaves it
				// partly filled. The nonzero-retcode rule below still decides the result.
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

	public int addComment(String sourceId, int commentType, long replyUserId, CommentInfo commentInfo, CommentInfo out0) {
		return addComment(sourceId, commentType, replyUserId, commentInfo, out0, 10000, true);
	}

	public int addComment(String sourceId, int commentType, long replyUserId, CommentInfo commentInfo, CommentInfo out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CommentSrv", "addComment", __packAddComment(sourceId, commentType, replyUserId, commentInfo), timeout, selective);
		return __unpackAddComment(responseNode, out0);
	}

	public static byte[] __packGetCommentList(String sourceId, int commentType, boolean desc) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		size += PackData.stringSize(sourceId);
		size += PackData.intSize(commentType);
		// The boolean's value takes one byte, on top of its tag, which is already counted in the
		// 4.
		size += 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// Three arguments; the boolean goes last, behind tag 1.
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(sourceId);
		o.writeType((byte) 2);
		o.writeInt(commentType);
		o.writeType((byte) 1);
		o.writeBoolean(desc);
		return ret;
	}

	public static int __unpackGetCommentList(ResponseNode responseNode, ArrayList<CommentInfo> out0) {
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
				// The list count must lie in 0..10485760 and is checked before the list is
				// allocated.
				int n2 = o.readInt();
				if (n2 > 10485760 || n2 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Elements are built in a local list and appended only once every one decodes. A
				// failure leaves out0 as it was, and existing entries are kept, not cleared.
				ArrayList<CommentInfo> l1 = new ArrayList<CommentInfo>(n2);
				for (int n2i = 0; n2i < n2; ++n2i) {
					CommentInfo s3 = new CommentInfo();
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

	public int getCommentList(String sourceId, int commentType, boolean desc, ArrayList<CommentInfo> out0) {
		return getCommentList(sourceId, commentType, desc, out0, 10000, true);
	}

	public int getCommentList(String sourceId, int commentType, boolean desc, ArrayList<CommentInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CommentSrv", "getCommentList", __packGetCommentList(sourceId, commentType, desc), timeout, selective);
		return __unpackGetCommentList(responseNode, out0);
	}

	public static byte[] __packDelComment(String sourceId, int commentType, long commentId) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 4;
		// Example: 4 = 1 count byte + 3 tags. commentId is a long yet shares tag 2 with the int
		// commentType.
		size += PackData.stringSize(sourceId);
		size += PackData.intSize(commentType);
		size += PackData.longSize(commentId);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 3);
		o.writeType((byte) 3);
		o.writeString(sourceId);
		o.writeType((byte) 2);
		o.writeInt(commentType);
		o.writeType((byte) 2);
		o.writeLong(commentId);
		return ret;
	}

	public static int __unpackDelComment(ResponseNode responseNode) {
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
		// Only the retcode is read; any further body is ignored.
		return retcode;
	}

	public int delComment(String sourceId, int commentType, long commentId) {
		// Default call: passes a timeout of 10000 and selective true.
		return delComment(sourceId, commentType, commentId, 10000, true);
	}

	public int delComment(String sourceId, int commentType, long commentId, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("CommentSrv", "delComment", __packDelComment(sourceId, commentType, commentId), timeout, selective);
		return __unpackDelComment(responseNode);
	}

}
