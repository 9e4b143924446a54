package com.belrebex.component;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.belrebex.base.core.db.generator.DaoSession;
import com.zendarel.cache.CollectionCache;
import com.zendarel.cache2.CustomSmileCache;
import com.belrebex.qoffice.biz.im.data.impl.JoinGroupRepository;
import com.zendarel.cache2.SingleCache;
import com.zendarel.cache2.GroupCache;
import com.zendarel.cache2.GroupMemberCache;
import com.belrebex.qoffice.biz.friends.data.ContactMatchedManager;
import com.belrebex.qoffice.biz.friends.data.FriendDataManager;
import com.zendarel.contacts.CloudContactCache;
import com.zendarel.contacts.FrequentCache;
import com.zendarel.contacts.OrgKeyCache;
import com.zendarel.contacts.RemarkCache;
import com.zendarel.contacts.ServiceCache;
import com.zendarel.rolodex.RolodexManager;
import com.zendarel.contacts.ContactsDbManager;
import com.zendarel.contacts.ContactsDbCache;
import com.zendarel.contacts.ContactsDbAccess;
import com.belrebex.qoffice.biz.friends.data.FriendRequestManager;
import com.zendarel.comment.CommentDataStore;
import com.zendarel.datasource.CalendarStore;
import com.zendarel.datasource.HolidayStore;
import com.zendarel.datasource.MeetingStore;
import com.zendarel.datasource.MemoStore;
import com.zendarel.datasource.TeamRemarkStore;
import com.zendarel.datasource.TeamRemindStore;
import com.zendarel.datasource.TeamScheduleStore;
import com.zendarel.datasource.WorkbenchStore;
import com.zendarel.config.AppSettings;
import com.zendarel.dp.DbManager;
import com.zendarel.homecard.AppClickStore;
import com.zendarel.clouddisk.CloudDiskRepository2;
import com.zendarel.groupspace.GroupSpaceFileRepository;
import com.zendarel.vote.repository.VoteLocalStore;

/**
 * The application-wide context. BaseApplication sets it up when the process starts; every
 * screen, store and helper reads resources and services through it.
 */
public class AppContext extends ContextWrapper {

    private static volatile AppContext instance;
    private static Application application;

    private AppContext(Application base) {
        super(base);
    }

    public static void init(Application app) {
        application = app;
        instance = new AppContext(app);
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return application;
    }

    public static AppContext get() {
        return instance;
    }

    public static Application application() {
        return application;
    }

    /**
     * The signed-in account's database session, or null before one is opened.
     */
    public DaoSession getDaoSession() {
        return DbManager.getInstance().getDaoSession();
    }

    private Handler chatDbHandler;
    private GroupMemberCache groupMemberDb;
    private VoteLocalStore voteLocalStore;
    private CustomSmileCache smileManager;
    private GroupCache groupManager;
    private SingleCache singleManager;
    private JoinGroupRepository joinGroupManager;

    /** The thread the chat stores write on, started on first use. */
    public synchronized Handler chatDbHandler() {
        if (chatDbHandler == null) {
            HandlerThread thread = new HandlerThread("chat-db");
            thread.start();
            chatDbHandler = new Handler(thread.getLooper());
        }
        return chatDbHandler;
    }

    /** The stored members of the groups (chat). */
    public synchronized GroupMemberCache getGroupMemberDb() {
        if (groupMemberDb == null) {
            groupMemberDb = new GroupMemberCache(chatDbHandler());
        }
        return groupMemberDb;
    }

    /** The custom smileys stored on the device (chat). */
    public synchronized CustomSmileCache getSmileManager() {
        if (smileManager == null) {
            smileManager = new CustomSmileCache(chatDbHandler());
        }
        return smileManager;
    }

    /** The stored chat groups (chat). */
    public synchronized GroupCache getGroupManager() {
        if (groupManager == null) {
            groupManager = new GroupCache(chatDbHandler());
        }
        return groupManager;
    }

    /** The stored single chats' settings (chat). */
    public synchronized SingleCache getSingleManager() {
        if (singleManager == null) {
            singleManager = new SingleCache(chatDbHandler());
        }
        return singleManager;
    }

    /** The stored requests to join the groups (chat). */
    public synchronized JoinGroupRepository getJoinGroupManager() {
        if (joinGroupManager == null) {
            joinGroupManager = new JoinGroupRepository(chatDbHandler());
        }
        return joinGroupManager;
    }

    /** The cached votes (chat). */
    public synchronized VoteLocalStore getVoteLocalStore() {
        if (voteLocalStore == null) {
            voteLocalStore = new VoteLocalStore(chatDbHandler());
        }
        return voteLocalStore;
    }

    // contacts
    private Handler contactsDbHandler;
    private CloudContactCache cloudContactDao;
    private OrgKeyCache orgKeyDao;
    private FrequentCache frequentUserManager;
    private RemarkCache remarkDao;
    private ServiceCache serviceDao;
    private FriendDataManager friendManager;
    private ContactMatchedManager contactMatchedManager;
    private RolodexManager rolodexManager;

    /** The thread the contacts stores write on, started on first use. */
    private synchronized Handler contactsDbHandler() {
        if (contactsDbHandler == null) {
            HandlerThread thread = new HandlerThread("contacts-db");
            thread.start();
            contactsDbHandler = new Handler(thread.getLooper());
        }
        return contactsDbHandler;
    }

    /** The cloud address book's stored contacts (contacts). */
    public synchronized CloudContactCache getCloudContactDao() {
        if (cloudContactDao == null) {
            cloudContactDao = new CloudContactCache(contactsDbHandler());
        }
        return cloudContactDao;
    }

    /** The organisations' stored keys (contacts). */
    public synchronized OrgKeyCache getOrgKeyDao() {
        if (orgKeyDao == null) {
            orgKeyDao = new OrgKeyCache(contactsDbHandler());
        }
        return orgKeyDao;
    }

    /** The stored frequent contacts (contacts). */
    public synchronized FrequentCache getFrequentUserManager() {
        if (frequentUserManager == null) {
            frequentUserManager = new FrequentCache(contactsDbHandler());
        }
        return frequentUserManager;
    }

    /** The stored remarks on people, per organisation (contacts). */
    public synchronized RemarkCache getRemarkDao() {
        if (remarkDao == null) {
            remarkDao = new RemarkCache(contactsDbHandler());
        }
        return remarkDao;
    }

    /** The stored public-service numbers (contacts). */
    public synchronized ServiceCache getServiceDao() {
        if (serviceDao == null) {
            serviceDao = new ServiceCache(contactsDbHandler());
        }
        return serviceDao;
    }

    /** The stored friends (contacts: friends). */
    public synchronized FriendDataManager getFriendManager() {
        if (friendManager == null) {
            friendManager = new FriendDataManager(contactsDbHandler());
        }
        return friendManager;
    }

    /** The phone contacts matched with the server's users (contacts: friends). */
    public synchronized ContactMatchedManager getContactMatchedManager() {
        if (contactMatchedManager == null) {
            contactMatchedManager = new ContactMatchedManager(contactsDbHandler());
        }
        return contactMatchedManager;
    }

    /** The stored business cards, their groups and photo uploads (contacts: rolodex). */
    public synchronized RolodexManager getRolodexManager() {
        if (rolodexManager == null) {
            rolodexManager = new RolodexManager();
        }
        return rolodexManager;
    }

    // ring: the contacts getters whose types need the ring (ContactsDbManager imports AccountManager2,
    // RepoProvider, CommonHelper).
    private ContactsDbManager contactsDbManager;

    /** The organisations' stored departments and members (contacts). */
    public synchronized ContactsDbManager getContactsDbManager() {
        if (contactsDbManager == null) {
            contactsDbManager = new ContactsDbManager(contactsDbHandler());
        }
        return contactsDbManager;
    }

    private ContactsDbCache shareContactsManager;

    /** The shared organisations' stored departments and members (contacts; import com.zendarel.contacts.ContactsDbCache). */
    public synchronized ContactsDbCache getShareContactsManager() {
        if (shareContactsManager == null) {
            shareContactsManager = new ContactsDbCache(contactsDbHandler());
        }
        return shareContactsManager;
    }

    private FriendRequestManager friendRequestManager;

    /** The stored friend requests (contacts: friends; import com.belrebex.qoffice.biz.friends.data.FriendRequestManager). */
    public synchronized FriendRequestManager getFriendRequestManager() {
        if (friendRequestManager == null) {
            friendRequestManager = new FriendRequestManager(contactsDbHandler());
        }
        return friendRequestManager;
    }

    private ContactsDbAccess eduOrgManager;

    /** The education organisations' stored departments, members and parents (contacts; import com.zendarel.contacts.ContactsDbAccess). */
    public synchronized ContactsDbAccess getEduOrgManager() {
        if (eduOrgManager == null) {
            eduOrgManager = new ContactsDbAccess(contactsDbHandler());
        }
        return eduOrgManager;
    }

    // The same stores under the names some callers use (ring): each hands on the instance of the getter above.
    /** The organisations' stored departments and members (getContactsDbManager). */
    public ContactsDbManager getContactManager() {
        return getContactsDbManager();
    }

    public ContactsDbManager getOrgManager() {
        return getContactsDbManager();
    }

    public ContactsDbManager getUserDb() {
        return getContactsDbManager();
    }

    public ContactsDbManager getEnterpriseDao() {
        return getContactsDbManager();
    }

    public ContactsDbManager getContactRepo() {
        return getContactsDbManager();
    }

    /** The shared organisations' stored departments and members (getShareContactsManager). */
    public ContactsDbCache getDepartmentRepo() {
        return getShareContactsManager();
    }

    /** The education (relation) organisations' stored departments, members and parents (getEduOrgManager). */
    public ContactsDbAccess getTeamRepo() {
        return getEduOrgManager();
    }

    public ContactsDbAccess getRelationRepo() {
        return getEduOrgManager();
    }

    public ContactsDbAccess getRelationOrgManager() {
        return getEduOrgManager();
    }

    public ContactsDbAccess getParentManager() {
        return getEduOrgManager();
    }
    // end of ring: contacts

    /** The stored members of the groups under the name the group search uses (getGroupMemberDb). */
    public GroupMemberCache getMemberService() {
        return getGroupMemberDb();
    }

    // end of contacts
    // workbench: the agenda's stores over the signed-in account's database
    private WorkbenchStore workbenchStore;
    private TeamScheduleStore teamScheduleStore;
    private TeamRemarkStore teamRemarkStore;
    private TeamRemindStore teamRemindStore;
    private MemoStore memoStore;
    private CalendarStore calendarStore;
    private HolidayStore holidayStore;
    private MeetingStore meetingStore;
    public synchronized WorkbenchStore getWorkbenchStore() {
        if (workbenchStore == null) workbenchStore = new WorkbenchStore();
        return workbenchStore;
    }
    public synchronized TeamScheduleStore getTeamScheduleStore() {
        if (teamScheduleStore == null) teamScheduleStore = new TeamScheduleStore();
        return teamScheduleStore;
    }
    public synchronized TeamRemarkStore getTeamRemarkStore() {
        if (teamRemarkStore == null) teamRemarkStore = new TeamRemarkStore();
        return teamRemarkStore;
    }
    public synchronized TeamRemindStore getTeamRemindStore() {
        if (teamRemindStore == null) teamRemindStore = new TeamRemindStore();
        return teamRemindStore;
    }
    public synchronized MemoStore getMemoStore() {
        if (memoStore == null) memoStore = new MemoStore();
        return memoStore;
    }
    public synchronized CalendarStore getCalendarStore() {
        if (calendarStore == null) calendarStore = new CalendarStore();
        return calendarStore;
    }
    public synchronized HolidayStore getHolidayStore() {
        if (holidayStore == null) holidayStore = new HolidayStore();
        return holidayStore;
    }
    public synchronized MeetingStore getMeetingStore() {
        if (meetingStore == null) meetingStore = new MeetingStore();
        return meetingStore;
    }
    private CommentDataStore commentDataStore;
    /** The stored comments of tasks and meetings; their writes run on a thread of their own. */
    public synchronized CommentDataStore getCommentDataStore() {
        if (commentDataStore == null) {
            HandlerThread thread = new HandlerThread("comment-db");
            thread.start();
            commentDataStore = new CommentDataStore(new Handler(thread.getLooper()));
        }
        return commentDataStore;
    }
    // ring: TaskCache (com.zendarel.comment) sorts with TaskRemindUtils (the ring).
    private com.zendarel.comment.TaskCache taskCache;
    public synchronized com.zendarel.comment.TaskCache getTaskCache() {
        if (taskCache == null) {
            HandlerThread thread = new HandlerThread("task-db");
            thread.start();
            taskCache = new com.zendarel.comment.TaskCache(new Handler(thread.getLooper()));
        }
        return taskCache;
    }
    // end of workbench
    // services (work apps and services)
    private Handler servicesDbHandler;
    // ring: AppInfoRepository needs AccountManager2 and EnterpriseServiceMapper (the ring).
    private com.zendarel.enterprise.AppInfoRepository appInfoManager;
    // end of ring: services (field)
    private com.zendarel.openaccount.OpenAccountDao openAccountDao;
    private AppClickStore appOrderManager;

    /** The thread the work apps' stores write on, started on first use (services). */
    private synchronized Handler servicesDbHandler() {
        if (servicesDbHandler == null) {
            HandlerThread thread = new HandlerThread("services-db");
            thread.start();
            servicesDbHandler = new Handler(thread.getLooper());
        }
        return servicesDbHandler;
    }

    /** The user's clicks on the work apps and the order they give (services). */
    public synchronized AppClickStore getAppOrderManager() {
        if (appOrderManager == null) {
            appOrderManager = new AppClickStore(servicesDbHandler());
        }
        return appOrderManager;
    }

    // ring: com.zendarel.enterprise.AppInfoRepository (see above).
    /** The stored work and service apps of the organisations (services). */
    public synchronized com.zendarel.enterprise.AppInfoRepository getAppInfoManager() {
        if (appInfoManager == null) {
            appInfoManager = new com.zendarel.enterprise.AppInfoRepository(servicesDbHandler());
        }
        return appInfoManager;
    }
    // end of ring: services

    /** The open accounts the user follows (services). */
    public synchronized com.zendarel.openaccount.OpenAccountDao getOpenAccountDao() {
        if (openAccountDao == null) {
            openAccountDao = new com.zendarel.openaccount.OpenAccountDao();
        }
        return openAccountDao;
    }
    // end of services
    // cloud disk: the stored files and spaces of the cloud disk, the chat groups' spaces, the collections
    private CloudDiskRepository2 cloudDiskRepository;
    private GroupSpaceFileRepository groupSpaceFileRepository;
    private CollectionCache collectionCache;
    /** The stored files and spaces of the cloud disk; their writes are posted to the main thread (cloud disk). */
    public synchronized CloudDiskRepository2 getCloudDiskRepository() {
        if (cloudDiskRepository == null) {
            cloudDiskRepository = new CloudDiskRepository2(new Handler(Looper.getMainLooper()));
        }
        return cloudDiskRepository;
    }
    /** The stored files of the chat groups' spaces (cloud disk). */
    public synchronized GroupSpaceFileRepository getGroupSpaceFileRepository() {
        if (groupSpaceFileRepository == null) {
            groupSpaceFileRepository = new GroupSpaceFileRepository(new Handler(Looper.getMainLooper()));
        }
        return groupSpaceFileRepository;
    }
    /** The stored collections (favourites) (cloud disk). */
    public synchronized CollectionCache getCollectionCache() {
        if (collectionCache == null) {
            collectionCache = new CollectionCache();
        }
        return collectionCache;
    }
    // end of cloud disk

    /**
     * Releases the signed-in account's services when it logs out (RepoProvider.release): its
     * database session is closed until the next login opens one.
     */
    public void reset() {
        DbManager.getInstance().close();
    }

    // the start
    private AppSettings settings;

    /** The app's settings of the services it signs in to for the user (the cloud). */
    public synchronized AppSettings getSettings() {
        if (settings == null) {
            settings = new AppSettings();
        }
        return settings;
    }
    /** What the user's organisations allow (FeatureConfig). */
    public com.zendarel.config.FeatureConfig getOrgConfig() {
        return com.zendarel.config.FeatureConfig.getInstance();
    }
    // ring: the getters whose types compile only with the ring (each imports AccountManager2 or another ring
    // class).
    private com.zendarel.cache2.ConversationCache conversationManager;
    private com.zendarel.cache2.MessageCache singleMessageManager;
    private com.zendarel.cache2.GroupMessageCache groupMessageManager;
    private com.zendarel.meetingroom.cache.MeetingRoomLocalCache meetingRoomCache;
    private com.zendarel.circle.store.WorkCircleStore workCircleManager;

    /** The stored conversations of the chats (chat). */
    public synchronized com.zendarel.cache2.ConversationCache getConversationManager() {
        if (conversationManager == null) {
            conversationManager = new com.zendarel.cache2.ConversationCache(chatDbHandler());
        }
        return conversationManager;
    }

    /** The stored messages of the single chats (chat). */
    public synchronized com.zendarel.cache2.MessageCache getSingleMessageManager() {
        if (singleMessageManager == null) {
            singleMessageManager = new com.zendarel.cache2.MessageCache(chatDbHandler());
        }
        return singleMessageManager;
    }

    /** The stored messages of the group chats (chat). */
    public synchronized com.zendarel.cache2.GroupMessageCache getGroupMessageManager() {
        if (groupMessageManager == null) {
            groupMessageManager = new com.zendarel.cache2.GroupMessageCache(chatDbHandler());
        }
        return groupMessageManager;
    }

    /** The meeting rooms and bookings kept on the device (meeting rooms). */
    public synchronized com.zendarel.meetingroom.cache.MeetingRoomLocalCache getMeetingRoomCache() {
        if (meetingRoomCache == null) {
            meetingRoomCache = new com.zendarel.meetingroom.cache.MeetingRoomLocalCache();
        }
        return meetingRoomCache;
    }

    /** The stored feeds and comments of the work circle (circle). */
    public synchronized com.zendarel.circle.store.WorkCircleStore getWorkCircleManager() {
        if (workCircleManager == null) {
            workCircleManager = new com.zendarel.circle.store.WorkCircleStore();
        }
        return workCircleManager;
    }
    // end of ring: the start
    // end of the start
}
