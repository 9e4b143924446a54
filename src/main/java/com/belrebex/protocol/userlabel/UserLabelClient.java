/*
 * Calls four UserLabel service methods through AaceCaller.invoke, sharing one request packer and
 * one reply reader. Every request sends an org id and a string, and addUserLabel and delUserLabel
 * also send a Label struct. retcode() must run first on each reply, because it loads the payload
 * into the PackData and reads the leading code. That leaves the stream at the result struct, which
 * the list readers then consume. Add and delete report only the code, the two queries also fill
 * lists the caller supplies, and every public call uses a timeout of 10000 with selective set to
 * true.
 */
package com.belrebex.protocol.userlabel;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.protocol.userlabelstruct.ExLabel;
import com.belrebex.protocol.userlabelstruct.Label;
import com.belrebex.protocol.userlabelstruct.LabelUser;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the UserLabel service (impressions colleagues give each other): the labels a user
 * carries with their counts and the ones the caller gave, giving or taking back a label, and who
 * gave a label. Each call has a pack helper, an unpack helper and the blocking form the app uses.
 */
public class UserLabelClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile UserLabelClient uniqInstance = null;

	/**
	 * Double-checked lazy creation of the shared client; the volatile field makes an instance
	 * created under the lock visible to the unlocked fast path.
	 */
	public static UserLabelClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new UserLabelClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	/** The argument count, then an org id, a text and, when given, a struct, each with its type tag. */
	private static byte[] pack(long orgId, String text, Packable struct) {
		// Starts at 3 for the count byte and the two argument tags, then adds a tag byte plus
		// struct.size() when a struct follows, so the buffer fits exactly.
		int size = 3 + PackData.longSize(orgId) + PackData.stringSize(text);
		if (struct != null) {
			size += 1 + struct.size();
		}
		PackData o = new PackData();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The argument count is 3 when a Label is sent (add and delete) and 2 otherwise (the two
		// queries).
		o.writeType((byte) (struct == null ? 2 : 3));
		o.writeType((byte) 2);
		o.writeLong(orgId);
		o.writeType((byte) 3);
		o.writeString(text);
		if (struct != null) {
			o.writeType((byte) 6);
			// The struct writes its own field count and fields straight after its tag.
			struct.packData(o);
		}
		return ret;
	}

	public static byte[] __packGetUserLabels(long orgId, String uid) {
		return pack(orgId, uid, null);
	}

	public static byte[] __packAddUserLabel(long orgId, String uid, Label label) {
		return pack(orgId, uid, label);
	}

	public static byte[] __packDelUserLabel(long orgId, String uid, Label label) {
		return pack(orgId, uid, label);
	}

	public static byte[] __packGetLabelUsers(long orgId, String label) {
		return pack(orgId, label, null);
	}

	/** Reads a list of structs made by factory into out. */
	private static <T extends Packable> void readList(PackData o, ArrayList<T> out, Callable<T> factory) throws PackException {
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		int n = o.readInt();
		// Negative or over-large counts are rejected before any element is created.
		if (n > 10485760 || n < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		for (int i = 0; i < n; ++i) {
			T s;
			try {
				// Any exception from the factory is rethrown as a PackException, so the single
				// catch in each unpack method handles it.
				s = factory.call();
			} catch (Exception e) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			s.unpackData(o);
			// Each element is added to out as soon as it decodes, so a failure partway through
			// leaves the earlier elements in out.
			out.add(s);
		}
	}

	private static int retcode(ResponseNode responseNode, PackData o) {
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		// Loading the payload here is what positions o for the caller, with the stream left right
		// after the code.
		o.setData(responseNode.getRspdata());
		try {
			return o.readInt();
		} catch (PackException e) {
			// This is the same -90006 that the unpack helpers test for to learn the payload code
			// was unreadable.
			return -90006;
		}
	}

	public static int __unpackGetUserLabels(ResponseNode responseNode, ArrayList<ExLabel> out0, ArrayList<Label> out1) {
		PackData o = new PackData();
		int retcode = retcode(responseNode, o);
		// Stops when the node failed or the code could not be read; a payload whose own code
		// equals -90006 also stops here, without reading the lists.
		if (responseNode.getRetcode() != 0 || retcode == -90006) {
			return retcode;
		}
		try {
			byte length = o.readLength();
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// The ExLabel list is read before the Label list, matching their order in the reply,
			// and out1 is filled only if out0 read in full.
			readList(o, out0, ExLabel::new);
			readList(o, out1, Label::new);
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A non-zero payload code is kept through a decoding failure; only a zero code is
			// replaced with -90006.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public static int __unpackGetLabelUsers(ResponseNode responseNode, ArrayList<LabelUser> out0) {
		PackData o = new PackData();
		int retcode = retcode(responseNode, o);
		if (responseNode.getRetcode() != 0 || retcode == -90006) {
			return retcode;
		}
		try {
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			// The one LabelUser list is read into out0, and any later fields are skipped.
			readList(o, out0, LabelUser::new);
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

	public static int __unpackAddUserLabel(ResponseNode responseNode) {
		// Only the code matters for these calls, so any result struct after it is left unread.
		return retcode(responseNode, new PackData());
	}

	public static int __unpackDelUserLabel(ResponseNode responseNode) {
		return retcode(responseNode, new PackData());
	}

	public int getUserLabels(long orgId, String uid, ArrayList<ExLabel> out0, ArrayList<Label> out1) {
		ResponseNode responseNode = invoke("UserLabel", "getUserLabels", __packGetUserLabels(orgId, uid), 10000, true);
		return __unpackGetUserLabels(responseNode, out0, out1);
	}

	public int addUserLabel(long orgId, String uid, Label label) {
		ResponseNode responseNode = invoke("UserLabel", "addUserLabel", __packAddUserLabel(orgId, uid, label), 10000, true);
		return __unpackAddUserLabel(responseNode);
	}

	public int delUserLabel(long orgId, String uid, Label label) {
		ResponseNode responseNode = invoke("UserLabel", "delUserLabel", __packDelUserLabel(orgId, uid, label), 10000, true);
		return __unpackDelUserLabel(responseNode);
	}

	public int getLabelUsers(long orgId, String label, ArrayList<LabelUser> out0) {
		ResponseNode responseNode = invoke("UserLabel", "getLabelUsers", __packGetLabelUsers(orgId, label), 10000, true);
		return __unpackGetLabelUsers(responseNode, out0);
	}
}
