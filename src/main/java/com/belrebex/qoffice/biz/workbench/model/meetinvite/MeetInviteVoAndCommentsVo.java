/*
 * Pairs one meeting with a page of its comments. Both are set only through the constructor and
 * have no setters, so each result is built as a new pair.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite;

/**
 * A meeting and the first page of its comments, loaded together.
 */
public class MeetInviteVoAndCommentsVo {
    private MeetInviteVo meetInviteVo;
    private MeetCommentsVo meetCommentsVo;

    public MeetInviteVo getMeetInviteVo() {
        return meetInviteVo;
    }

    public MeetCommentsVo getMeetCommentsVo() {
        return meetCommentsVo;
    }

    public MeetInviteVoAndCommentsVo(MeetInviteVo meetInviteVo, MeetCommentsVo meetCommentsVo) {
        this.meetInviteVo = meetInviteVo;
        this.meetCommentsVo = meetCommentsVo;
    }

}
