/*
 * A plain serializable bean for one remark: ids, text, creator, the leaders it names, an all flag
 * and a time. Each getter and setter returns or stores the value as is, with no checks.
 * TeamScheduleList carries these as its remarks.
 */
package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import java.util.List;

/**
 * A remark on a team schedule day, shown to the leaders it names (or to all when allIn).
 */
public class TeamRemarkVo implements java.io.Serializable {
    private long remarkId;
    private long teamId;
    private String content;
    private MemberVo creator;
    /**
     * Held by reference: editing the list passed to setLeaders, or the one returned by getLeaders,
     * edits this remark's leaders.
     */
    private List<MemberVo> leaders;
    private boolean allIn;
    private long showTime;

    public long getRemarkId() {
        return remarkId;
    }

    public void setRemarkId(long remarkId) {
        this.remarkId = remarkId;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MemberVo getCreator() {
        return creator;
    }

    public void setCreator(MemberVo creator) {
        this.creator = creator;
    }

    public List<MemberVo> getLeaders() {
        return leaders;
    }

    public void setLeaders(List<MemberVo> leaders) {
        this.leaders = leaders;
    }

    public boolean isAllIn() {
        return allIn;
    }

    public void setAllIn(boolean allIn) {
        this.allIn = allIn;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

}
