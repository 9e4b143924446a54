/*
 * Holds a searched chat message in a form that can pass through an intent extra, with its members
 * converted into the nested serializable GroupUser. transformMembers turns a protocol member list
 * into that form, and compareTo orders messages by send time.
 */
package com.belrebex.qoffice.biz.contacts.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimpleMessage implements Serializable, Comparable<SimpleMessage> {
    public String cid;
    public String name;
    public String mid;
    public String message;
    public long sendTime;
    public int type;
    /**
     * MessageListActivity checks this for null to choose how a chat is opened.
     */
    public List<GroupUser> members;

    /**
     * Does not touch members; the caller must assign the result. For two protocol users it yields
     * a new two-entry list, while for a null or empty input it yields null rather than an empty
     * list.
     */
    public List<GroupUser> transformMembers(List<com.belrebex.protocol.groupstruct.GroupUser> info2UsersList) {
        if (info2UsersList != null && info2UsersList.size() > 0) {
            List<GroupUser> users = new ArrayList<>();
            for (com.belrebex.protocol.groupstruct.GroupUser user : info2UsersList) {
                // Only the id and the name are copied from each protocol user.
                GroupUser groupUser = new GroupUser(user.getUserId(), user.getUserName());
                users.add(groupUser);
            }
            return users;
        }
        return null;
    }

    @Override
    public int compareTo(SimpleMessage another) {
        // This puts a later sendTime first; equal times compare as equal. A null argument also
        // makes this message sort first.
        if (another != null && sendTime <= another.sendTime) {
            return sendTime == another.sendTime ? 0 : 1;
        }
        return -1;
    }

    public static class GroupUser implements Serializable {
        private String userId;
        private String username;

        public GroupUser(String userId, String username) {
            this.userId = userId;
            this.username = username;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
