package com.belrebex.qoffice.biz.contacts.model;

import java.util.List;

/** The letter index of the cloud address book. */
public class CloudContactsIndex extends NameIndex<CloudContactVo> {
    public CloudContactsIndex(List<CloudContactVo> contacts) {
        super(contacts);
    }

    @Override
    String nameOf(CloudContactVo item) {
        return item.username;
    }
}
