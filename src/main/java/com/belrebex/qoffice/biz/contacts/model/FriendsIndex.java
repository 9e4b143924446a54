/*
 * Files friends under the initial of getName through NameIndex; a friend with a null name joins
 * the section above it.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.qoffice.biz.friends.model.FriendVo;

import java.util.List;

/** The letter index of the friend list. */
public class FriendsIndex extends NameIndex<FriendVo> {
    public FriendsIndex(List<FriendVo> friends) {
        super(friends);
    }

    @Override
    String nameOf(FriendVo item) {
        return item.getName();
    }
}
