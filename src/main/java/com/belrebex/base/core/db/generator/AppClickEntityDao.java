/*
 * Maps AppClickEntity objects to the APP_CLICK_ENTITY table for greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity's six fields into a prepared statement,
 * and the two readEntity methods build or refill an entity from a cursor row. The Properties
 * ordinals 0 to 5 fix the column order, and the SQL, the bind indexes (ordinal + 1) and the cursor
 * offsets all follow it. The table has no primary key, so the key type is Void and each key method
 * returns null or false.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belrebex.base.core.db.entity.AppClickEntity;

/**
 * DAO for table "APP_CLICK_ENTITY" (entity AppClickEntity), in the form greenDAO's generator writes.
 */
public class AppClickEntityDao extends AbstractDao<AppClickEntity, Void> {

    public static final String TABLENAME = "APP_CLICK_ENTITY";

    /**
     * Properties of entity AppClickEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which is both the cursor offset added in readEntity
         * and, plus one, the bind index; appId is ordinal 0 and bound at 1. The false argument
         * marks no property as the primary key.
         */
        public final static Property AppId = new Property(0, String.class, "appId", false, "APP_ID");
        public final static Property OrgId = new Property(1, long.class, "orgId", false, "ORG_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property ShortCutId = new Property(3, long.class, "shortCutId", false, "SHORT_CUT_ID");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property ClickCount = new Property(5, int.class, "clickCount", false, "CLICK_COUNT");
    }


    public AppClickEntityDao(DaoConfig config) {
        super(config);
    }

    public AppClickEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, running against a database that already has the table does nothing. With
        // false, SQLite raises an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_CLICK_ENTITY\" (" + //
                "\"APP_ID\" TEXT ," + // 0: appId
                "\"ORG_ID\" INTEGER NOT NULL ," + // 1: orgId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"SHORT_CUT_ID\" INTEGER NOT NULL ," + // 3: shortCutId
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"CLICK_COUNT\" INTEGER NOT NULL );"); // 5: clickCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_CLICK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppClickEntity entity) {
        // Clearing first matters because appId is bound only when non-null. Without it, a reused
        // statement would keep the previous entity's appId instead of writing NULL.
        stmt.clearBindings();

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(1, appId);
        }
        // Bind indexes are 1-based, one more than the ordinal: orgId is ordinal 1 and bound at 2.
        // The int getters widen to long for bindLong.
        stmt.bindLong(2, entity.getOrgId());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getShortCutId());
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getClickCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppClickEntity entity) {
        stmt.clearBindings();

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(1, appId);
        }
        stmt.bindLong(2, entity.getOrgId());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getShortCutId());
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getClickCount());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public AppClickEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so each column is read at
        // offset + ordinal. Only appId is null-checked, because the other columns are NOT NULL.
        AppClickEntity entity = new AppClickEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // appId
            cursor.getLong(offset + 1), // orgId
            cursor.getInt(offset + 2), // type
            cursor.getLong(offset + 3), // shortCutId
            cursor.getLong(offset + 4), // time
            cursor.getInt(offset + 5) // clickCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppClickEntity entity, int offset) {
        entity.setAppId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrgId(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setShortCutId(cursor.getLong(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setClickCount(cursor.getInt(offset + 5));
     }

    /**
     * The rowid from the insert is not stored, since the entity has no key field, and the entity
     * is left unchanged.
     */
    @Override
    protected final Void updateKeyAfterInsert(AppClickEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(AppClickEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(AppClickEntity entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
