package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import java.util.List;

/**
 * A page of the comments of a meeting, as the server or the store gives them, whether it is the end, and
 * whether it came from the server.
 */
public class MeetCommentsVo implements java.io.Serializable {
    private List comments;
    private boolean end;
    private boolean fromServer;

    public List getComments() {
        return comments;
    }

    public boolean isEnd() {
        return end;
    }

    public boolean isFromServer() {
        return fromServer;
    }

    public MeetCommentsVo(List comments, boolean end, boolean fromServer) {
        this.comments = comments;
        this.end = end;
        this.fromServer = fromServer;
    }

}
