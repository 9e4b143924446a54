package com.zendarel.auth;

import com.belrebex.qoffice.biz.im.data.impl.JoinGroupRepository;
import com.zendarel.cache2.GroupCache;
import com.zendarel.cache2.SingleCache;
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

    // chat
    /** The stored chat groups. */
    public GroupCache getGroupDao() {
        return AppContext.getInstance().getGroupManager();
    }

    /** The stored single chats' settings. */
    public SingleCache getSingleDao() {
        return AppContext.getInstance().getSingleManager();
    }

    /** The stored requests to join the groups. */
    public JoinGroupRepository getJoinGroupDao() {
        return AppContext.getInstance().getJoinGroupManager();
    }
    // end of chat

    // ring: the contacts stores compile only with the ring.
    /** The organisations' stored departments and members. */
    public com.zendarel.contacts.ContactsDbManager getContactsDao() {
        return AppContext.getInstance().getContactsDbManager();
    }

    /** The stored friend requests. */
    public com.belrebex.qoffice.biz.friends.data.FriendRequestManager getFriendRequestDao() {
        return AppContext.getInstance().getFriendRequestManager();
    }
    // end of ring

    // Each part adds here the getters of its own stores that callers ask DatabaseManager for (chat: the
    // conversations, single chats, groups, joined groups and the two message stores; contacts: the contacts and the
    // friend requests), handing on AppContext's or DbManager's instance, in a block named after the part.
}
