package com.belrebex.protocol.groupchat;

import com.belrebex.base.component.aace.handler.BaseHandler;
import com.belrebex.base.component.aace.handler.HandlerRegistry;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.RenderView;

/**
 * Server pushes of the GroupChat interface. Each push arrives packed like a request body (the argument
 * count, then each argument as its type tag and value); a push that fails to unpack is dropped.
 */
public abstract class GroupChatImpl extends BaseHandler {

	@Override
	protected boolean registerHandler() {
		HandlerRegistry registry = aaceMgr_.getHandlerRegistry();
		registry.register("GroupChat", "notifyMsg", this, "__notifyMsg", 0);
		return true;
	}

	public void __notifyMsg(byte[] data) {
		RenderView o = new RenderView();
		o.setData(data);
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
			if (length < 8) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				long v12 = o.readLong();
				cid = v12;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				String v13 = o.readString();
				sendId = v13;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				int v14 = o.readInt();
				type = v14;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 3)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				byte[] v15 = o.readBinary();
				message = v15;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				boolean v16 = o.readBoolean();
				isNeedBack = v16;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				long v17 = o.readLong();
				messageId = v17;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				long v18 = o.readLong();
				sendTime = v18;
			}
			{
				if (!RenderView.typeMatches(o.readTypeInfo().type, (byte) 1)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				boolean v19 = o.readBoolean();
				isBida = v19;
			}
		} catch (PackException e) {
			return;
		}
		notifyMsg(cid, sendId, type, message, isNeedBack, messageId, sendTime, isBida);
	}

	public abstract void notifyMsg(long cid, String sendId, int type, byte[] message, boolean isNeedBack, long messageId, long sendTime, boolean isBida);

}
