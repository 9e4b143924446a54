/*
 * Plain greenDAO entity, one instance per CUSTOMIZE_ENTITY row, whose fields CustomizeEntityDao
 * reads and writes through these getters and setters.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table CUSTOMIZE_ENTITY.
 */
@Entity
public class CustomizeEntity {
    /**
     * Maps to the _id INTEGER PRIMARY KEY column. Null means the row has no key yet, and the DAO
     * fills it with the new row id after insert.
     */
    @Id
    public Long id;
    public long beginMs;
    public long endMs;
    public int type;
    /** The item's id (Customize.UUid) and the item itself as JSON (CustomizeDataSourceImpl writes both). */
    public String uuid;
    public String content;

    public CustomizeEntity() {
    }

    /**
     * Leaves uuid and content null. CustomizeEntityDao.readEntity calls this constructor and then
     * sets both fields from the cursor.
     */
    public CustomizeEntity(Long id, long beginMs, long endMs, int type) {
        this.id = id;
        this.beginMs = beginMs;
        this.endMs = endMs;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBeginMs() {
        return beginMs;
    }

    public void setBeginMs(long beginMs) {
        this.beginMs = beginMs;
    }

    public long getEndMs() {
        return endMs;
    }

    public void setEndMs(long endMs) {
        this.endMs = endMs;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
