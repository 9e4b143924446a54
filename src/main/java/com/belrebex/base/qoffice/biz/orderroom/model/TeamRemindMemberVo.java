/*
 * Holds one team-reminder member as a mutable, serializable MemberAble record: uid and name plus
 * the remind, bindingMail and delete flags.
 */
package com.belrebex.base.qoffice.biz.orderroom.model;

import com.belrebex.router.model.MemberAble;

import java.io.Serializable;

/**
 * A member of a team reminder.
 */
public class TeamRemindMemberVo implements MemberAble, Serializable {
    private String uid;
    private String name;
    /**
     * All three flags are plain stored values; this class sets and reads them only through its
     * accessors.
     */
    private boolean remind;
    private boolean bindingMail;
    private boolean delete;

    /**
     * Leaves uid and name null and all flags false.
     */
    public TeamRemindMemberVo() {
    }

    /**
     * The flags stay false; only the identity is set.
     */
    public TeamRemindMemberVo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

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

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
