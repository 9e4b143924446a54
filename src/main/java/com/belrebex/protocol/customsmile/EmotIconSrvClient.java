/*
 * Wraps four EmotIconSrv operations: adding an icon, deleting and reordering icons by id, and
 * listing all icons. Each operation pairs a static pack method, which builds an exactly sized
 * request array, with a static unpack method, which turns a ResponseNode into a retcode plus
 * output holders or lists. addEmotIcon and getAllEmotIcon block on invoke. delEmotIcon and
 * move2Front go through asyncCall and reach their unpack step from DelEmotIconCallback and
 * Move2FrontCallback. get() lazily creates the single shared instance.
 */
package com.belrebex.protocol.customsmile;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;
import com.zendarel.holder.LongHolder;
import com.zendarel.holder.LongHolder2;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the EmotIconSrv service. Each call has a pack helper, an unpack helper, and the blocking and
 * async forms the app uses.
 */
public class EmotIconSrvClient extends AaceCaller {
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	private static volatile EmotIconSrvClient uniqInstance = null;

	/**
	 * The volatile read lets callers skip the lock once the instance exists. The re-check under
	 * the lock stops a second construction.
	 */
	public static EmotIconSrvClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new EmotIconSrvClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packAddEmotIcon(IconDetail detail) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		// A null detail is replaced by a default IconDetail. A second default is created for
		// packing, and because both have identical fields, the counted size matches the bytes
		// written.
		size += (detail == null ? new IconDetail() : detail).size();
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		// The argument count is 1, followed by tag 6 ahead of the struct's own field-count byte.
		o.writeType((byte) 1);
		o.writeType((byte) 6);
		(detail == null ? new IconDetail() : detail).packData(o);
		return ret;
	}

	/**
	 * A nonzero transport retcode returns immediately. Otherwise the payload retcode is read
	 * first, and then one long is expected under tag 2 and stored in out0.
	 */
	public static int __unpackAddEmotIcon(ResponseNode responseNode, LongHolder2 out0) {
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
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			for (int i = 1; i < length; ++i) {
				o.skip();
			}
		} catch (PackException e) {
			// A decode failure keeps a nonzero service retcode. A zero retcode becomes -90006, and
			// out0 may not have been set.
			if (retcode != 0)
				return retcode;
			return -90006;
		}
		return retcode;
	}

	public int addEmotIcon(IconDetail detail, LongHolder2 out0) {
		return addEmotIcon(detail, out0, 10000, true);
	}

	public int addEmotIcon(IconDetail detail, LongHolder2 out0, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EmotIconSrv", "addEmotIcon", __packAddEmotIcon(detail), timeout, selective);
		return __unpackAddEmotIcon(responseNode, out0);
	}

	public static byte[] __packDelEmotIcon(ArrayList<Long> iconIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		if (iconIds == null) {
			++size;
		} else {
			size += PackData.intSize(iconIds.size());
			// Each Long is unboxed here and again when written, so the list's elements must be
			// non-null.
			for (Long e1 : iconIds) {
				size += PackData.longSize(e1);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		// This 0 byte is the one extra byte that the null branch of the size count reserved.
		if (iconIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(iconIds.size());
			for (Long e2 : iconIds) {
				o.writeLong(e2);
			}
		}
		return ret;
	}

	/**
	 * Only the leading retcode is read, and any further payload is ignored. A payload too short
	 * for the int gives -90006.
	 */
	public static int __unpackDelEmotIcon(ResponseNode responseNode) {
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
	 * Returns whatever asyncCall reports. The decoded retcode arrives later through the callback's
	 * process.
	 */
	public boolean async_delEmotIcon(ArrayList<Long> iconIds, DelEmotIconCallback callback) {
		return async_delEmotIcon(iconIds, callback, 10000, true);
	}

	public boolean async_delEmotIcon(ArrayList<Long> iconIds, DelEmotIconCallback callback, int timeout, boolean selective) {
		return asyncCall("EmotIconSrv", "delEmotIcon", __packDelEmotIcon(iconIds), callback, timeout, selective);
	}

	/**
	 * This is the same layout as __packDelEmotIcon, and only the method name sent to the service
	 * differs.
	 */
	public static byte[] __packMove2Front(ArrayList<Long> iconIds) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 3;
		if (iconIds == null) {
			++size;
		} else {
			size += PackData.intSize(iconIds.size());
			for (Long e3 : iconIds) {
				size += PackData.longSize(e3);
			}
		}
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 4);
		o.writeType((byte) 2);
		if (iconIds == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(iconIds.size());
			for (Long e4 : iconIds) {
				o.writeLong(e4);
			}
		}
		return ret;
	}

	/**
	 * Reads only the retcode, exactly like __unpackDelEmotIcon.
	 */
	public static int __unpackMove2Front(ResponseNode responseNode) {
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

	public boolean async_move2Front(ArrayList<Long> iconIds, Move2FrontCallback callback) {
		return async_move2Front(iconIds, callback, 10000, true);
	}

	public boolean async_move2Front(ArrayList<Long> iconIds, Move2FrontCallback callback, int timeout, boolean selective) {
		return asyncCall("EmotIconSrv", "move2Front", __packMove2Front(iconIds), callback, timeout, selective);
	}

	public static byte[] __packGetAllEmotIcon(int version) {
		PackData o = new PackData();
		// The argument count, then each argument as its type tag and value.
		int size = 2;
		size += PackData.intSize(version);
		byte ret[] = new byte[size];
		o.useBuffer(ret);
		o.writeType((byte) 1);
		o.writeType((byte) 2);
		o.writeInt(version);
		return ret;
	}

	/**
	 * out0 is set before the icon list is decoded. If the list then fails, out0 holds the new
	 * value while out1 stays unchanged and the retcode is -90006 or the service's nonzero code.
	 */
	public static int __unpackGetAllEmotIcon(ResponseNode responseNode, LongHolder out0, ArrayList<IconDetail> out1) {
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
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				out0.setValue(o.readLong());
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int n6 = o.readInt();
				// Counts outside 0 to 10485760 are rejected before the list is allocated with that
				// capacity.
				if (n6 > 10485760 || n6 < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<IconDetail> l5 = new ArrayList<IconDetail>(n6);
				for (int n6i = 0; n6i < n6; ++n6i) {
					IconDetail s7 = new IconDetail();
					s7.unpackData(o);
					l5.add(s7);
				}
				// Decoded icons are appended to out1, so a list that is reused across calls keeps
				// its earlier entries.
				out1.addAll(l5);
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

	/**
	 * This is the blocking form with timeout 10000 and selective set to true.
	 */
	public int getAllEmotIcon(int version, LongHolder out0, ArrayList<IconDetail> out1) {
		return getAllEmotIcon(version, out0, out1, 10000, true);
	}

	public int getAllEmotIcon(int version, LongHolder out0, ArrayList<IconDetail> out1, int timeout, boolean selective) {
		ResponseNode responseNode = invoke("EmotIconSrv", "getAllEmotIcon", __packGetAllEmotIcon(version), timeout, selective);
		return __unpackGetAllEmotIcon(responseNode, out0, out1);
	}

}
