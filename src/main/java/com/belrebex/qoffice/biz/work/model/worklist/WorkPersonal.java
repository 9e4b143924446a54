/*
 * Serializable holder for the work tab's personal header row: admin type, backlog and apply
 * counts, and the user's name. Every field is a plain value with a getter and setter and no
 * validation.
 */
package com.belrebex.qoffice.biz.work.model.worklist;

/**
 * The personal header row of the work tab: the user's name, admin type and pending counts.
 */
public class WorkPersonal implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private int adminType;
    /**
     * Both counts are ints that default to 0 until set, so an unset object reads as nothing
     * pending, not as unknown.
     */
    private int backlogCount;
    private int applyCount;
    private String name;

    public int getAdminType() {
        return adminType;
    }

    public void setAdminType(int adminType) {
        this.adminType = adminType;
    }

    public int getBacklogCount() {
        return backlogCount;
    }

    public void setBacklogCount(int backlogCount) {
        this.backlogCount = backlogCount;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
