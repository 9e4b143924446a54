/*
 * Holds one SINGLE row in five public fields: an id key, two flags and two strings. It has a
 * no-argument constructor and one taking every field in the column order in which
 * SingleDao.readEntity passes cursor values, while the getters and setters simply read and write
 * the fields.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table SINGLE.
 */
@Entity
public class Single {
    /**
     * Long so it can be null before insert; SingleDao then lets SQLite choose the row id and
     * stores it back here.
     */
    @Id
    public Long id;
    public boolean isNotification;
    public boolean isToReceive;
    public String chatBackgroud;
    public String uid;

    public Single() {
    }

    /**
     * The parameter order must match the column order that SingleDao.readEntity passes.
     */
    public Single(Long id, boolean isNotification, boolean isToReceive, String chatBackgroud, String uid) {
        this.id = id;
        this.isNotification = isNotification;
        this.isToReceive = isToReceive;
        this.chatBackgroud = chatBackgroud;
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIsNotification() {
        return isNotification;
    }

    public void setIsNotification(boolean isNotification) {
        this.isNotification = isNotification;
    }

    public boolean getIsToReceive() {
        return isToReceive;
    }

    public void setIsToReceive(boolean isToReceive) {
        this.isToReceive = isToReceive;
    }

    public String getChatBackgroud() {
        return chatBackgroud;
    }

    public void setChatBackgroud(String chatBackgroud) {
        this.chatBackgroud = chatBackgroud;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
