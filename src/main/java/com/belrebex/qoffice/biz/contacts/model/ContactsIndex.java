package com.belrebex.qoffice.biz.contacts.model;

import java.util.List;

/** The letter index of the members shown in the organisation tree (departments are outside it). */
public class ContactsIndex extends NameIndex<OrgViewItem> {
    public ContactsIndex(List<OrgViewItem> items) {
        super(items);
    }

    @Override
    String nameOf(OrgViewItem item) {
        return item.userVo != null ? item.userVo.name : null;
    }
}
