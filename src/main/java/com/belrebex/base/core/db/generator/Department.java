/*
 * A greenDAO entity holding one department's ids, name, parent links, version and display order,
 * which greenDAO maps to a table with a unique index on the organisation and department id pair.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * greenDAO entity: one row of table DEPARTMENT, one per department of an organisation (saving a department again
 * replaces its row).
 */
@Entity(indexes = {@Index(value = "orgId,departmentId", unique = true)})
public class Department {
    // Boxed Long so the key can be null on a new object, letting SQLite assign the row id on
    // insert.
    @Id
    public Long id;
    // With orgId, this forms the unique index, so one organisation cannot hold two rows with the
    // same department id.
    public Long departmentId;
    public String name;
    public String parentIds;
    public Long orgId;
    // Primitive, so a missing value reads as 0 rather than null; the same holds for parentId and
    // sequence.
    public long version;
    public long parentId;
    public int sequence;

    // Leaves the reference fields null and the primitive fields 0.
    public Department() {
    }

    // Parameters follow the field declaration order, so the key comes first and sequence last.
    public Department(Long id, Long departmentId, String name, String parentIds, Long orgId, long version, long parentId, int sequence) {
        this.id = id;
        this.departmentId = departmentId;
        this.name = name;
        this.parentIds = parentIds;
        this.orgId = orgId;
        this.version = version;
        this.parentId = parentId;
        this.sequence = sequence;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentIds() {
        return parentIds;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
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
