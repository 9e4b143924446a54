package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table COLLECTION_ENTITY.
 */
@Entity
public class CollectionEntity {
    @Id
    public String id;
    public long collectTime;

    public CollectionEntity() {
    }

    public CollectionEntity(String id, long collectTime) {
        this.id = id;
        this.collectTime = collectTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }
}
