package com.belrebex.qoffice.biz.friends.data.impl;

import com.belrebex.protocol.friendcenter.FriendCenterImpl;
import com.zendarel.repo.RepoProvider;

/**
 * Takes the friend center's pushes (registered on the connection when AccountManager2 makes it): a
 * new or changed friend request fetches the requests since the stored version, a changed friend
 * list reloads the friends.
 */
public class PushFriend extends FriendCenterImpl {

    @Override
    public void notifyFriendRequest(long version) {
        RepoProvider.getInstance().getFriendDataRepo().clearCache();
    }

    @Override
    public void notifyFriendChange(long version) {
        RepoProvider.getInstance().getFriendDataRepo().refreshFriends();
    }
}
