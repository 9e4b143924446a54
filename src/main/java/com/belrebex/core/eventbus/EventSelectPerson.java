/*
 * A mutable carrier for the result of picking people, branches or groups. Every field is public
 * and has no accessor or check, so a sender fills in only the flags, ids and lists that apply. A
 * reader must treat every other field as its Java default: false, 0 or null.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

public class EventSelectPerson {
    public UserVo         userVo;
    public OrganizationVo orgVo;
    public long           orgId;
    public List<UserVo>   userList;//选中的联系人集合
    public boolean isAdd;
    public boolean isShare    = false;

    public BranchVo        branchVo;
    public List<Long>      allBranchIdList;
    public long            allBranchId;
    public boolean isClickLatestReceiver;
    public  boolean isClickTagReceiver;
    public long            tagId;
    public boolean isClickLatestNotify;
    public long            templateId;
    public boolean isClickCard;
    public boolean isClickPhone;
    public boolean isClickFriend;
    public boolean isClickGroup;
    public ArrayList<UserVo> latestUserList;

    public long   groupId;

    public boolean searchMoreUser;
    public boolean searchMoreMobile;
    public boolean searchMoreRolodex;
    public boolean searchMoreFriend;
    public boolean searchMoreDept;
    public boolean searchMoreTrib;
    public boolean searchMoreShareUser;

    public BranchVo         selectBranch;


    public EventSelectPerson() {
    }

    /**
     * Sets only userVo. Every other field keeps its default, so userList and latestUserList stay
     * null rather than empty.
     */
    public EventSelectPerson(UserVo userVo) {
        this.userVo = userVo;
    }


}
