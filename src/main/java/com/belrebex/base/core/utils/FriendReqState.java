package com.belrebex.base.core.utils;

/**
 * State of a stored friend request (FriendReqEntity.state). The values line up with FriendState,
 * the state a friend entry shows, so a request's state can be shown as it is.
 */
public class FriendReqState {
    /** Someone asked to be my friend; I have not answered. */
    public static final Short PENDING = 0;
    /** A contact suggested to me. */
    public static final Short RECOMMENDED = 1;
    /** I asked; waiting for the answer. */
    public static final Short SENT = 2;
    public static final Short ADDED = 3;
    /** A suggested contact I invited. */
    public static final Short INVITED = 4;
}
