/*
 * Holds one member's uid, name and sign-in time as a mutable, serializable MemberAble record.
 */
package com.belrebex.base.qoffice.biz.orderroom.model;

import com.belrebex.router.model.MemberAble;

import java.io.Serializable;

/**
 * A meeting member's sign-in.
 */
public class SignMemberVo implements MemberAble, Serializable {
    private String uid;
    private String name;
    /**
     * Zero until setSignTime is called; the unit is not fixed by this class.
     */
    private long signTime;

    public SignMemberVo() {
    }

    /**
     * Sets uid and name only; signTime stays zero.
     */
    public SignMemberVo(String uid, String name) {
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

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }
}
