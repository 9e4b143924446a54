package com.belrebex.base.core.utils;

/**
 * State shown for a friend entry; same values as FriendReqState.
 */
public class FriendState {
    public static final int TO_ACCEPT = 0;
    public static final int TO_ADD = 1;
    public static final int WAITING = 2;
    public static final int ADDED = 3;
}
