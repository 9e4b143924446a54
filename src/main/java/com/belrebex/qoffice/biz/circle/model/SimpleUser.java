package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/**
 * A user as the work circle shows it: id and name. Its text form is the name, so a list of users
 * joins into their names.
 */
public class SimpleUser implements Serializable {
    private String userId;
    private String name;

    public SimpleUser() {
    }

    public SimpleUser(String userId) {
        this.userId = userId;
    }

    public SimpleUser(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Two users are the same when their ids are (a list can find the current user by id alone). */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimpleUser)) return false;
        String other = ((SimpleUser) o).userId;
        return userId == null ? other == null : userId.equals(other);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
