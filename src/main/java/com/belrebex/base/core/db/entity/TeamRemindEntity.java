/*
 * Stores a single remind id per row beside greenDAO's generated key. The two are independent, so
 * lookups go by remindId, not by key.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table TEAM_REMIND_ENTITY.
 */
@Entity
public class TeamRemindEntity {
    @Id
    public Long id;
    public long remindId;

    public TeamRemindEntity() {
    }

    public TeamRemindEntity(Long id, long remindId) {
        this.id = id;
        this.remindId = remindId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getRemindId() {
        return remindId;
    }

    public void setRemindId(long remindId) {
        this.remindId = remindId;
    }
}
