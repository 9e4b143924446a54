/*
 * Holds a list of group members plus an all-selected flag.
 */
package com.belrebex.qoffice.biz.im.vo;

import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import java.util.List;

public class MemberListVo {
    public List<GroupMemberVo> members;
    public boolean allSelected;
}
