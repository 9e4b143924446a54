package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table FREQUENT.
 */
@Entity
public class Frequent {
    @Id
    public Long id;
    public long clickSize;
    public String uid;

    public Frequent() {
    }

    public Frequent(Long id, long clickSize, String uid) {
        this.id = id;
        this.clickSize = clickSize;
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getClickSize() {
        return clickSize;
    }

    public void setClickSize(long clickSize) {
        this.clickSize = clickSize;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
