/*
 * Holds one group record as a plain mutable object that GroupDao maps to a table row. It keeps its
 * own row id alongside the separate groupId value.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table GROUP.
 */
@Entity
public class Group {
    /**
     * The local row key, separate from groupId; it is null until GroupDao writes back the id of
     * the inserted row.
     */
    @Id
    public Long id;
    /**
     * A boxed Long, so its column is nullable, unlike departmentId and orgId, which are primitive
     * and default to 0.
     */
    public Long groupId;
    public String name;
    public long departmentId;
    public long orgId;
    /**
     * A primitive int in a NOT NULL column; it is bound as a long and read back with getInt.
     */
    public int type;
    public String createId;
    public String groupToken;
    public String detail;

    public Group() {
    }

    /**
     * Argument order follows the column order in which GroupDao.readEntity passes cursor values.
     */
    public Group(Long id, Long groupId, String name, long departmentId, long orgId, int type, String createId, String groupToken, String detail) {
        this.id = id;
        this.groupId = groupId;
        this.name = name;
        this.departmentId = departmentId;
        this.orgId = orgId;
        this.type = type;
        this.createId = createId;
        this.groupToken = groupToken;
        this.detail = detail;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getGroupToken() {
        return groupToken;
    }

    public void setGroupToken(String groupToken) {
        this.groupToken = groupToken;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
