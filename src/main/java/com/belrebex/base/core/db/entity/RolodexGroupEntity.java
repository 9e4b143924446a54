/*
 * Stores a group id and its name per row for greenDAO, behind getter and setter pairs.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table ROLODEX_GROUP_ENTITY.
 */
@Entity
public class RolodexGroupEntity {
    @Id
    public Long id;
    /**
     * groupId is distinct from the generated key id. As a primitive long it reads back as 0 when
     * never set, while name may be null.
     */
    public long groupId;
    public String name;

    public RolodexGroupEntity() {
    }

    public RolodexGroupEntity(Long id, long groupId, String name) {
        this.id = id;
        this.groupId = groupId;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
