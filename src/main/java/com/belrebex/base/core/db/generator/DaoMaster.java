/*
 * Holds the schema for the greenDAO database at schema version 13. It creates and drops each table
 * through each DAO's static methods, builds one DaoConfig per DAO class, and hands those configs
 * to new DaoSession objects. An app opens the database through an OpenHelper subclass, wraps the
 * result in a DaoMaster and calls newSession to get DAOs; every session from one master reads the
 * same config map and clones it. OpenHelper creates all tables for a new database, and
 * DevOpenHelper handles a version change by dropping and recreating every table, so stored rows
 * are lost.
 */
package com.belrebex.base.core.db.generator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 13): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both open helpers. When an existing database file stores a lower version,
     * SQLiteOpenHelper calls onUpgrade with the old version and 13 (for example 12 and 13), so
     * raising this number is how a schema change reaches installed databases.
     */
    public static final int SCHEMA_VERSION = 13;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Tables are created one at a time in list order. With ifNotExists false, the first table
        // that already exists throws and the tables after it are not created. With true, existing
        // tables are kept as they are, so new columns are not added to them.
        AppClickEntityDao.createTable(db, ifNotExists);
        AppInfoEntityDao.createTable(db, ifNotExists);
        AppOrderEntityDao.createTable(db, ifNotExists);
        BookMeetingRoomEntityDao.createTable(db, ifNotExists);
        CalendarEntityDao.createTable(db, ifNotExists);
        CloudDiskFileEntityDao.createTable(db, ifNotExists);
        CloudDiskSpaceEntityDao.createTable(db, ifNotExists);
        CollectionEntityDao.createTable(db, ifNotExists);
        CustomSmileEntityDao.createTable(db, ifNotExists);
        GroupSpaceFileEntityDao.createTable(db, ifNotExists);
        HolidayEntityDao.createTable(db, ifNotExists);
        JoinGroupEntityDao.createTable(db, ifNotExists);
        MeetingEntityDao.createTable(db, ifNotExists);
        MeetingRoomEntityDao.createTable(db, ifNotExists);
        MemoEntityDao.createTable(db, ifNotExists);
        OrgAnnouEntityDao.createTable(db, ifNotExists);
        OrgKeyEntityDao.createTable(db, ifNotExists);
        RemarkEntityDao.createTable(db, ifNotExists);
        RolodexGroupEntityDao.createTable(db, ifNotExists);
        ShareDepartmentDao.createTable(db, ifNotExists);
        ShareOrganizationDao.createTable(db, ifNotExists);
        ShareUserDao.createTable(db, ifNotExists);
        TeamRemarkEntityDao.createTable(db, ifNotExists);
        TeamRemindEntityDao.createTable(db, ifNotExists);
        TeamScheduleEntityDao.createTable(db, ifNotExists);
        TrailRecordEntityDao.createTable(db, ifNotExists);
        VoteEntityDao.createTable(db, ifNotExists);
        WorkCircleCommentEntityDao.createTable(db, ifNotExists);
        WorkCircleFeedEntityDao.createTable(db, ifNotExists);
        WorkbenchEntityDao.createTable(db, ifNotExists);
        BCradInfoDao.createTable(db, ifNotExists);
        CloudContactDao.createTable(db, ifNotExists);
        CommentEntityDao.createTable(db, ifNotExists);
        ContactMatchedDao.createTable(db, ifNotExists);
        ConversationDao.createTable(db, ifNotExists);
        // Each DAO listed here also needs a line in dropAllTables, in the constructor's
        // registerDaoClass list and in DaoSession. A DAO present in only some of these lists ends
        // up with a table but no config, or a config but no table.
        CustomizeEntityDao.createTable(db, ifNotExists);
        DepartmentDao.createTable(db, ifNotExists);
        EDUDepartmentDao.createTable(db, ifNotExists);
        EDUOrganizationDao.createTable(db, ifNotExists);
        EDUUserDao.createTable(db, ifNotExists);
        FrequentDao.createTable(db, ifNotExists);
        FriendEntityDao.createTable(db, ifNotExists);
        FriendReqEntityDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
        GroupMemberDao.createTable(db, ifNotExists);
        GroupMessageDao.createTable(db, ifNotExists);
        OrganizationDao.createTable(db, ifNotExists);
        PublicServiceDao.createTable(db, ifNotExists);
        RolodexInfoDao.createTable(db, ifNotExists);
        SingleDao.createTable(db, ifNotExists);
        SingleMessageDao.createTable(db, ifNotExists);
        TaskEntityDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table absent from the database is skipped instead of raising an
        // error, so DevOpenHelper can drop tables that the older schema never had.
        AppClickEntityDao.dropTable(db, ifExists);
        AppInfoEntityDao.dropTable(db, ifExists);
        AppOrderEntityDao.dropTable(db, ifExists);
        BookMeetingRoomEntityDao.dropTable(db, ifExists);
        CalendarEntityDao.dropTable(db, ifExists);
        CloudDiskFileEntityDao.dropTable(db, ifExists);
        CloudDiskSpaceEntityDao.dropTable(db, ifExists);
        CollectionEntityDao.dropTable(db, ifExists);
        CustomSmileEntityDao.dropTable(db, ifExists);
        GroupSpaceFileEntityDao.dropTable(db, ifExists);
        HolidayEntityDao.dropTable(db, ifExists);
        JoinGroupEntityDao.dropTable(db, ifExists);
        MeetingEntityDao.dropTable(db, ifExists);
        MeetingRoomEntityDao.dropTable(db, ifExists);
        MemoEntityDao.dropTable(db, ifExists);
        OrgAnnouEntityDao.dropTable(db, ifExists);
        OrgKeyEntityDao.dropTable(db, ifExists);
        RemarkEntityDao.dropTable(db, ifExists);
        RolodexGroupEntityDao.dropTable(db, ifExists);
        ShareDepartmentDao.dropTable(db, ifExists);
        ShareOrganizationDao.dropTable(db, ifExists);
        ShareUserDao.dropTable(db, ifExists);
        TeamRemarkEntityDao.dropTable(db, ifExists);
        TeamRemindEntityDao.dropTable(db, ifExists);
        TeamScheduleEntityDao.dropTable(db, ifExists);
        TrailRecordEntityDao.dropTable(db, ifExists);
        VoteEntityDao.dropTable(db, ifExists);
        WorkCircleCommentEntityDao.dropTable(db, ifExists);
        WorkCircleFeedEntityDao.dropTable(db, ifExists);
        WorkbenchEntityDao.dropTable(db, ifExists);
        BCradInfoDao.dropTable(db, ifExists);
        CloudContactDao.dropTable(db, ifExists);
        CommentEntityDao.dropTable(db, ifExists);
        ContactMatchedDao.dropTable(db, ifExists);
        ConversationDao.dropTable(db, ifExists);
        CustomizeEntityDao.dropTable(db, ifExists);
        DepartmentDao.dropTable(db, ifExists);
        EDUDepartmentDao.dropTable(db, ifExists);
        EDUOrganizationDao.dropTable(db, ifExists);
        EDUUserDao.dropTable(db, ifExists);
        FrequentDao.dropTable(db, ifExists);
        FriendEntityDao.dropTable(db, ifExists);
        FriendReqEntityDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
        GroupMemberDao.dropTable(db, ifExists);
        GroupMessageDao.dropTable(db, ifExists);
        OrganizationDao.dropTable(db, ifExists);
        PublicServiceDao.dropTable(db, ifExists);
        RolodexInfoDao.dropTable(db, ifExists);
        SingleDao.dropTable(db, ifExists);
        SingleMessageDao.dropTable(db, ifExists);
        TaskEntityDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file. Through SQLiteOpenHelper, it runs onCreate for
        // a new file, or the drop-and-recreate onUpgrade when the stored version is older.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface, so the rest of the code
        // works against one type.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // super stores the database and the schema version. Each registerDaoClass call then builds
        // a DaoConfig from that DAO class's static TABLENAME and Properties and stores it in
        // daoConfigMap, where DaoSession looks it up by class.
        super(db, SCHEMA_VERSION);
        // A DAO class missing from this list has no entry in daoConfigMap, and the DaoSession
        // constructor then throws a NullPointerException when it clones the missing config.
        registerDaoClass(AppClickEntityDao.class);
        registerDaoClass(AppInfoEntityDao.class);
        registerDaoClass(AppOrderEntityDao.class);
        registerDaoClass(BookMeetingRoomEntityDao.class);
        registerDaoClass(CalendarEntityDao.class);
        registerDaoClass(CloudDiskFileEntityDao.class);
        registerDaoClass(CloudDiskSpaceEntityDao.class);
        registerDaoClass(CollectionEntityDao.class);
        registerDaoClass(CustomSmileEntityDao.class);
        registerDaoClass(GroupSpaceFileEntityDao.class);
        registerDaoClass(HolidayEntityDao.class);
        registerDaoClass(JoinGroupEntityDao.class);
        registerDaoClass(MeetingEntityDao.class);
        registerDaoClass(MeetingRoomEntityDao.class);
        registerDaoClass(MemoEntityDao.class);
        registerDaoClass(OrgAnnouEntityDao.class);
        registerDaoClass(OrgKeyEntityDao.class);
        registerDaoClass(RemarkEntityDao.class);
        registerDaoClass(RolodexGroupEntityDao.class);
        registerDaoClass(ShareDepartmentDao.class);
        registerDaoClass(ShareOrganizationDao.class);
        registerDaoClass(ShareUserDao.class);
        registerDaoClass(TeamRemarkEntityDao.class);
        registerDaoClass(TeamRemindEntityDao.class);
        registerDaoClass(TeamScheduleEntityDao.class);
        registerDaoClass(TrailRecordEntityDao.class);
        registerDaoClass(VoteEntityDao.class);
        registerDaoClass(WorkCircleCommentEntityDao.class);
        registerDaoClass(WorkCircleFeedEntityDao.class);
        registerDaoClass(WorkbenchEntityDao.class);
        registerDaoClass(BCradInfoDao.class);
        registerDaoClass(CloudContactDao.class);
        registerDaoClass(CommentEntityDao.class);
        registerDaoClass(ContactMatchedDao.class);
        registerDaoClass(ConversationDao.class);
        registerDaoClass(CustomizeEntityDao.class);
        registerDaoClass(DepartmentDao.class);
        registerDaoClass(EDUDepartmentDao.class);
        registerDaoClass(EDUOrganizationDao.class);
        registerDaoClass(EDUUserDao.class);
        registerDaoClass(FrequentDao.class);
        registerDaoClass(FriendEntityDao.class);
        registerDaoClass(FriendReqEntityDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(GroupMemberDao.class);
        registerDaoClass(GroupMessageDao.class);
        registerDaoClass(OrganizationDao.class);
        registerDaoClass(PublicServiceDao.class);
        registerDaoClass(RolodexInfoDao.class);
        registerDaoClass(SingleDao.class);
        registerDaoClass(SingleMessageDao.class);
        registerDaoClass(TaskEntityDao.class);
        registerDaoClass(UserDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key. Within one session, loading the same key
        // again returns the same object until DaoSession.clear runs or a new session is made.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Passing IdentityScopeType.None turns that caching off, so every load builds a new
        // object.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * The class is abstract because onUpgrade is left to subclasses. Both constructors pass
         * SCHEMA_VERSION so SQLiteOpenHelper can compare it with the version stored in the file.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is enough here because onCreate runs only when the database file is
            // new. A leftover table would surface as an SQL error rather than being skipped.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // oldVersion and newVersion are used only for this log line, so every older version,
            // whether 11 or 12, is handled the same way.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop uses IF EXISTS so tables missing from the old schema do not stop it. After
            // the drop, onCreate can use plain CREATE TABLE for every table.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
