/*
 * Holds one EDUORGANIZATION row: a nullable Long id that EDUOrganizationDao fills after insert,
 * and a name. Both are exposed as public fields and through getters and setters.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table EDUORGANIZATION.
 */
@Entity
public class EDUOrganization {
    @Id
    public Long id;
    public String name;

    public EDUOrganization() {
    }

    public EDUOrganization(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
