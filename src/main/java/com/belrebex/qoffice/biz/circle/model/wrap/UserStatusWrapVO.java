package com.belrebex.qoffice.biz.circle.model.wrap;

/** The user's circle status: whether the circle is open and whether the user may speak. */
public class UserStatusWrapVO {
    private boolean open;
    private boolean canSpeak;

    public UserStatusWrapVO(boolean open, boolean canSpeak) {
        this.open = open;
        this.canSpeak = canSpeak;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isCanSpeak() {
        return canSpeak;
    }

    /** The circle can be used: it is open to the user (a user forbidden to speak still reads it). */
    public boolean isCanUse() {
        return open;
    }
}
