/*
 * Holds one EDUDEPARTMENT row as public fields with matching getters and setters. EDUDepartmentDao
 * reads and writes the row through these accessors and the full constructor.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table EDUDEPARTMENT.
 */
@Entity
public class EDUDepartment {
    /**
     * A null id means the row has not been inserted yet; the DAO fills it with the row id after
     * insert.
     */
    @Id
    public Long id;
    public String parentIds;
    /**
     * departmentId, orgId, parentId and sequence are primitives, so they hold 0 after the no-arg
     * constructor and map to NOT NULL columns.
     */
    public long departmentId;
    public String name;
    public long orgId;
    public long parentId;
    public int sequence;

    public EDUDepartment() {
    }

    /**
     * Parameter order matches the order in which EDUDepartmentDao.readEntity passes column values;
     * changing either order breaks loading.
     */
    public EDUDepartment(Long id, String parentIds, long departmentId, String name, long orgId, long parentId, int sequence) {
        this.id = id;
        this.parentIds = parentIds;
        this.departmentId = departmentId;
        this.name = name;
        this.orgId = orgId;
        this.parentId = parentId;
        this.sequence = sequence;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getParentIds() {
        return parentIds;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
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
