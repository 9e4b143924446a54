/*
 * Builds request bodies for the OrgAdminApplyCenter service's four operations and decodes their
 * boolean replies, through one shared instance returned by get(). Each operation has a static
 * __pack method that fills an exactly sized byte array with an argument count and type-tagged
 * values, and a static __unpack method that turns a ResponseNode into a return code and fills a
 * BooleanHolder. Blocking methods pass the packed bytes to the inherited invoke and unpack its
 * response directly; async_ methods hand the bytes and a callback to the inherited asyncCall, and
 * each callback class runs the matching __unpack in its __process. Overloads without timeouts use
 * 10000 and multisends true.
 */
package com.belrebex.protocol.orgadminapplycenter;

import com.zendarel.holder.BooleanHolder;
import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.concurrent.locks.ReentrantLock;

public class OrgAdminApplyCenterClient extends AaceCaller
{

	/**
	 * Guards only the creation of uniqInstance in get(); being static, every caller contends on
	 * the same lock.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * Volatile so that the instance assigned inside the lock is seen fully built by threads that
	 * read it on the unlocked fast path in get().
	 */
	private static volatile OrgAdminApplyCenterClient uniqInstance = null;

	/**
	 * Double-checked locking: the first check skips the lock once an instance exists, and the
	 * second check inside the lock stops two threads that both saw null from each building a
	 * client.
	 */
	public static OrgAdminApplyCenterClient get()
	{
		if (uniqInstance != null) {
			return uniqInstance;
		}
		uniqLock_.lock();
		try {
			if (uniqInstance != null) {
				return uniqInstance;
			}
			uniqInstance = new OrgAdminApplyCenterClient();
		}
		finally {
			// Unlocking in finally releases the lock even if the constructor throws, so a later
			// call can try again.
			uniqLock_.unlock();
		}
		return uniqInstance;
	}

	/**
	 * 请求apply
	 */
	public static byte[] __packApply(long applyId, String applyUserName, OAApplyUserInfo applyMemberInfo)
	{
		// The array is returned exactly as allocated, so longSize, stringSize and
		// applyMemberInfo.size() must match what putLong, putString and packData actually write.
		PackData v = new PackData();
		// The constant 4 is the leading count byte plus one type byte for each of the three
		// values; a null applyMemberInfo throws a NullPointerException here.
		byte[] __data = new byte[
			PackData.longSize(applyId)
			+ PackData.stringSize(applyUserName)
			+ applyMemberInfo.size()
			+ 4
			];
		v.setOutput(__data);
		// The first byte equals the argument count, 3 here; each value follows its type byte,
		// which is 2 for a long, 3 for a string and 6 for an OAApplyUserInfo.
		v.putByte((byte)3);
		v.putByte((byte)2);
		v.putLong(applyId);
		v.putByte((byte)3);
		v.putString(applyUserName);
		v.putByte((byte)6);
		applyMemberInfo.packData(v);
		return __data;
	}

	/**
	 * 回应apply
	 */
	public static int __unpackApply(ResponseNode __msgnode, BooleanHolder result)
	{
		// A nonzero code already on the ResponseNode is returned without reading the body, leaving
		// result unchanged.
		int retcode = __msgnode.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		PackData v = new PackData();
		v.setInput(__msgnode.getRspdata());
		try {
			// The body starts with the service's own return code; if even that cannot be read,
			// -90006 is returned.
			retcode = v.readInt();
		}
		catch (PackException e) {
			return -90006;
		}
		try {
			// Next comes a result field count; a count of zero, or a field whose type does not
			// match 1, raises PackException before result is set.
			if (v.readByte() >= 1) {
				if (PackData.matchType(v.readFieldType().baseType, (byte)1)) {
					result.setValue(v.readBoolean());
				}
				else {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
			}
			else {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
		}
		catch (PackException e) {
			// On a decoding failure the body's nonzero code wins. Example: body code 7 with no
			// result field returns 7, while body code 0 with no result field returns -90006.
			if (retcode != 0) {
				return retcode;
			}
			return -90006;
		}
		return retcode;
	}

	/**
	 * Blocking call with timeouts 10000 and multisends true; result is only set when decoding
	 * reaches the boolean.
	 */
	public int apply(long applyId, String applyUserName, OAApplyUserInfo applyMemberInfo, BooleanHolder result)
	{
		return apply(applyId, applyUserName, applyMemberInfo, result, 10000, true);
	}

	/**
	 * Sends the packed arguments through the inherited invoke as service "OrgAdminApplyCenter",
	 * method "apply", and decodes the ResponseNode it returns.
	 */
	public int apply(long applyId, String applyUserName, OAApplyUserInfo applyMemberInfo, BooleanHolder result, int timeouts, boolean multisends)
	{
		return __unpackApply(
			invoke("OrgAdminApplyCenter", "apply", __packApply(applyId, applyUserName, applyMemberInfo), timeouts, multisends)
			, result);
	}

	/**
	 * The returned boolean is whatever asyncCall reports; the outcome reaches cb, whose __process
	 * runs __unpackApply.
	 */
	public boolean async_apply(long applyId, String applyUserName, OAApplyUserInfo applyMemberInfo, ApplyCallback cb)
	{
		return async_apply(applyId, applyUserName, applyMemberInfo, cb, 10000, true);
	}

	/**
	 * Packing happens on the calling thread, so a null applyMemberInfo throws before asyncCall is
	 * reached.
	 */
	public boolean async_apply(long applyId, String applyUserName, OAApplyUserInfo applyMemberInfo, ApplyCallback cb, int timeouts, boolean multisends)
	{
		return asyncCall("OrgAdminApplyCenter", "apply", __packApply(applyId, applyUserName, applyMemberInfo), cb, timeouts, multisends);
	}

	/**
	 * 请求recommond
	 */
	public static byte[] __packRecommond(String applyUserName, OAApplyUserInfo applyMemberInfo, long recommondId, String recommondUserName, OAApplyUserInfo recommondMemberInfo)
	{
		// Five arguments: the applicant's name and info, then the recommender's id, name and info,
		// each after its type byte.
		PackData v = new PackData();
		// 6 is the count byte plus five type bytes; both OAApplyUserInfo sizes are taken, so both
		// must be non-null.
		byte[] __data = new byte[
			PackData.stringSize(applyUserName)
			+ applyMemberInfo.size()
			+ PackData.longSize(recommondId)
			+ PackData.stringSize(recommondUserName)
			+ recommondMemberInfo.size()
			+ 6
			];
		v.setOutput(__data);
		v.putByte((byte)5);
		v.putByte((byte)3);
		v.putString(applyUserName);
		v.putByte((byte)6);
		applyMemberInfo.packData(v);
		v.putByte((byte)2);
		v.putLong(recommondId);
		v.putByte((byte)3);
		v.putString(recommondUserName);
		v.putByte((byte)6);
		recommondMemberInfo.packData(v);
		return __data;
	}

	/**
	 * 回应recommond
	 */
	public static int __unpackRecommond(ResponseNode __msgnode, BooleanHolder result)
	{
		// Same decoding steps and error codes as __unpackApply.
		int retcode = __msgnode.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		PackData v = new PackData();
		v.setInput(__msgnode.getRspdata());
		try {
			retcode = v.readInt();
		}
		catch (PackException e) {
			return -90006;
		}
		try {
			if (v.readByte() >= 1) {
				if (PackData.matchType(v.readFieldType().baseType, (byte)1)) {
					result.setValue(v.readBoolean());
				}
				else {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
			}
			else {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
		}
		catch (PackException e) {
			if (retcode != 0) {
				return retcode;
			}
			return -90006;
		}
		return retcode;
	}

	/**
	 * Blocking form with timeouts 10000 and multisends true; the code and result come from
	 * __unpackRecommond.
	 */
	public int recommond(String applyUserName, OAApplyUserInfo applyMemberInfo, long recommondId, String recommondUserName, OAApplyUserInfo recommondMemberInfo, BooleanHolder result)
	{
		return recommond(applyUserName, applyMemberInfo, recommondId, recommondUserName, recommondMemberInfo, result, 10000, true);
	}

	public int recommond(String applyUserName, OAApplyUserInfo applyMemberInfo, long recommondId, String recommondUserName, OAApplyUserInfo recommondMemberInfo, BooleanHolder result, int timeouts, boolean multisends)
	{
		return __unpackRecommond(
			invoke("OrgAdminApplyCenter", "recommond", __packRecommond(applyUserName, applyMemberInfo, recommondId, recommondUserName, recommondMemberInfo), timeouts, multisends)
			, result);
	}

	/**
	 * Async form with the same defaults; RecommondCallback decodes the reply with
	 * __unpackRecommond.
	 */
	public boolean async_recommond(String applyUserName, OAApplyUserInfo applyMemberInfo, long recommondId, String recommondUserName, OAApplyUserInfo recommondMemberInfo, RecommondCallback cb)
	{
		return async_recommond(applyUserName, applyMemberInfo, recommondId, recommondUserName, recommondMemberInfo, cb, 10000, true);
	}

	public boolean async_recommond(String applyUserName, OAApplyUserInfo applyMemberInfo, long recommondId, String recommondUserName, OAApplyUserInfo recommondMemberInfo, RecommondCallback cb, int timeouts, boolean multisends)
	{
		return asyncCall("OrgAdminApplyCenter", "recommond", __packRecommond(applyUserName, applyMemberInfo, recommondId, recommondUserName, recommondMemberInfo), cb, timeouts, multisends);
	}

	/**
	 * 请求applyDepartHead
	 */
	public static byte[] __packApplyDepartHead(long applyId, String applyUserName, OAApplyUserInfo applyMemberInfo, long departId)
	{
		// 5 is the count byte plus four type bytes; departId is written last, after the member
		// info, with type byte 2 like applyId.
		PackData v = new PackData();
		byte[] __data = new byte[
			PackData.longSize(applyId)
			+ PackData.stringSize(applyUserName)
			+ applyMemberInfo.size()
			+ PackData.longSize(departId)
			+ 5
			];
		v.setOutput(__data);
		v.putByte((byte)4);
		v.putByte((byte)2);
		v.putLong(applyId);
		v.putByte((byte)3);
		v.putString(applyUserName);
		v.putByte((byte)6);
		applyMemberInfo.packData(v);
		v.putByte((byte)2);
		v.putLong(departId);
		return __data;
	}

	/**
	 * 回应applyDepartHead
	 */
	public static int __unpackApplyDepartHead(ResponseNode __msgnode, BooleanHolder result)
	{
		// Same decoding steps and error codes as __unpackApply.
		int retcode = __msgnode.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		PackData v = new PackData();
		v.setInput(__msgnode.getRspdata());
		try {
			retcode = v.readInt();
		}
		catch (PackException e) {
			return -90006;
		}
		try {
			if (v.readByte() >= 1) {
				if (PackData.matchType(v.readFieldType().baseType, (byte)1)) {
					result.setValue(v.readBoolean());
				}
				else {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
			}
			else {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
		}
		catch (PackException e) {
			if (retcode != 0) {
				return retcode;
			}
			return -90006;
		}
		return retcode;
	}

	/**
	 * Blocking form with timeouts 10000 and multisends true.
	 */
	public int applyDepartHead(long applyId, String applyUserName, OAApplyUserInfo applyMemberInfo, long departId, BooleanHolder result)
	{
		return applyDepartHead(applyId, applyUserName, applyMemberInfo, departId, result, 10000, true);
	}

	public int applyDepartHead(long applyId, String applyUserName, OAApplyUserInfo applyMemberInfo, long departId, BooleanHolder result, int timeouts, boolean multisends)
	{
		return __unpackApplyDepartHead(
			invoke("OrgAdminApplyCenter", "applyDepartHead", __packApplyDepartHead(applyId, applyUserName, applyMemberInfo, departId), timeouts, multisends)
			, result);
	}

	/**
	 * Async form with the same defaults; ApplyDepartHeadCallback decodes the reply with
	 * __unpackApplyDepartHead.
	 */
	public boolean async_applyDepartHead(long applyId, String applyUserName, OAApplyUserInfo applyMemberInfo, long departId, ApplyDepartHeadCallback cb)
	{
		return async_applyDepartHead(applyId, applyUserName, applyMemberInfo, departId, cb, 10000, true);
	}

	public boolean async_applyDepartHead(long applyId, String applyUserName, OAApplyUserInfo applyMemberInfo, long departId, ApplyDepartHeadCallback cb, int timeouts, boolean multisends)
	{
		return asyncCall("OrgAdminApplyCenter", "applyDepartHead", __packApplyDepartHead(applyId, applyUserName, applyMemberInfo, departId), cb, timeouts, multisends);
	}

	/**
	 * 请求recommondDepartHead
	 */
	public static byte[] __packRecommondDepartHead(String applyUserName, OAApplyUserInfo applyMemberInfo, long recommondId, String recommondUserName, OAApplyUserInfo recommondMemberInfo, long departId)
	{
		// Six arguments in the order applicant name, applicant info, recommender id, name and
		// info, then departId; 7 is the count byte plus six type bytes.
		PackData v = new PackData();
		byte[] __data = new byte[
			PackData.stringSize(applyUserName)
			+ applyMemberInfo.size()
			+ PackData.longSize(recommondId)
			+ PackData.stringSize(recommondUserName)
			+ recommondMemberInfo.size()
			+ PackData.longSize(departId)
			+ 7
			];
		v.setOutput(__data);
		v.putByte((byte)6);
		v.putByte((byte)3);
		v.putString(applyUserName);
		v.putByte((byte)6);
		applyMemberInfo.packData(v);
		v.putByte((byte)2);
		v.putLong(recommondId);
		v.putByte((byte)3);
		v.putString(recommondUserName);
		v.putByte((byte)6);
		recommondMemberInfo.packData(v);
		v.putByte((byte)2);
		v.putLong(departId);
		return __data;
	}

	/**
	 * 回应recommondDepartHead
	 */
	public static int __unpackRecommondDepartHead(ResponseNode __msgnode, BooleanHolder result)
	{
		// Same decoding steps and error codes as __unpackApply; RecommondDepartHeadCallback uses
		// it too.
		int retcode = __msgnode.getRetcode();
		if (retcode != 0) {
			return retcode;
		}
		PackData v = new PackData();
		v.setInput(__msgnode.getRspdata());
		try {
			retcode = v.readInt();
		}
		catch (PackException e) {
			return -90006;
		}
		try {
			if (v.readByte() >= 1) {
				if (PackData.matchType(v.readFieldType().baseType, (byte)1)) {
					result.setValue(v.readBoolean());
				}
				else {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
			}
			else {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
		}
		catch (PackException e) {
			if (retcode != 0) {
				return retcode;
			}
			return -90006;
		}
		return retcode;
	}

	/**
	 * Blocking form with timeouts 10000 and multisends true.
	 */
	public int recommondDepartHead(String applyUserName, OAApplyUserInfo applyMemberInfo, long recommondId, String recommondUserName, OAApplyUserInfo recommondMemberInfo, long departId, BooleanHolder result)
	{
		return recommondDepartHead(applyUserName, applyMemberInfo, recommondId, recommondUserName, recommondMemberInfo, departId, result, 10000, true);
	}

	public int recommondDepartHead(String applyUserName, OAApplyUserInfo applyMemberInfo, long recommondId, String recommondUserName, OAApplyUserInfo recommondMemberInfo, long departId, BooleanHolder result, int timeouts, boolean multisends)
	{
		return __unpackRecommondDepartHead(
			invoke("OrgAdminApplyCenter", "recommondDepartHead", __packRecommondDepartHead(applyUserName, applyMemberInfo, recommondId, recommondUserName, recommondMemberInfo, departId), timeouts, multisends)
			, result);
	}

	public boolean async_recommondDepartHead(String applyUserName, OAApplyUserInfo applyMemberInfo, long recommondId, String recommondUserName, OAApplyUserInfo recommondMemberInfo, long departId, RecommondDepartHeadCallback cb)
	{
		return async_recommondDepartHead(applyUserName, applyMemberInfo, recommondId, recommondUserName, recommondMemberInfo, departId, cb, 10000, true);
	}

	/**
	 * The callback type is RecommondDepartHeadCallback so that its __process uses the matching
	 * decoder for this method's reply.
	 */
	public boolean async_recommondDepartHead(String applyUserName, OAApplyUserInfo applyMemberInfo, long recommondId, String recommondUserName, OAApplyUserInfo recommondMemberInfo, long departId, RecommondDepartHeadCallback cb, int timeouts, boolean multisends)
	{
		return asyncCall("OrgAdminApplyCenter", "recommondDepartHead", __packRecommondDepartHead(applyUserName, applyMemberInfo, recommondId, recommondUserName, recommondMemberInfo, departId), cb, timeouts, multisends);
	}
}
