package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table COLLECTION_ENTITY.
 */
@Entity
public class CollectionEntity {
    @Id
    public Long id;
    public long collectTime;

    public CollectionEntity() {
    }

    public CollectionEntity(Long id, long collectTime) {
        this.id = id;
        this.collectTime = collectTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }
}
