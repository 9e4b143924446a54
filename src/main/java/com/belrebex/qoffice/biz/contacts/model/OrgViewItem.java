package com.belrebex.qoffice.biz.contacts.model;

/**
 * One row of the organisation tree: type picks the row's view (0..4: a member, a department, a
 * title row …), with the member or department it shows.
 */
public class OrgViewItem {
    public int type;
    public String title;
    public int size;
    public UserVo userVo;
    public BranchVo branchVo;
}
