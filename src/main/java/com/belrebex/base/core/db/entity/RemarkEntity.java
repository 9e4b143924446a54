/*
 * Stores a remark string for a uid within an organisation, one row each, with getter and setter
 * pairs that greenDAO uses.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table REMARK_ENTITY.
 */
@Entity
public class RemarkEntity {
    @Id
    public Long id;
    /**
     * uid is kept as text, so it is matched as a string, not as a number.
     */
    public String uid;
    /**
     * This is a boxed Long, so the column may be null. Unboxing getOrgId() into a long throws
     * NullPointerException when it is.
     */
    public Long orgId;
    public String remark;

    public RemarkEntity() {
    }

    public RemarkEntity(Long id, String uid, Long orgId, String remark) {
        this.id = id;
        this.uid = uid;
        this.orgId = orgId;
        this.remark = remark;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
