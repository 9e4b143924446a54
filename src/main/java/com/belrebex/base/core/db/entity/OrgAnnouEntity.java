/*
 * Records an organisation id and a long time value per row, read and written by greenDAO through
 * the getter and setter pairs.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table ORG_ANNOU_ENTITY.
 */
@Entity
public class OrgAnnouEntity {
    @Id
    public Long id;
    public long orgId;
    /**
     * No unit is fixed here. Because the column is NOT NULL, an unset time is stored as 0.
     */
    public long time;

    public OrgAnnouEntity() {
    }

    public OrgAnnouEntity(Long id, long orgId, long time) {
        this.id = id;
        this.orgId = orgId;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
