package com.belrebex.qoffice.biz.circle.model;

import java.util.ArrayList;
import java.util.List;

/** A work discussion post (feed type 3), with the users it names. */
public class DiscussWorkVO extends FeedBaseVO {
    private List<SimpleUser> specialUsers = new ArrayList<>();

    public List<SimpleUser> getSpecialUsers() {
        return specialUsers;
    }

    public void setSpecialUsers(List<SimpleUser> specialUsers) {
        this.specialUsers = specialUsers;
    }
}
