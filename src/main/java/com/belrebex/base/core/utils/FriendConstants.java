package com.belrebex.base.core.utils;

/**
 * A friend request that someone sent me (FriendReqState.PENDING), as opposed to a contact who
 * joined the app.
 */
public class FriendConstants {
    public static final short SOURCE_REQUEST = 0;
}
