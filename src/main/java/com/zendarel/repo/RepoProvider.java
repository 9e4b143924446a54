/*
 * Holds one process-wide RepoProvider that hands out the app's repositories and services. Most
 * getters create their instance on the first call and return the same object afterwards. release
 * drops most of these, so the next call builds a fresh one, while a few instances are kept.
 * setUserId calls logout when the user changes, which reloads conversations and the search index
 * for the new user and clears frequent contacts. release resets app-wide components, preferences
 * and the search index before dropping cached instances.
 */
package com.zendarel.repo;

import com.zendarel.account.LoginDataSource;
import com.zendarel.cache2.CustomSmileManager;
import com.zendarel.cache2.CustomSmileService;
import com.zendarel.cache2.GroupChatRepository;
import com.zendarel.clouddisk.CloudDiskApi;
import com.zendarel.comment.TaskService;
import com.zendarel.contact.ContactWriter;
import com.zendarel.contacts.CloudContactService;
import com.zendarel.contacts.ContactsService;
import com.zendarel.contacts.FrequentUserService;
import com.zendarel.contacts.GroupService;
import com.zendarel.contacts.OrgConfService;
import com.zendarel.contacts.OrgItemsCache;
import com.zendarel.contacts.OrgItemsQuery;
import com.zendarel.datasource.CalendarRepository;
import com.zendarel.datasource.HolidayRepository;
import com.zendarel.datasource.MeetingRepository;
import com.zendarel.datasource.MemoRepository;
import com.zendarel.datasource.TeamRemindRepository;
import com.zendarel.datasource.TeamScheduleRepository;
import com.zendarel.datasource.WorkbenchScheduleRepository;
import com.belrebex.component.AppContext;
import com.zendarel.entcontact.EnterpriseContactRepository;
import com.zendarel.entcontact.EnterpriseContactRepositoryImpl;
import com.zendarel.customize.CustomizeDataSource;
import com.zendarel.customizeimpl.CustomizeDataSourceImpl;
import com.zendarel.theme.ThemeRepository;
import com.zendarel.locale.LocaleRepository;
import com.zendarel.openaccountapi.OpenAccountService;
import com.zendarel.rolodexapi.AccountSyncRepository;
import com.zendarel.rolodexapi.RolodexService;
import com.zendarel.indexmanager.IndexManager;
import com.zendarel.meetingroom2.MeetingRoomApi;
import com.zendarel.meetingroom2.MeetingRoomApiImpl;
import com.zendarel.openaccount.OpenAccountRepositoryImpl;
import com.zendarel.redpacket2.RedPacketApi;
import com.zendarel.redpacket2.RedPacketServiceImpl;
import com.zendarel.remote.CollectionService;
import com.zendarel.remote.CollectionServiceImpl;
import com.zendarel.repository.CalendarRepositoryImpl;
import com.zendarel.repository.HolidayRepositoryImpl;
import com.zendarel.repository.MeetingInviteRepository;
import com.zendarel.repository.TeamScheduleRepositoryImpl;
import com.zendarel.repository.WorkbenchRepositoryImpl;
import com.zendarel.rolodex.AccountSyncRepositoryImpl;
import com.zendarel.rolodex.RolodexRepository;
import com.zendarel.salary.SalaryService;
import com.zendarel.salaryservice.SalaryServiceImpl;
import com.zendarel.task3.TaskManagerImpl;
import com.zendarel.upload.impl.FileUploadServiceImpl;
import com.zendarel.upload2.FileUploadService;
import com.zendarel.update.UpgradeChecker;
import com.zendarel.userstatus.UserStatusProvider;
import com.zendarel.userstatuscache.UserStatusCache;
import com.zendarel.vote.remote.VoteRemoteRepository;
import com.zendarel.vote.repository.VoteRepository;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.AppComponent;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactDataSource;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactSearchRepository;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsRepository;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsSyncService;
import com.belrebex.qoffice.biz.contacts.data.impl.FrequentContactsImpl;
import com.belrebex.qoffice.biz.contacts.data.impl.GroupDataImpl;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgDataSource;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgSettingImpl;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.impl.FriendManagerImpl;
import com.belrebex.qoffice.biz.im.data.impl.ConversationRepository;
import com.belrebex.qoffice.biz.login.data.impl.LoginDataImpl;
import com.belrebex.qoffice.biz.main.especially.EspeciallyRepository;

/**
 * The singleton and every lazy getter use plain null checks with no locking.
 */
public class RepoProvider {
    /**
     * Created by the first getInstance call. release clears cached repositories but never this
     * reference.
     */
    private static RepoProvider instance;

    /**
     * Each field stays null until its getter first runs. When looking for a service, go by the
     * declared type rather than the field name; chatRepo, for one, holds a SalaryService.
     */
    private OrgConfService contactRepo;
    private EspeciallyRepository mainRepo;
    private TaskService reminderRepo;
    private MemoRepository scheduleRepo;
    private WorkbenchScheduleRepository workbenchRepo;
    private TeamScheduleRepository meetingRepo;
    private SalaryService chatRepo;
    private CustomizeDataSource storageRepo;
    private GroupChatRepository imRepo;
    private ContactsService contactGroupRepo;
    private OrgItemsCache memberRepo;
    private OrgItemsQuery contactSearchRepo;
    private LoginDataSource loginRepo;
    private CloudDiskApi settingsRepo;
    private RedPacketApi cloudRepo;
    private MeetingRepository calendarRepo;
    private MeetingRoomApi orgRepo;
    private TeamRemindRepository eventRepo;
    private CalendarRepository adapterRepo;
    private HolidayRepository dayRepo;
    private FileUploadService fileCacheRepo;
    private GroupService friendRepo;
    private ContactSearchRepository groupRepo;
    private AccountSyncRepository accountSyncRepo;
    private FrequentUserService departmentRepo;
    private LocaleRepository localeRepo;
    private UpgradeChecker pushRepo;
    private ThemeRepository themeRepo;
    private ContactWriter chatCacheRepo;
    private RolodexService accountRepo;
    private CollectionService noticeRepo;
    private OpenAccountService mailRepo;
    private CloudContactService contactDetailRepo;
    private CustomSmileService reportRepo;
    private FriendDataSource friendDataRepo;
    private VoteRepository settingRepo;
    private UserStatusProvider taskRepo;
    private EnterpriseContactRepository bizRepo;

    /** The user the repositories serve (MainActivity sets it at its start). */
    private String userId;

    /**
     * Private, so getInstance is the only way to obtain the provider.
     */
    private RepoProvider() {
    }

    /**
     * Sets the user the repositories serve. Another user than the one set before has the conversations, the search
     * index and the frequent contacts loaded anew for them (logout(userId)).
     */
    public void setUserId(String userId) {
        // Nothing happens on the first call, while no id is set yet, or when the same id comes
        // again. A null id after a real one counts as a change and calls logout(null).
        if (this.userId != null && !this.userId.equals(userId)) {
            logout(userId);
        }
        this.userId = userId;
    }

    /**
     * The first use builds an OrgSettingImpl. release does not clear this field, so the instance
     * lives as long as the provider.
     */
    public OrgConfService getContactRepo() {
        if (contactRepo == null) {
            contactRepo = new OrgSettingImpl();
        }
        return contactRepo;
    }

    public EspeciallyRepository getMainRepo() {
        if (mainRepo == null) {
            // Written fully qualified because the simple name EspeciallyRepository refers to the
            // imported type from another package, which is the type this field is declared as.
            mainRepo = new com.zendarel.especially.EspeciallyRepository();
        }
        return mainRepo;
    }

    public TaskService getReminderRepo() {
        if (reminderRepo == null) {
            reminderRepo = new TaskManagerImpl();
        }
        return reminderRepo;
    }

    public MemoRepository getScheduleRepo() {
        if (scheduleRepo == null) {
            // Fully qualified because the simple name MemoRepository refers to the imported
            // datasource type that the field is declared as.
            scheduleRepo = new com.zendarel.repository.MemoRepository();
        }
        return scheduleRepo;
    }

    public WorkbenchScheduleRepository getWorkbenchRepo() {
        if (workbenchRepo == null) {
            // This cached instance is separate from the one CalendarItemPresenter builds for
            // itself. release clears this one.
            workbenchRepo = new WorkbenchRepositoryImpl();
        }
        return workbenchRepo;
    }

    public TeamScheduleRepository getMeetingRepo() {
        if (meetingRepo == null) {
            meetingRepo = new TeamScheduleRepositoryImpl();
        }
        return meetingRepo;
    }

    public SalaryService getChatRepo() {
        if (chatRepo == null) {
            chatRepo = new SalaryServiceImpl();
        }
        return chatRepo;
    }

    public CustomizeDataSource getStorageRepo() {
        if (storageRepo == null) {
            storageRepo = new CustomizeDataSourceImpl();
        }
        return storageRepo;
    }

    public FriendDataSource getFriendDataRepo() {
        if (friendDataRepo == null) {
            friendDataRepo = new FriendManagerImpl();
        }
        return friendDataRepo;
    }

    public VoteRepository getSettingRepo() {
        if (settingRepo == null) {
            settingRepo = new VoteRemoteRepository();
        }
        return settingRepo;
    }

    /**
     * Lazily creates the one provider, which every caller then shares.
     */
    public static RepoProvider getInstance() {
        if (instance == null) {
            instance = new RepoProvider();
        }
        return instance;
    }

    public RolodexService getAccountRepo() {
        if (accountRepo == null) {
            accountRepo = new RolodexRepository();
        }
        return accountRepo;
    }

    public GroupChatRepository getImRepo() {
        if (imRepo == null) {
            // logout casts this getter's result to ConversationRepository. That cast holds because
            // this getter is the only place the field is filled.
            imRepo = new ConversationRepository();
        }
        return imRepo;
    }

    public LoginDataSource getLoginRepo() {
        if (loginRepo == null) {
            loginRepo = new LoginDataImpl();
        }
        return loginRepo;
    }

    public ContactsService getContactGroupRepo() {
        if (contactGroupRepo == null) {
            // release calls reset on this instance before dropping it.
            contactGroupRepo = new ContactsRepository();
        }
        return contactGroupRepo;
    }

    public OrgItemsQuery getContactSearchRepo() {
        if (contactSearchRepo == null) {
            contactSearchRepo = new OrgDataSource();
        }
        return contactSearchRepo;
    }

    public OrgItemsCache getMemberRepo() {
        if (memberRepo == null) {
            // release drops this instance without calling anything on it.
            memberRepo = new ContactsSyncService();
        }
        return memberRepo;
    }

    public RedPacketApi getCloudRepo() {
        if (cloudRepo == null) {
            cloudRepo = new RedPacketServiceImpl();
        }
        return cloudRepo;
    }

    public MeetingRepository getCalendarRepo() {
        if (calendarRepo == null) {
            // SignedUsersPresenter takes this instance to refresh and unsign meetings. release
            // drops it.
            calendarRepo = new MeetingInviteRepository();
        }
        return calendarRepo;
    }

    public MeetingRoomApi getOrgRepo() {
        if (orgRepo == null) {
            orgRepo = new MeetingRoomApiImpl();
        }
        return orgRepo;
    }

    public TeamRemindRepository getEventRepo() {
        if (eventRepo == null) {
            // Fully qualified because the simple name TeamRemindRepository refers to the imported
            // datasource type the field is declared as.
            eventRepo = new com.zendarel.repository.TeamRemindRepository();
        }
        return eventRepo;
    }

    public CalendarRepository getAdapterRepo() {
        if (adapterRepo == null) {
            adapterRepo = new CalendarRepositoryImpl();
        }
        return adapterRepo;
    }

    public HolidayRepository getDayRepo() {
        if (dayRepo == null) {
            dayRepo = new HolidayRepositoryImpl();
        }
        return dayRepo;
    }

    public FileUploadService getFileCacheRepo() {
        if (fileCacheRepo == null) {
            fileCacheRepo = new FileUploadServiceImpl();
        }
        return fileCacheRepo;
    }

    public GroupService getFriendRepo() {
        if (friendRepo == null) {
            // release calls clearGroups on this instance before dropping it.
            friendRepo = new GroupDataImpl();
        }
        return friendRepo;
    }

    public ContactSearchRepository getGroupRepo() {
        if (groupRepo == null) {
            groupRepo = new ContactSearchRepository();
        }
        return groupRepo;
    }

    public AccountSyncRepository getAccountSyncRepo() {
        if (accountSyncRepo == null) {
            accountSyncRepo = new AccountSyncRepositoryImpl();
        }
        return accountSyncRepo;
    }

    public UpgradeChecker getPushRepo() {
        if (pushRepo == null) {
            pushRepo = new UpgradeChecker();
        }
        return pushRepo;
    }

    public LocaleRepository getLocaleRepo() {
        if (localeRepo == null) {
            // release calls clear on this instance before dropping it.
            localeRepo = new LocaleRepository();
        }
        return localeRepo;
    }

    public ThemeRepository getThemeRepo() {
        if (themeRepo == null) {
            // release leaves the theme repository in place.
            themeRepo = new ThemeRepository();
        }
        return themeRepo;
    }

    public FrequentUserService getDepartmentRepo() {
        if (departmentRepo == null) {
            // Also reached from logout, which calls clearFrequent, and from release, which calls
            // syncFrequent. Those paths go through this getter, so the instance is created if it
            // is missing.
            departmentRepo = new FrequentContactsImpl();
        }
        return departmentRepo;
    }

    public ContactWriter getChatCacheRepo() {
        if (chatCacheRepo == null) {
            chatCacheRepo = new ContactWriter();
        }
        return chatCacheRepo;
    }

    public CloudContactService getContactDetailRepo() {
        if (contactDetailRepo == null) {
            contactDetailRepo = new ContactDataSource();
        }
        return contactDetailRepo;
    }

    public OpenAccountService getMailRepo() {
        if (mailRepo == null) {
            mailRepo = new OpenAccountRepositoryImpl();
        }
        return mailRepo;
    }

    public EnterpriseContactRepository getBizRepo() {
        if (bizRepo == null) {
            bizRepo = new EnterpriseContactRepositoryImpl();
        }
        return bizRepo;
    }

    public UserStatusProvider getTaskRepo() {
        if (taskRepo == null) {
            // release calls clear on this instance but keeps it, so the same cache is used
            // afterwards.
            taskRepo = new UserStatusCache();
        }
        return taskRepo;
    }

    public CollectionService getNoticeRepo() {
        if (noticeRepo == null) {
            noticeRepo = new CollectionServiceImpl();
        }
        return noticeRepo;
    }

    public CustomSmileService getReportRepo() {
        if (reportRepo == null) {
            reportRepo = new CustomSmileManager();
        }
        return reportRepo;
    }

    // services
    private com.zendarel.enterprise.HomeRepository appManager;

    /** The service tab's apps (the main screen syncs them at its start). */
    public com.zendarel.enterprise.HomeRepository getAppManager() {
        // release does not touch this field, so the same instance survives it.
        if (appManager == null) {
            appManager = new com.zendarel.enterprise.HomeRepository();
        }
        return appManager;
    }
    // end of services

    // workbench: the agenda's schedules under the name the main screen's start uses
    /** This month's schedules from the server into the store (WorkbenchRepository.refresh). */
    public com.zendarel.remote2.WorkbenchRepository getScheduleManager() {
        // Not cached here: each call returns the class's own singleton, which release leaves
        // alone. It is a different class from the WorkbenchRepositoryImpl cached by
        // getWorkbenchRepo.
        return com.zendarel.remote2.WorkbenchRepository.getInstance();
    }
    // end of workbench

    // ring
    private com.zendarel.call.CallManager callManager;

    /** The user's phone use this month (the personal centre's call time and texts). */
    public com.zendarel.call.CallManager getCallManager() {
        // As with appManager, release does not clear this field.
        if (callManager == null) {
            callManager = new com.zendarel.call.CallManager();
        }
        return callManager;
    }
    // end of ring

    public void logout(String uid) {
        ((ConversationRepository) getImRepo()).loadConversations();
        // Reloads the search index for uid, which setUserId passes as the incoming user.
        IndexManager.getInstance().reload(uid);
        // Goes through the getter, so the frequent-contacts service is created if needed before it
        // is cleared.
        getDepartmentRepo().clearFrequent();
    }

    /**
     * App-wide state is handled first: the app context and component are reset, the search index
     * is closed, preferences are cleared and frequent contacts are synced. Cached instances are
     * dropped after that, some only after a clean-up call. userId is kept, so a later setUserId
     * with another id still runs logout.
     */
    public void release() {
        AppContext.getInstance().reset();
        AppComponent.getInstance().reset();
        IndexManager.getInstance().close();
        PreferenceUtils.getInstance().clear();
        // Calling through the getter creates departmentRepo if it was null. The departmentRepo
        // block below therefore always runs, and syncFrequent is called on the same instance a
        // second time.
        RepoProvider.getInstance().getDepartmentRepo().syncFrequent();
        if (contactGroupRepo != null) {
            contactGroupRepo.reset();
            contactGroupRepo = null;
        }
        if (memberRepo != null) {
            memberRepo = null;
        }
        // imRepo.release runs first, and the next getImRepo call builds a new
        // ConversationRepository.
        if (imRepo != null) {
            imRepo.release();
            imRepo = null;
        }
        if (friendRepo != null) {
            friendRepo.clearGroups();
            friendRepo = null;
        }
        if (localeRepo != null) {
            localeRepo.clear();
            localeRepo = null;
        }
        if (departmentRepo != null) {
            departmentRepo.syncFrequent();
            departmentRepo = null;
        }
        // Cleared here but not nulled, unlike the fields around it.
        if (taskRepo != null) {
            taskRepo.clear();
        }

        // These instances are dropped without a clean-up call, except friendDataRepo, and the next
        // getter call builds each one anew. contactRepo, contactSearchRepo, storageRepo,
        // themeRepo, settingRepo, bizRepo, taskRepo, appManager and callManager are never nulled
        // in release, so those instances outlive it.
        loginRepo = null;
        settingsRepo = null;
        cloudRepo = null;
        calendarRepo = null;
        orgRepo = null;
        eventRepo = null;
        adapterRepo = null;
        dayRepo = null;
        fileCacheRepo = null;
        groupRepo = null;
        pushRepo = null;
        localeRepo = null;
        chatCacheRepo = null;
        accountRepo = null;
        accountSyncRepo = null;
        mailRepo = null;
        contactDetailRepo = null;
        // markRequestsRead is called before the instance is dropped.
        if (friendDataRepo != null) {
            friendDataRepo.markRequestsRead();
            friendDataRepo = null;
        }
        reminderRepo = null;
        chatRepo = null;
        workbenchRepo = null;
        scheduleRepo = null;
        noticeRepo = null;
        reportRepo = null;
        mainRepo = null;
    }
}
