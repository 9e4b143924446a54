/*
 * Holds one organisation administrator's identity, role codes and department ids. Departments
 * arrive as a comma-separated string and are read back as a list of longs.
 */
package com.belrebex.qoffice.biz.contacts.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An administrator of an organisation: who, with which roles, over which departments. */
public class AdminInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String userName;
    private String mobile;
    private List<Integer> roles;
    private List<Long> deptIds;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<Integer> getRoles() {
        return roles;
    }

    public void setRoles(List<Integer> roles) {
        this.roles = roles;
    }

    public List<Long> getDeptIds() {
        return deptIds;
    }

    /** The departments as the server sends them: ids separated by commas. */
    public void setDeptIds(String ids) {
        // A fresh list is built on each call, so a null or empty string leaves an empty list
        // rather than null. Blank pieces are skipped, so "3, ,7" gives [3, 7]. A piece that is not
        // a number makes Long.valueOf throw NumberFormatException, and deptIds keeps its old
        // value.
        List<Long> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    list.add(Long.valueOf(id.trim()));
                }
            }
        }
        deptIds = list;
    }
}
