/*
 * Serializable holder pairing an organization id with its name, both public and set by the
 * constructor.
 */
package com.belrebex.qoffice.biz.enterpriseserve.model;

import java.io.Serializable;

public class OrgInfo implements Serializable {
    public String id;
    public String name;

    public OrgInfo(String id, String name) {
        this.id=id;
        this.name=name;
    }
}
