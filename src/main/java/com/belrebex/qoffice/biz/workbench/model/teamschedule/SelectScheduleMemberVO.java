package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;

/**
 * One row of the schedule member picker: type 1 all schedules, 2 a team, 3 a member.
 */
public class SelectScheduleMemberVO implements java.io.Serializable {
    private int type;
    private boolean selected;
    private MemberVo memberVo;
    private TeamMemberDetailVo teamMemberDetailVo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public void setMemberVo(MemberVo memberVo) {
        this.memberVo = memberVo;
    }

    public TeamMemberDetailVo getTeamMemberDetailVo() {
        return teamMemberDetailVo;
    }

    public void setTeamMemberDetailVo(TeamMemberDetailVo teamMemberDetailVo) {
        this.teamMemberDetailVo = teamMemberDetailVo;
    }

}
