/*
 * Opens one SQLite database file per user at version 4 and hands table creation and upgrades to
 * SchemaManager, using the XML schema string held in this class. SQLiteOpenHelper calls onCreate
 * when the file is new and onUpgrade when the file was stored at a lower version. Both callbacks
 * pass the same schema string to SchemaManager: createTables on create, and upgrade with schema
 * version "1.1" on upgrade. Before that schema step, onUpgrade runs fixed SQL from two version
 * table classes for files older than versions 2 and 3. The SchemaManager reference lives in a
 * static field that every constructor sets, so all helper instances share it.
 */
package com.huawei.mcs.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.tep.utils.Logger;

public class UserDBOpenHelper extends SQLiteOpenHelper {
    /**
     * XML description of the whole user database: a database element with version '1.1', whose
     * table elements each list field elements giving a column name, an SQL type and an obligatory
     * string of constraints such as ' PRIMARY KEY AUTOINCREMENT'. The same string feeds both
     * onCreate and onUpgrade, so a table or column added here reaches new and upgraded files
     * alike. Its version attribute matches the "1.1" passed to SchemaManager.upgrade, so change
     * the two together.
     */
    private static String dbSchema = "<?xml version='1.0' encoding='utf-8'?><database version='1.1' name='sdk' dataPath='db'><table name='dbVer'><field name='_ID' type='INTEGER' obligatory='PRIMARY KEY AUTOINCREMENT' /><field name='dbVer' type='TEXT' obligatory='' /><field name='desc' type='TEXT' obligatory=' NOT NULL DEFAULT XX' /></table><table name='HiCloudSdkFileCache'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='contentID' type='TEXT' obligatory='' /><field name='parentCatalogID' type='TEXT' obligatory='' /><field name='contentName' type='TEXT' obligatory='' /><field name='contentSort' type='TEXT' obligatory='' /><field name='contentSize' type='INTEGER' obligatory='' /><field name='contentType' type='INTEGER' obligatory='' /><field name='thumbnailURL' type='TEXT' obligatory='' /><field name='updateTime' type='TEXT' obligatory='' /><field name='uploadTime' type='TEXT' obligatory='' /><field name='digest' type='TEXT' obligatory='' /><field name='fileEtag' type='TEXT' obligatory='' /><field name='fileVersion' type='TEXT' obligatory='' /><field name='remoteFullpath' type='TEXT' obligatory='' /><field name='Reserver1' type='TEXT' obligatory='' /><field name='Reserver2' type='TEXT' obligatory='' /><field name='Reserver3' type='TEXT' obligatory='' /><field name='Reserver4' type='TEXT' obligatory='' /><field name='Reserver5' type='TEXT' obligatory='' /><field name='Reserver6' type='TEXT' obligatory='' /><field name='Reserver7' type='TEXT' obligatory='' /><field name='Reserver8' type='TEXT' obligatory='' /><field name='Reserver9' type='TEXT' obligatory='' /></table><table name='HiCloudSdkFolderCache'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='catalogID' type='TEXT' obligatory='' /><field name='parentCatalogID' type='TEXT' obligatory='' /><field name='sysFlag' type='INTEGER' obligatory='' /><field name='catalogName' type='TEXT' obligatory='' /><field name='catalogSort' type='TEXT' obligatory='' /><field name='catalogType' type='INTEGER' obligatory='' /><field name='createTime' type='TEXT' obligatory='' /><field name='updateTime' type='TEXT' obligatory='' /><field name='catalogLevel' type='INTEGER' obligatory='' /><field name='dirEtag' type='TEXT' obligatory='' /><field name='syncToken' type='TEXT' obligatory='' /><field name='localUpdateTime' type='TEXT' obligatory='' /><field name='dirEtagOld' type='TEXT' obligatory='' /><field name='remoteFullpath' type='TEXT' obligatory='' /></table><table name='HiCloudSdkUploadTask'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='type' type='INTEGER' obligatory='' /><field name='remotePath' type='TEXT' obligatory='' /><field name='remoteUrl' type='TEXT' obligatory='' /><field name='localPath' type='TEXT' obligatory='' /><field name='contentID' type='TEXT' obligatory='' /><field name='parentCatalogID' type='TEXT' obligatory='' /><field name='taskID' type='TEXT' obligatory='' /><field name='contentName' type='TEXT' obligatory='' /><field name='contentSuffix' type='TEXT' obligatory='' /><field name='size' type='INTEGER' obligatory='' /><field name='etag' type='TEXT' obligatory='' /><field name='fileVersion' type='TEXT' obligatory='' /><field name='digest' type='TEXT' obligatory='' /><field name='createTime' type='TEXT' obligatory='' /><field name='clearTime' type='TEXT' obligatory='' /><field name='state' type='INTEGER' obligatory='' /></table><table name='HiCloudSdkTransList'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='type' type='INTEGER' obligatory='' /><field name='remotePath' type='TEXT' obligatory='' /><field name='remoteUrl' type='TEXT' obligatory='' /><field name='localPath' type='TEXT' obligatory='' /><field name='contentID' type='TEXT' obligatory='' /><field name='parentCatalogID' type='TEXT' obligatory='' /><field name='taskID' type='TEXT' obligatory='' /><field name='contentName' type='TEXT' obligatory='' /><field name='contentSuffix' type='TEXT' obligatory='' /><field name='size' type='INTEGER' obligatory='' /><field name='etag' type='TEXT' obligatory='' /><field name='fileVersion' type='TEXT' obligatory='' /><field name='digest' type='TEXT' obligatory='' /><field name='createTime' type='TEXT' obligatory='' /><field name='clearTime' type='TEXT' obligatory='' /><field name='state' type='INTEGER' obligatory='' /><field name='URLExpireTime' type='TEXT' obligatory='' /><field name='transID' type='TEXT' obligatory='' /><field name='batchID' type='TEXT' obligatory='' /><field name='transSize' type='INTEGER' obligatory='' /><field name='pauseTime' type='TEXT' obligatory='' /><field name='resumeTime' type='TEXT' obligatory='' /><field name='finishTime' type='TEXT' obligatory='' /><field name='queneOrder' type='INTEGER' obligatory='' /><field name='mode' type='INTEGER' obligatory='' /><field name='param' type='TEXT' obligatory='' /><field name='localThumbPath' type='TEXT' obligatory='' /><field name='fullPathInID' type='TEXT' obligatory='' /><field name='shareParentID' type='TEXT' obligatory='' /><field name='Reserver1' type='TEXT' obligatory='' /><field name='Reserver2' type='TEXT' obligatory='' /><field name='Reserver3' type='TEXT' obligatory='' /><field name='Reserver4' type='TEXT' obligatory='' /><field name='Reserver5' type='TEXT' obligatory='' /><field name='Reserver6' type='TEXT' obligatory='' /><field name='Reserver7' type='TEXT' obligatory='' /><field name='Reserver8' type='TEXT' obligatory='' /><field name='Reserver9' type='TEXT' obligatory='' /></table><table name='HiCloudSdkTransListCust'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='TransID' type='TEXT' obligatory='' /><field name='BatchID' type='TEXT' obligatory='' /><field name='Type' type='INTEGER' obligatory='' /><field name='Mode' type='INTEGER' obligatory='' /><field name='ContentID' type='TEXT' obligatory='' /><field name='ContentName' type='TEXT' obligatory='' /><field name='ContentType' type='TEXT' obligatory='' /><field name='Space' type='TEXT' obligatory='' /><field name='autoFlag' type='INTEGER' obligatory='' /><field name='extInfo' type='TEXT' obligatory='' /><field name='Reserver1' type='TEXT' obligatory='' /><field name='Reserver2' type='TEXT' obligatory='' /><field name='Reserver3' type='TEXT' obligatory='' /><field name='Reserver4' type='TEXT' obligatory='' /><field name='Reserver5' type='TEXT' obligatory='' /><field name='Reserver6' type='TEXT' obligatory='' /><field name='Reserver7' type='TEXT' obligatory='' /><field name='Reserver8' type='TEXT' obligatory='' /><field name='Reserver9' type='TEXT' obligatory='' /></table><table name='ContactSyncTable'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='localcid' type='TEXT' obligatory='' /><field name='servercid' type='TEXT' obligatory='' /><field name='phonenumber' type='TEXT' obligatory='' /></table><table name='HiCloudSdkFolderPreset'><field name='_id' type='INTEGER' obligatory=' PRIMARY KEY AUTOINCREMENT' /><field name='PresetID' type='TEXT' obligatory='' /><field name='CatalogID' type='TEXT' obligatory='' /><field name='ParentCatalogID' type='TEXT' obligatory='' /><field name='SysFlag' type='INTEGER' obligatory='' /><field name='CatalogName' type='TEXT' obligatory='' /><field name='CatalogType' type='INTEGER' obligatory='' /><field name='CatalogLevel' type='INTEGER' obligatory='' /></table></database>";
    /**
     * Static, so every helper instance shares it and each construction reassigns it. onCreate and
     * onUpgrade read it, and the constructors set it before SQLiteOpenHelper can call either one.
     */
    private static SchemaManager schemaManager;

    /**
     * Per-user constructor. The file name is built from the ID, so userID "42" opens sdkUser_42.db
     * and a null ID gives sdkUser_null.db. Version 4 is the number SQLiteOpenHelper compares with
     * the stored version to choose between onCreate and onUpgrade, and the null factory means
     * default cursors.
     */
    public UserDBOpenHelper(Context context, String userID) {
        this(context, "sdkUser_" + userID + ".db", null, 4);
        schemaManager = SchemaManager.getInstance(context);
    }

    /**
     * Passes its arguments straight to SQLiteOpenHelper, which does not open or create the file
     * until getWritableDatabase or getReadableDatabase is first called.
     */
    public UserDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        schemaManager = SchemaManager.getInstance(context);
    }

    /**
     * SQLiteOpenHelper calls this on first open, when the stored version is 0, inside a
     * transaction it opened itself. After success it records version 4, so this file never goes
     * through onUpgrade for versions 1 to 3.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // A failure in the schema-driven create is logged and rethrown. The open then fails and
        // the file is not recorded at version 4, so the create is tried again on the next open.
        Logger.i(UserDBOpenHelper.class.getSimpleName(), "Start onCreate!");
        try {
            // Because the create runs inside the helper's transaction and a failure ends it
            // without the success mark, tables created before the exception are rolled back with
            // it.
            schemaManager.createTables(dbSchema, db);
        } catch (Exception e) {
            Logger.e(UserDBOpenHelper.class.getSimpleName(), "Create table encounter Exception : ", e);
            throw new SQLiteException("Create table encounter Exception", e);
        }
        createTables(db);
    }

    /**
     * Called only for files stored below version 4. The steps are cumulative and test oldVersion
     * alone: a version 1 file runs both version table statements and then the schema upgrade,
     * while a version 3 file runs only the schema upgrade. A file stored above 4 is not handled
     * here, and SQLiteOpenHelper's default downgrade throws for it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i(UserDBOpenHelper.class.getSimpleName(), "Start onUpgrade!");
        if (oldVersion < 2) {
            // Runs for version 1 files only, since version 0 goes through onCreate instead.
            db.execSQL(com.huawei.mcs.base.database.info.VersionTwoTable.CREATE_SQL.toString());
        }
        if (oldVersion < 3) {
            // Runs for version 1 and 2 files. It comes after the version 2 step, so a version 1
            // file gets both statements in order.
            db.execSQL(com.huawei.mcs.base.database.info.VersionThreeTable.CREATE_SQL.toString());
        }
        // Runs on every upgrade whatever the old version, after the fixed statements, handing
        // SchemaManager the schema string and the target schema version "1.1".
        schemaManager.upgrade(dbSchema, db, "1.1");
    }

    private void createTables(SQLiteDatabase db) {
    }
}
