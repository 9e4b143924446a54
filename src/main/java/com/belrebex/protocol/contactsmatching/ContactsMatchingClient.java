/*
 * Sends the ContactsMatching calls uploadContacts and getMatchingPeople through the inherited
 * invoke() and decodes their replies. For each call, a static pack helper sizes an exact byte
 * array and fills it, and a static unpack helper turns the ResponseNode into a return code plus
 * out parameters. Instance methods chain the two helpers, by default with a timeout of 10000 and
 * selective set to true. A single shared instance comes from get().
 */
package com.belrebex.protocol.contactsmatching;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.IntHolder;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the ContactsMatching service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class ContactsMatchingClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Volatile, so a thread that sees it non-null without taking the lock also sees a fully
	 * constructed client.
	 */
	private static volatile ContactsMatchingClient uniqInstance = null;

	public static ContactsMatchingClient get() {
		// This is the fast path without locking. The second check under the lock stops two threads
		// that both missed here from creating two instances.
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new ContactsMatchingClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packUploadContacts(ArrayList<String> toUploadList) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// The constant above is 1 argument-count byte + list tag + element tag = 3. A null list
		// adds one byte for the zero written in place of the count.
		if (toUploadList == null) {
			++size;
		} else {
			size += PackData.intSize(toUploadList.size());
			for (String e1 : toUploadList) {
				size += PackData.stringSize(e1);
			}
		}
		// The buffer is exactly size bytes, so the writes below must match the counting above one
		// for one.
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// There is one argument: tag 4 for the list, element tag 3 for strings, then the count and
		// the bare strings.
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (toUploadList == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(toUploadList.size());
			for (String e2 : toUploadList) {
				o.writeString(e2);
			}
		}
		return ret;
	}

	public static int __unpackUploadContacts(ResponseNode responseNode) {
		// A non-zero return code on the node is passed up without reading the body.
		if (responseNode.getRetcode() != 0) {
			return responseNode.getRetcode();
		}
		PackData o = new PackData();
		o.setData(responseNode.getRspdata());
		// The caller gets -90006 when the body cannot even yield the return code.
		int retcode = -90006;
		try {
			retcode = o.readInt();
		} catch (PackException e) {
			return retcode;
		}
		return retcode;
	}

	/**
	 * Uses the same defaults as getMatchingPeople: timeout 10000 and selective true.
	 */
	public int uploadContacts(ArrayList<String> toUploadList) {
		return uploadContacts(toUploadList, 10000, true);
	}

	public int uploadContacts(ArrayList<String> toUploadList, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ContactsMatching", "uploadContacts", __packUploadContacts(toUploadList), timeout, selective);
		return __unpackUploadContacts(responseNode);
	}

	public static byte[] __packGetMatchingPeople(int matchingVersion) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// The constant above is the argument-count byte + tag 2 = 2. intSize adds the encoded
		// matchingVersion.
		size += PackData.intSize(matchingVersion);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeInt(matchingVersion);
		return ret;
	}

	public static int __unpackGetMatchingPeople(ResponseNode responseNode, IntHolder out0, ArrayList<MatchingPeople> out1, ArrayList<MatchingPeople> out2) {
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
			// After the return code, the body is a three-field struct: an int for out0, then two
			// MatchingPeople lists appended to out1 and out2. Extra fields are skipped.
			byte length = o.readLength();
			if (length < 3) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readInt());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n4 = o.readInt();
				if (n4 > 10485760 || n4 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Each list is decoded into a temporary first, so a failure mid-list leaves its
				// out list unchanged; out0 and any earlier list are already filled by then.
				ArrayList<MatchingPeople> l3 = new ArrayList<MatchingPeople>(n4);
				for (int n4i = 0; n4i < n4; ++n4i) {
					MatchingPeople s5 = new MatchingPeople();
					s5.unpackData(o);
					l3.add(s5);
				}
				// addAll appends, so the out lists must be non-null, and any entries they already
				// hold stay in front of the decoded ones.
				out1.addAll(l3);
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n7 = o.readInt();
				if (n7 > 10485760 || n7 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<MatchingPeople> l6 = new ArrayList<MatchingPeople>(n7);
				for (int n7i = 0; n7i < n7; ++n7i) {
					MatchingPeople s8 = new MatchingPeople();
					s8.unpackData(o);
					l6.add(s8);
				}
				out2.addAll(l6);
			}
			for (int i = 3; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A decode failure keeps a non-zero service return code and turns a zero one into
			// -90006. For example, retcode 0 with a truncated second list yields -90006.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * Uses timeout 10000 and selective true. out0, out1 and out2 must be non-null, since the
	 * unpack helper writes into all three.
	 */
	public int getMatchingPeople(int matchingVersion, IntHolder out0, ArrayList<MatchingPeople> out1, ArrayList<MatchingPeople> out2) {
		return getMatchingPeople(matchingVersion, out0, out1, out2, 10000, true);
	}

	public int getMatchingPeople(int matchingVersion, IntHolder out0, ArrayList<MatchingPeople> out1, ArrayList<MatchingPeople> out2, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("ContactsMatching", "getMatchingPeople", __packGetMatchingPeople(matchingVersion), timeout, selective);
		return __unpackGetMatchingPeople(responseNode, out0, out1, out2);
	}

}
