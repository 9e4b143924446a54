/*
 * Models one row of a schedule member picker and its selected flag. Each constructor fixes which
 * of the two object fields are filled: none, the team only, or the team and one member.
 */
package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;

/**
 * One row of the schedule member picker: type 1 all schedules, 2 a team, 3 a member of a team.
 */
public class SelectScheduleMemberVO implements java.io.Serializable {
    private int type;
    private boolean selected;
    private MemberVo memberVo;
    private TeamMemberDetailVo teamMemberDetailVo;

    public int getType() {
        return type;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public MemberVo getMemberVo() {
        return memberVo;
    }

    public TeamMemberDetailVo getTeamMemberDetailVo() {
        return teamMemberDetailVo;
    }

    /**
     * Keeps any type number as given and leaves both memberVo and teamMemberDetailVo null, so this
     * form suits a row that has no team, such as type 1.
     */
    public SelectScheduleMemberVO(int type, boolean selected) {
        this.type = type;
        this.selected = selected;
    }

    /**
     * Always type 2, with the team set and memberVo left null.
     */
    public SelectScheduleMemberVO(TeamMemberDetailVo team, boolean selected) {
        this.type = 2;
        this.teamMemberDetailVo = team;
        this.selected = selected;
    }

    /**
     * Always type 3: the team the member is listed under, plus that member.
     */
    public SelectScheduleMemberVO(TeamMemberDetailVo team, MemberVo member, boolean selected) {
        this.type = 3;
        this.teamMemberDetailVo = team;
        this.memberVo = member;
        this.selected = selected;
    }

}
