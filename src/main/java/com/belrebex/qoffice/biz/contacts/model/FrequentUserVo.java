/*
 * Adapts a frequent contact to the router's IUserVo, filled from a UserVo or a FriendVo. Only uid
 * and clickSize go to and from the Frequent row. The phone fields that IUserVo asks for, but this
 * type does not keep, return null.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.base.core.db.generator.Frequent;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.router.model.IUserVo;

import java.io.Serializable;

/**
 * A frequent contact: the person, how often the user picked them and when last; the list sorts
 * by clickSize, then by modifyTime.
 */
public class FrequentUserVo implements IUserVo, Serializable {
    private static final long serialVersionUID = 1L;

    public String uid;
    public String name;
    public String mobile;
    public String title;
    public String email;
    public boolean isLogin = true;
    public long orgId;
    public long clickSize;
    public long modifyTime;

    public FrequentUserVo setFromUserVo(UserVo user) {
        uid = user.getUid();
        name = user.name;
        mobile = user.mobile;
        title = user.title;
        email = user.email;
        isLogin = user.isLogin;
        orgId = user.orgId;
        return this;
    }

    public FrequentUserVo setFromFriend(FriendVo friend) {
        // A friend fills only uid, name and mobile. Title, email and orgId keep their previous
        // values, and isLogin keeps its value, true by default.
        uid = friend.getUid();
        name = friend.getName();
        mobile = friend.getMobile();
        return this;
    }

    public Frequent getGroupFromDb() {
        Frequent frequent = new Frequent();
        frequent.uid = uid;
        frequent.clickSize = clickSize;
        return frequent;
    }

    public FrequentUserVo setGroupFromDb(Frequent frequent) {
        // Only uid and clickSize come back from the row; name, mobile and modifyTime stay as they
        // were.
        uid = frequent.uid;
        clickSize = frequent.clickSize;
        return this;
    }

    @Override
    public long getUserId() {
        // Parses the string uid. A null uid gives 0; a uid that is not a decimal long makes
        // Long.parseLong throw NumberFormatException.
        return uid == null ? 0L : Long.parseLong(uid);
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public long getOrgId() {
        return orgId;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getVirtualCellPhone() {
        return null;
    }

    @Override
    public String getVirtualCode() {
        return null;
    }

    @Override
    public String getWorkPhone() {
        return null;
    }

    @Override
    public String getShortNum() {
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isLogin() {
        return isLogin;
    }
}
