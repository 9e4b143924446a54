/*
 * Stores a keyId, a key string and an organisation id per row for greenDAO, each behind a getter
 * and setter pair.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table ORG_KEY_ENTITY.
 */
@Entity
public class OrgKeyEntity {
    @Id
    public Long id;
    public long keyId;
    /**
     * key is the only nullable value in the row. keyId and orgId are primitive longs and read back
     * as 0 when never set.
     */
    public String key;
    public long orgId;

    public OrgKeyEntity() {
    }

    public OrgKeyEntity(Long id, long keyId, String key, long orgId) {
        this.id = id;
        this.keyId = keyId;
        this.key = key;
        this.orgId = orgId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getKeyId() {
        return keyId;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }
}
