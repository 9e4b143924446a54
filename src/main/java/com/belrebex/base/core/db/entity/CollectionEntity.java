/*
 * Holds one collected item for greenDAO: an owner uid and its type, a name, the collection time,
 * and content with its content type. The row is keyed by the String uniqueId marked @Id rather
 * than by a numeric id. Callers therefore supply the key themselves before saving.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table COLLECTION_ENTITY.
 */
@Entity
public class CollectionEntity {
    @Id
    public String uniqueId;
    public String uid;
    public String name;
    public long collectTime;
    public int contentType;
    /**
     * content is a String stored as given, next to its int contentType. This class defines neither
     * a format nor the allowed types.
     */
    public String content;
    public int uidType;

    public CollectionEntity() {
    }

    /**
     * Takes the seven fields in declaration order, key first, and assigns each unchanged.
     */
    public CollectionEntity(String uniqueId, String uid, String name, long collectTime, int contentType, String content, int uidType) {
        this.uniqueId = uniqueId;
        this.uid = uid;
        this.name = name;
        this.collectTime = collectTime;
        this.contentType = contentType;
        this.content = content;
        this.uidType = uidType;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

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

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUidType() {
        return uidType;
    }

    public void setUidType(int uidType) {
        this.uidType = uidType;
    }
}
