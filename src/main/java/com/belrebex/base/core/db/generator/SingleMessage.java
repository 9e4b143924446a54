/*
 * Holds one SINGLE_MESSAGE row in nine public fields with getters and setters. It has a
 * no-argument constructor and one taking all the fields in the column order SingleMessageDao reads
 * them. The primitive fields map to NOT NULL columns, while id and isClound are boxed and so may
 * be null.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table SINGLE_MESSAGE.
 */
@Entity
public class SingleMessage {
    /**
     * Nullable until saved; SingleMessageDao stores the row id assigned on insert here.
     */
    @Id
    public Long id;
    public int type;
    public String extra;
    public boolean isDelete;
    public long mid;
    public String content;
    /**
     * Boxed Boolean, unlike the other flag, so it has three states, true, false and unset, stored
     * as 1, 0 and NULL.
     */
    public Boolean isClound;
    public String cid;
    public long time;

    public SingleMessage() {
    }

    /**
     * The parameter order must match the order of the cursor columns that
     * SingleMessageDao.readEntity passes.
     */
    public SingleMessage(Long id, int type, String extra, boolean isDelete, long mid, String content, Boolean isClound, String cid, long time) {
        this.id = id;
        this.type = type;
        this.extra = extra;
        this.isDelete = isDelete;
        this.mid = mid;
        this.content = content;
        this.isClound = isClound;
        this.cid = cid;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getIsClound() {
        return isClound;
    }

    public void setIsClound(Boolean isClound) {
        this.isClound = isClound;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
