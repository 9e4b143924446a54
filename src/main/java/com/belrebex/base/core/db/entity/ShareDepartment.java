/*
 * Stores one department per row: its department and organisation ids, a numeric parent id and a
 * parentIds string, a version, a name and an int sequence. greenDAO reads and writes each field
 * through the getter and setter pairs.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table SHARE_DEPARTMENT.
 */
@Entity
public class ShareDepartment {
    @Id
    public Long id;
    public long departmentId;
    public long orgId;
    /**
     * parentIds is free text beside the numeric parentId. Nothing here keeps the two consistent,
     * so code that changes one must change the other.
     */
    public String parentIds;
    public long version;
    public String name;
    public long parentId;
    /**
     * This is an int, not a long, and it is 0 when unset.
     */
    public int sequence;

    public ShareDepartment() {
    }

    /**
     * Arguments follow field order (id, departmentId, orgId, parentIds, version, name, parentId,
     * sequence). Five of them are long-typed, so swapping two of those still compiles.
     */
    public ShareDepartment(Long id, long departmentId, long orgId, String parentIds, long version, String name, long parentId, int sequence) {
        this.id = id;
        this.departmentId = departmentId;
        this.orgId = orgId;
        this.parentIds = parentIds;
        this.version = version;
        this.name = name;
        this.parentId = parentId;
        this.sequence = sequence;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getParentIds() {
        return parentIds;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
