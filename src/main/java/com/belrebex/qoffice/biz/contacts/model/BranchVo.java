/*
 * Maps a department between three database row types, two server structs and the router's
 * IBranchVo view. Each setFromDb or setFromNet fills this object and returns it for chaining, and
 * each get…FromDb builds a new row from the fields. equals and hashCode use the pair (orgId,
 * departmentId), not the row id, so the same department read from different tables compares equal.
 * getTag and getParentIdList derive a picker key and the ancestor list from those fields.
 */
package com.belrebex.qoffice.biz.contacts.model;

import android.text.TextUtils;

import com.belrebex.base.core.db.entity.ShareDepartment;
import com.belrebex.base.core.db.generator.Department;
import com.belrebex.base.core.db.generator.EDUDepartment;
import com.belrebex.protocol.contacts.DepartmentVo;
import com.belrebex.protocol.contacts.OrgBaseInfo;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.router.model.IBranchVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A department of an organisation, from the database rows (Department, ShareDepartment,
 * EDUDepartment) or the server's structs. parentIds lists the department's ancestors and itself,
 * comma separated, from the top.
 */
public class BranchVo implements IBranchVo, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The primary key of the database row this came from. It is null for an object built from the
     * server or a constructor, and it is copied unchanged into rows built by the get…FromDb
     * methods.
     */
    public Long id;
    public long departmentId;
    public long orgId;
    /**
     * Set only by setFromNet; none of the database rows carry it, so a department read from the
     * database has a null orgName.
     */
    public String orgName;
    public String name;
    public String parentIds;
    public long parentId;
    /**
     * Copied to and from Department and ShareDepartment rows; the EDUDepartment mappers leave it
     * untouched.
     */
    public long version;
    public int sequence;
    public int userCounts;
    public boolean isFrequent;

    public BranchVo() {
    }

    public BranchVo(long orgId, long departmentId, String name) {
        this.orgId = orgId;
        this.departmentId = departmentId;
        this.name = name;
    }

    @Override
    public long getDepartmentId() {
        return departmentId;
    }

    @Override
    public long getOrgId() {
        return orgId;
    }

    @Override
    public String getName() {
        return name;
    }

    /** "orgId-departmentId": the key a picker keeps for a selected or disabled department. */
    public String getTag() {
        // For orgId 5 and departmentId 12 this gives "5-12".
        return orgId + "-" + departmentId;
    }

    /** The ids in parentIds, in their order; ids that are not numbers are left out. */
    public List<Long> getParentIdList() {
        // "1,4, 9,x" gives [1, 4, 9]: each piece is trimmed, and "x" fails Long.valueOf and is
        // dropped. A null or empty parentIds gives an empty list.
        List<Long> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(parentIds)) {
            for (String id : parentIds.split(",")) {
                try {
                    ids.add(Long.valueOf(id.trim()));
                } catch (NumberFormatException e) {
                    // not an id
                }
            }
        }
        return ids;
    }

    public BranchVo setFromDb(Department d) {
        id = d.id;
        // A null departmentId or orgId in the Department row becomes 0 here; the other setFromDb
        // overloads assign without such a check.
        departmentId = d.departmentId == null ? 0L : d.departmentId;
        name = d.name;
        parentIds = d.parentIds;
        orgId = d.orgId == null ? 0L : d.orgId;
        version = d.version;
        parentId = d.parentId;
        sequence = d.sequence;
        return this;
    }

    public Department getFromDb() {
        Department d = new Department();
        d.id = id;
        d.departmentId = departmentId;
        d.name = name;
        d.parentIds = parentIds;
        d.orgId = orgId;
        d.version = version;
        d.parentId = parentId;
        d.sequence = sequence;
        return d;
    }

    public BranchVo setFromDb(ShareDepartment d) {
        id = d.id;
        departmentId = d.departmentId;
        orgId = d.orgId;
        parentIds = d.parentIds;
        version = d.version;
        name = d.name;
        parentId = d.parentId;
        sequence = d.sequence;
        return this;
    }

    public ShareDepartment getShareDeptFromDb() {
        ShareDepartment d = new ShareDepartment();
        d.id = id;
        d.departmentId = departmentId;
        d.orgId = orgId;
        d.parentIds = parentIds;
        d.version = version;
        d.name = name;
        d.parentId = parentId;
        d.sequence = sequence;
        return d;
    }

    public BranchVo setFromDb(EDUDepartment d) {
        id = d.id;
        parentIds = d.parentIds;
        departmentId = d.departmentId;
        name = d.name;
        orgId = d.orgId;
        parentId = d.parentId;
        sequence = d.sequence;
        return this;
    }

    public EDUDepartment getEDUDeptFromDb() {
        EDUDepartment d = new EDUDepartment();
        d.id = id;
        d.parentIds = parentIds;
        d.departmentId = departmentId;
        d.name = name;
        d.orgId = orgId;
        d.parentId = parentId;
        d.sequence = sequence;
        return d;
    }

    /**
     * Both public overloads take the organisation's id and name, then the private setFromNet
     * copies the department's own fields; id is left as it was.
     */
    public BranchVo setFromNet(OrgVo org, DepartmentVo d) {
        orgId = org.getId();
        orgName = org.getName();
        return setFromNet(d);
    }

    public BranchVo setFromNet(OrgBaseInfo org, DepartmentVo d) {
        orgId = org.getId();
        orgName = org.getName();
        return setFromNet(d);
    }

    private BranchVo setFromNet(DepartmentVo d) {
        departmentId = d.getId();
        version = d.getVersion();
        name = d.getName();
        parentId = d.getParentId();
        parentIds = d.getParentIds();
        sequence = d.getSequence();
        return this;
    }

    /** The same department of the same organisation. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BranchVo)) {
            return false;
        }
        BranchVo other = (BranchVo) o;
        return orgId == other.orgId && departmentId == other.departmentId;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so the two stay consistent. The long sum is cut to
        // int, so distinct pairs can share a hash: (1, 0) and (0, 31) both give 31.
        return (int) (orgId * 31 + departmentId);
    }
}
