/*
 * Holds one FREQUENT row: a String uid used as the primary key and a clickSize counter that
 * defaults to 0. Both are exposed as public fields and through getters and setters.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table FREQUENT.
 */
@Entity
public class Frequent {
    public long clickSize;
    @Id
    public String uid;

    public Frequent() {
    }

    public Frequent(long clickSize, String uid) {
        this.clickSize = clickSize;
        this.uid = uid;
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
