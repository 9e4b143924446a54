/*
 * Persists only greenDAO's key. Each row is an id and nothing else, so a row's presence is the
 * whole record.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table SHARE_ORGANIZATION.
 */
@Entity
public class ShareOrganization {
    @Id
    public Long id;

    public ShareOrganization() {
    }

    public ShareOrganization(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
