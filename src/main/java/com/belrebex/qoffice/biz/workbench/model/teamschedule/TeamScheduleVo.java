package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import java.util.List;

/**
 * A team schedule, one item of the agenda (its span is the start and end time of the item): what (content,
 * remark, address, department), for whom (members, leaders, or all leaders), who made it (creatorUid,
 * forCreators) and how it reminds (remindType, remindMin minutes before).
 */
public class TeamScheduleVo extends WorkbenchDetailVo {
    private long scheduleId;
    private String content;
    private String remark;
    private String address;
    private String department;
    private String creatorUid;
    private List<MemberVo> forCreators;
    private List<MemberVo> members;
    private List<MemberVo> leaders;
    private boolean allLeader;
    private int remindType;
    private int remindMin;

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public List<MemberVo> getForCreators() {
        return forCreators;
    }

    public void setForCreators(List<MemberVo> forCreators) {
        this.forCreators = forCreators;
    }

    public List<MemberVo> getMembers() {
        return members;
    }

    public void setMembers(List<MemberVo> members) {
        this.members = members;
    }

    public List<MemberVo> getLeaders() {
        return leaders;
    }

    public void setLeaders(List<MemberVo> leaders) {
        this.leaders = leaders;
    }

    public void setAllLeader(boolean allLeader) {
        this.allLeader = allLeader;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getRemindMin() {
        return remindMin;
    }

    public void setRemindMin(int remindMin) {
        this.remindMin = remindMin;
    }

    public long getBeginTime() {
        return getStartTime();
    }

    public void setBeginTime(long beginTime) {
        setStartTime(beginTime);
    }

    /** The schedule is for all the team's leaders (then leaders is not listed). */
    public boolean includeAllLeader() {
        return allLeader;
    }

}
