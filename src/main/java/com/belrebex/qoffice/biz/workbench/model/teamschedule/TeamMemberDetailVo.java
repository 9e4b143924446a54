/*
 * Holds one schedule team as a serializable bean with getters and setters that store values as
 * given. Its only logic is clone, which lets a caller edit member lists on a copy without changing
 * the original's lists.
 */
package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import java.util.ArrayList;
import java.util.List;

/**
 * A schedule team: its id, name, creator, members and secretaries.
 */
public class TeamMemberDetailVo implements java.io.Serializable, Cloneable {
    private long teamId;
    private String teamName;
    private MemberVo creator;
    private ArrayList<MemberVo> members;
    private List<MemberVo> secretarys;

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public MemberVo getCreator() {
        return creator;
    }

    public void setCreator(MemberVo creator) {
        this.creator = creator;
    }

    public ArrayList<MemberVo> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<MemberVo> members) {
        this.members = members;
    }

    public List<MemberVo> getSecretarys() {
        return secretarys;
    }

    public void setSecretarys(List<MemberVo> secretarys) {
        this.secretarys = secretarys;
    }

    /**
     * Copies field by field without super.clone(). The two lists become new ArrayLists, so adding
     * or removing entries on the copy leaves the original's lists alone; the MemberVo objects and
     * creator are still shared, so editing one of them shows in both. A null list stays null.
     */
    @Override
    public TeamMemberDetailVo clone() {
        TeamMemberDetailVo copy = new TeamMemberDetailVo();
        copy.teamId = teamId;
        copy.teamName = teamName;
        copy.creator = creator;
        copy.members = members == null ? null : new ArrayList<>(members);
        copy.secretarys = secretarys == null ? null : new ArrayList<>(secretarys);
        return copy;
    }

}
