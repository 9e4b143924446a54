package com.belrebex.qoffice.biz.circle.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A "speak freely" post (feed type 1), also the draft being published: the body, where it was
 * written, the users it reminds and the users who may see it.
 */
public class SpeakFreeVO extends FeedBaseVO {
    private Location location;
    private List<SimpleUser> remindUsers = new ArrayList<>();
    private List<SimpleUser> scanUsers = new ArrayList<>();

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<SimpleUser> getRemindUsers() {
        return remindUsers;
    }

    public void setRemindUsers(List<SimpleUser> remindUsers) {
        this.remindUsers = remindUsers;
    }

    public List<SimpleUser> getScanUsers() {
        return scanUsers;
    }

    public void setScanUsers(List<SimpleUser> scanUsers) {
        this.scanUsers = scanUsers;
    }

    /** The ids of the users who may see the post, as the publish call takes them. */
    public ArrayList<String> getScanUids() {
        ArrayList<String> uids = new ArrayList<>();
        if (scanUsers != null) {
            for (SimpleUser user : scanUsers) {
                uids.add(user.getUserId());
            }
        }
        return uids;
    }

    /** A draft with neither text nor pictures. */
    public boolean isEmpty() {
        return (getContent() == null || getContent().length() == 0)
                && (getImages() == null || getImages().isEmpty());
    }
}
