/*
 * Receives the SingleChat pushes notifyMsg, notifyInputStatus and sendInputStatus and turns each
 * into a call of an abstract method a subclass implements. registerHandler ties each push name to
 * one of the public __ methods, naming the target method by string, so the string and the method
 * name must match. Each __ method unpacks its arguments in a fixed order and calls the abstract
 * method only when all of them read.
 */
package com.belrebex.protocol.msgcenter;

import com.belrebex.base.component.aace.handler.BaseHandler;
import com.belrebex.base.component.aace.handler.HandlerRegistry;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;

/**
 * Server pushes of the SingleChat interface. Each push arrives packed like a request body (the argument
 * count, then each argument as its type tag and value); a push that fails to unpack is dropped.
 */
public abstract class SingleChatInterface extends BaseHandler {

	@Override
	protected boolean registerHandler() {
		HandlerRegistry registry = aaceMgr_.getHandlerRegistry();
		registry.register("SingleChat", "notifyMsg", this, "__notifyMsg", 0);
		registry.register("SingleChat", "notifyInputStatus", this, "__notifyInputStatus", 0);
		registry.register("SingleChat", "sendInputStatus", this, "__sendInputStatus", 0);
		return true;
	}

	/**
	 * Expects at least seven fields, in this order: fromUid (tag 3), type (tag 2), msg as binary
	 * (tag 3), isNeedBack (tag 1), messageId and sendTime (tag 2, read as longs) and isBida (tag
	 * 1). Any length or tag mismatch returns before notifyMsg, so a subclass never sees a partly
	 * read message; fields past the seventh are not read.
	 */
	public void __notifyMsg(byte[] data) {
		PackData o = new PackData();
		o.setData(data);
		String fromUid;
		int type;
		byte[] msg;
		boolean isNeedBack;
		long messageId;
		long sendTime;
		boolean isBida;
		try {
			byte length = o.readLength();
			if (length < 7) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				fromUid = o.readString();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				type = o.readInt();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				msg = o.readBinary();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				isNeedBack = o.readBoolean();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				messageId = o.readLong();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				sendTime = o.readLong();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				isBida = o.readBoolean();
			}
		} catch (PackException e) {
			// Returning here is what satisfies Java's definite-assignment rules for the locals
			// used in the call after the try.
			return;
		}
		notifyMsg(fromUid, type, msg, isNeedBack, messageId, sendTime, isBida);
	}

	protected abstract void notifyMsg(String fromUid, int type, byte[] msg, boolean isNeedBack, long messageId, long sendTime, boolean isBida);

	/**
	 * Needs cid (tag 3) then status (tag 2) before notifyInputStatus runs; anything less drops the
	 * push.
	 */
	public void __notifyInputStatus(byte[] data) {
		PackData o = new PackData();
		o.setData(data);
		String cid;
		int status;
		try {
			byte length = o.readLength();
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				cid = o.readString();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				status = o.readInt();
			}
		} catch (PackException e) {
			return;
		}
		notifyInputStatus(cid, status);
	}

	protected abstract void notifyInputStatus(String cid, int status);

	/**
	 * Same layout as __notifyInputStatus, but the int read after cid is handed on as messageId.
	 */
	public void __sendInputStatus(byte[] data) {
		PackData o = new PackData();
		o.setData(data);
		String cid;
		int messageId;
		try {
			byte length = o.readLength();
			if (length < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				cid = o.readString();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				messageId = o.readInt();
			}
		} catch (PackException e) {
			return;
		}
		sendInputStatus(cid, messageId);
	}

	protected abstract void sendInputStatus(String cid, int messageId);

}
