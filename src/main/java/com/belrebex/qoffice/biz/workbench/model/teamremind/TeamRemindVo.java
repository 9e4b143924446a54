/*
 * Holds one reminder's data as a mutable bean: plain getters and setters over ids, text, times,
 * flags and two lists, plus one helper that builds the member list from contact users. It is
 * serializable, so it can travel whole in Intent extras, as the new-reminder form does under
 * "remindVo". It is also the shared shape TeamRemindMapper converts to and from the protocol
 * structs and the database entity. No setter checks or copies its argument, and lists are stored
 * as given.
 */
package com.belrebex.qoffice.biz.workbench.model.teamremind;

import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import java.util.ArrayList;
import java.util.List;

/**
 * A team reminder sent to members (by app, SMS or mail), now or at a set time.
 */
public class TeamRemindVo implements java.io.Serializable {
    /**
     * The key that TeamRemindMapper.vo2Db renames to id for the database entity; a reminder not
     * yet saved carries the long default 0 until something sets it.
     */
    private long remindId;
    /** 5: a new (personal) reminder, sent with createNewRemind; else a team reminder. */
    private int type;
    private String content;
    private long remindTime;
    private int remindType;
    private long sendTime;
    private int status;
    private int fromSource;
    private String creatorUid;
    private String creatorName;
    /**
     * Set directly or rebuilt by setMembersFromUserVo; it stays null unless a caller fills it,
     * which is why the new-reminder form defaults it to an empty list before listing names.
     */
    private List<TeamRemindMemberVo> members;
    private List<AttachmentVO> attachments;
    private String voiceUrl;
    private String extra;
    /**
     * The accessors are getIsTimingSend and setIsTimingSend, so by JavaBean naming the property is
     * isTimingSend, not timingSend; anything that maps by property name, as TeamRemindMapper does,
     * matches on that name.
     */
    private boolean isTimingSend;
    private boolean eventRemind;
    private boolean teamRemind;
    private boolean pushMail;
    private boolean personRemind;
    private boolean personDelete;

    public long getRemindId() {
        return remindId;
    }

    public void setRemindId(long remindId) {
        this.remindId = remindId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public List<TeamRemindMemberVo> getMembers() {
        return members;
    }

    public void setMembers(List<TeamRemindMemberVo> members) {
        this.members = members;
    }

    public List<AttachmentVO> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentVO> attachments) {
        this.attachments = attachments;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean getIsTimingSend() {
        return isTimingSend;
    }

    public void setIsTimingSend(boolean isTimingSend) {
        this.isTimingSend = isTimingSend;
    }

    public boolean isEventRemind() {
        return eventRemind;
    }

    public void setEventRemind(boolean eventRemind) {
        this.eventRemind = eventRemind;
    }

    public boolean isTeamRemind() {
        return teamRemind;
    }

    public void setTeamRemind(boolean teamRemind) {
        this.teamRemind = teamRemind;
    }

    public boolean isPushMail() {
        return pushMail;
    }

    public void setPushMail(boolean pushMail) {
        this.pushMail = pushMail;
    }

    public boolean isPersonRemind() {
        return personRemind;
    }

    public void setPersonRemind(boolean personRemind) {
        this.personRemind = personRemind;
    }

    public boolean isPersonDelete() {
        return personDelete;
    }

    public void setPersonDelete(boolean personDelete) {
        this.personDelete = personDelete;
    }

    /**
     * Replaces members with one TeamRemindMemberVo per user, taking each user's uid and name in
     * list order; the earlier list is dropped, not merged. An empty users list gives an empty
     * members list, and a null one throws NullPointerException at the loop.
     */
    public void setMembersFromUserVo(List<UserVo> users) {
        // A new list on every call, so a list fetched earlier through getMembers no longer
        // reflects this object's members.
        members = new ArrayList<>();
        for (UserVo user : users) {
            members.add(new TeamRemindMemberVo(user.getUid(), user.getName()));
        }
    }

}
