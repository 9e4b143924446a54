/*
 * Identifies a user by uid, with the name as extra data; equality and hashing use uid only, so
 * lists and hash sets treat two objects with one uid as the same user.
 */
package com.belrebex.qoffice.biz.task.model;

/**
 * A user named in a task or comment (creator, charger, member, notifier). Equal by uid.
 */
public class TaskUserVO implements java.io.Serializable {
    private String uid;
    private String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TaskUserVO() {
    }

    public TaskUserVO(String uid) {
        this.uid = uid;
    }

    public TaskUserVO(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TaskUserVO)) return false;
        // A user with a null uid equals only itself, though it hashes to 0.
        return uid != null && uid.equals(((TaskUserVO) o).uid);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }

}
