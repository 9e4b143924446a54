/*
 * Holds one EDUUSER row as public fields with getters and setters. EDUUserDao uses them to bind
 * inserts and to build instances from query rows.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table EDUUSER.
 */
@Entity
public class EDUUser {
    /**
     * Stays null until the entity is inserted; the DAO then stores the generated row id here.
     */
    @Id
    public Long id;
    /**
     * departmentId is a nullable Long, while orgId and sequence are primitives. Only the
     * primitives map to NOT NULL columns and default to 0.
     */
    public Long departmentId;
    public String mobile;
    public long orgId;
    public String orgName;
    public int sequence;
    public String uid;

    public EDUUser() {
    }

    /**
     * Parameter order equals the EDUUSER column order that EDUUserDao.readEntity relies on.
     */
    public EDUUser(Long id, Long departmentId, String mobile, long orgId, String orgName, int sequence, String uid) {
        this.id = id;
        this.departmentId = departmentId;
        this.mobile = mobile;
        this.orgId = orgId;
        this.orgName = orgName;
        this.sequence = sequence;
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
