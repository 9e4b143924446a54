package com.belrebex.router.model;

/**
 * A member shown in member lists (meeting invitees, activity sign-ups …).
 */
public interface MemberAble {
    String getUid();

    String getName();
}
