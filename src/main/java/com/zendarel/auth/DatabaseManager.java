package com.zendarel.auth;

import com.belrebex.component.AppContext;
import com.zendarel.cache2.GroupMemberCache;

/**
 * The signed-in account's stores under the names the conversation repository uses: each getter hands on the
 * instance of AppContext's (or DbManager's) getter of the same store, so both names reach one object.
 */
public class DatabaseManager {
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    /** The stored members of the groups. */
    public GroupMemberCache getGroupMemberDao() {
        return AppContext.getInstance().getGroupMemberDb();
    }

    // Each part adds here the getters of its own stores that callers ask DatabaseManager for (chat: the
    // conversations, single chats, groups, joined groups and the two message stores; contacts: the contacts and the
    // friend requests), handing on AppContext's or DbManager's instance, in a block named after the part.
}
