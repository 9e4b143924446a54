/*
 * Builds request bodies for the FrequentContacts service, sends them through the inherited invoke
 * call, and turns each reply into a return code plus any output values. Each operation has a
 * static __pack method, a static __unpack method and an instance method that joins the two. The
 * __pack method fills a byte array sized exactly to what it writes, and the __unpack method reads
 * the reply. The one client instance comes from get(), created on first use. A nonzero code on the
 * response node is returned before the body is read, and a body that fails to read yields -90006
 * unless the service already sent a nonzero code.
 */
package com.belrebex.protocol.frequentcontacts;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.LongHolder;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the FrequentContacts service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class FrequentContactsClient extends AaceCaller {
	/**
	 * Held only while get() checks for the instance and creates it.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Volatile, so a thread reading it without the lock in get() sees the reference only after the
	 * constructor has finished.
	 */
	private static volatile FrequentContactsClient uniqInstance = null;

	/**
	 * Returns the one client, creating it on the first call; later calls take the unlocked path
	 * and never lock.
	 */
	public static FrequentContactsClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		// Checked again under the lock, because another thread may have set the instance after the
		// unlocked check above; without this two clients could be built.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new FrequentContactsClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packAddFrequentContactsNew(ArrayList<ContactsInfo> list) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// A null list packs as one 0 tag in place of the element count and elements, so the whole
		// body is 4 bytes (3 + 1).
		if (list == null) {
			++size;
		} else {
			size += PackData.intSize(list.size());
			for (ContactsInfo e1 : list) {
				// A null element is sized as a fresh ContactsInfo, the same substitute the write
				// loop packs; the array is allocated at exactly this size, so both loops must
				// treat elements alike.
				size += (e1 == null ? new ContactsInfo() : e1).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The argument count, 1, then the list's tag and its element tag, matching the 3 counted
		// at the start of size.
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (list == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(list.size());
			for (ContactsInfo e2 : list) {
				(e2 == null ? new ContactsInfo() : e2).packData(o);
			}
		}
		return ret;
	}

	/**
	 * The first int of the body is the service's return code; if it cannot be read, -90006 is
	 * returned.
	 */
	public static int __unpackAddFrequentContactsNew(ResponseNode responseNode) {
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

	/**
	 * Blocking call with timeout 10000 and selective true.
	 */
	public int addFrequentContactsNew(ArrayList<ContactsInfo> list) {
		return addFrequentContactsNew(list, 10000, true);
	}

	public int addFrequentContactsNew(ArrayList<ContactsInfo> list, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FrequentContacts", "addFrequentContactsNew", __packAddFrequentContactsNew(list), timeout, selective);
		return __unpackAddFrequentContactsNew(responseNode);
	}

	/**
	 * One string argument: count byte 1, one tag, then the string, so size is 2 plus
	 * stringSize(uid).
	 */
	public static byte[] __packDelFrequentContacts(String uid) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.stringSize(uid);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 3);
		o.writeString(uid);
		return ret;
	}

	public static int __unpackDelFrequentContacts(ResponseNode responseNode) {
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

	public int delFrequentContacts(String uid) {
		return delFrequentContacts(uid, 10000, true);
	}

	public int delFrequentContacts(String uid, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FrequentContacts", "delFrequentContacts", __packDelFrequentContacts(uid), timeout, selective);
		return __unpackDelFrequentContacts(responseNode);
	}

	/**
	 * Same layout as __packAddFrequentContactsNew with strings as elements; a null list again
	 * packs as 4 bytes.
	 */
	public static byte[] __packDelFrequentContactsBatch(ArrayList<String> list) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		if (list == null) {
			++size;
		} else {
			size += PackData.intSize(list.size());
			for (String e3 : list) {
				size += PackData.stringSize(e3);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (list == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(list.size());
			for (String e4 : list) {
				o.writeString(e4);
			}
		}
		return ret;
	}

	public static int __unpackDelFrequentContactsBatch(ResponseNode responseNode) {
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

	public int delFrequentContactsBatch(ArrayList<String> list) {
		return delFrequentContactsBatch(list, 10000, true);
	}

	public int delFrequentContactsBatch(ArrayList<String> list, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FrequentContacts", "delFrequentContactsBatch", __packDelFrequentContactsBatch(list), timeout, selective);
		return __unpackDelFrequentContactsBatch(responseNode);
	}

	/**
	 * One int argument; size is the count byte and one tag plus intSize of the value.
	 */
	public static byte[] __packGetFrequentContactsNew(int localVersion) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.intSize(localVersion);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeInt(localVersion);
		return ret;
	}

	/**
	 * Sets out0 and appends to out1 from the two fields after the return code; out1 is not
	 * cleared, so entries it already holds stay ahead of the new ones.
	 */
	public static int __unpackGetFrequentContactsNew(ResponseNode responseNode, LongHolder out0, ArrayList<ContactsInfo> out1) {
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
			// Fewer than two fields fails the decode; extra fields are allowed and skipped at the
			// end.
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// out0 is set before the list is read, so if the list then fails, out0 holds the
				// new value while out1 is unchanged.
				out0.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n6 = o.readInt();
				// A negative count or one above 10485760 is rejected before it sizes the
				// ArrayList; a negative capacity would throw an exception the PackException
				// handler does not catch.
				if (n6 > 10485760 || n6 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<ContactsInfo> l5 = new ArrayList<ContactsInfo>(n6);
				for (int n6i = 0; n6i < n6; ++n6i) {
					ContactsInfo s7 = new ContactsInfo();
					s7.unpackData(o);
					l5.add(s7);
				}
				// Elements are gathered in l5 and added only after all of them unpack, so a
				// failure part way through adds nothing to out1.
				out1.addAll(l5);
			}
			// Skips fields three and later, so a reply with more fields still decodes.
			for (int i = 2; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A nonzero service code wins over the decode error: code 5 with a bad body returns 5,
			// code 0 with a bad body returns -90006.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int getFrequentContactsNew(int localVersion, LongHolder out0, ArrayList<ContactsInfo> out1) {
		return getFrequentContactsNew(localVersion, out0, out1, 10000, true);
	}

	public int getFrequentContactsNew(int localVersion, LongHolder out0, ArrayList<ContactsInfo> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("FrequentContacts", "getFrequentContactsNew", __packGetFrequentContactsNew(localVersion), timeout, selective);
		return __unpackGetFrequentContactsNew(responseNode, out0, out1);
	}

}
