package com.belrebex.protocol.workcircle;

import com.belrebex.base.component.aace.handler.BaseHandler;
import com.belrebex.base.component.aace.handler.HandlerRegistry;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;

/**
 * Server pushes of the WorkCircle interface. Each push arrives packed like a request body (the argument
 * count, then each argument as its type tag and value); a push that fails to unpack is dropped.
 */
public abstract class WorkCircleInterface extends BaseHandler {

	@Override
	protected boolean registerHandler() {
		HandlerRegistry registry = aaceMgr_.getHandlerRegistry();
		registry.register("WorkCircle", "notifyMsg", this, "__notifyMsg", 0);
		return true;
	}

	public void __notifyMsg(byte[] data) {
		PackData o = new PackData();
		o.setData(data);
		long orgId;
		long uuid;
		int type;
		try {
			byte length = o.readLength();
			if (length < 3) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				orgId = o.readLong();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				uuid = o.readLong();
			}
			{
				if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				type = o.readInt();
			}
		} catch (PackException e) {
			return;
		}
		notifyMsg(orgId, uuid, type);
	}

	protected abstract void notifyMsg(long orgId, long uuid, int type);

}
