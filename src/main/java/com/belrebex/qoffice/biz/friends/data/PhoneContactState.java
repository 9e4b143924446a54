package com.belrebex.qoffice.biz.friends.data;

/**
 * Where a matched phone contact stands with the user: not invited yet, a request sent, or a friend.
 */
public enum PhoneContactState {
    UnInvited, Sended, Added
}
