package com.belrebex.qoffice.biz.main.contacts.model;

import java.io.Serializable;

/** A person whose detail the user opened: kept in the visit history. */
public class UserHistoryInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mUId;
    public String mName;
}
