package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;

import java.util.List;

/** The letter index of the phone contacts matched to users. */
public class MatchedContactsIndex extends NameIndex<ContactsMatchedVo> {
    public MatchedContactsIndex(List<ContactsMatchedVo> contacts) {
        super(contacts);
    }

    @Override
    String nameOf(ContactsMatchedVo item) {
        return item.getName();
    }
}
