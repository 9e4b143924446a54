/*
 * Holds one meeting invitee as a mutable record, with uid and name for PinyinMemberAble (which
 * also makes it serializable), plus reply and notification flags and a refusal reason.
 */
package com.belrebex.base.qoffice.biz.orderroom.model;

/**
 * An invitee of a meeting and how they answered (a refusal with its reason).
 */
public class MeetInviteMemberVo implements PinyinMemberAble {
    private String uid;
    private String name;
    private boolean refuse;
    private boolean remind;
    private boolean bindingMail;
    /**
     * Stays null unless set; nothing here ties it to refuse being true.
     */
    private String refuseReason;

    /**
     * The texts start null and every flag false.
     */
    public MeetInviteMemberVo() {
    }

    public MeetInviteMemberVo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    /**
     * getUid and getName are the two overrides; the rest are plain accessors.
     */
    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRefuse() {
        return refuse;
    }

    public void setRefuse(boolean refuse) {
        this.refuse = refuse;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public boolean isBindingMail() {
        return bindingMail;
    }

    public void setBindingMail(boolean bindingMail) {
        this.bindingMail = bindingMail;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }
}
