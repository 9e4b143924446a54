package com.belrebex.protocol.friendcenter;

import com.belrebex.base.component.aace.handler.BaseHandler;
import com.belrebex.base.component.aace.handler.HandlerRegistry;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackData;

/**
 * Server pushes of the FriendCenter interface: a friend request came or changed
 * (notifyFriendRequest) and the friend list changed (notifyFriendChange), each with the version it
 * moved to. Each push arrives packed like a request body (the argument count, then each argument
 * as its type tag and value); a push that fails to unpack is dropped.
 */
public abstract class FriendCenterImpl extends BaseHandler {

	@Override
	protected boolean registerHandler() {
		HandlerRegistry registry = aaceMgr_.getHandlerRegistry();
		registry.register("FriendCenter", "notifyFriendRequest", this, "__notifyFriendRequest", 0);
		registry.register("FriendCenter", "notifyFriendChange", this, "__notifyFriendChange", 0);
		return true;
	}

	public void __notifyFriendRequest(byte[] data) {
		long version;
		try {
			version = unpackVersion(data);
		} catch (PackException e) {
			return;
		}
		notifyFriendRequest(version);
	}

	public void __notifyFriendChange(byte[] data) {
		long version;
		try {
			version = unpackVersion(data);
		} catch (PackException e) {
			return;
		}
		notifyFriendChange(version);
	}

	private static long unpackVersion(byte[] data) throws PackException {
		PackData o = new PackData();
		o.setData(data);
		byte length = o.readLength();
		if (length < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		return o.readLong();
	}

	public abstract void notifyFriendRequest(long version);

	public abstract void notifyFriendChange(long version);
}
