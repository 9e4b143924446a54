package com.belrebex.qoffice.biz.workbench.model;

/**
 * A member of a team or schedule: uid, name and the order the team gives it. Equal by uid.
 */
public class MemberVo implements java.io.Serializable, Comparable<MemberVo> {
    private String uid;
    private String name;
    private int order;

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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public MemberVo() {
    }

    public MemberVo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    /** By the order the team gives its members. */
    @Override
    public int compareTo(MemberVo o) {
        return order - o.order;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MemberVo)) return false;
        return uid != null && uid.equals(((MemberVo) o).uid);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }

}
