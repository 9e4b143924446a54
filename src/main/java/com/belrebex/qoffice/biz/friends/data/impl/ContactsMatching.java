package com.belrebex.qoffice.biz.friends.data.impl;

import com.belrebex.base.component.aace.handler.BaseHandler;
import com.belrebex.base.component.aace.handler.HandlerRegistry;
import com.zendarel.repo.RepoProvider;

/**
 * The server's push of the contacts matching (interface ContactsMatching): people of the uploaded phone contacts
 * joined or left (notifyMatching). The push carries no data the app reads: the matched people are fetched anew
 * from the version last stored (FriendDataSource.refreshContacts). AccountManager2 makes one when the account's
 * connection starts.
 */
public class ContactsMatching extends BaseHandler {

    @Override
    protected boolean registerHandler() {
        HandlerRegistry registry = aaceMgr_.getHandlerRegistry();
        registry.register("ContactsMatching", "notifyMatching", this, "__notifyMatching", 0);
        return true;
    }

    public void __notifyMatching(byte[] data) {
        RepoProvider.getInstance().getFriendDataRepo().refreshContacts();
    }
}
