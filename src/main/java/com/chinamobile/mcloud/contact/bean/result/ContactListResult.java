package com.chinamobile.mcloud.contact.bean.result;

import com.chinamobile.mcloud.contact.model.ContactEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's contacts as a caller of ContactFacade.queryContacts receives them.
 */
public class ContactListResult {
    public List<ContactEntity> contacts = new ArrayList<ContactEntity>();

    public ContactListResult(List<ContactEntity> contacts) {
        if (contacts != null) {
            this.contacts = contacts;
        }
    }
}
