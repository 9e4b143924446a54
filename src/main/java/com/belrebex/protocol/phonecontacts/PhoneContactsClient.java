package com.belrebex.protocol.phonecontacts;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.RenderView;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the PhoneContacts service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class PhoneContactsClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static PhoneContactsClient uniqInstance = null;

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
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		if (userPhoneInfos == null) {
			++size;
		} else {
			size += RenderView.intSize(userPhoneInfos.size());
			for (UserPhoneInfo e1079 : userPhoneInfos) {
				size += (e1079 == null ? new UserPhoneInfo() : e1079).size();
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 6);
		if (userPhoneInfos == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(userPhoneInfos.size());
			for (UserPhoneInfo e1080 : userPhoneInfos) {
				(e1080 == null ? new UserPhoneInfo() : e1080).packData(o);
			}
		}
		return ret;
	}

	public static int __unpackAddUserPhoneData(ResponseNode responseNode) {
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

	public int addUserPhoneData(ArrayList<UserPhoneInfo> userPhoneInfos) {
		return addUserPhoneData(userPhoneInfos, 10000, true);
	}

	public int addUserPhoneData(ArrayList<UserPhoneInfo> userPhoneInfos, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("PhoneContacts", "addUserPhoneData", __packAddUserPhoneData(userPhoneInfos), timeout, selective);
		return __unpackAddUserPhoneData(responseNode);
	}

	public static byte[] __packGetUserPhoneData() {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 1;
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 0);
		return ret;
	}

	public static int __unpackGetUserPhoneData(ResponseNode responseNode, ArrayList<UserPhoneInfo> out0) {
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
				int n1082 = o.readInt();
				if (n1082 > 10485760 || n1082 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<UserPhoneInfo> l1081 = new ArrayList<UserPhoneInfo>(n1082);
				for (int n1082i = 0; n1082i < n1082; ++n1082i) {
					UserPhoneInfo s1083 = new UserPhoneInfo();
					s1083.unpackData(o);
					l1081.add(s1083);
				}
				out0.addAll(l1081);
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

	public int getUserPhoneData(ArrayList<UserPhoneInfo> out0) {
		return getUserPhoneData(out0, 10000, true);
	}

	public int getUserPhoneData(ArrayList<UserPhoneInfo> out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("PhoneContacts", "getUserPhoneData", __packGetUserPhoneData(), timeout, selective);
		return __unpackGetUserPhoneData(responseNode, out0);
	}

	public static byte[] __packDelUserAllPhoneData() {
		RenderView o = new RenderView();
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

	public int delUserAllPhoneData() {
		return delUserAllPhoneData(10000, true);
	}

	public int delUserAllPhoneData(int timeout, boolean selective) {
		ResponseNode responseNode = invoke("PhoneContacts", "delUserAllPhoneData", __packDelUserAllPhoneData(), timeout, selective);
		return __unpackDelUserAllPhoneData(responseNode);
	}

	public static byte[] __packDelUserPhoneData(ArrayList<Long> arrayList) {
		RenderView o = new RenderView();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		if (arrayList == null) {
			++size;
		} else {
			size += RenderView.intSize(arrayList.size());
			for (Long e1084 : arrayList) {
				size += RenderView.longSize(e1084);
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
			for (Long e1085 : arrayList) {
				o.writeLong(e1085);
			}
		}
		return ret;
	}

	public static int __unpackDelUserPhoneData(ResponseNode responseNode) {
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

	public int delUserPhoneData(ArrayList<Long> arrayList) {
		return delUserPhoneData(arrayList, 10000, true);
	}

	public int delUserPhoneData(ArrayList<Long> arrayList, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("PhoneContacts", "delUserPhoneData", __packDelUserPhoneData(arrayList), timeout, selective);
		return __unpackDelUserPhoneData(responseNode);
	}

}
