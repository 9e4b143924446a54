/*
 * Holds one cloud address-book contact; its phone and e-mail lists start empty rather than null.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.base.core.db.generator.CloudContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A contact of the user's cloud address book, as the server stores it (a JSON record). */
public class CloudContactVo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long contactId;
    public String username;
    public String companyname;
    public String jobtitle;
    public String location;
    public String sortkey;
    public List<String> phonesary = new ArrayList<>();
    public List<String> emailsaddress = new ArrayList<>();

    public CloudContactVo() {
    }

    public CloudContactVo(CloudContact contact) {
        // Only the id crosses between this object and the CloudContact row, in both directions; a
        // null row id becomes 0.
        contactId = contact.id == null ? 0L : contact.id;
    }

    public CloudContact getDbEntity() {
        CloudContact contact = new CloudContact();
        contact.id = contactId;
        return contact;
    }
}
