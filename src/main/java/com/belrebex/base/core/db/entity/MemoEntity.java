/*
 * Keeps one memo id per row next to greenDAO's generated key. The two are independent, so finding
 * a memo means querying memoId, not loading by key.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table MEMO_ENTITY.
 */
@Entity
public class MemoEntity {
    @Id
    public Long id;
    public long memoId;

    public MemoEntity() {
    }

    public MemoEntity(Long id, long memoId) {
        this.id = id;
        this.memoId = memoId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMemoId() {
        return memoId;
    }

    public void setMemoId(long memoId) {
        this.memoId = memoId;
    }
}
