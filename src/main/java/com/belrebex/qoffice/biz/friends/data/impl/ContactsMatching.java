package com.belrebex.qoffice.biz.friends.data.impl;

import com.belrebex.protocol.contactsmatching.ContactsMatchingImpl;
import com.zendarel.repo.RepoProvider;

/**
 * Takes the contact matching's push (registered on the connection when AccountManager2 makes it):
 * new matches of the uploaded phone contacts are fetched and stored (FriendDataSource.refreshContacts).
 */
public class ContactsMatching extends ContactsMatchingImpl {

    @Override
    public void notifyMatchingChange(int matchingVersion) {
        RepoProvider.getInstance().getFriendDataRepo().refreshContacts();
    }
}
