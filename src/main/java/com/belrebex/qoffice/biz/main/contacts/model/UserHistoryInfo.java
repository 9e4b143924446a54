package com.belrebex.qoffice.biz.main.contacts.model;

import java.io.Serializable;

/** A person whose detail the user opened: kept in the visit history. */
public class UserHistoryInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mUId;
    public String mName;

    /** One entry a person: the history moves a person seen again to its front (by uid). */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserHistoryInfo && java.util.Objects.equals(mUId, ((UserHistoryInfo) o).mUId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(mUId);
    }
}
