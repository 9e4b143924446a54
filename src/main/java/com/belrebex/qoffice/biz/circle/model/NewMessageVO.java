package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/** The notice of unread circle messages: how many, and who sent the last one. */
public class NewMessageVO implements Serializable {
    private int newMsgCount;
    private SimpleUser lastUser;

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    public SimpleUser getLastUser() {
        return lastUser;
    }

    public void setLastUser(SimpleUser lastUser) {
        this.lastUser = lastUser;
    }
}
