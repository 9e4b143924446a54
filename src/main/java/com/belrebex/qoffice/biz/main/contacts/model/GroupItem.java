package com.belrebex.qoffice.biz.main.contacts.model;

import com.belrebex.qoffice.biz.im.model.GroupVo;

/** One row of the group list: a title row (with the count of groups under it) or a group. */
public class GroupItem {
    public int type;
    public int size;
    public GroupVo groupVo;

    public GroupItem(int type) {
        this.type = type;
    }
}
