/*
 * Decodes the GroupChat notifyMsg push into eight typed values and hands them to a subclass.
 * registerHandler binds that push to __notifyMsg through the handler registry. __notifyMsg checks
 * the field count, then checks each field's type tag in a fixed order. Only when all eight fields
 * decode does it call the abstract notifyMsg that subclasses implement.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.handler.BaseHandler;
import com.belrebex.base.component.aace.handler.HandlerRegistry;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;

/**
 * Server pushes of the GroupChat interface. Each push arrives packed like a request body (the argument
 * count, then each argument as its type tag and value); a push that fails to unpack is dropped.
 */
public abstract class GroupChatImpl extends BaseHandler {

	@Override
	protected boolean registerHandler() {
		HandlerRegistry registry = aaceMgr_.getHandlerRegistry();
		// The handler method is named here as the string "__notifyMsg", matching the decoder
		// below.
		registry.register("GroupChat", "notifyMsg", this, "__notifyMsg", 0);
		return true;
	}

	public void __notifyMsg(byte[] data) {
		PackData o = new PackData();
		o.setData(data);
		// These stay unassigned here; the return in the catch is what lets the compiler accept
		// their use in the notifyMsg call.
		long cid;
		String sendId;
		int type;
		byte[] message;
		boolean isNeedBack;
		long messageId;
		long sendTime;
		boolean isBida;
		try {
			byte length = o.readLength();
			// Fewer than eight fields is a length error; extra fields are allowed and simply left
			// unread.
			if (length < 8) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				// Each field is a type tag that must match, then its value; the first mismatch
				// aborts the rest.
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				cid = o.readLong();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				sendId = o.readString();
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
				message = o.readBinary();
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
			return;
		}
		notifyMsg(cid, sendId, type, message, isNeedBack, messageId, sendTime, isBida);
	}

	public abstract void notifyMsg(long cid, String sendId, int type, byte[] message, boolean isNeedBack, long messageId, long sendTime, boolean isBida);

}
