/*
 * Entity for table CLOUD_CONTACT that holds only a nullable Long key; CloudContactDao builds it
 * with the Long constructor and uses getId and setId.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table CLOUD_CONTACT.
 */
@Entity
public class CloudContact {
    @Id
    public Long id;

    public CloudContact() {
    }

    public CloudContact(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
