/*
 * Builds a small user value from other models through chaining transfer overloads, each
 * overwriting all three fields and returning this.
 */
package com.belrebex.qoffice.biz.friends.model;

import java.io.Serializable;

/** A user known only by uid, name and mobile: a suggested friend or a search hit. */
public class SimpleUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String name;
    private String mobile;

    public SimpleUser transfer(ContactsMatchedVo vo) {
        // Copies all three fields from vo, replacing any earlier values.
        uid = vo.getUid();
        name = vo.getName();
        mobile = vo.getMobile();
        return this;
    }

    public SimpleUser transfer(ContactsMatchedVo vo, MatchedPeople people) {
        // The uid comes from people while name and mobile come from vo, so the result mixes the
        // two sources.
        uid = people.getUid();
        name = vo.getName();
        mobile = vo.getMobile();
        return this;
    }

    public SimpleUser transfer(FriendVo vo) {
        uid = vo.getUid();
        name = vo.getName();
        mobile = vo.getMobile();
        return this;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
