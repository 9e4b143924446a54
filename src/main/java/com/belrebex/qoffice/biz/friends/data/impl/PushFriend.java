package com.belrebex.qoffice.biz.friends.data.impl;

import com.belrebex.base.component.aace.handler.BaseHandler;
import com.belrebex.base.component.aace.handler.HandlerRegistry;
import com.zendarel.repo.RepoProvider;

/**
 * The server's pushes of the friend centre (interface FriendCenter): a friend request arrived or was answered
 * (notifyRequest), the friends changed (notifyFriend). A push carries no data the app reads: each has the
 * changes fetched anew, the requests (clearCache, which fetches them and notifies the newest) or the friends
 * (refreshFriends, which posts EventFriendPush). AccountManager2 makes one when the account's connection starts.
 */
public class PushFriend extends BaseHandler {

    @Override
    protected boolean registerHandler() {
        HandlerRegistry registry = aaceMgr_.getHandlerRegistry();
        registry.register("FriendCenter", "notifyRequest", this, "__notifyRequest", 0);
        registry.register("FriendCenter", "notifyFriend", this, "__notifyFriend", 0);
        return true;
    }

    public void __notifyRequest(byte[] data) {
        RepoProvider.getInstance().getFriendDataRepo().clearCache();
    }

    public void __notifyFriend(byte[] data) {
        RepoProvider.getInstance().getFriendDataRepo().refreshFriends();
    }
}
