/*
 * Holds a uid and a name fixed at construction, exposed through MemberAble for lists such as those
 * ListUserMapper builds.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.router.model.MemberAble;

import java.io.Serializable;

/** A person in a plain member list. */
public class ListUserVo implements MemberAble, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * There are no setters, so both values stay as the constructor got them, including null.
     */
    private String uid;
    private String name;

    public ListUserVo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getName() {
        return name;
    }
}
