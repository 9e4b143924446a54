package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * Payload of an app notice (type 18): title, description, the action it opens, the user it is for, and whether it was seen.
 */
public class AppMsgVo implements Serializable {
    private String title;
    private String descript;
    private String action;
    private String userId;
    private int state;

    public AppMsgVo() {
    }

    public String getTitle() {
        return title;
    }

    public String getDescript() {
        return descript;
    }

    public String getAction() {
        return action;
    }

    public String getUserId() {
        return userId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
