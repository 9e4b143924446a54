/*
 * Calls four PhoneContacts operations through the shared instance from get(): adding a list of
 * UserPhoneInfo, fetching that list, deleting all entries and deleting entries by long id. Each
 * call packs its arguments into a byte array sized in advance, sends it with invoke under the
 * service and method name, and unpacks the response into an int code. Every unpacker returns a
 * nonzero transport code unchanged and otherwise reads the code from the body, using -90006 when
 * that read fails; only getUserPhoneData also reads data, appending it to the caller's list.
 */
package com.belrebex.protocol.phonecontacts;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the PhoneContacts service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class PhoneContactsClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile PhoneContactsClient uniqInstance = null;

	/**
	 * Double-checked creation under the static lock; the volatile field makes an instance created
	 * by one thread visible to the others.
	 */
	public static PhoneContactsClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new PhoneContactsClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packAddUserPhoneData(ArrayList<UserPhoneInfo> userPhoneInfos) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// The 3 above covers the argument count byte plus the list tag and element tag; a null
		// list adds one byte for the zero written instead of a count.
		if (userPhoneInfos == null) {
			++size;
		} else {
			size += PackData.intSize(userPhoneInfos.size());
			for (UserPhoneInfo e1 : userPhoneInfos) {
				// Null elements are measured as a default UserPhoneInfo, the same substitute
				// packData writes below, so the size matches the bytes written.
				size += (e1 == null ? new UserPhoneInfo() : e1).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// One argument: a list (tag 4) of structs (tag 6).
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (userPhoneInfos == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(userPhoneInfos.size());
			for (UserPhoneInfo e2 : userPhoneInfos) {
				(e2 == null ? new UserPhoneInfo() : e2).packData(o);
			}
		}
		return ret;
	}

	public static int __unpackAddUserPhoneData(ResponseNode responseNode) {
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

	public int addUserPhoneData(ArrayList<UserPhoneInfo> userPhoneInfos) {
		return addUserPhoneData(userPhoneInfos, 10000, true);
	}

	public int addUserPhoneData(ArrayList<UserPhoneInfo> userPhoneInfos, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("PhoneContacts", "addUserPhoneData", __packAddUserPhoneData(userPhoneInfos), timeout, selective);
		return __unpackAddUserPhoneData(responseNode);
	}

	public static byte[] __packGetUserPhoneData() {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		// A call without arguments is just the argument count 0, one byte.
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 0);
		return ret;
	}

	public static int __unpackGetUserPhoneData(ResponseNode responseNode, ArrayList<UserPhoneInfo> out0) {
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
			// The reply data is a struct whose first field must be the list; a count below 1 or a
			// wrong tag ends parsing with a pack error.
			byte length = o.readLength();
			if (length < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n4 = o.readInt();
				if (n4 > 10485760 || n4 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				// Elements go into a temporary list and reach out0 only after all of them parse,
				// so a failure part way leaves out0 as it was; existing entries are kept, not
				// cleared.
				ArrayList<UserPhoneInfo> l3 = new ArrayList<UserPhoneInfo>(n4);
				for (int n4i = 0; n4i < n4; ++n4i) {
					UserPhoneInfo s5 = new UserPhoneInfo();
					s5.unpackData(o);
					l3.add(s5);
				}
				out0.addAll(l3);
			}
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// On a parse failure a nonzero body code is kept; otherwise the call reports -90006
			// even though the server code was 0.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	/**
	 * out0 is filled in place and must be non-null whenever the reply holds a list to append.
	 */
	public int getUserPhoneData(ArrayList<UserPhoneInfo> out0) {
		return getUserPhoneData(out0, 10000, true);
	}

	public int getUserPhoneData(ArrayList<UserPhoneInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("PhoneContacts", "getUserPhoneData", __packGetUserPhoneData(), timeout, selective);
		return __unpackGetUserPhoneData(responseNode, out0);
	}

	public static byte[] __packDelUserAllPhoneData() {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 0);
		return ret;
	}

	public static int __unpackDelUserAllPhoneData(ResponseNode responseNode) {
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

	public int delUserAllPhoneData() {
		return delUserAllPhoneData(10000, true);
	}

	public int delUserAllPhoneData(int timeout, boolean selective) {
		ResponseNode responseNode = invoke("PhoneContacts", "delUserAllPhoneData", __packDelUserAllPhoneData(), timeout, selective);
		return __unpackDelUserAllPhoneData(responseNode);
	}

	public static byte[] __packDelUserPhoneData(ArrayList<Long> arrayList) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		// Same layout as addUserPhoneData, with element tag 2 and each id written as a long; a
		// null list is sent as one zero byte.
		if (arrayList == null) {
			++size;
		} else {
			size += PackData.intSize(arrayList.size());
			for (Long e6 : arrayList) {
				size += PackData.longSize(e6);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (arrayList == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(arrayList.size());
			for (Long e7 : arrayList) {
				o.writeLong(e7);
			}
		}
		return ret;
	}

	public static int __unpackDelUserPhoneData(ResponseNode responseNode) {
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

	public int delUserPhoneData(ArrayList<Long> arrayList) {
		return delUserPhoneData(arrayList, 10000, true);
	}

	public int delUserPhoneData(ArrayList<Long> arrayList, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("PhoneContacts", "delUserPhoneData", __packDelUserPhoneData(arrayList), timeout, selective);
		return __unpackDelUserPhoneData(responseNode);
	}

}
