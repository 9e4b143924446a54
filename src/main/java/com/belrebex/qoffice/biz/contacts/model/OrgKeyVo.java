/*
 * Holds an organisation id and its key string in private fields with getters and setters.
 */
package com.belrebex.qoffice.biz.contacts.model;

/** An organisation's message key. */
public class OrgKeyVo {
    private long id;
    private String key;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
