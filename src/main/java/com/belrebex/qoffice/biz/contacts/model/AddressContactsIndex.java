package com.belrebex.qoffice.biz.contacts.model;

import java.util.List;

/** The letter index of the phone's address book. */
public class AddressContactsIndex extends NameIndex<Contacts> {
    public AddressContactsIndex(List<Contacts> contacts) {
        super(contacts);
    }

    @Override
    String nameOf(Contacts item) {
        return item.getName();
    }
}
