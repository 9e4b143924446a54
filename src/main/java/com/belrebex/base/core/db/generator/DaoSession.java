/*
 * Holds one greenDAO unit of work. For each DAO class registered in DaoMaster, it keeps a private
 * copy of that DAO's config, an identity scope of the chosen type, and a single DAO instance bound
 * to this session. The constructor runs in three fixed phases: it clones each config from the
 * master's map and gives it a scope, then builds every DAO from its config, then registers each
 * DAO under its entity class so AbstractDaoSession's generic methods can find it. clear empties
 * every scope at once, and the getters hand out the DAOs built in the constructor. Instances come
 * from DaoMaster.newSession or newDevSession.
 */
package com.belrebex.base.core.db.generator;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.AppClickEntity;
import com.belrebex.base.core.db.entity.AppInfoEntity;
import com.belrebex.base.core.db.entity.AppOrderEntity;
import com.belrebex.base.core.db.entity.BookMeetingRoomEntity;
import com.belrebex.base.core.db.entity.CalendarEntity;
import com.belrebex.base.core.db.entity.CloudDiskFileEntity;
import com.belrebex.base.core.db.entity.CloudDiskSpaceEntity;
import com.belrebex.base.core.db.entity.CollectionEntity;
import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.db.entity.GroupSpaceFileEntity;
import com.belrebex.base.core.db.entity.HolidayEntity;
import com.belrebex.base.core.db.entity.JoinGroupEntity;
import com.belrebex.base.core.db.entity.MeetingEntity;
import com.belrebex.base.core.db.entity.MeetingRoomEntity;
import com.belrebex.base.core.db.entity.MemoEntity;
import com.belrebex.base.core.db.entity.OrgAnnouEntity;
import com.belrebex.base.core.db.entity.OrgKeyEntity;
import com.belrebex.base.core.db.entity.RemarkEntity;
import com.belrebex.base.core.db.entity.RolodexGroupEntity;
import com.belrebex.base.core.db.entity.ShareDepartment;
import com.belrebex.base.core.db.entity.ShareOrganization;
import com.belrebex.base.core.db.entity.ShareUser;
import com.belrebex.base.core.db.entity.TeamRemarkEntity;
import com.belrebex.base.core.db.entity.TeamRemindEntity;
import com.belrebex.base.core.db.entity.TeamScheduleEntity;
import com.belrebex.base.core.db.entity.TrailRecordEntity;
import com.belrebex.base.core.db.entity.VoteEntity;
import com.belrebex.base.core.db.entity.WorkCircleCommentEntity;
import com.belrebex.base.core.db.entity.WorkCircleFeedEntity;
import com.belrebex.base.core.db.entity.WorkbenchEntity;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session DaoConfig copies, one per DAO. Each carries the table metadata read from the
     * master's map plus this session's own identity scope, and clear works on these copies rather
     * than on the master's map.
     */
    private final DaoConfig appClickEntityDaoConfig;
    private final DaoConfig appInfoEntityDaoConfig;
    private final DaoConfig appOrderEntityDaoConfig;
    private final DaoConfig bookMeetingRoomEntityDaoConfig;
    private final DaoConfig calendarEntityDaoConfig;
    private final DaoConfig cloudDiskFileEntityDaoConfig;
    private final DaoConfig cloudDiskSpaceEntityDaoConfig;
    private final DaoConfig collectionEntityDaoConfig;
    /**
     * This config copy is what customSmileEntityDao reads its cache from, so its iconId-keyed
     * entities are cached only within this session.
     */
    private final DaoConfig customSmileEntityDaoConfig;
    private final DaoConfig groupSpaceFileEntityDaoConfig;
    private final DaoConfig holidayEntityDaoConfig;
    private final DaoConfig joinGroupEntityDaoConfig;
    private final DaoConfig meetingEntityDaoConfig;
    private final DaoConfig meetingRoomEntityDaoConfig;
    private final DaoConfig memoEntityDaoConfig;
    private final DaoConfig orgAnnouEntityDaoConfig;
    private final DaoConfig orgKeyEntityDaoConfig;
    private final DaoConfig remarkEntityDaoConfig;
    private final DaoConfig rolodexGroupEntityDaoConfig;
    private final DaoConfig shareDepartmentDaoConfig;
    private final DaoConfig shareOrganizationDaoConfig;
    private final DaoConfig shareUserDaoConfig;
    private final DaoConfig teamRemarkEntityDaoConfig;
    private final DaoConfig teamRemindEntityDaoConfig;
    private final DaoConfig teamScheduleEntityDaoConfig;
    private final DaoConfig trailRecordEntityDaoConfig;
    private final DaoConfig voteEntityDaoConfig;
    private final DaoConfig workCircleCommentEntityDaoConfig;
    private final DaoConfig workCircleFeedEntityDaoConfig;
    private final DaoConfig workbenchEntityDaoConfig;
    private final DaoConfig bCradInfoDaoConfig;
    private final DaoConfig cloudContactDaoConfig;
    private final DaoConfig commentEntityDaoConfig;
    private final DaoConfig contactMatchedDaoConfig;
    private final DaoConfig conversationDaoConfig;
    /**
     * This config copy, for CustomizeEntityDao, caches CustomizeEntity rows by their _id key for
     * this session only.
     */
    private final DaoConfig customizeEntityDaoConfig;
    private final DaoConfig departmentDaoConfig;
    private final DaoConfig eDUDepartmentDaoConfig;
    private final DaoConfig eDUOrganizationDaoConfig;
    private final DaoConfig eDUUserDaoConfig;
    private final DaoConfig frequentDaoConfig;
    private final DaoConfig friendEntityDaoConfig;
    private final DaoConfig friendReqEntityDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig groupMemberDaoConfig;
    private final DaoConfig groupMessageDaoConfig;
    private final DaoConfig organizationDaoConfig;
    private final DaoConfig publicServiceDaoConfig;
    private final DaoConfig rolodexInfoDaoConfig;
    private final DaoConfig singleDaoConfig;
    private final DaoConfig singleMessageDaoConfig;
    private final DaoConfig taskEntityDaoConfig;
    /**
     * Last config field. Every config field is final and is assigned exactly once in the
     * constructor, before any DAO is built.
     */
    private final DaoConfig userDaoConfig;

    /**
     * DAO instances, each created once in the constructor and returned unchanged by its getter.
     * Each DAO uses its config's identity scope, so entities it loads are cached per session.
     */
    private final AppClickEntityDao appClickEntityDao;
    private final AppInfoEntityDao appInfoEntityDao;
    private final AppOrderEntityDao appOrderEntityDao;
    private final BookMeetingRoomEntityDao bookMeetingRoomEntityDao;
    private final CalendarEntityDao calendarEntityDao;
    private final CloudDiskFileEntityDao cloudDiskFileEntityDao;
    private final CloudDiskSpaceEntityDao cloudDiskSpaceEntityDao;
    private final CollectionEntityDao collectionEntityDao;
    private final CustomSmileEntityDao customSmileEntityDao;
    private final GroupSpaceFileEntityDao groupSpaceFileEntityDao;
    private final HolidayEntityDao holidayEntityDao;
    private final JoinGroupEntityDao joinGroupEntityDao;
    private final MeetingEntityDao meetingEntityDao;
    private final MeetingRoomEntityDao meetingRoomEntityDao;
    private final MemoEntityDao memoEntityDao;
    private final OrgAnnouEntityDao orgAnnouEntityDao;
    private final OrgKeyEntityDao orgKeyEntityDao;
    private final RemarkEntityDao remarkEntityDao;
    private final RolodexGroupEntityDao rolodexGroupEntityDao;
    private final ShareDepartmentDao shareDepartmentDao;
    private final ShareOrganizationDao shareOrganizationDao;
    private final ShareUserDao shareUserDao;
    private final TeamRemarkEntityDao teamRemarkEntityDao;
    private final TeamRemindEntityDao teamRemindEntityDao;
    private final TeamScheduleEntityDao teamScheduleEntityDao;
    private final TrailRecordEntityDao trailRecordEntityDao;
    private final VoteEntityDao voteEntityDao;
    private final WorkCircleCommentEntityDao workCircleCommentEntityDao;
    private final WorkCircleFeedEntityDao workCircleFeedEntityDao;
    private final WorkbenchEntityDao workbenchEntityDao;
    private final BCradInfoDao bCradInfoDao;
    private final CloudContactDao cloudContactDao;
    private final CommentEntityDao commentEntityDao;
    private final ContactMatchedDao contactMatchedDao;
    private final ConversationDao conversationDao;
    /**
     * The only CustomizeEntityDao of this session; session-level calls on a CustomizeEntity reach
     * this instance through registerDao.
     */
    private final CustomizeEntityDao customizeEntityDao;
    private final DepartmentDao departmentDao;
    private final EDUDepartmentDao eDUDepartmentDao;
    private final EDUOrganizationDao eDUOrganizationDao;
    private final EDUUserDao eDUUserDao;
    private final FrequentDao frequentDao;
    private final FriendEntityDao friendEntityDao;
    private final FriendReqEntityDao friendReqEntityDao;
    private final GroupDao groupDao;
    private final GroupMemberDao groupMemberDao;
    private final GroupMessageDao groupMessageDao;
    private final OrganizationDao organizationDao;
    private final PublicServiceDao publicServiceDao;
    private final RolodexInfoDao rolodexInfoDao;
    private final SingleDao singleDao;
    private final SingleMessageDao singleMessageDao;
    private final TaskEntityDao taskEntityDao;
    /**
     * Last DAO field. Like the others, it is final and is never null once the constructor has
     * finished.
     */
    private final UserDao userDao;

    /**
     * daoConfigMap is the master's map and is shared by every session that master creates, while
     * type decides how this session caches entities. Every DAO class looked up below must be a key
     * in the map; a missing one makes get return null and clone throw a NullPointerException
     * before the session exists.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // super keeps the Database so AbstractDaoSession can run transactions and its generic
        // methods against it.
        super(db);

        // Cloning gives this session its own config. Without the clone, initIdentityScope would
        // install the scope on the master's shared config, and every session would see the same
        // cached entities.
        appClickEntityDaoConfig = daoConfigMap.get(AppClickEntityDao.class).clone();
        // With Session type this creates a scope that maps each primary key to its loaded object,
        // so reading row 5 twice in this session yields the same instance. With None, no scope is
        // created.
        appClickEntityDaoConfig.initIdentityScope(type);

        // Because each session clones, two sessions over the same master each start with an empty
        // cache and never see each other's objects.
        appInfoEntityDaoConfig = daoConfigMap.get(AppInfoEntityDao.class).clone();
        appInfoEntityDaoConfig.initIdentityScope(type);

        appOrderEntityDaoConfig = daoConfigMap.get(AppOrderEntityDao.class).clone();
        appOrderEntityDaoConfig.initIdentityScope(type);

        bookMeetingRoomEntityDaoConfig = daoConfigMap.get(BookMeetingRoomEntityDao.class).clone();
        bookMeetingRoomEntityDaoConfig.initIdentityScope(type);

        calendarEntityDaoConfig = daoConfigMap.get(CalendarEntityDao.class).clone();
        calendarEntityDaoConfig.initIdentityScope(type);

        cloudDiskFileEntityDaoConfig = daoConfigMap.get(CloudDiskFileEntityDao.class).clone();
        cloudDiskFileEntityDaoConfig.initIdentityScope(type);

        cloudDiskSpaceEntityDaoConfig = daoConfigMap.get(CloudDiskSpaceEntityDao.class).clone();
        cloudDiskSpaceEntityDaoConfig.initIdentityScope(type);

        collectionEntityDaoConfig = daoConfigMap.get(CollectionEntityDao.class).clone();
        collectionEntityDaoConfig.initIdentityScope(type);

        // CustomSmileEntityDao's key property is the Long iconId, so lookups in this scope use
        // that value.
        customSmileEntityDaoConfig = daoConfigMap.get(CustomSmileEntityDao.class).clone();
        customSmileEntityDaoConfig.initIdentityScope(type);

        groupSpaceFileEntityDaoConfig = daoConfigMap.get(GroupSpaceFileEntityDao.class).clone();
        groupSpaceFileEntityDaoConfig.initIdentityScope(type);

        holidayEntityDaoConfig = daoConfigMap.get(HolidayEntityDao.class).clone();
        holidayEntityDaoConfig.initIdentityScope(type);

        joinGroupEntityDaoConfig = daoConfigMap.get(JoinGroupEntityDao.class).clone();
        joinGroupEntityDaoConfig.initIdentityScope(type);

        meetingEntityDaoConfig = daoConfigMap.get(MeetingEntityDao.class).clone();
        meetingEntityDaoConfig.initIdentityScope(type);

        meetingRoomEntityDaoConfig = daoConfigMap.get(MeetingRoomEntityDao.class).clone();
        meetingRoomEntityDaoConfig.initIdentityScope(type);

        memoEntityDaoConfig = daoConfigMap.get(MemoEntityDao.class).clone();
        memoEntityDaoConfig.initIdentityScope(type);

        orgAnnouEntityDaoConfig = daoConfigMap.get(OrgAnnouEntityDao.class).clone();
        orgAnnouEntityDaoConfig.initIdentityScope(type);

        orgKeyEntityDaoConfig = daoConfigMap.get(OrgKeyEntityDao.class).clone();
        orgKeyEntityDaoConfig.initIdentityScope(type);

        remarkEntityDaoConfig = daoConfigMap.get(RemarkEntityDao.class).clone();
        remarkEntityDaoConfig.initIdentityScope(type);

        rolodexGroupEntityDaoConfig = daoConfigMap.get(RolodexGroupEntityDao.class).clone();
        rolodexGroupEntityDaoConfig.initIdentityScope(type);

        shareDepartmentDaoConfig = daoConfigMap.get(ShareDepartmentDao.class).clone();
        shareDepartmentDaoConfig.initIdentityScope(type);

        shareOrganizationDaoConfig = daoConfigMap.get(ShareOrganizationDao.class).clone();
        shareOrganizationDaoConfig.initIdentityScope(type);

        shareUserDaoConfig = daoConfigMap.get(ShareUserDao.class).clone();
        shareUserDaoConfig.initIdentityScope(type);

        teamRemarkEntityDaoConfig = daoConfigMap.get(TeamRemarkEntityDao.class).clone();
        teamRemarkEntityDaoConfig.initIdentityScope(type);

        teamRemindEntityDaoConfig = daoConfigMap.get(TeamRemindEntityDao.class).clone();
        teamRemindEntityDaoConfig.initIdentityScope(type);

        teamScheduleEntityDaoConfig = daoConfigMap.get(TeamScheduleEntityDao.class).clone();
        teamScheduleEntityDaoConfig.initIdentityScope(type);

        trailRecordEntityDaoConfig = daoConfigMap.get(TrailRecordEntityDao.class).clone();
        trailRecordEntityDaoConfig.initIdentityScope(type);

        voteEntityDaoConfig = daoConfigMap.get(VoteEntityDao.class).clone();
        voteEntityDaoConfig.initIdentityScope(type);

        workCircleCommentEntityDaoConfig = daoConfigMap.get(WorkCircleCommentEntityDao.class).clone();
        workCircleCommentEntityDaoConfig.initIdentityScope(type);

        workCircleFeedEntityDaoConfig = daoConfigMap.get(WorkCircleFeedEntityDao.class).clone();
        workCircleFeedEntityDaoConfig.initIdentityScope(type);

        workbenchEntityDaoConfig = daoConfigMap.get(WorkbenchEntityDao.class).clone();
        workbenchEntityDaoConfig.initIdentityScope(type);

        // The clone-then-scope pairs are independent of one another, so their relative order has
        // no effect. Each pair only has to run before its DAO is constructed.
        bCradInfoDaoConfig = daoConfigMap.get(BCradInfoDao.class).clone();
        bCradInfoDaoConfig.initIdentityScope(type);

        cloudContactDaoConfig = daoConfigMap.get(CloudContactDao.class).clone();
        cloudContactDaoConfig.initIdentityScope(type);

        commentEntityDaoConfig = daoConfigMap.get(CommentEntityDao.class).clone();
        commentEntityDaoConfig.initIdentityScope(type);

        contactMatchedDaoConfig = daoConfigMap.get(ContactMatchedDao.class).clone();
        contactMatchedDaoConfig.initIdentityScope(type);

        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        // The scope for CustomizeEntityDao is keyed by the entity's Long id, the _id column.
        customizeEntityDaoConfig = daoConfigMap.get(CustomizeEntityDao.class).clone();
        customizeEntityDaoConfig.initIdentityScope(type);

        departmentDaoConfig = daoConfigMap.get(DepartmentDao.class).clone();
        departmentDaoConfig.initIdentityScope(type);

        eDUDepartmentDaoConfig = daoConfigMap.get(EDUDepartmentDao.class).clone();
        eDUDepartmentDaoConfig.initIdentityScope(type);

        eDUOrganizationDaoConfig = daoConfigMap.get(EDUOrganizationDao.class).clone();
        eDUOrganizationDaoConfig.initIdentityScope(type);

        eDUUserDaoConfig = daoConfigMap.get(EDUUserDao.class).clone();
        eDUUserDaoConfig.initIdentityScope(type);

        frequentDaoConfig = daoConfigMap.get(FrequentDao.class).clone();
        frequentDaoConfig.initIdentityScope(type);

        friendEntityDaoConfig = daoConfigMap.get(FriendEntityDao.class).clone();
        friendEntityDaoConfig.initIdentityScope(type);

        friendReqEntityDaoConfig = daoConfigMap.get(FriendReqEntityDao.class).clone();
        friendReqEntityDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        groupMemberDaoConfig = daoConfigMap.get(GroupMemberDao.class).clone();
        groupMemberDaoConfig.initIdentityScope(type);

        groupMessageDaoConfig = daoConfigMap.get(GroupMessageDao.class).clone();
        groupMessageDaoConfig.initIdentityScope(type);

        organizationDaoConfig = daoConfigMap.get(OrganizationDao.class).clone();
        organizationDaoConfig.initIdentityScope(type);

        publicServiceDaoConfig = daoConfigMap.get(PublicServiceDao.class).clone();
        publicServiceDaoConfig.initIdentityScope(type);

        rolodexInfoDaoConfig = daoConfigMap.get(RolodexInfoDao.class).clone();
        rolodexInfoDaoConfig.initIdentityScope(type);

        singleDaoConfig = daoConfigMap.get(SingleDao.class).clone();
        singleDaoConfig.initIdentityScope(type);

        singleMessageDaoConfig = daoConfigMap.get(SingleMessageDao.class).clone();
        singleMessageDaoConfig.initIdentityScope(type);

        taskEntityDaoConfig = daoConfigMap.get(TaskEntityDao.class).clone();
        taskEntityDaoConfig.initIdentityScope(type);

        // Last config. All configs are complete after this line, which the DAO constructors below
        // depend on.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // Phase two. AbstractDao's constructor reads the identity scope from the config it
        // receives, which is why every initIdentityScope call comes first. Passing this gives each
        // DAO a reference to its session.
        appClickEntityDao = new AppClickEntityDao(appClickEntityDaoConfig, this);
        appInfoEntityDao = new AppInfoEntityDao(appInfoEntityDaoConfig, this);
        appOrderEntityDao = new AppOrderEntityDao(appOrderEntityDaoConfig, this);
        bookMeetingRoomEntityDao = new BookMeetingRoomEntityDao(bookMeetingRoomEntityDaoConfig, this);
        calendarEntityDao = new CalendarEntityDao(calendarEntityDaoConfig, this);
        cloudDiskFileEntityDao = new CloudDiskFileEntityDao(cloudDiskFileEntityDaoConfig, this);
        cloudDiskSpaceEntityDao = new CloudDiskSpaceEntityDao(cloudDiskSpaceEntityDaoConfig, this);
        collectionEntityDao = new CollectionEntityDao(collectionEntityDaoConfig, this);
        // Built from the session's CustomSmileEntityDao config. After an insert, this DAO writes
        // the new iconId back and, when a scope exists, caches the entity in it.
        customSmileEntityDao = new CustomSmileEntityDao(customSmileEntityDaoConfig, this);
        groupSpaceFileEntityDao = new GroupSpaceFileEntityDao(groupSpaceFileEntityDaoConfig, this);
        holidayEntityDao = new HolidayEntityDao(holidayEntityDaoConfig, this);
        joinGroupEntityDao = new JoinGroupEntityDao(joinGroupEntityDaoConfig, this);
        meetingEntityDao = new MeetingEntityDao(meetingEntityDaoConfig, this);
        meetingRoomEntityDao = new MeetingRoomEntityDao(meetingRoomEntityDaoConfig, this);
        memoEntityDao = new MemoEntityDao(memoEntityDaoConfig, this);
        orgAnnouEntityDao = new OrgAnnouEntityDao(orgAnnouEntityDaoConfig, this);
        orgKeyEntityDao = new OrgKeyEntityDao(orgKeyEntityDaoConfig, this);
        remarkEntityDao = new RemarkEntityDao(remarkEntityDaoConfig, this);
        rolodexGroupEntityDao = new RolodexGroupEntityDao(rolodexGroupEntityDaoConfig, this);
        shareDepartmentDao = new ShareDepartmentDao(shareDepartmentDaoConfig, this);
        shareOrganizationDao = new ShareOrganizationDao(shareOrganizationDaoConfig, this);
        shareUserDao = new ShareUserDao(shareUserDaoConfig, this);
        teamRemarkEntityDao = new TeamRemarkEntityDao(teamRemarkEntityDaoConfig, this);
        teamRemindEntityDao = new TeamRemindEntityDao(teamRemindEntityDaoConfig, this);
        teamScheduleEntityDao = new TeamScheduleEntityDao(teamScheduleEntityDaoConfig, this);
        trailRecordEntityDao = new TrailRecordEntityDao(trailRecordEntityDaoConfig, this);
        voteEntityDao = new VoteEntityDao(voteEntityDaoConfig, this);
        workCircleCommentEntityDao = new WorkCircleCommentEntityDao(workCircleCommentEntityDaoConfig, this);
        workCircleFeedEntityDao = new WorkCircleFeedEntityDao(workCircleFeedEntityDaoConfig, this);
        workbenchEntityDao = new WorkbenchEntityDao(workbenchEntityDaoConfig, this);
        bCradInfoDao = new BCradInfoDao(bCradInfoDaoConfig, this);
        cloudContactDao = new CloudContactDao(cloudContactDaoConfig, this);
        commentEntityDao = new CommentEntityDao(commentEntityDaoConfig, this);
        contactMatchedDao = new ContactMatchedDao(contactMatchedDaoConfig, this);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        // Must receive the config cloned for CustomizeEntityDao. A config for another table would
        // make its statements target a different table than its bindValues and readEntity expect.
        customizeEntityDao = new CustomizeEntityDao(customizeEntityDaoConfig, this);
        departmentDao = new DepartmentDao(departmentDaoConfig, this);
        eDUDepartmentDao = new EDUDepartmentDao(eDUDepartmentDaoConfig, this);
        eDUOrganizationDao = new EDUOrganizationDao(eDUOrganizationDaoConfig, this);
        eDUUserDao = new EDUUserDao(eDUUserDaoConfig, this);
        frequentDao = new FrequentDao(frequentDaoConfig, this);
        friendEntityDao = new FriendEntityDao(friendEntityDaoConfig, this);
        friendReqEntityDao = new FriendReqEntityDao(friendReqEntityDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        groupMemberDao = new GroupMemberDao(groupMemberDaoConfig, this);
        groupMessageDao = new GroupMessageDao(groupMessageDaoConfig, this);
        organizationDao = new OrganizationDao(organizationDaoConfig, this);
        publicServiceDao = new PublicServiceDao(publicServiceDaoConfig, this);
        rolodexInfoDao = new RolodexInfoDao(rolodexInfoDaoConfig, this);
        singleDao = new SingleDao(singleDaoConfig, this);
        singleMessageDao = new SingleMessageDao(singleMessageDaoConfig, this);
        taskEntityDao = new TaskEntityDao(taskEntityDaoConfig, this);
        // Every DAO exists once this line runs, so the registration below only records instances
        // and creates nothing.
        userDao = new UserDao(userDaoConfig, this);

        // Phase three. registerDao maps an entity class to its DAO, so generic session calls such
        // as insert(entity) or load(Class, key) find the DAO from the entity's class. An entity
        // class left out here makes those calls fail.
        registerDao(AppClickEntity.class, appClickEntityDao);
        registerDao(AppInfoEntity.class, appInfoEntityDao);
        registerDao(AppOrderEntity.class, appOrderEntityDao);
        registerDao(BookMeetingRoomEntity.class, bookMeetingRoomEntityDao);
        registerDao(CalendarEntity.class, calendarEntityDao);
        registerDao(CloudDiskFileEntity.class, cloudDiskFileEntityDao);
        registerDao(CloudDiskSpaceEntity.class, cloudDiskSpaceEntityDao);
        registerDao(CollectionEntity.class, collectionEntityDao);
        // CustomSmileEntity comes from the entity package imported above, while its DAO lives in
        // this package.
        registerDao(CustomSmileEntity.class, customSmileEntityDao);
        registerDao(GroupSpaceFileEntity.class, groupSpaceFileEntityDao);
        registerDao(HolidayEntity.class, holidayEntityDao);
        registerDao(JoinGroupEntity.class, joinGroupEntityDao);
        registerDao(MeetingEntity.class, meetingEntityDao);
        registerDao(MeetingRoomEntity.class, meetingRoomEntityDao);
        registerDao(MemoEntity.class, memoEntityDao);
        registerDao(OrgAnnouEntity.class, orgAnnouEntityDao);
        registerDao(OrgKeyEntity.class, orgKeyEntityDao);
        registerDao(RemarkEntity.class, remarkEntityDao);
        registerDao(RolodexGroupEntity.class, rolodexGroupEntityDao);
        registerDao(ShareDepartment.class, shareDepartmentDao);
        registerDao(ShareOrganization.class, shareOrganizationDao);
        registerDao(ShareUser.class, shareUserDao);
        registerDao(TeamRemarkEntity.class, teamRemarkEntityDao);
        registerDao(TeamRemindEntity.class, teamRemindEntityDao);
        registerDao(TeamScheduleEntity.class, teamScheduleEntityDao);
        registerDao(TrailRecordEntity.class, trailRecordEntityDao);
        registerDao(VoteEntity.class, voteEntityDao);
        registerDao(WorkCircleCommentEntity.class, workCircleCommentEntityDao);
        registerDao(WorkCircleFeedEntity.class, workCircleFeedEntityDao);
        registerDao(WorkbenchEntity.class, workbenchEntityDao);
        // BCradInfo and the entity classes after it have no import, so they resolve in this
        // class's own package, as CustomizeEntity does.
        registerDao(BCradInfo.class, bCradInfoDao);
        registerDao(CloudContact.class, cloudContactDao);
        registerDao(CommentEntity.class, commentEntityDao);
        registerDao(ContactMatched.class, contactMatchedDao);
        registerDao(Conversation.class, conversationDao);
        // Routes session-level insert, update, delete or load of a CustomizeEntity to
        // customizeEntityDao.
        registerDao(CustomizeEntity.class, customizeEntityDao);
        registerDao(Department.class, departmentDao);
        registerDao(EDUDepartment.class, eDUDepartmentDao);
        registerDao(EDUOrganization.class, eDUOrganizationDao);
        registerDao(EDUUser.class, eDUUserDao);
        registerDao(Frequent.class, frequentDao);
        registerDao(FriendEntity.class, friendEntityDao);
        registerDao(FriendReqEntity.class, friendReqEntityDao);
        registerDao(Group.class, groupDao);
        registerDao(GroupMember.class, groupMemberDao);
        registerDao(GroupMessage.class, groupMessageDao);
        registerDao(Organization.class, organizationDao);
        registerDao(PublicService.class, publicServiceDao);
        registerDao(RolodexInfo.class, rolodexInfoDao);
        registerDao(Single.class, singleDao);
        registerDao(SingleMessage.class, singleMessageDao);
        registerDao(TaskEntity.class, taskEntityDao);
        registerDao(User.class, userDao);
    }

    /**
     * Empties each config's cache in this session. Objects already handed out stay usable but are
     * no longer tracked, so the next load of the same key builds a new instance from the database.
     * Neither the database nor any other session is affected.
     */
    public void clear() {
        appClickEntityDaoConfig.clearIdentityScope();
        appInfoEntityDaoConfig.clearIdentityScope();
        appOrderEntityDaoConfig.clearIdentityScope();
        bookMeetingRoomEntityDaoConfig.clearIdentityScope();
        calendarEntityDaoConfig.clearIdentityScope();
        cloudDiskFileEntityDaoConfig.clearIdentityScope();
        cloudDiskSpaceEntityDaoConfig.clearIdentityScope();
        collectionEntityDaoConfig.clearIdentityScope();
        // This clears the same scope object that customSmileEntityDao took from this config when
        // it was constructed.
        customSmileEntityDaoConfig.clearIdentityScope();
        groupSpaceFileEntityDaoConfig.clearIdentityScope();
        holidayEntityDaoConfig.clearIdentityScope();
        joinGroupEntityDaoConfig.clearIdentityScope();
        meetingEntityDaoConfig.clearIdentityScope();
        meetingRoomEntityDaoConfig.clearIdentityScope();
        memoEntityDaoConfig.clearIdentityScope();
        orgAnnouEntityDaoConfig.clearIdentityScope();
        orgKeyEntityDaoConfig.clearIdentityScope();
        remarkEntityDaoConfig.clearIdentityScope();
        rolodexGroupEntityDaoConfig.clearIdentityScope();
        shareDepartmentDaoConfig.clearIdentityScope();
        shareOrganizationDaoConfig.clearIdentityScope();
        shareUserDaoConfig.clearIdentityScope();
        teamRemarkEntityDaoConfig.clearIdentityScope();
        teamRemindEntityDaoConfig.clearIdentityScope();
        teamScheduleEntityDaoConfig.clearIdentityScope();
        trailRecordEntityDaoConfig.clearIdentityScope();
        // The order of these calls does not matter, because each clears a separate scope.
        voteEntityDaoConfig.clearIdentityScope();
        workCircleCommentEntityDaoConfig.clearIdentityScope();
        workCircleFeedEntityDaoConfig.clearIdentityScope();
        workbenchEntityDaoConfig.clearIdentityScope();
        bCradInfoDaoConfig.clearIdentityScope();
        cloudContactDaoConfig.clearIdentityScope();
        commentEntityDaoConfig.clearIdentityScope();
        contactMatchedDaoConfig.clearIdentityScope();
        conversationDaoConfig.clearIdentityScope();
        customizeEntityDaoConfig.clearIdentityScope();
        departmentDaoConfig.clearIdentityScope();
        eDUDepartmentDaoConfig.clearIdentityScope();
        eDUOrganizationDaoConfig.clearIdentityScope();
        eDUUserDaoConfig.clearIdentityScope();
        frequentDaoConfig.clearIdentityScope();
        friendEntityDaoConfig.clearIdentityScope();
        friendReqEntityDaoConfig.clearIdentityScope();
        groupDaoConfig.clearIdentityScope();
        groupMemberDaoConfig.clearIdentityScope();
        groupMessageDaoConfig.clearIdentityScope();
        organizationDaoConfig.clearIdentityScope();
        publicServiceDaoConfig.clearIdentityScope();
        rolodexInfoDaoConfig.clearIdentityScope();
        singleDaoConfig.clearIdentityScope();
        singleMessageDaoConfig.clearIdentityScope();
        taskEntityDaoConfig.clearIdentityScope();
        // A DAO added to the session also needs its config cleared here, or clear would leave that
        // DAO's cache filled.
        userDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance on every call, tied to this session's scope. The
     * same row loaded through another session's DAO is a different object.
     */
    public AppClickEntityDao getAppClickEntityDao() {
        return appClickEntityDao;
    }

    public AppInfoEntityDao getAppInfoEntityDao() {
        return appInfoEntityDao;
    }

    public AppOrderEntityDao getAppOrderEntityDao() {
        return appOrderEntityDao;
    }

    public BookMeetingRoomEntityDao getBookMeetingRoomEntityDao() {
        return bookMeetingRoomEntityDao;
    }

    public CalendarEntityDao getCalendarEntityDao() {
        return calendarEntityDao;
    }

    public CloudDiskFileEntityDao getCloudDiskFileEntityDao() {
        return cloudDiskFileEntityDao;
    }

    public CloudDiskSpaceEntityDao getCloudDiskSpaceEntityDao() {
        return cloudDiskSpaceEntityDao;
    }

    public CollectionEntityDao getCollectionEntityDao() {
        return collectionEntityDao;
    }

    /**
     * Returns the DAO built from this session's CustomSmileEntityDao config. Column names for its
     * queries come from CustomSmileEntityDao.Properties.
     */
    public CustomSmileEntityDao getCustomSmileEntityDao() {
        return customSmileEntityDao;
    }

    public GroupSpaceFileEntityDao getGroupSpaceFileEntityDao() {
        return groupSpaceFileEntityDao;
    }

    public HolidayEntityDao getHolidayEntityDao() {
        return holidayEntityDao;
    }

    public JoinGroupEntityDao getJoinGroupEntityDao() {
        return joinGroupEntityDao;
    }

    public MeetingEntityDao getMeetingEntityDao() {
        return meetingEntityDao;
    }

    public MeetingRoomEntityDao getMeetingRoomEntityDao() {
        return meetingRoomEntityDao;
    }

    public MemoEntityDao getMemoEntityDao() {
        return memoEntityDao;
    }

    public OrgAnnouEntityDao getOrgAnnouEntityDao() {
        return orgAnnouEntityDao;
    }

    public OrgKeyEntityDao getOrgKeyEntityDao() {
        return orgKeyEntityDao;
    }

    public RemarkEntityDao getRemarkEntityDao() {
        return remarkEntityDao;
    }

    public RolodexGroupEntityDao getRolodexGroupEntityDao() {
        return rolodexGroupEntityDao;
    }

    public ShareDepartmentDao getShareDepartmentDao() {
        return shareDepartmentDao;
    }

    public ShareOrganizationDao getShareOrganizationDao() {
        return shareOrganizationDao;
    }

    public ShareUserDao getShareUserDao() {
        return shareUserDao;
    }

    public TeamRemarkEntityDao getTeamRemarkEntityDao() {
        return teamRemarkEntityDao;
    }

    public TeamRemindEntityDao getTeamRemindEntityDao() {
        return teamRemindEntityDao;
    }

    public TeamScheduleEntityDao getTeamScheduleEntityDao() {
        return teamScheduleEntityDao;
    }

    public TrailRecordEntityDao getTrailRecordEntityDao() {
        return trailRecordEntityDao;
    }

    public VoteEntityDao getVoteEntityDao() {
        return voteEntityDao;
    }

    public WorkCircleCommentEntityDao getWorkCircleCommentEntityDao() {
        return workCircleCommentEntityDao;
    }

    public WorkCircleFeedEntityDao getWorkCircleFeedEntityDao() {
        return workCircleFeedEntityDao;
    }

    public WorkbenchEntityDao getWorkbenchEntityDao() {
        return workbenchEntityDao;
    }

    public BCradInfoDao getBCradInfoDao() {
        return bCradInfoDao;
    }

    public CloudContactDao getCloudContactDao() {
        return cloudContactDao;
    }

    public CommentEntityDao getCommentEntityDao() {
        return commentEntityDao;
    }

    public ContactMatchedDao getContactMatchedDao() {
        return contactMatchedDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    /**
     * Returns the same CustomizeEntityDao instance that registerDao mapped to CustomizeEntity, so
     * direct calls and session-level calls share one cache.
     */
    public CustomizeEntityDao getCustomizeEntityDao() {
        return customizeEntityDao;
    }

    public DepartmentDao getDepartmentDao() {
        return departmentDao;
    }

    public EDUDepartmentDao getEDUDepartmentDao() {
        return eDUDepartmentDao;
    }

    public EDUOrganizationDao getEDUOrganizationDao() {
        return eDUOrganizationDao;
    }

    public EDUUserDao getEDUUserDao() {
        return eDUUserDao;
    }

    public FrequentDao getFrequentDao() {
        return frequentDao;
    }

    public FriendEntityDao getFriendEntityDao() {
        return friendEntityDao;
    }

    public FriendReqEntityDao getFriendReqEntityDao() {
        return friendReqEntityDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    public GroupMessageDao getGroupMessageDao() {
        return groupMessageDao;
    }

    public OrganizationDao getOrganizationDao() {
        return organizationDao;
    }

    public PublicServiceDao getPublicServiceDao() {
        return publicServiceDao;
    }

    public RolodexInfoDao getRolodexInfoDao() {
        return rolodexInfoDao;
    }

    public SingleDao getSingleDao() {
        return singleDao;
    }

    public SingleMessageDao getSingleMessageDao() {
        return singleMessageDao;
    }

    public TaskEntityDao getTaskEntityDao() {
        return taskEntityDao;
    }

    /**
     * No getter creates a DAO lazily. Each returns a final field set in the constructor, so it
     * never returns null once construction has finished.
     */
    public UserDao getUserDao() {
        return userDao;
    }
}
