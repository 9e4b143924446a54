/*
 * Group member as the chat code uses it. It converts to and from the stored GroupMember row and is
 * filled from a network GroupUser. Phone and isRead are not set by any of these conversions.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;
import com.belrebex.base.core.db.generator.GroupMember;
import com.belrebex.protocol.groupstruct.GroupUser;
import java.io.Serializable;

/**
 * A member of a group (cid): id, name, phone, pinyin, whether muted and whether it read the message shown.
 */
public class GroupMemberVo implements Serializable {
    public String cid;
    public String uid;
    public String name;
    public String phone;
    public String pinyin;
    public boolean isGag;
    public boolean isRead;

    public GroupMemberVo() {
    }

    public boolean isGag() {
        return isGag;
    }

    public boolean isRead() {
        return isRead;
    }

    public GroupMember getFromDb() {
        // The row id is passed as null; phone and read state are not carried into the row.
        GroupMember member = new GroupMember(null, name, cid, uid, pinyin);
        member.isGag = isGag;
        return member;
    }

    public GroupMemberVo setFromDb(GroupMember member) {
        cid = member.cid;
        uid = member.uid;
        name = member.userName;
        pinyin = member.pinyin;
        isGag = member.isGag;
        return this;
    }

    public void setFromNet(long gid, GroupUser user) {
        // The numeric group id becomes the string cid, so 1024 becomes "1024".
        cid = String.valueOf(gid);
        uid = user.getUserId();
        // The nickname wins when it is non-empty, otherwise the account name is used; pinyin and
        // isGag keep their previous values.
        name = TextUtils.isEmpty(user.getNickName()) ? user.getUserName() : user.getNickName();
    }

}
