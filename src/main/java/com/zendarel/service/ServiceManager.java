package com.zendarel.service;

import com.belrebex.component.AppContext;
import com.zendarel.repo.RepoProvider;

/**
 * The same services as the app's locators (AppContext's stores and managers, RepoProvider's repositories), under
 * the names some callers use: each getter hands on the locator's instance, so both names reach one object.
 */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    private static AppContext app() {
        return AppContext.getInstance();
    }

    public com.zendarel.salary.SalaryService getChatRepo() {
        return RepoProvider.getInstance().getChatRepo();
    }

    public com.zendarel.clouddisk.CloudDiskRepository2 getCloudDiskCache() {
        return app().getCloudDiskRepository();
    }

    // contacts
    public com.belrebex.qoffice.biz.friends.data.FriendDataManager getFriendManager() {
        return app().getFriendManager();
    }

    public com.belrebex.qoffice.biz.friends.data.FriendRequestManager getFriendRequestManager() {
        return app().getFriendRequestManager();
    }

    public com.belrebex.qoffice.biz.friends.data.ContactMatchedManager getContactMatchedManager() {
        return app().getContactMatchedManager();
    }

    public com.zendarel.contacts.ContactsDbManager getContactManager() {
        return app().getContactsDbManager();
    }
    // end of contacts

    // workbench
    public com.zendarel.datasource.TeamScheduleStore getTeamScheduleManager() {
        return app().getTeamScheduleStore();
    }
    // end of workbench

    // Each part adds here the getters of its own services that callers ask ServiceManager for, handing on the
    // instance of AppContext's (or RepoProvider's) getter of the same type, in a block named after the part.
}
